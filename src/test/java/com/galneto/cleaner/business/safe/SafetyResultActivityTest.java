/*
 * Robolectric tests that drive SafetyResultActivity through AppHost and judge it by its score
 * text, its rows, the clipboard and the ad events the ThreatReporter stub collects. A test either
 * launches the app and waits for the scan to reach the result page, or starts the page directly
 * with openPage. The loader's ad types are set in PreferenceUtils before the page opens.
 * AdBridgeLoader closes each shown ad in a posted main-thread message, so host.run and runUntil
 * move ads from shown to closed.
 */
package com.galneto.cleaner.business.safe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;

import com.galneto.cleaner.AppHost;
import com.ludashi.ad.cache.AdBridgeLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.scan.task.ScanManager;
import base.ad.data.AdData;
import base.common.pref.PreferenceUtils;
import base.stat.report.ThreatReporter;

@RunWith(RobolectricTestRunner.class)
public class SafetyResultActivityTest {
    public final AppHost host = new AppHost();
    /**
     * The reporter is a singleton, so its list outlives each test; JUnit builds a new instance per
     * test method, so the constructor's clear gives every test an empty list.
     */
    public final List<String> events = ThreatReporter.getInstance().events;

    public SafetyResultActivityTest() {
        events.clear();
    }

    @After
    public void tearDown() {
        host.close();
    }

    public SafetyResultActivity openPage() {
        host.start(new Intent(host.app, SafetyResultActivity.class));
        host.run(100);
        return (SafetyResultActivity) host.top();
    }

    public List<String> adEvents(String prefix) {
        List<String> shown = new ArrayList<>();
        // Iterates over a copy because the synchronized list may be appended to while this loop
        // runs.
        for (String event : new ArrayList<>(events)) {
            if (event.startsWith("safe_ad:" + prefix)) {
                // Keeps only the tail after the prefix: safe_ad:clipboard_interstitial_show with
                // prefix clipboard_ gives interstitial_show.
                shown.add(event.substring(("safe_ad:" + prefix).length()));
            }
        }
        return shown;
    }

    @Test
    public void clipboardRowCleansTheClipboardAndGivesBack15Points() {
        ClipboardManager clipboard = host.app.getSystemService(ClipboardManager.class);
        // The text goes on the clipboard before launch so the scan finds it; the page then opens
        // at 85, 15 short of 100, with one clipboard row.
        clipboard.setPrimaryClip(ClipData.newPlainText("note", "secret"));
        host.launch();
        assertTrue(host.runUntil(() -> host.top() instanceof SafetyResultActivity, 60_000));
        host.run(100);
        SafetyResultActivity page = (SafetyResultActivity) host.top();
        assertEquals("Safety score: 85", page.tvScore.getText().toString());
        assertEquals(AppHost.text(page.rows), "Clipboard holds private text");

        // Clicking the row shows the cleaning view; the score returns to 100 and the row goes only
        // after clipCleaned turns true.
        page.rows.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, page.clipCleanView.getVisibility());
        assertTrue(host.runUntil(() -> page.clipCleaned, 5_000));
        host.run(100);

        assertEquals("Safety score: 100", page.tvScore.getText().toString());
        assertEquals(0, page.rows.getChildCount());
        assertEquals(View.GONE, page.clipCleanView.getVisibility());
        assertFalse(clipboard.hasPrimaryClip());
        assertEquals(100, ScanManager.getInstance().getScore());
        assertEquals(2, adEvents("clipboard_").size());
    }

    @Test
    public void lateClipboardAdAfterCleaningIsNotShown() {
        SafetyResultActivity page = openPage();
        page.cleanClipboard();
        assertTrue(host.runUntil(() -> page.clipCleaned, 5_000));
        int shown = adEvents("clipboard_").size();

        AdData late = new AdData();
        late.type = "interstitial";
        // Hands an ad straight to the loader's listener, as a load finishing after cleaning would;
        // the page must drop it, so the count stays the same.
        page.clipAdLoader.adInfoListener.onLoaded(late);
        host.run(300);
        assertEquals(shown, adEvents("clipboard_").size());
    }

    @Test
    public void rewardVideoClipboardAdHoldsTheSecondUntilItCloses() {
        PreferenceUtils.putString(AdBridgeLoader.KEY_AD_TYPE, "reward_video", null);
        // The second is a reward video too: it shows once.
        PreferenceUtils.putString(AdBridgeLoader.KEY_SECOND_AD_TYPE, "reward_video", null);
        SafetyResultActivity page = openPage();
        page.cleanClipboard();
        assertTrue(host.runUntil(() -> !adEvents("clipboard_").isEmpty(), 5_000));
        assertEquals(1, adEvents("clipboard_").size());
        assertTrue(adEvents("clipboard_").get(0).startsWith("reward_video_show"));
        assertEquals(1, page.clipAdLoader.shownCount);

        host.run(1000);
        assertEquals(2, adEvents("clipboard_").size());
        assertTrue(adEvents("clipboard_").get(1).startsWith("reward_video_show"));
    }

    @Test
    public void leavingShowsTheQuitAdsAndFinishesWhenTheyClose() {
        // The second quit ad is a reward video: it shows once.
        PreferenceUtils.putString(AdBridgeLoader.KEY_SECOND_AD_TYPE, "reward_video", null);
        SafetyResultActivity page = openPage();
        page.onBackPressed();
        assertEquals(2, page.adShowCount);
        assertEquals(1, adEvents("quit_interstitial_show").size());
        assertEquals(1, adEvents("quit_reward_video_show").size());
        assertFalse(page.isFinishing());

        host.run(100);
        assertTrue(page.isFinishing());
        assertEquals(Integer.valueOf(1), ScanManager.getInstance().progressLiveData.getValue());
    }

    @Test
    public void rewardVideoQuitAdsShowOnceEachThenFinish() {
        PreferenceUtils.putString(AdBridgeLoader.KEY_AD_TYPE, "reward_video", null);
        PreferenceUtils.putString(AdBridgeLoader.KEY_SECOND_AD_TYPE, "reward_video", null);
        SafetyResultActivity page = openPage();
        page.onBackPressed();
        assertEquals(1, adEvents("quit_").size());
        assertTrue(host.runUntil(page::isFinishing, 2_000));
        assertEquals(2, adEvents("quit_reward_video_show").size());
    }

    @Test
    public void leavingWithoutAdsFinishesAtOnce() {
        // An empty type makes both loads fail with no fill, so there is no float ad and back
        // finishes at once.
        PreferenceUtils.putString(AdBridgeLoader.KEY_AD_TYPE, "", null);
        SafetyResultActivity page = openPage();
        assertNull(page.floatAd);
        page.onBackPressed();
        assertTrue(page.isFinishing());
        assertEquals(0, adEvents("quit_").size());
        host.run(50);
        assertEquals(Integer.valueOf(1), ScanManager.getInstance().progressLiveData.getValue());
    }
}
