package app.cleaner.core.business.safe.danger;

import android.content.Intent;

import com.galneto.cleaner.business.safe.DangerAppPopupActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.scan.model.AppInfo;
import app.scan.task.ScanManager;
import base.common.pref.PreferenceUtils;
import base.util.CollectionUtils;

/**
 * Keeps how many more times each danger app may be shown in the popup, and opens the popup for one
 * with a count left after a virus scan.
 */
public class StatisticsReporter {
    public static final int POPUP_COUNT = 3;

    public static class Holder {
        public static final StatisticsReporter instance = new StatisticsReporter();
    }

    public boolean bannerEnabled = true;
    public boolean postEnabled = true;
    public final Map<String, Integer> popupCounts = new HashMap<>();
    public long lastPopupTime;

    public StatisticsReporter() {
        lastPopupTime = PreferenceUtils.getLong("danger_app_last_popup_time", 0L);
        try {
            JSONObject saved = new JSONObject(PreferenceUtils.getString("danger_app_popup_counts", "{}"));
            for (Iterator<String> keys = saved.keys(); keys.hasNext(); ) {
                String key = keys.next();
                popupCounts.put(key, saved.optInt(key));
            }
        } catch (JSONException ignore) {
        }
    }

    public void save() {
        PreferenceUtils.putString("danger_app_popup_counts", new JSONObject(popupCounts).toString(), null);
    }

    /**
     * Each danger app not seen before gets POPUP_COUNT shows; the popup opens for the first one
     * with a count left.
     */
    public void refresh() {
        String next = null;
        for (AppInfo info : ScanManager.getInstance().getDangerApps()) {
            if (!popupCounts.containsKey(info.packageName)) {
                popupCounts.put(info.packageName, POPUP_COUNT);
            }
            Integer count = popupCounts.get(info.packageName);
            if (next == null && count != null && count > 0) {
                next = info.packageName;
            }
        }
        save();
        if (next != null) {
            Intent intent = DangerAppPopupActivity.createIntent(next, false);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CollectionUtils.context.startActivity(intent);
        }
    }
}
