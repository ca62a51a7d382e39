package app.scan.task;

import app.log.AppLogger;
import app.scan.model.ScanProgress;
import app.scan.model.ScanResult;

import io.reactivex.Observer;

/**
 * A task shaped like PayScanTask: it never sets a score or child types, only emits a start item,
 * waits, then sends the end result with its share of the progress.
 */
public abstract class PlainScanTask extends BaseScanTask {
    public final int type;
    public final int total;
    public final float share;

    public PlainScanTask(int type, int total, float share) {
        this.type = type;
        this.total = total;
        this.share = share;
    }

    @Override
    public void scan(Observer<? super ScanProgress> observer, boolean fast) {
        AppLogger.log("BaseScanTask", getClass().getSimpleName());
        ScanProgress progress = new ScanProgress(type);
        ScanResult result = new ScanResult(type);
        result.total = total;

        progress.status = 2;
        observer.onNext(progress);

        // 1 s in fast mode, 3 s otherwise.
        try {
            Thread.sleep(fast ? 1000 : 3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        progress = new ScanProgress(share, type);
        progress.result = result;
        progress.status = 3;
        observer.onNext(progress);
        observer.onComplete();
    }
}
