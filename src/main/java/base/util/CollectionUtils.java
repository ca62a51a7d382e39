package base.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.Collection;
import java.util.concurrent.TimeUnit;

/**
 * The application context and this app's info, set at start, and small collection and time helpers.
 */
public class CollectionUtils {
    public static Context context;
    public static ApplicationInfo currentApp;

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Whole days from the given time to now.
     */
    public static long daysSince(long millis) {
        return TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - millis);
    }
}
