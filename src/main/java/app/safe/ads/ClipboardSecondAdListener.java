/*
 * Receives the second clipboard ad and routes it by the type of the first ad. If the first ad was
 * a reward video, the second is kept in clipSecondAd so that ClipboardAdLoader can play it when
 * the video closes. Otherwise it is shown at once. A failed load is only logged.
 */
package app.safe.ads;

import com.galneto.cleaner.business.safe.SafetyResultActivity;

import base.ad.data.AdData;
import base.ad.listener.AdLoadListener;
import base.common.util.log.DebugLogger;

public class ClipboardSecondAdListener implements AdLoadListener<AdData> {
    public final SafetyResultActivity activity;

    public ClipboardSecondAdListener(SafetyResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(AdData ad) {
        DebugLogger.log("SafetyResultActivity", "SafetyClipBoardDialog mClipCleanAdBridgeLoader second load suc");
        // clipAdType stays null until the first ad loads, so a second ad that arrives first is
        // shown immediately.
        if ("reward_video".equals(this.activity.clipAdType)) {
            this.activity.clipSecondAd = ad;
        } else {
            this.activity.clipAdLoader.show(ad);
        }

    }

    @Override
    public void onLoadFailed(int errCode, String errMsg) {
        DebugLogger.log("SafetyResultActivity", "SafetyClipBoardDialog mClipCleanAdBridgeLoader second load fail");
    }
}
