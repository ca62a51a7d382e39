package app.safe.ads.task;

import app.log.AppLogger;
import app.safe.ads.ScanListener;
import app.scan.model.AppInfo;
import app.scan.task.ScanManager;

/**
 * Runs the virus-only scan once a blacklist config has been parsed.
 */
public class AppScanner implements ScanListener {

    public static class Holder {
        public static final AppScanner INSTANCE = new AppScanner();
    }

    /**
     * A full scan checks the apps itself, so no virus-only scan starts while one runs.
     */
    public void onConfigLoaded() {
        ScanManager manager = ScanManager.getInstance();
        if (manager.scanning) {
            return;
        }
        manager.resultListeners.addIfAbsent(this);
        manager.startVirusScan();
    }

    @Override
    public void onStart() {
        AppLogger.log("AppScanner", "virus scan start");
    }

    @Override
    public void onComplete() {
        AppLogger.log("AppScanner", "virus scan done: " + ScanManager.getInstance().dangerApps.size());
    }

    @Override
    public void onItemFound(AppInfo appInfo) {
        AppLogger.log("AppScanner", "checked " + appInfo.packageName);
    }
}
