/*
 * Keeps the loaded floating ad in the activity's floatAd field. A failed load does nothing and
 * leaves floatAd unchanged.
 */
package app.safe.ads;

import com.galneto.cleaner.business.safe.SafetyResultActivity;

import base.ad.data.AdData;
import base.ad.listener.AdLoadListener;

public class ResultFloatAdListener implements AdLoadListener<AdData> {

    public final SafetyResultActivity activity;

    public ResultFloatAdListener(SafetyResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(AdData ad) {
        this.activity.floatAd = ad;
    }

    @Override
    public void onLoadFailed(int errCode, String errMsg) {

    }
}
