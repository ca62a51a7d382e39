package app.safe.ads;

import app.scan.model.AppInfo;
import app.scan.model.ScanResult;

/**
 * Callbacks a scan uses to drive progress, score, results, its start and its end.
 */
public interface ScanActionListener {
    void onProgress(int type);

    void onCountChanged(int score);

    void onItemFound(AppInfo appInfo);

    void onResultItem(ScanResult result);

    void setProgressRatio(float ratio);

    void onScanStart();

    void onScanEnd(boolean quit);
}
