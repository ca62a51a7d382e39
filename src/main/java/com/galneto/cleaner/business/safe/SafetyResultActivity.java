/*
 * Shows the full scan's result from ScanManager's summaryLiveData, rebuilding the score and one
 * row for each remaining child type whenever a summary arrives. The quit ad loader starts on a
 * background thread as soon as the page opens. onBackPressed shows floatAd, and sometimes
 * quitSecondAd, when floatAd is set, and otherwise finishes at once. Tapping the clipboard row
 * starts a fade animation and a clipboard ad load together, and the load is capped by a timer.
 * onDestroy tears down the handler, the timer and both loaders.
 */
package com.galneto.cleaner.business.safe;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.clean.panda99i.R;
import com.ludashi.ad.cache.AdBridgeLoader;
import com.ludashi.framework.base.BaseFrameActivity;
import com.ludashi.framework.view.NaviBar;

import app.log.AppLogger;
import app.safe.ads.ClipboardAdListener;
import app.safe.ads.ClipboardAdLoader;
import app.safe.ads.ClipboardAnimListener;
import app.safe.ads.ClipboardSecondAdListener;
import app.safe.ads.ResultAdListener;
import app.safe.ads.ResultFloatAdListener;
import app.safe.ads.ResultNaviListener;
import app.safe.ads.ResultQuitAdLoader;
import app.scan.model.ScanSummary;
import app.scan.task.ScanManager;
import base.ad.data.AdData;
import base.ad.listener.AdLoadListener;
import base.common.thread.ThreadUtils;

/**
 * The scan's result page: the score and a row for each child type still to fix. Wi-Fi rows open
 * their protection screen, the clipboard row cleans the clipboard; leaving shows the quit ads.
 */
public class SafetyResultActivity extends BaseFrameActivity {
    /**
     * Serves as both the countdown length and the tick interval in cleanClipboard, so onFinish
     * comes about five seconds after the clipboard ad load is queued.
     */
    public static final long CLIP_AD_WAIT_MILLIS = 5000;

    /**
     * Created while the activity is built, so it posts to the main thread. onDestroy removes every
     * pending message and callback.
     */
    public final Handler handler = new Handler();

    public TextView tvScore;
    public LinearLayout rows;

    /**
     * cleanClipboard returns early while either flag is true, so a second tap during or after
     * cleaning starts nothing.
     */
    public boolean clipCleaned;
    public boolean clipAnimating;
    public View clipCleanView;
    public AdBridgeLoader clipAdLoader;
    public String clipAdType;
    public AdData clipSecondAd;
    public CountDownTimer clipTimer;

    public AdBridgeLoader quitAdLoader;
    public AdData floatAd;
    public AdData quitSecondAd;
    /**
     * Counts the quit ads handed to quitAdLoader.show by onBackPressed, which is one or two for
     * each press.
     */
    public int adShowCount;

    @Override
    public void initContent(Bundle savedInstanceState) {
        fullScreen = false;
        context = this;
        setContentView(R.layout.activity_safety_result);
        tvScore = findViewById(R.id.tv_result_score);
        rows = findViewById(R.id.ll_result_rows);
        clipCleanView = findViewById(R.id.tv_clip_cleaning);
        ((NaviBar) findViewById(R.id.navi_bar)).setListener(new ResultNaviListener(this));

        // With this activity as the lifecycle owner, the latest summary is delivered when the page
        // starts, and each later value is delivered while the page is active.
        ScanManager.getInstance().summaryLiveData.observe(this, this::showSummary);

        quitAdLoader = newAdLoader("safe_result_quit_ad", new ResultFloatAdListener(this), new ResultAdListener(this),
                new ResultQuitAdLoader(this));
        // The loader runs as a Runnable on the shared cached pool, off the main thread.
        ThreadUtils.execute(quitAdLoader);
    }

    /**
     * Builds a loader for one ad position, with one listener for the first ad, one for the second
     * ad and a report listener. Its context and activity both point at this page.
     */
    public AdBridgeLoader newAdLoader(String position, AdLoadListener<AdData> first, AdLoadListener<AdData> second,
                                      AdBridgeLoader.AdReportListener adReportListener) {
        AdBridgeLoader loader = new AdBridgeLoader();
        loader.adInfoListener = first;
        loader.secondAdListener = second;
        loader.context = this;
        loader.activity = this;
        loader.position = position;
        loader.adReportListener = adReportListener;
        return loader;
    }

