/*
 * Finishes the clipboard clean when its animation ends. It marks the activity as no longer
 * animating, empties the system clipboard, adds to the scan score, reports "clipboard_done" and
 * hides the clean view. Setting clipCleaned makes ClipboardAdListener skip any ad that loads
 * afterwards.
 */
package app.safe.ads;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.view.View;

import com.galneto.cleaner.business.safe.SafetyResultActivity;

import app.scan.task.ScanManager;
import base.stat.report.ThreatReporter;

/**
 * 剪切板清理动画监听
 */
public class ClipboardAnimListener extends AnimatorListenerAdapter {

    public final SafetyResultActivity activity;

    public ClipboardAnimListener(SafetyResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.clipAnimating = false;
        ClipboardManager clipboardManager = (ClipboardManager) activity.context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            // Any exception from the clipboard service is swallowed, so the score update, report
            // and view change below still run.
            try {
                // clearPrimaryClip exists from API 28. Older versions blank the clip by setting
                // null text instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    clipboardManager.clearPrimaryClip();
                } else {
                    clipboardManager.setText(null);
                }
            } catch (Exception ignore) {
            }
        }

        ScanManager.getInstance().updateScore(4, 15);
        ThreatReporter.getInstance().report("safe", "clipboard_done");
        activity.clipCleaned = true;
        // 隐藏剪切板清理视图
        activity.clipCleanView.setVisibility(View.GONE);
    }
}
