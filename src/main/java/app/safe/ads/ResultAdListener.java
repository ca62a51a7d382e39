/*
 * Stores a loaded ad in the activity's quitSecondAd, where ResultQuitAdLoader picks it up after a
 * quit reward video closes. Success and failure are both logged with the field's current value.
 */
package app.safe.ads;

import com.galneto.cleaner.business.safe.SafetyResultActivity;

import base.ad.data.AdData;
import base.ad.listener.AdLoadListener;
import app.log.AppLogger;

public class ResultAdListener implements AdLoadListener<AdData> {

    public final SafetyResultActivity activity;

    public ResultAdListener(SafetyResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(AdData ad) {
        this.activity.quitSecondAd = ad;
        AppLogger.log("mAdvertisement", "loadSucceed:" + this.activity.quitSecondAd);
    }

    @Override
    public void onLoadFailed(int errCode, String errMsg) {
        // On failure quitSecondAd is left untouched, so any ad stored earlier stays available.
        AppLogger.log("mAdvertisement", "loadFailed:" + this.activity.quitSecondAd);
    }
}
