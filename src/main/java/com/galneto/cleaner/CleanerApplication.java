package com.galneto.cleaner;

import android.app.Application;

import app.safe.ads.VirusBlackList;
import base.util.CollectionUtils;

/**
 * The app's start: the global context, then the virus blacklist (from the cache, or the remote
 * config when the cache is a day old).
 */
public class CleanerApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        CollectionUtils.context = this;
        CollectionUtils.currentApp = getApplicationInfo();
        VirusBlackList parser = VirusBlackList.load();
        if (parser != null) {
            parser.update();
        }
    }
}
