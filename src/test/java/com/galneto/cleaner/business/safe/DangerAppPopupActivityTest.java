/*
 * Tests DangerAppPopupActivity as AppHost runs it. StatisticsReporter.refresh() starts a popup for
 * each app in ScanManager.dangerApps, limited by per-package counts kept in preferences and by a
 * gap of about ten seconds between popups. Other tests check the uninstall flow, what happens with
 * an empty or unknown package, and the Close button under native graphics. The constructor resets
 * the static lastPopupTime, so an earlier test's popup cannot block this one.
 */
package com.galneto.cleaner.business.safe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.clean.panda99i.R;
import com.galneto.cleaner.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import app.cleaner.core.business.safe.danger.StatisticsReporter;
import app.scan.model.AppInfo;
import app.scan.task.ScanManager;
import base.common.pref.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class DangerAppPopupActivityTest {
    public final AppHost host = new AppHost();
    /**
     * The reporter is a singleton, so its popupCounts carry over between tests.
     */
    public final StatisticsReporter reporter = StatisticsReporter.Holder.instance;

    public DangerAppPopupActivityTest() {
        DangerAppPopupActivity.lastPopupTime = 0;
    }

    @After
    public void tearDown() {
        host.close();
    }

    public DangerAppPopupActivity open(String packageName) {
        // host.start builds the activity at once and pushes it on the stack, so top() is the new
        // popup.
        host.start(DangerAppPopupActivity.createIntent(packageName, false));
        return (DangerAppPopupActivity) host.top();
    }

    public void findDangerApp(String packageName) {
        AppInfo info = new AppInfo();
        info.packageName = packageName;
        // The app is added to the danger list directly, without running a scan.
        ScanManager.getInstance().dangerApps.add(info);
    }

    @Test
    public void refreshOpensAPopupWhileCountsLastAndNotTwiceIn10Seconds() {
        host.installApp("com.bad.app", "Bad App", "bad");
        findDangerApp("com.bad.app");

        // refresh() only asks for the start; step() takes the started intent and builds the
        // activity.
        reporter.refresh();
        host.step();
        DangerAppPopupActivity first = (DangerAppPopupActivity) host.top();
        assertEquals("Bad App", first.binding.tvAppName.getText().toString());
        // The count holds the shows left: a new package gets 2 after its first show, and each show
        // takes one away.
        assertEquals(Integer.valueOf(2), reporter.popupCounts.get("com.bad.app"));
        assertEquals("{\"com.bad.app\":2}", PreferenceUtils.getString("danger_app_popup_counts", ""));
        first.finish();
        host.step();

        // Nine seconds after the last popup, refresh starts nothing and the count is unchanged. At
        // 11 seconds it shows again.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(9));
        reporter.refresh();
        host.step();
        assertTrue(host.stack.isEmpty());
        assertEquals(Integer.valueOf(2), reporter.popupCounts.get("com.bad.app"));

        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // Setting 1 makes this show the last one: the count goes to 0.
        reporter.popupCounts.put("com.bad.app", 1);
        reporter.refresh();
        host.step();
        host.top().finish();
        host.step();
        assertEquals(Integer.valueOf(0), reporter.popupCounts.get("com.bad.app"));

        // At 0, even after the gap, refresh starts no activity.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(11));
        reporter.refresh();
        assertNull(shadowOf(host.app).getNextStartedActivity());
    }

    @Test
    public void uninstallShowsTheDoneLayoutThenClosesAfterTheAds() {
        host.installApp("com.bad.app", "Bad App", "bad");
        DangerAppPopupActivity popup = open("com.bad.app");
        // Back is ignored while the danger layout shows.
        popup.onBackPressed();
        assertFalse(popup.isFinishing());

        // The delete intent has no component of this app, so host.start files it in otherIntents
        // instead of starting it.
        popup.binding.btnUninstall.performClick();
        host.step();
        Intent delete = host.otherIntents.get(0);
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.bad.app", delete.getDataString());

        // The removal broadcast, without EXTRA_REPLACING, swaps in the done layout. The popup then
        // finishes by itself within 3 seconds and hides its content.
        host.uninstall("com.bad.app");
        host.run(50);
        assertEquals(View.VISIBLE, popup.binding.uninstallDoneLayout.getVisibility());
        assertEquals(View.GONE, popup.binding.dangerLayout.getVisibility());
        assertFalse(popup.isFinishing());
        assertTrue(host.runUntil(popup::isFinishing, 3_000));
        assertTrue(popup.closed);
        assertEquals(View.GONE, popup.binding.popupContent.getVisibility());
    }

    @Test
    public void emptyOrUnknownPackagesFinishAtOnce() {
        // An empty package finishes during creation; step() then pops it off the stack.
        assertTrue(open("").isFinishing());
        host.step();
        // The clock moves 11 seconds on, as between the refreshes above, before the second open.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(11));
        assertTrue(open("com.not.installed").isFinishing());
    }

    /**
     * Drawn as on a device (native graphics, default 320dp display): the name stays on one line
     * and the Close button shows.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void closeWithoutAdsFinishesAtOnce() {
        PreferenceUtils.putString(com.ludashi.ad.cache.AdBridgeLoader.KEY_AD_TYPE, "", null);
        host.installApp("com.bad.app", "Bad App", "bad");
        DangerAppPopupActivity popup = open("com.bad.app");
        // Running 50 ms lets layout happen under native graphics, so the line count and the button
        // height are real measurements.
        host.run(50);
        assertEquals(1, popup.binding.tvAppName.getLineCount());
        assertTrue(popup.binding.btnClose.getHeight() > 0);
        popup.findViewById(R.id.btn_close).performClick();
        assertTrue(popup.isFinishing());
    }
}
