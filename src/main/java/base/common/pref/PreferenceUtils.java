/*
 * Reads and writes single values in SharedPreferences, choosing the file on each call through
 * prefs. The getters that take only a key and a default always use the default file. Writes go
 * through apply, so they are queued and written asynchronously rather than committed before the
 * method returns. CollectionUtils.context must be set before any call.
 */
package base.common.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import base.util.CollectionUtils;

/**
 * SharedPreferences by key. A null file means the app's default preferences.
 */
public class PreferenceUtils {
    private static SharedPreferences prefs(String file) {
        Context context = CollectionUtils.context;
        // A named file is opened private to the app, so "wifi_protection" and the default file
        // keep separate keys.
        return file == null ? PreferenceManager.getDefaultSharedPreferences(context)
                : context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static long getLong(String key, long def) {
        return getLong(key, def, null);
    }

    public static long getLong(String key, long def, String file) {
        return prefs(file).getLong(key, def);
    }

    public static String getString(String key, String def) {
        return prefs(null).getString(key, def);
    }

    public static void putLong(String key, long value, String file) {
        prefs(file).edit().putLong(key, value).apply();
    }

    public static void putString(String key, String value, String file) {
        prefs(file).edit().putString(key, value).apply();
    }
}
