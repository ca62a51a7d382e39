/*
 * Tests the safety scan page from launch to the result page, with AppHost running the main looper
 * in real time. The launcher activity is SafeScanDetailsActivity; the tests read its row texts and
 * states, the score, the background level, and what the back key and the exit dialog do to the
 * ScanManager singleton. resultShown closes any danger popup that opens over the page, so the run
 * can reach SafetyResultActivity. tearDown disposes any running scan so the next test starts
 * clean.
 */
package com.galneto.cleaner.business.safe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;

import com.clean.panda99i.R;
import com.galneto.cleaner.AppHost;
import com.ludashi.ad.cache.AdBridgeLoader;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.cleaner.feature.security.scan.dialog.ExitDialog;
import app.cleaner.feature.security.scan.model.ScanItem;
import app.safe.ads.VirusBlackList;
import app.scan.task.ScanManager;
import base.common.pref.PreferenceUtils;
import base.stat.report.ThreatReporter;

@RunWith(RobolectricTestRunner.class)
public class SafeScanDetailsActivityTest {
    public final AppHost host = new AppHost();
    public final ScanManager manager = ScanManager.getInstance();

    @After
    public void tearDown() {
        host.close();
    }

    public boolean resultShown() {
        // A danger popup can open mid-scan; pressing its Close lets the scan page go on. The
        // closed check keeps the button from being pressed again on later polls.
        if (host.top() instanceof DangerAppPopupActivity && !((DangerAppPopupActivity) host.top()).closed) {
            host.top().findViewById(R.id.btn_close).performClick();
        }
        return host.top() instanceof SafetyResultActivity;
    }

    public static ScanItem row(SafeScanDetailsActivity page, int type) {
        // Rows are listed in type order, so type n sits at index n - 1.
        return page.adapter.items.get(type - 1);
    }

    @Test
    public void fullScanFindsTheDangerAppAndTheClipboardThenOpensTheResultPage() throws Exception {
        // Two apps share a signer but only com.bad.app is listed, and the clipboard holds text.
        host.installApp("com.bad.app", "Bad App", "bad-signer");
        host.installApp("com.bad.sibling", "Sibling", "bad-signer");
        host.installApp("com.good.app", "Good App", "good-signer");
        VirusBlackList.parseRules(new JSONObject("{\"black_list\":[{\"package_name\":\"com.bad.app\"}]}"), VirusBlackList.dangerRules);
        host.app.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("note", "secret"));

        SafeScanDetailsActivity page = (SafeScanDetailsActivity) host.launch();
        assertTrue(host.runUntil(this::resultShown, 60_000));

        assertEquals("100%", page.binding.tvSafeScanProgress.getText().toString());
        assertEquals("Network is safe", row(page, 1).desc);
        assertEquals("1 danger apps", row(page, 2).desc);
        assertEquals(3, row(page, 2).state);
        assertEquals("1 privacy risks", row(page, 5).desc);
        assertEquals("1 items checked, payments are safe", row(page, 4).desc);
        assertEquals(2, row(page, 7).state);
        // 100 minus 20 for the danger app and 15 for the clipboard text gives 65, which falls in
        // the 51 to 99 band of level 2.
        assertEquals(65, manager.getScore());
        assertEquals(2, page.binding.clSafeScanRoot.getBackground().getLevel());
        // Both apps signed like the listed one are reported, the other is not.
        assertEquals(2, ThreatReporter.getInstance().threats.size());
        assertTrue(page.isFinishing());
    }

    @Test
    public void scoreSetsTheBackgroundLevel() {
        SafeScanDetailsActivity page = (SafeScanDetailsActivity) host.launch();
        // The first six pairs give the bands: 0 to 50 is level 1, 51 to 99 is level 2, and 100 and
        // up is level 3. The calls go to the same page in order, so each pair follows the one
        // before it.
        int[][] scoreToLevel = {{0, 1}, {50, 1}, {51, 2}, {99, 2}, {100, 3}, {101, 3}, {20, 1}, {101, 1}};
        for (int[] pair : scoreToLevel) {
            page.onCountChanged(pair[0]);
            assertEquals("score " + pair[0], pair[1], page.binding.clSafeScanRoot.getBackground().getLevel());
        }
    }

    @Test
    public void continueAfterBackResumesTheScanAtTheStoppedTask() {
        // The second scan-done ad, shown with the first, is a reward video: it shows once.
        PreferenceUtils.putString(AdBridgeLoader.KEY_SECOND_AD_TYPE, "reward_video", null);
        SafeScanDetailsActivity page = (SafeScanDetailsActivity) host.launch();
        // Waits until the scan reaches type 3, then back disposes the scan and clears scanning.
        assertTrue(host.runUntil(() -> manager.scanType == 3, 30_000));
        page.onBackPressed();
        assertTrue(manager.scanDisposable.isDisposed());
        assertFalse(manager.scanning);

        ExitDialog dialog = (ExitDialog) ShadowDialog.getLatestDialog();
        // Continue dismisses the dialog and restarts scanning, and the scan still runs to 100%.
        dialog.findViewById(R.id.btn_continue).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(manager.scanning);
        assertTrue(host.runUntil(this::resultShown, 60_000));
        assertEquals("100%", page.binding.tvSafeScanProgress.getText().toString());
    }

    @Test
    public void rewardVideoScanDoneAdsShowOnceEachThenTheResultPageOpens() {
        PreferenceUtils.putString(AdBridgeLoader.KEY_AD_TYPE, "reward_video", null);
        PreferenceUtils.putString(AdBridgeLoader.KEY_SECOND_AD_TYPE, "reward_video", null);
        // The reporter is a singleton, so events from earlier tests are cleared before counting.
        ThreatReporter.getInstance().events.clear();
        host.launch();
        assertTrue(host.runUntil(this::resultShown, 60_000));
        // Each of the two reward-video ads shows exactly once.
        assertEquals(2, ThreatReporter.getInstance().events.stream().filter(event -> event.startsWith("safe_ad:scan_done_reward_video_show")).count());
    }

    @Test
    public void quitAfterBackStopsTheScanAndClosesThePage() {
        SafeScanDetailsActivity page = (SafeScanDetailsActivity) host.launch();
        // Back then Quit, straight after launch: the page finishes, unregisters as a listener, and
        // stops the scan. Four seconds later the scan type is still 1, so the scan did not move
        // on.
        page.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_quit).performClick();

        assertTrue(page.isFinishing());
        assertFalse(manager.scanListeners.contains(page));
        assertFalse(manager.scanInProgress);
        host.run(4000);
        assertEquals(1, manager.scanType);
    }

    @Test
    public void fromSplashBackOnlyShowsATip() {
        Intent intent = host.app.getPackageManager().getLaunchIntentForPackage(host.app.getPackageName());
        // With the splash extra, the navigation bar is hidden, and back only shows a tip while the
        // scan keeps running.
        host.start(intent.putExtra("extra_from_splash", true));
        SafeScanDetailsActivity page = (SafeScanDetailsActivity) host.top();
        assertEquals(View.INVISIBLE, page.binding.naviBar.getVisibility());

        page.onBackPressed();
        assertEquals(host.app.getString(R.string.safety_scan_back_tips), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        assertTrue(manager.scanning);
    }
}
