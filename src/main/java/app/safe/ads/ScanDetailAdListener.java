/*
 * Stores the first ad loaded for SafeScanDetailsActivity in its firstAd field and logs the
 * outcome. A failed load only logs and leaves firstAd as it was.
 */
package app.safe.ads;

import com.galneto.cleaner.business.safe.SafeScanDetailsActivity;

import base.ad.data.AdData;
import base.ad.listener.AdLoadListener;
import app.log.AppLogger;

public class ScanDetailAdListener implements AdLoadListener<AdData> {

    public final SafeScanDetailsActivity activity;

    public ScanDetailAdListener(SafeScanDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(AdData ad) {
        AppLogger.log("Safe_ScanDetail", "load ad succeed");
        this.activity.firstAd = ad;
    }

    @Override
    public void onLoadFailed(int errCode, String errMsg) {
        AppLogger.log("Safe_ScanDetail", "load ad failed");
    }
}
