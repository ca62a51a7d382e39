/*
 * Tests each scan task's stream of ScanProgress items and the score arithmetic of ScanSummary.
 * run() subscribes a task on the io scheduler and keeps idling the main looper until the stream
 * ends. end() then takes the last item, which must have status 3 and carry the ScanResult. The
 * tests set up shared state before running a task: preferences, the shadow ConnectivityManager,
 * VirusBlackList.dangerRules and the ThreatReporter singleton.
 */
package app.scan.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.galneto.cleaner.AppHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.safe.ads.VirusBlackList;
import app.scan.model.ScanProgress;
import app.scan.model.ScanResult;
import app.scan.model.ScanSummary;
import base.common.pref.PreferenceUtils;
import base.stat.report.ThreatReporter;
import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class ScanTasksTest {
    public final AppHost host = new AppHost();

    /**
     * Runs a task in fast mode off the main thread, as ScanManager does, and returns its items.
     */
    public static List<ScanProgress> run(BaseScanTask task) {
        // fastMode is set before subscribing, so the whole run uses it.
        task.fastMode = true;
        TestObserver<ScanProgress> observer = new TestObserver<>();
        // wrap turns the task into an Observable. subscribeOn moves its work off the test thread,
        // so the loop below can run what the task posts to the main looper.
        Observable.wrap(task).subscribeOn(Schedulers.io()).subscribe(observer);
        // Without idling the main looper, a task that waits on main-thread work would never
        // terminate.
        while (!observer.isTerminated()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        observer.assertNoErrors();
        return new ArrayList<>(observer.values());
    }

    /**
     * Only the item with status 3 ends a run and carries the result.
     */
    public static ScanResult end(List<ScanProgress> items) {
        ScanProgress last = items.get(items.size() - 1);
        assertEquals(3, last.status);
        return last.result;
    }

    @Test
    public void endSharesOfTheSevenTasksAddUpTo100() {
        float sum = 0;
        for (int type : ScanManager.taskTypes) {
            try {
                List<ScanProgress> items = run((BaseScanTask) ScanManager.taskClasses.get(type).newInstance());
                assertEquals(type, end(items).getType());
                sum += items.get(items.size() - 1).progress;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        assertEquals(100f, sum, 0.001f);
    }

    @Test
    public void networkTaskCountsEachWifiCheckDueWithinAnHour() {
        // On wifi, all three checks are due: 21 points, 7 each, with child types 1, 2 and 3.
        host.connectWifi();
        ScanResult all = end(run(new NetworkScanTask()));
        assertEquals(21, all.score);
        assertEquals(3, all.childCount);
        assertEquals(new HashSet<>(Arrays.asList(1, 2, 3)), all.childTypes);

        // Bodyguard ran just now and speedup ran 61 minutes ago, so only bodyguard is within the
        // hour. Its 7 points and type 3 drop: 21 - 7 = 14.
        PreferenceUtils.putLong("wifi_bodyguard_last_protection_time", System.currentTimeMillis(), "wifi_protection");
        PreferenceUtils.putLong("wifi_speedup_last_protection_time", System.currentTimeMillis() - 61 * 60 * 1000, "wifi_protection");
        ScanResult safetyDue = end(run(new NetworkScanTask()));
        assertEquals(14, safetyDue.score);
        assertEquals(new HashSet<>(Arrays.asList(1, 2)), safetyDue.childTypes);

        // With no active network, the task emits a single item with status 1 and progress 15, and
        // no end item.
        shadowOf(host.app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        List<ScanProgress> offline = run(new NetworkScanTask());
        assertEquals(1, offline.size());
        assertEquals(1, offline.get(0).status);
        assertEquals(15f, offline.get(0).progress, 0f);
    }

    @Test
    public void virusTaskFlagsBlacklistedAndKeywordAppsAndReportsTheirSigners() throws Exception {
        // Two apps share a signer, one name contains "vpn", and one app is plain.
        host.installApp("com.listed.app", "Listed", "shared-signer");
        host.installApp("com.same.signer", "Same Signer", "shared-signer");
        host.installApp("com.free.vpn", "Free VPN Pro", "vpn-signer");
        host.installApp("com.plain.app", "Plain", "plain-signer");
        VirusBlackList.parseRules(new JSONObject("{\"key_words\":\"vpn\",\"black_list\":[{\"package_name\":\"com.listed.app\",\"app_comment\":\"trojan\"}]}"),
                VirusBlackList.dangerRules);

        List<ScanProgress> items = run(new VirusScanTask());
        ScanResult result = end(items);
        // The listed app and the keyword app give 2 children of type 6 and 20 points. The end
        // share is 40, and total is 5: the four installed apps plus the app under test.
        assertEquals(20, result.score);
        assertEquals(2, result.childCount);
        assertEquals(new HashSet<>(Arrays.asList(6)), result.childTypes);
        assertEquals(40f, items.get(items.size() - 1).progress, 0f);
        assertEquals(5, result.total);

        List<String> reported = new ArrayList<>();
        // Only the listed app and the app sharing its signer are reported; the keyword app and the
        // plain app are not.
        ThreatReporter.getInstance().threats.forEach(record -> reported.add(record.packageName));
        assertEquals(new HashSet<>(Arrays.asList("com.listed.app", "com.same.signer")), new HashSet<>(reported));

        // With the flag set, the same apps cost no points and the result is safe.
        ScanResult virusOnly = end(run(new VirusScanTask(true)));
        assertEquals(0, virusOnly.score);
        assertTrue(virusOnly.isSafe());
    }

    @Test
    public void privacyTaskCostsPointsOnlyForClipboardText() {
        // An empty clipboard costs nothing; plain text in it costs 15 under type 4.
        assertEquals(0, end(run(new PrivacyScanTask())).score);

        host.app.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("note", "secret"));
        ScanResult result = end(run(new PrivacyScanTask()));
        assertEquals(15, result.score);
        assertEquals(new HashSet<>(Arrays.asList(4)), result.childTypes);
    }

    @Test
    public void summaryGivesAChildTypesPointsBackOnce() {
        // Worked case: 44 + 15 for type 4 gives 59. The second call for type 4 adds nothing
        // because 4 has already left childTypes, and type 7 was never there, so it adds nothing
        // either.
        ScanSummary summary = new ScanSummary();
        summary.score = 44;
        summary.childTypes.addAll(Arrays.asList(1, 4, 6));
        summary.updateScore(4, 15);
        summary.updateScore(4, 15);
        summary.updateScore(7, 10);
        assertEquals(59, summary.score);
        assertEquals(new HashSet<>(Arrays.asList(1, 6)), summary.childTypes);
    }
}
