package app.safe.ads;

import app.scan.model.AppInfo;
import app.scan.model.ScanResult;

/**
 * Callbacks a scan uses to drive progress, counts, results and visibility.
 */
public interface ScanActionListener {
    void onProgress(int progress);

    void onCountChanged(int count);

    void onItemFound(AppInfo appInfo);

    void onResultItem(ScanResult result);

    void setProgressRatio(float ratio);

    void onDone();

    void setVisible(boolean animate);
}
