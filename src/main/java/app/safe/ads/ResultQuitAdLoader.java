/*
 * Display callbacks for the ads shown when leaving SafetyResultActivity, tracked through the
 * activity's adShowCount. Shows and clicks are reported under "safe_ad" with "quit" event names.
 * Each close lowers the count. After a reward video, a stored quitSecondAd is shown 200 ms later
 * with the count raised again. Otherwise the activity finishes once the count is zero or below.
 */
package app.safe.ads;

import com.galneto.cleaner.business.safe.SafetyResultActivity;
import com.ludashi.ad.cache.AdBridgeLoader;

import app.scan.task.ScanManager;
import base.ad.data.AdData;
import base.ad.util.AdStatUtils;
import base.stat.report.ThreatReporter;

public class ResultQuitAdLoader extends AdBridgeLoader.AdCallback {

    public final SafetyResultActivity activity;

    public ResultQuitAdLoader(SafetyResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdShow(AdData ad) {
        ThreatReporter.getInstance().report("safe_ad", String.format("quit_%s_show_%s", ad.type, AdStatUtils.getSourceName(ad.source, ad.sourceId)));
        if ("reward_video".equals(ad.type)) {
            this.activity.quitAdLoader.markShown(ad);
        }
    }

    @Override
    public void onAdClicked(AdData ad) {
        ThreatReporter.getInstance().report("safe_ad", String.format("quit_%s_click_%s", ad.type, AdStatUtils.getSourceName(ad.source, ad.sourceId)));
    }

    @Override
    public void onAdClosed(AdData ad) {
        // Example: one ad shown gives a count of 1, which drops to 0 on close. If a second ad is
        // queued, the count returns to 1 before it shows, so the activity finishes only when that
        // ad closes too.
        this.activity.adShowCount--;
        if ("reward_video".equals(ad.type) && this.activity.quitSecondAd != null) {
            // 播放第二条广告
            AdData second = this.activity.quitSecondAd;
            // Cleared before posting, so the queued ad is shown at most once.
            this.activity.quitSecondAd = null;
            this.activity.handler.postDelayed(() -> {
                SafetyResultActivity.incrementAdShowCount(activity);
                this.activity.quitAdLoader.show(second);
            }, 200);

        } else {
            if (this.activity.adShowCount <= 0) {
                ScanManager.getInstance().postProgress(1);
                // 两条广告都播放完后结束自身
                this.activity.finish();
            }
        }
    }
}
