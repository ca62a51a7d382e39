/*
 * Runs a security scan page: it binds the layout by hand, registers itself with the shared
 * ScanManager, starts a scan and begins loading ads on a worker thread. The ScanManager callbacks
 * drive the page: rows in the list move through states, the progress text only grows, and the
 * score picks one of three background levels. When the scan ends, showPendingAds shows any loaded
 * ads, or openResultPage runs if there are none; if the page is paused at that moment, onResume
 * does this instead. Back opens an ExitDialog and cancels the scan, and onFinish then either quits
 * for good or restarts the scan.
 */
package com.galneto.cleaner.business.safe;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.clean.panda99i.R;
import com.galneto.cleaner.business.safe.adapter.ScanChildAdapter;
import com.galneto.cleaner.databinding.ActivitySafeScanDetailsBinding;
import com.ludashi.ad.cache.AdBridgeLoader;
import com.ludashi.framework.base.BaseFrameActivity;
import com.ludashi.framework.view.NaviBar;

import base.util.CollectionUtils;

import app.safe.ads.FinishCallback;
import app.scan.model.AppInfo;
import app.cleaner.feature.security.scan.model.ScanItem;
import app.scan.model.ScanResult;
import app.cleaner.feature.security.scan.dialog.ExitDialog;
import app.scan.task.ScanManager;
import app.safe.ads.ScanDetailAdLoader;
import app.safe.ads.ScanDetailSecondAdListener;
import app.safe.ads.ScanDetailAdListener;
import app.safe.ads.ScanActionListener;
import base.ad.data.AdData;
import base.common.thread.ThreadUtils;
import base.stat.report.ThreatReporter;
import app.device.DeviceUtils;
import app.log.AppLogger;

public class SafeScanDetailsActivity extends BaseFrameActivity implements ScanActionListener, FinishCallback {

    public ActivitySafeScanDetailsBinding binding;
    /**
     * Shared singleton; this page adds itself to its scanListeners in initContent and removes
     * itself in onDestroy or on a quit from the exit dialog.
     */
    public ScanManager scanManager = ScanManager.getInstance();
    public ScanChildAdapter adapter;

    /**
     * Read from the "extra_from_splash" intent extra; it hides the navigation bar, changes which
     * events are reported, turns back presses into a toast and is passed on to the result page.
     */
    public boolean fromSplash;
    /**
     * Last level applied by updateBackground; it starts at 0, so the first call with any level
     * from 1 to 3 always takes effect.
     */
    public int backgroundLevel;
    /**
     * Kept by onPause and onResume so onScanEnd can tell whether to act now or defer to onResume.
     */
    public boolean paused = false;

