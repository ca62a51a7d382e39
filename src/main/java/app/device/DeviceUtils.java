/*
 * Static helpers that read the active network through the application context held in
 * CollectionUtils, tint an activity's status bar and show short toasts. Every helper except
 * setStatusBarColor needs CollectionUtils.context to be set first.
 */
package app.device;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import base.util.CollectionUtils;

/**
 * Network state, status bar colour and toasts.
 */
public class DeviceUtils {
    private static NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) CollectionUtils.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when the service is missing or no network is active, and both callers treat
        // null as not connected.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected() {
        NetworkInfo info = activeNetwork();
        // A connection over any other transport, such as mobile data, gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        activity.getWindow().setStatusBarColor(activity.getColor(colorRes));
    }

    public static void showToast(int stringRes) {
        Toast.makeText(CollectionUtils.context, stringRes, Toast.LENGTH_SHORT).show();
    }
}
