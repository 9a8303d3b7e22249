package com.GalteVik.helper;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
