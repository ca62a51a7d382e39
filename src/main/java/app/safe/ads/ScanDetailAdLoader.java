/*
 * Display callbacks for ads shown after a scan through SafeScanDetailsActivity's adLoader, counted
 * in its adShowCount. Shows and clicks are reported under "safe_ad" with "scan_done" event names.
 * On close the ad is destroyed and the count lowered. A reward video hands over to a stored
 * secondAd after 200 ms. Otherwise the result page opens once the count is zero or below.
 */
package app.safe.ads;

import com.clean.panda99i.R;
import com.galneto.cleaner.business.safe.SafeScanDetailsActivity;
import com.ludashi.ad.cache.AdBridgeLoader;

import base.ad.data.AdData;
import base.ad.util.AdStatUtils;
import base.stat.report.ThreatReporter;
import app.log.AppLogger;

public class ScanDetailAdLoader extends AdBridgeLoader.AdCallback {

    public final SafeScanDetailsActivity activity;

    public ScanDetailAdLoader(SafeScanDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdShow(AdData ad) {
        ThreatReporter.getInstance().report("safe_ad", String.format("scan_done_%s_show_%s", ad.type, AdStatUtils.getSourceName(ad.source, ad.sourceId)));
        // Only ads with styleType 0 get the scan hint as their first text, with an empty second
        // text.
        if (ad.styleType == 0) {
            // 展示广告文案
            String text = this.activity.getString(R.string.safe_scan_ad_hint);
            ad.setTexts(text, "");
        }
        if ("reward_video".equals(ad.type)) {
            this.activity.adLoader.markShown(ad);
        }
    }

    @Override
    public void onAdClicked(AdData ad) {
        ThreatReporter.getInstance().report("safe_ad", String.format("scan_done_%s_click_%s", ad.type, AdStatUtils.getSourceName(ad.source, ad.sourceId)));
    }

    @Override
    public void onAdClosed(AdData ad) {
        ad.destroy();
        // Example: a count of 2 drops to 1 on the first close, so the result page waits for the
        // second close.
        this.activity.adShowCount--;
        AppLogger.log("Safe_ScanDetail", "closedAD: " + this.activity.adShowCount);

        if ("reward_video".equals(ad.type) && this.activity.secondAd != null) {
            // 播放第二条广告
            AdData second = this.activity.secondAd;
            // Cleared before posting, so a later close cannot replay the same ad.
            this.activity.secondAd = null;
            this.activity.handler.postDelayed(() -> {
                SafeScanDetailsActivity.getAndIncrementAdShowCount(activity);
                AppLogger.log("Safe_ScanDetail", "show ad22: " + this.activity.adShowCount);
                this.activity.adLoader.show(second);
            }, 200);
        } else if (this.activity.adShowCount <= 0) {
            // A stored secondAd is never shown after a non-reward close; that branch only checks
            // the count.
            AppLogger.log("Safe_ScanDetail", "closedADgoToResult");
            // 两条广告都播放完后跳转显示结果页面
            this.activity.openResultPage();
        }
    }
}