    @Override
    public void initContent(Bundle savedInstanceState) {
        defaultStatusBar = false;
        context = this;
        View view = getLayoutInflater().inflate(R.layout.activity_safe_scan_details, null, false);
        ActivitySafeScanDetailsBinding viewBinding = null;
        // id follows each lookup, so the exception names the first view that is missing; if
        // navi_bar is absent, id still holds R.id.navi_bar when the check fails.
        int id = R.id.iv_scan_background_circle;
        ImageView ivScanBackgroundCircle = view.findViewById(R.id.iv_scan_background_circle);
        if (ivScanBackgroundCircle != null) {
            id = R.id.navi_bar;
            NaviBar naviBar = view.findViewById(R.id.navi_bar);
            if (naviBar != null) {
                id = R.id.rcv_scan_child_list;
                RecyclerView rcvScanChildList = view.findViewById(R.id.rcv_scan_child_list);
                if (rcvScanChildList != null) {
                    ConstraintLayout root = (ConstraintLayout) view;
                    id = R.id.tv_safe_scan_progress;
                    TextView tvSafeScanProgress = view.findViewById(R.id.tv_safe_scan_progress);
                    if (tvSafeScanProgress != null) {
                        id = R.id.tv_safe_scanning;
                        TextView tvSafeScanning = view.findViewById(R.id.tv_safe_scanning);
                        if (tvSafeScanning != null) {
                            // The root layout is passed twice, once as the binding root and once
                            // as the layout whose background updateBackground later changes.
                            viewBinding = new ActivitySafeScanDetailsBinding(root, ivScanBackgroundCircle, naviBar,
                                    rcvScanChildList, root, tvSafeScanProgress, tvSafeScanning);
                        }
                    }
                }
            }
        }
        // viewBinding stays null whenever any one of the required views was not found.
        if (viewBinding == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        binding = viewBinding;
        setContentView(binding.rootView);

        fromSplash = getIntent().getBooleanExtra("extra_from_splash", false);

        if (fromSplash) {
            ThreatReporter.getInstance().report("first", "safe_scan");
        } else {
            ThreatReporter.getInstance().report("safe", "scan_page_show");
        }

        // The circle turns once per second at constant speed and repeats until cancelled. It
        // starts in onScanStart and is cancelled when the scan ends or the page is destroyed.
        rotateAnimator = ObjectAnimator.ofFloat(binding.ivScanBackgroundCircle, "rotation", 0f, 360f);
        rotateAnimator.setDuration(1000);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);

        // The page is registered as a listener before scan is called, so it is already in place
        // when the scan begins reporting.
        scanManager.scanListeners.add(this);
        scanManager.scan(false);

        if (fromSplash) {
            binding.naviBar.setVisibility(View.INVISIBLE);
        }

        // Starts on the safe look; since backgroundLevel is still 0 here, this call is never
        // skipped.
        updateBackground(3);

        adapter = new ScanChildAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        RecyclerView.ItemAnimator itemAnimator = binding.rcvScanChildList.getItemAnimator();
        // Turning off change animations stops rows from cross-fading on every notifyItemChanged
        // that the scan callbacks send.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        binding.rcvScanChildList.setLayoutManager(layoutManager);
        binding.rcvScanChildList.setAdapter(adapter);

        ScanDetailAdListener firstAdListener = new ScanDetailAdListener(this);
        ScanDetailSecondAdListener secondAdListener = new ScanDetailSecondAdListener(this);
        ScanDetailAdLoader scanDetailAdLoader = new ScanDetailAdLoader(this);

        if (TextUtils.isEmpty("safe_scan_ad")) {
            throw new IllegalArgumentException("AdBridgeLoader pos can not be null");
        }
        // The loader neither shows ads on its own nor uses the cache; ads are shown later through
        // adLoader.show in showPendingAds.
        AdBridgeLoader loader = new AdBridgeLoader();
        loader.adInfoListener = firstAdListener;
        loader.secondAdListener = secondAdListener;
        loader.context = this;
        loader.activity = this;
        loader.position = "safe_scan_ad";
        loader.container = null;
        loader.useCache = false;
        loader.autoShow = false;
        loader.preload = false;
        loader.adReportListener = scanDetailAdLoader;
        loader.refreshTime = -1.0F;
        loader.splashListener = null;
        loader.feedListener = null;
        loader.interstitialListener = null;
        loader.rewardListener = null;
        loader.autoRelease = true;
        loader.extraParams = null;
        loader.adConfig = null;
        loader.adSize = null;
        loader.retryCount = 0;
        loader.loaded = false;
        adLoader = loader;
        // The loader is handed to ThreadUtils.execute, so loading does not hold up initContent.
        ThreadUtils.execute(adLoader);
    }

    /**
     * The two ads shown once the scan has ended.
     */
    public AdData firstAd;
    public AdData secondAd;
    /**
     * Counts ads shown; showPendingAds and getAndIncrementAdShowCount both add to it.
     */
    public int adShowCount;
    /**
     * Set by onScanEnd when the scan ends while paused; onResume clears it and finishes the
     * scan-end work.
     */
    public boolean adPendingOnResume = false;
    public AdBridgeLoader adLoader;

    /**
     * Returns false without showing anything when firstAd is null, and both callers then open the
     * result page. The second ad is shown only if the first is not of type "reward_video".
     * secondAd is cleared after use so it can't be shown twice; firstAd is not cleared. Example:
     * an interstitial first ad plus a second ad raises adShowCount from 0 to 2.
     */
    public final boolean showPendingAds() {
        if (firstAd == null) {
            return false;
        }

        adShowCount++;
        AppLogger.log("Safe_ScanDetail", "show ad1: " + adShowCount);
        adLoader.show(firstAd);

        if (!"reward_video".equals(firstAd.type) && secondAd != null) {
            adShowCount++;
            AppLogger.log("Safe_ScanDetail", "show ad2: " + adShowCount);
            adLoader.show(secondAd);
            secondAd = null;
        }

        return true;
    }

    /**
     * Level 1 is danger, 2 is normal and 3 is safe.
     */
    public void updateBackground(@IntRange(from = 1L, to = 3L) int level) {
        AppLogger.log("abcde", "updateBackground: " + level + " : " + backgroundLevel);
        // Returning early on an unchanged level skips redundant drawable and status bar updates
        // for repeated scores.
        if (backgroundLevel == level) {
            return;
        }
        backgroundLevel = level;
        final Drawable background = binding.clSafeScanRoot.getBackground();
        // The root background's drawable level is set to the same 1 to 3 value, so the drawable
        // picks its look from the level.
        background.setLevel(level);
        AppLogger.log("abcde", "updateStatusBarColor: " + level);

        // 3 maps to the safe color and 1 to the danger color; any other value, in practice 2,
        // keeps the normal color.
        int color = R.color.safety_color_normal;
        if (level == 3) {
            color = R.color.safety_color_safe;
        } else if (level == 1) {
            color = R.color.safety_color_danger;
        }

        DeviceUtils.setStatusBarColor(this, color);
    }

