/*
 * Stores the second ad loaded for BaseWifiActivity in backupAd, which WifiAdLoader shows after a
 * reward video closes. Both outcomes are logged, and a failure leaves backupAd unchanged.
 */
package app.safe.ads;

import com.galneto.cleaner.business.safe.BaseWifiActivity;

import base.ad.data.AdData;
import base.ad.listener.AdLoadListener;
import base.common.util.log.DebugLogger;

/**
 * 第二个广告加载回调
 */
public class WifiSecondAdListener implements AdLoadListener<AdData> {

    public final BaseWifiActivity activity;

    public WifiSecondAdListener(BaseWifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(AdData ad) {
        DebugLogger.log("BaseWifiActivity", "第二个广告加载成功");
        this.activity.backupAd = ad;
    }

    @Override
    public void onLoadFailed(int errCode, String errMsg) {
        DebugLogger.log("BaseWifiActivity", "第二个广告加载失败");
    }
}
