/*
 * Display callbacks for clipboard ads shown through the activity's clipAdLoader. Each show and
 * click is reported under "safe_ad", with an event name built from the ad type and its source
 * name. When a reward video closes and ClipboardSecondAdListener has stored an ad in clipSecondAd,
 * that ad is shown 200 ms later. Every closed ad is destroyed.
 */
package app.safe.ads;

import com.clean.panda99i.R;
import com.galneto.cleaner.business.safe.SafetyResultActivity;
import com.ludashi.ad.cache.AdBridgeLoader;

import base.ad.data.AdData;
import base.ad.util.AdStatUtils;
import base.stat.report.ThreatReporter;

/**
 * 回调逻辑
 */
public class ClipboardAdLoader extends AdBridgeLoader.AdCallback {

    public final SafetyResultActivity activity;

    public ClipboardAdLoader(SafetyResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdShow(AdData ad) {
        ThreatReporter.getInstance().report("safe_ad", String.format("clipboard_%s_show_%s", ad.type, AdStatUtils.getSourceName(ad.source, ad.sourceId)));
        // Only ads with styleType 0 get the cleaning hint as their first text, with an empty
        // second text.
        if (ad.styleType == 0) {
            // 展示广告文案
            String text = this.activity.getString(R.string.safety_clip_board_cleaning);
            ad.setTexts(text, "");
        }
        if ("reward_video".equals(ad.type)) {
            // Only reward videos are marked as shown on the loader.
            this.activity.clipAdLoader.markShown(ad);
        }
    }

    @Override
    public void onAdClicked(AdData ad) {
        ThreatReporter.getInstance().report("safe_ad", String.format("clipboard_%s_click_%s", ad.type, AdStatUtils.getSourceName(ad.source, ad.sourceId)));
    }

    @Override
    public void onAdClosed(AdData ad) {
        if ("reward_video".equals(ad.type) && this.activity.clipSecondAd != null) {
            // 播放第二条广告
            AdData second = this.activity.clipSecondAd;
            // The field is cleared before posting, so a later close cannot show the same ad again.
            // The lambda keeps its own reference to the ad.
            this.activity.clipSecondAd = null;
            this.activity.handler.postDelayed(() -> {
                this.activity.clipAdLoader.show(second);
            }, 200);
        }
        // The closed ad is destroyed in both branches. The queued second ad is a different object
        // and is not affected.
        ad.destroy();
    }
}
