/*
 * Display callbacks for ads shown through BaseWifiActivity's adLoader, counted in its showCount.
 * Shows and clicks go to the activity's own handlers. Each close lowers the count. After a reward
 * video, a stored backupAd is shown 200 ms later with the count raised again. Otherwise the
 * activity finishes once the count is zero or below.
 */
package app.safe.ads;

import com.galneto.cleaner.business.safe.BaseWifiActivity;
import com.ludashi.ad.cache.AdBridgeLoader;

import base.ad.data.AdData;

// 回调逻辑
public class WifiAdLoader extends AdBridgeLoader.AdCallback {

    public final BaseWifiActivity activity;

    public WifiAdLoader(BaseWifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdShow(AdData ad) {
        this.activity.onResultAdShow(ad);
        if ("reward_video".equals(ad.type)) {
            activity.adLoader.markShown(ad);
        }

    }

    @Override
    public void onAdClicked(AdData ad) {
        this.activity.onResultAdClicked(ad);
    }


    @Override
    public void onAdClosed(AdData ad) {
        activity.showCount--;
        // 接下来展示备取广告
        if ("reward_video".equals(ad.type) && activity.backupAd != null) {
            // 播放第二条广告
            AdData backup = activity.backupAd;
            // Cleared before posting, so the backup ad is shown at most once.
            activity.backupAd = null;
            activity.handler.postDelayed(() -> {
                BaseWifiActivity.getAndIncrementShowCount(activity);
                activity.adLoader.show(backup);
            }, 200);

        } else {
            // Example: after two ads, the count goes 2 to 1 on the first close, so the page closes
            // only on the second.
            if (activity.showCount <= 0) {
                // 两条广告都播放完后关闭页面
                activity.finish();
            }
        }
    }

}
