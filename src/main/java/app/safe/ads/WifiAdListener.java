package app.safe.ads;

import com.galneto.cleaner.business.safe.BaseWifiActivity;

import base.ad.data.AdData;
import base.ad.listener.AdLoadListener;

/**
 * WIFI安全加载回调
 */
public class WifiAdListener implements AdLoadListener<AdData> {

    public final BaseWifiActivity activity;

    public WifiAdListener(BaseWifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(AdData ad) {
        // Only stores the loaded ad. A failed load is ignored and resultAd keeps its value.
        activity.resultAd = ad;
    }

    @Override
    public void onLoadFailed(int errCode, String errMsg) {
    }

}
