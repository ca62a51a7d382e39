/*
 * Writes each message at Android's verbose level under the caller's tag.
 */
package base.common.util.log;

import android.util.Log;

/**
 * Debug-level log lines.
 */
public class DebugLogger {
    public static void log(String tag, String msg) {
        Log.v(tag, msg);
    }
}