    public void showSummary(ScanSummary summary) {
        tvScore.setText(getString(R.string.safety_result_score, summary.score));
        // Clearing first stops rows from piling up when a summary is delivered again.
        rows.removeAllViews();
        // childTypes is a TreeSet, so rows come out in ascending order, e.g. {6, 1, 4} gives rows
        // 1, 4, 6.
        for (int childType : summary.childTypes) {
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_result_row, rows, false);
            switch (childType) {
                case 1:
                case 2:
                case 3:
                    // Types 1 to 3 index the Wi-Fi row titles from zero, e.g. type 2 reads element
                    // 1. WifiProtectionActivity uses the same array for its header.
                    row.setText(getResources().getStringArray(R.array.safety_result_wifi_rows)[childType - 1]);
                    // The lambda captures this row's childType, so each row opens the protection
                    // screen for its own type.
                    row.setOnClickListener(v -> startActivity(new Intent(this, WifiProtectionActivity.class)
                            .putExtra(WifiProtectionActivity.EXTRA_CHILD_TYPE, childType)));
                    break;
                case 4:
                    row.setText(R.string.safety_result_clipboard);
                    row.setOnClickListener(v -> cleanClipboard());
                    break;
                case 6:
                    // The danger row only shows how many danger apps there are and has no click
                    // action.
                    row.setText(getString(R.string.safety_result_danger_apps, summary.dangerApps.size()));
                    break;
                default:
                    // Any type other than 1, 2, 3, 4 or 6, such as 5, gets no row: continue skips
                    // addView, so the inflated view is dropped.
                    continue;
            }
            rows.addView(row);
        }
    }

    /**
     * Runs the cleaning animation, whose end clears the clipboard, while the clipboard ads load for
     * at most CLIP_AD_WAIT_MILLIS.
     */
    public void cleanClipboard() {
        if (clipAnimating || clipCleaned) {
            return;
        }
        clipAnimating = true;
        clipCleanView.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(clipCleanView, "alpha", 1f, 0.2f);
        animator.setDuration(1500);
        animator.addListener(new ClipboardAnimListener(this));
        animator.start();

        clipAdLoader = newAdLoader("safe_clipboard_ad", new ClipboardAdListener(this), new ClipboardSecondAdListener(this),
                new ClipboardAdLoader(this));
        clipTimer = new CountDownTimer(CLIP_AD_WAIT_MILLIS, CLIP_AD_WAIT_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
                AppLogger.log("SafetyResultActivity", "waiting for the clipboard ad: " + millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // No ad in time: stop waiting for it.
                clipAdLoader.onDestroy();
            }
        };
        // The timer starts before the load is queued, so the five-second wait covers the whole
        // load.
        clipTimer.start();
        ThreadUtils.execute(clipAdLoader);
    }

    /**
     * Post-increment returns the count from before the call, e.g. 0 for the first ad.
     * onBackPressed ignores the returned value.
     */
    public static int incrementAdShowCount(SafetyResultActivity activity) {
        return activity.adShowCount++;
    }

    /**
     * With quit ads loaded they are shown and ResultQuitAdLoader finishes the page once they have
     * closed; a reward video is shown alone first.
     */
    @Override
    public void onBackPressed() {
        // With no first quit ad, ScanManager gets postProgress(1) and the page closes directly.
        if (floatAd == null) {
            ScanManager.getInstance().postProgress(1);
            finish();
            return;
        }
        incrementAdShowCount(this);
        quitAdLoader.show(floatAd);
        // The second ad is cleared after it is shown, so a later back press cannot show it again.
        if (!"reward_video".equals(floatAd.type) && quitSecondAd != null) {
            incrementAdShowCount(this);
            quitAdLoader.show(quitSecondAd);
            quitSecondAd = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        // clipTimer and clipAdLoader are both created in cleanClipboard, so a non-null timer means
        // the loader exists too.
        if (clipTimer != null) {
            clipTimer.cancel();
            clipAdLoader.onDestroy();
        }
        // quitAdLoader is set in initContent, so it is destroyed without a null check.
        quitAdLoader.onDestroy();
    }
}
