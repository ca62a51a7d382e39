/*
 * One screen serves the three Wi-Fi child types. The type comes from the intent extra and, as type
 * minus one, picks the item list, the header title, the preference key and the points. In
 * onExitAllowed the current time is stored under the type's key in the "wifi_protection" file and
 * ScanManager receives the type's points. The screen then either shows its ads or finishes. Ad
 * shows and clicks are reported under "wifi_ad" with the child type in the event text.
 */
package com.galneto.cleaner.business.safe;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.clean.panda99i.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.cleaner.core.business.safe.item.WifiItem;
import app.device.DeviceUtils;
import app.scan.task.ScanManager;
import base.ad.data.AdData;
import base.ad.util.AdStatUtils;
import base.common.pref.PreferenceUtils;
import base.stat.report.ThreatReporter;

/**
 * The Wi-Fi protection screen for child type 1 (speed), 2 (safety check) or 3 (bodyguard). When its
 * checks are done it stores the time that the network scan reads and gives the points back.
 */
public class WifiProtectionActivity extends BaseWifiActivity {
    public static final String EXTRA_CHILD_TYPE = "extra_child_type";
    /**
     * The three arrays are parallel and indexed by child type minus one, e.g. type 3 uses the
     * bodyguard key, 7 points and the bodyguard items.
     */
    public static final String[] TIME_KEYS = {"wifi_speedup_last_protection_time",
            "wifi_safety_check_last_protection_time", "wifi_bodyguard_last_protection_time"};
    public static final int[] POINTS = {6, 8, 7};
    public static final int[] ITEM_ARRAYS = {R.array.wifi_items_speed, R.array.wifi_items_safety_check,
            R.array.wifi_items_bodyguard};

    public int childType() {
        // Falls back to type 1 when the extra is absent. Callers must pass 1, 2 or 3, because the
        // value indexes the three parallel arrays.
        return getIntent().getIntExtra(EXTRA_CHILD_TYPE, 1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wifi_protection;
    }

    @Override
    public List<WifiItem> getAdapterItems() {
        List<WifiItem> items = new ArrayList<>();
        // Every title starts as a WifiItem that is not done, and the adapter marks the items done
        // in turn.
        for (String title : getResources().getStringArray(ITEM_ARRAYS[childType() - 1])) {
            items.add(new WifiItem(title));
        }
        return items;
    }

    @Override
    public void initViews() {
        ((TextView) findViewById(R.id.tv_wifi_title)).setText(getResources().getStringArray(R.array.safety_result_wifi_rows)[childType() - 1]);
        RecyclerView list = findViewById(R.id.rcv_wifi_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    @Override
    public ViewGroup getAdContainer() {
        return findViewById(R.id.fl_ad_container);
    }

    @Override
    public String getAdPosition() {
        return "wifi_protection_banner_ad";
    }

    @Override
    public String getResultAdPosition() {
        return "wifi_protection_result_ad";
    }

    @Override
    public void onExitRequested() {
        // Leaving at this point only shows a toast, and the screen stays open.
        DeviceUtils.showToast(R.string.wifi_protecting_wait);
    }

    @Override
    public void onExitAllowed() {
        int index = childType() - 1;
        PreferenceUtils.putLong(TIME_KEYS[index], System.currentTimeMillis(), "wifi_protection");
        ScanManager.getInstance().updateScore(childType(), POINTS[index]);
        // When showAds returns false the page finishes here; otherwise it stays open.
        if (!showAds()) {
            finish();
        }
    }

    @Override
    public void onResultAdClicked(AdData adInfo) {
        report(adInfo, "click");
    }

    @Override
    public void onResultAdShow(AdData adInfo) {
        report(adInfo, "show");
    }

    public void report(AdData adInfo, String event) {
        // For example, type 2, ad type "banner" and event "click" give "2_banner_click_" followed
        // by the source name, formatted in the default locale.
        ThreatReporter.getInstance().report("wifi_ad", String.format(Locale.getDefault(), "%d_%s_%s_%s",
                childType(), adInfo.type, event, AdStatUtils.getSourceName(adInfo.source, adInfo.sourceId)));
    }
}
