/*
 * Emits status 2, waits 3 s (1 s when fast), then emits a status-3 item with a result of total 1
 * and no score or child types, and completes. No real check is made.
 */
package app.scan.task;

import app.scan.model.ScanProgress;
import app.scan.model.ScanResult;
import app.log.AppLogger;

import io.reactivex.Observer;

public class PayScanTask extends BaseScanTask {
    @Override
    public void scan(Observer<? super ScanProgress> observer, boolean fast) {
        AppLogger.log("BaseScanTask", "PayScanTask");
        //支付扫描
        ScanProgress progress = new ScanProgress(4);
        ScanResult result = new ScanResult(4);
        result.total = 1;

        progress.status = 2;
        observer.onNext(progress);

        long sleep = 3000;
        if (fast) {
            sleep = 1000;
        }
        try {
            Thread.sleep(sleep);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // This is a fresh object rather than a change to the status-2 item already emitted.
        progress = new ScanProgress(5, 4);
        progress.result = result;
        progress.status = 3;
        observer.onNext(progress);
        observer.onComplete();
    }
}
