/*
 * Stores the second ad loaded for SafeScanDetailsActivity in secondAd, where ScanDetailAdLoader
 * plays it after a reward video closes. A failure is only logged and leaves secondAd as it was.
 */
package app.safe.ads;

import com.galneto.cleaner.business.safe.SafeScanDetailsActivity;

import base.ad.data.AdData;
import base.ad.listener.AdLoadListener;
import app.log.AppLogger;

public class ScanDetailSecondAdListener implements AdLoadListener<AdData> {

    public final SafeScanDetailsActivity activity;

    public ScanDetailSecondAdListener(SafeScanDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(AdData ad) {
        this.activity.secondAd = ad;
        AppLogger.log("Safe_ScanDetail", "load second ad succeed");
    }

    @Override
    public void onLoadFailed(int errCode, String errMsg) {
        AppLogger.log("Safe_ScanDetail", "load second ad failed");
    }
}
