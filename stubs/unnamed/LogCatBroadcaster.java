package unnamed;

import android.content.Context;

/**
 * Stand-in for the on-device IDE's logcat broadcaster, which sends the app's log to that IDE. No
 * such IDE listens here, so start does nothing.
 */
public class LogCatBroadcaster {

    public static void start(Context context) {
    }
}
