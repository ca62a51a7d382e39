package app.scan.task;

import app.scan.model.ScanProgress;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;

/**
 * One task of the scan: subscribing runs scan on the subscribing thread, in fastMode as set.
 */
public abstract class BaseScanTask implements ObservableSource<ScanProgress> {
    public boolean fastMode;

    public abstract void scan(Observer<? super ScanProgress> observer, boolean fast);

    @Override
    public void subscribe(Observer<? super ScanProgress> observer) {
        scan(observer, fastMode);
    }
}
