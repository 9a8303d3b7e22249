/*
 * Key prefixes for the card header and its SSID, password and type fields.
 */
package com.GalteVik.helper.wificard;

public class WifiCostant {
    public static final String KEY_PASS = "P:";
    public static final String KEY_SID = "S:";
    public static final String KEY_TYPE = "T:";
    public static final String KEY_WIFI = "WIFI:";
}
