/*
 * Runs the network check as one task in the sequential scan and reports it through the given
 * observer. Without a connection it emits a single status-1 item carrying 15 progress and then
 * completes. With a connection it emits status 2, then works out which of three Wi-Fi protections
 * are overdue, and after a pause emits a status-3 item whose result holds the child types and
 * summed score. Only Wi-Fi connections are checked for overdue items; any other connection
 * finishes with score 0.
 */
package app.scan.task;

import app.device.DeviceUtils;
import base.common.pref.PreferenceUtils;
import app.log.AppLogger;
import app.scan.model.ScanProgress;
import app.scan.model.ScanResult;

import io.reactivex.Observer;

public class NetworkScanTask extends BaseScanTask {
    @Override
    public void scan(Observer<? super ScanProgress> observer, boolean fast) {
        AppLogger.log("BaseScanTask", "NetWorkScanTask");
        ScanProgress progress = new ScanProgress(1);
        ScanResult result = new ScanResult(1);
        result.total = 3;
        // The disconnected branch builds no result, so the only item sent is this status-1
        // progress, which ScanManager adds straight to its running progress.
        if (!DeviceUtils.isNetworkConnected()) {
            progress.status = 1;
            progress.progress = 15.0F;
        } else {
            progress.status = 2;
            observer.onNext(progress);

            int score = 0;
            boolean wifiConnected = DeviceUtils.isWifiConnected();
            if (wifiConnected) {
                int count = 0;

                // A check is due when its last protection time is at least one hour old. The
                // stored default of 0 makes a never-run check always due. For example, a check run
                // 30 minutes ago gives 1,800,000 < 3,600,000 ms, so it is skipped.
                boolean needScanSpeed = !((System.currentTimeMillis() - PreferenceUtils.getLong("wifi_speedup_last_protection_time", 0L, "wifi_protection"))
                        < (60 * 60 * 1000));
                if (needScanSpeed) {
                    // count numbers only the due checks, so childCount ends equal to how many were
                    // due. The three scores 6, 7 and 8 add up to 21 when all three are due.
                    result.childCount = ++count;
                    result.addChildType(1);
                    score += 6;
                }

                boolean needScanBodyguard = !((System.currentTimeMillis() - PreferenceUtils.getLong("wifi_bodyguard_last_protection_time", 0L, "wifi_protection"))
                        < (60 * 60 * 1000));
                if (needScanBodyguard) {
                    result.childCount = ++count;
                    result.addChildType(3);
                    score += 7;
                }

                boolean needScanRisk = !((System.currentTimeMillis() - PreferenceUtils.getLong("wifi_safety_check_last_protection_time", 0L, "wifi_protection"))
                        < (60 * 60 * 1000));
                if (needScanRisk) {
                    result.childCount = ++count;
                    result.addChildType(2);
                    score += 8;
                }
            }

            // This pause only paces the scan: 3 s normally and 1 s in fast mode. An interrupt cuts
            // it short and the task carries on.
            long sleep = 3000;
            if (fast) {
                sleep = 1000;
            }
            try {
                Thread.sleep(sleep);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            result.score = score;

            // A new object is built so that the status-2 item already passed to onNext is not
            // changed afterwards.
            progress = new ScanProgress(15, 1);
            progress.result = result;
            progress.status = 3;
        }
        // Both branches end here, with one final item and then completion, which lets the concat
        // in ScanManager start the next task.
        observer.onNext(progress);
        observer.onComplete();
    }
}
