/*
 * Handles the result of loading the clipboard-cleaning ad for SafetyResultActivity, reading and
 * writing that activity's clip fields. A loaded ad is shown and its type recorded only while the
 * clipboard is not yet cleaned. A failed load, or a success before cleaning, cancels clipTimer.
 */
package app.safe.ads;

import com.galneto.cleaner.business.safe.SafetyResultActivity;

import base.ad.data.AdData;
import base.ad.listener.AdLoadListener;
import base.common.util.log.DebugLogger;

public class ClipboardAdListener implements AdLoadListener<AdData> {

    public final SafetyResultActivity activity;

    public ClipboardAdListener(SafetyResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(AdData ad) {
        DebugLogger.log("SafetyResultActivity", "SafetyClipBoardDialog mClipCleanAdBridgeLoader load suc");
        // 剪切板已清理完成则不展示
        if (this.activity.clipCleaned) {
            // Returning here also skips cancelling clipTimer, so the timer keeps running when
            // cleaning finished before the ad loaded.
            return;
        }
        this.activity.clipAdLoader.show(ad);
        // ClipboardSecondAdListener reads this type to decide whether the second ad waits or shows
        // at once.
        this.activity.clipAdType = ad.type;
        this.activity.clipTimer.cancel();
    }

    @Override
    public void onLoadFailed(int errCode, String errMsg) {
        DebugLogger.log("SafetyResultActivity", "SafetyClipBoardDialog mClipCleanAdBridgeLoader load fail");
        this.activity.clipTimer.cancel();
    }
}