    public ExitDialog exitDialog;

    @Override
    public void onBackPressed() {
        // From the splash flow, back only shows a toast and the page stays open.
        if (fromSplash) {
            DeviceUtils.showToast(R.string.safety_scan_back_tips);
        } else {
            // The dialog's callback is this activity, so its choice arrives in onFinish; the scan
            // is cancelled as soon as the dialog appears.
            exitDialog = new ExitDialog(this);
            exitDialog.callback = this;
            exitDialog.setOnShowListener(s -> ThreatReporter.getInstance().report("safe", "scan_pause_show"));
            exitDialog.show();

            // Dispose only runs when the scan subscription is still active.
            if (!scanManager.scanDisposable.isDisposed()) {
                AppLogger.log("BaseScanTask", "cancelScan");
                scanManager.scanDisposable.dispose();
            }
            scanManager.scanning = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message on this handler, so none runs
        // after the page is destroyed.
        handler.removeCallbacksAndMessages(null);
        rotateAnimator.cancel();
        scanManager.scanListeners.remove(this);
    }

    /**
     * Created with the no-argument constructor, so it uses the looper of the thread that builds
     * the activity.
     */
    public final Handler handler = new Handler();

    public float progress = 0;

    @Override
    public void setProgressRatio(float ratio) {
        // Only move the progress forward
        if (progress < ratio) {
            progress = ratio;
            binding.tvSafeScanProgress.setText(getString(R.string.safe_scan_details_progress, ratio));
        }
    }

    @Override
    public void onProgress(int type) {
        // The first row whose type matches gets state 1 and a type-specific text, then the loop
        // stops; onResultItem later sets 2 for safe or 3 for risk.
        int position = -1;
        for (int index = 0; index < adapter.items.size(); index++) {
            ScanItem item = adapter.items.get(index);
            if (item.type != type) {
                continue;
            }
            position = index;
            item.state = 1;
            // Type 2 gets its text per app in onItemFound
            switch (type) {
                case 1:
                    item.desc = adapter.context.getString(R.string.safe_scan_net_scanning);
                    break;
                case 3:
                    item.desc = adapter.context.getString(R.string.safe_scan_flaw_scanning);
                    break;
                case 4:
                    item.desc = adapter.context.getString(R.string.safe_scan_pay_scanning);
                    break;
                case 5:
                    item.desc = adapter.context.getString(R.string.safe_scan_privacy_scanning);
                    break;
                case 6:
                    item.desc = adapter.context.getString(R.string.safe_scan_browse_scanning);
                    break;
                case 7:
                    item.desc = adapter.context.getString(R.string.safe_scan_account_scanning);
                    break;
                default:
                    break;
            }
            break;
        }
        // The row is refreshed and scrolled into view so the user sees the category being scanned.
        adapter.notifyItemChanged(position);
        binding.rcvScanChildList.scrollToPosition(position);
    }

    @Override
    public void onItemFound(AppInfo appInfo) {
        //显示扫描app名称
        String appName = appInfo.appName;
        // Only the first row of type 2 is changed; its text shows the name of the app being
        // scanned.
        int position = 0;
        for (int index = 0; index < adapter.items.size(); index++) {
            ScanItem item = adapter.items.get(index);
            if (item.type == 2) {
                item.state = 1;
                // The text comes from CollectionUtils.context, not from the adapter's context.
                item.desc = CollectionUtils.context.getString(R.string.safe_scan_details_app_name, appName);
                position = index;
                break;
            }
        }
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onResultItem(ScanResult result) {
        // Example: a type 4 result that is not safe with childCount 2 sets state 3 and the
        // pay-risk text formatted with 2; a safe one uses total instead, or no number at all for
        // types 1, 5 and 7.
        int position = 0;
        for (int index = 0; index < adapter.items.size(); index++) {
            ScanItem item = adapter.items.get(index);
            if (item.type != result.getType()) {
                continue;
            }
            item.state = result.isSafe() ? 2 : 3;
            String text;
            switch (result.getType()) {
                case 1:
                    text = result.isSafe() ? adapter.context.getString(R.string.safe_scan_net_safe)
                            : adapter.context.getString(R.string.safe_scan_net_risk, result.childCount);
                    break;
                case 2:
                    text = result.isSafe() ? adapter.context.getString(R.string.safe_scan_virus_safe, result.total)
                            : adapter.context.getString(R.string.safe_scan_virus_risk, result.childCount);
                    break;
                case 3:
                    text = result.isSafe() ? adapter.context.getString(R.string.safe_scan_flaw_safe, result.total)
                            : adapter.context.getString(R.string.safe_scan_flaw_risk, result.childCount);
                    break;
                case 4:
                    text = result.isSafe() ? adapter.context.getString(R.string.safe_scan_pay_safe, result.total)
                            : adapter.context.getString(R.string.safe_scan_pay_risk, result.childCount);
                    break;
                case 5:
                    text = result.isSafe() ? adapter.context.getString(R.string.safe_scan_privacy_safe)
                            : adapter.context.getString(R.string.safe_scan_privacy_risk, result.childCount);
                    break;
                case 6:
                    text = result.isSafe() ? adapter.context.getString(R.string.safe_scan_browse_safe, result.total)
                            : adapter.context.getString(R.string.safe_scan_browse_risk, result.childCount);
                    break;
                case 7:
                    text = result.isSafe() ? adapter.context.getString(R.string.safe_scan_account_safe)
                            : adapter.context.getString(R.string.safe_scan_account_risk, result.childCount);
                    break;
                default:
                    // An unknown type clears the row's text but still sets its state.
                    text = "";
                    break;
            }
            item.desc = text;
            position = index;
            break;
        }
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onFinish(final boolean isClickQuit) {
        // On quit, the scan is cancelled, both flags are cleared, pauseScan runs on a worker
        // thread and the page unregisters before finishing, so later scan callbacks don't reach
        // it.
        if (isClickQuit) {
            if (!scanManager.scanDisposable.isDisposed()) {
                AppLogger.log("BaseScanTask", "cancelScan");
                scanManager.scanDisposable.dispose();
            }
            scanManager.scanning = false;
            scanManager.scanInProgress = false;
            ThreadUtils.execute(() -> scanManager.pauseScan());
            scanManager.scanListeners.remove(this);
            //点击了退出
            ThreatReporter.getInstance().report("safe", "scan_pause_quit");
            finish();
        } else {
            ThreatReporter.getInstance().report("safe", "scan_pause_continue");
            // Continue restarts the scan that onBackPressed cancelled.
            scanManager.startScan();
        }
    }

    /**
     * Returns the count before the increment; a count of 2 returns 2 and leaves 3.
     */
    public static int getAndIncrementAdShowCount(SafeScanDetailsActivity activity) {
        return activity.adShowCount++;
    }

    @Override
    public void onCountChanged(int score) {
        AppLogger.log("details", "updateScore:" + score);

        // Scores of 50 or less, negatives included, give level 1, 51 to 99 give level 2, exactly
        // 100 gives level 3, and anything above 100 is ignored; a score of 75 picks the normal
        // color.
        int level;
        if (score <= 50) {
            level = 1;
        } else if (score < 100) {
            level = 2;
        } else if (score == 100) {
            level = 3;
        } else {
            return;
        }
        updateBackground(level);
    }

    public final void openResultPage() {
        Intent intent = new Intent(this, SafetyResultActivity.class);
        // fromSplash is passed on, and this page finishes so back does not return to it.
        intent.putExtra("extra_from_splash", fromSplash);
        startActivity(intent);
        finish();
    }

    public ObjectAnimator rotateAnimator;

    @Override
    public void onScanStart() {
        // Starts the rotation set up in initContent; onScanEnd or onResume cancels it before ads
        // or the result page appear.
        rotateAnimator.start();
    }

    @Override
    public void onPause() {
        paused = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        AppLogger.log("Safe_ScanDetail", "isEnded:" + adPendingOnResume);
        // The flag is cleared before the work runs, so a later resume does not show the ads again.
        if (adPendingOnResume) {
            adPendingOnResume = false;
            AppLogger.log("Safe_ScanDetail", "onResume: show ad");
            rotateAnimator.cancel();
            if (!showPendingAds()) {
                openResultPage();
            }
        }
    }

    @Override
    public void onScanEnd(boolean quit) {
        if (fromSplash) {
            // Only scans started from the splash flow report this completion event.
            ThreatReporter.getInstance().report("first", "safe_done");
        }
        // When the scan ends while the page is paused, ads and the result page wait for onResume
        // through adPendingOnResume, so nothing opens behind another screen. A quit finishes at
        // once.
        if (paused && !quit) {
            adPendingOnResume = true;
        } else {
            // When not deferred, a quit closes the page; otherwise the rotation stops, then ads
            // show, or the result page opens when firstAd is null.
            if (quit) {
                finish();
            } else {
                rotateAnimator.cancel();
                if (!showPendingAds()) {
                    openResultPage();
                }
            }
        }
    }
}
