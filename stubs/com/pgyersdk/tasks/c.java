package com.pgyersdk.tasks;

import android.content.Context;

/**
 * Stand-in for the update task of the Pgyer update SDK, which is not served: only the two fields
 * that SafeClickListener reads.
 */
public class c {

    /** The context the update dialog runs in. */
    public Context h_3;

    /** The download address of the update. */
    public String g;
}
