/*
 * Callbacks for a scan's start, its completion and each app it finds.
 */
package app.safe.ads;

import app.scan.model.AppInfo;

public interface ScanListener {
    void onStart();

    void onComplete();

    void onItemFound(AppInfo appInfo);
}
