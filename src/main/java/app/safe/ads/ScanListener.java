package app.safe.ads;

import app.safe.ads.model.AppInfo;

/**
 * Receives scan events: a start, each app found, and completion.
 */
public interface ScanListener {
    void onStart();

    void onComplete();

    void onItemFound(AppInfo appInfo);
}
