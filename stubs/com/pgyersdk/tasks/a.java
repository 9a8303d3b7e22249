package com.pgyersdk.tasks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the Pgyer update SDK's helper, which is not served: opens the download address.
 */
public class a {

    public static void a(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
