package app.log;

import android.util.Log;

/**
 * The app's log: one line a call, under the given tag.
 */
public class AppLogger {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
