/*
 * Robolectric tests of WifiProtectionActivity, reached either from a Wi-Fi row on the result page
 * after a simulated Wi-Fi connection or opened straight with a child type extra. They check the
 * page's check list text and when back is allowed. They also check the protection time stored in
 * the wifi_protection preferences, the points returned to ScanManager and the ad show events the
 * ThreatReporter stub recorded.
 */
package com.galneto.cleaner.business.safe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.clean.panda99i.R;
import com.galneto.cleaner.AppHost;
import com.ludashi.ad.cache.AdBridgeLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.scan.task.ScanManager;
import base.common.pref.PreferenceUtils;
import base.stat.report.ThreatReporter;

@RunWith(RobolectricTestRunner.class)
public class WifiProtectionActivityTest {
    public final AppHost host = new AppHost();
    public final List<String> events = ThreatReporter.getInstance().events;

    public WifiProtectionActivityTest() {
        events.clear();
    }

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * Unlike openPage in the result page test, nothing is run after start, so the caller sees the
     * page before its animation or ads move on.
     */
    public WifiProtectionActivity open(int childType) {
        host.start(new Intent(host.app, WifiProtectionActivity.class).putExtra(WifiProtectionActivity.EXTRA_CHILD_TYPE, childType));
        return (WifiProtectionActivity) host.top();
    }

    public List<String> adShows() {
        List<String> shows = new ArrayList<>();
        for (String event : new ArrayList<>(events)) {
            // Keeps whole events from this page that contain _show_: wifi_ad:2_reward_video_show_
            // followed by more text counts, but an event ending in _show does not.
            if (event.startsWith("wifi_ad:") && event.contains("_show_")) {
                shows.add(event);
            }
        }
        return shows;
    }

    @Test
    public void protectionFromTheResultPageStoresItsTimeAndGivesThePointsBack() {
        // A connected Wi-Fi gives the result page a score of 79 and three Wi-Fi rows; the first
        // row, Wi-Fi speed, opens the protection page.
        host.connectWifi();
        // The backup ad, shown with the first, is a reward video: it shows once.
        PreferenceUtils.putString(AdBridgeLoader.KEY_SECOND_AD_TYPE, "reward_video", null);
        host.launch();
        assertTrue(host.runUntil(() -> host.top() instanceof SafetyResultActivity, 60_000));
        host.run(100);
        SafetyResultActivity result = (SafetyResultActivity) host.top();
        assertEquals("Safety score: 79", result.tvScore.getText().toString());
        assertEquals("Wi-Fi speed\nWi-Fi safety check\nWi-Fi bodyguard", AppHost.text(result.rows));

        // Taken before the click so the stored protection time can be checked as not earlier than
        // it.
        long before = System.currentTimeMillis();
        result.rows.getChildAt(0).performClick();
        host.step();
        WifiProtectionActivity page = (WifiProtectionActivity) host.top();
        host.run(100);
        // AdBridgeLoader.show adds a TextView reading Ad to the ad container, so that line is
        // stripped before the checking text is compared.
        assertEquals("Wi-Fi speed\nSignal strength\nChecking…\nChannel\nChecking…\nNetwork delay\nChecking…",
                AppHost.text(page.findViewById(R.id.tv_wifi_title).getRootView()).replace("\nAd", ""));

        // The page closes itself when done and gives back 6 points: 79 becomes 85, and the Wi-Fi
        // speed row goes.
        assertTrue(host.runUntil(() -> host.top() == result, 10_000));
        assertTrue(page.isDestroyed());
        assertTrue(PreferenceUtils.getLong("wifi_speedup_last_protection_time", 0L, "wifi_protection") >= before);
        assertEquals(85, ScanManager.getInstance().getScore());
        host.run(100);
        assertEquals("Safety score: 85", result.tvScore.getText().toString());
        assertEquals("Wi-Fi safety check\nWi-Fi bodyguard", AppHost.text(result.rows));
        assertEquals(2, adShows().size());
    }

    @Test
    public void backWaitsForTheAnimationAndNoAdsFinishAtItsEnd() {
        PreferenceUtils.putString(AdBridgeLoader.KEY_AD_TYPE, "", null);
        WifiProtectionActivity page = open(3);
        assertTrue(host.runUntil(() -> page.adapter.items.stream().filter(item -> item.done).count() == 1, 5_000));
        page.onBackPressed();
        assertEquals(host.app.getString(R.string.wifi_protecting_wait), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        assertTrue(host.runUntil(page::isFinishing, 5_000));
        assertTrue(page.exitAllowed);
        assertTrue(PreferenceUtils.getLong("wifi_bodyguard_last_protection_time", 0L, "wifi_protection") > 0);
        assertEquals(0, adShows().size());
    }

    @Test
    public void rewardVideoHoldsTheBackupAdUntilItCloses() {
        PreferenceUtils.putString(AdBridgeLoader.KEY_AD_TYPE, "reward_video", null);
        // The backup is a reward video too: it shows once.
        PreferenceUtils.putString(AdBridgeLoader.KEY_SECOND_AD_TYPE, "reward_video", null);
        WifiProtectionActivity page = open(2);
        assertTrue(host.runUntil(() -> page.exitAllowed, 5_000));
        assertEquals(1, adShows().size());
        assertTrue(adShows().get(0).startsWith("wifi_ad:2_reward_video_show"));
        assertFalse(page.isFinishing());

        assertTrue(host.runUntil(page::isFinishing, 5_000));
        assertEquals(2, adShows().size());
        assertTrue(adShows().get(1).startsWith("wifi_ad:2_reward_video_show"));
        assertEquals(0, page.showCount);
    }
}
