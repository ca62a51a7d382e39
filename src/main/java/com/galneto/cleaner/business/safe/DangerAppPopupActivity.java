/*
 * Shows a popup that names an installed app and offers to uninstall it, with a banner ad and
 * post-close ads. initContent drops any popup that comes within 10 seconds of the last one.
 * Otherwise it binds the layout, wires the buttons, loads the data and watches for package
 * removals. loadPopupData runs again from onNewIntent when a different package arrives. It resets
 * state, starts ad loads according to StatisticsReporter flags, lowers the app's remaining popup
 * count and shows the app's label and icon. When the target app is removed, the receiver switches
 * to the done layout and schedules closePopup after one second; if the activity is paused at that
 * moment, onResume does this instead. closePopup shows the loaded post ads and finishes only when
 * none was shown; otherwise an ad-closed callback finishes the activity.
 */
package com.galneto.cleaner.business.safe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;

import com.clean.panda99i.R;
import com.galneto.cleaner.databinding.ActivityDangerAppPopupBinding;
import com.ludashi.ad.cache.AdBridgeLoader;
import com.ludashi.framework.base.BaseFrameActivity;

import base.util.CollectionUtils;

import app.cleaner.core.business.safe.danger.StatisticsReporter;
import app.log.AppLogger;
import base.ad.data.AdData;
import base.ad.listener.AdLoadListener;
import base.ad.util.AdStatUtils;
import base.common.pref.PreferenceUtils;
import base.common.thread.ThreadUtils;
import app.framework.stats.ad.AdStatusProvider;
import base.stat.report.ThreatReporter;

import java.util.Locale;

public class DangerAppPopupActivity extends BaseFrameActivity implements AdStatusProvider {

    /**
     * This is static and shared by every instance. It holds elapsedRealtime milliseconds, which
     * loadPopupData stamps and initContent checks.
     */
    public static long lastPopupTime;

    public ActivityDangerAppPopupBinding binding;

    public String packageName;

    // 是否已获取焦点
    public boolean resumed = false;

    // 是否已被移除
    public boolean packageRemoved;

    // 实际已经移除的包名
    public String removedPackage;
    /**
     * Set by the receiver when the target is removed while the activity is not resumed. onResume
     * consumes it and clears it.
     */
    public boolean removedWhilePaused = false;

    /**
     * Set by closePopup. When onNewIntent receives the same package again, it finishes only if
     * this is true.
     */
    public boolean closed = false;
    /**
     * Picks the report category, "out_ad" or "danger_tankuang_ad", for the show, click and done
     * events.
     */
    public boolean fromOutAd;

    /**
     * These loaders are kept because autoRelease is off. They are destroyed when replaced and in
     * onDestroy.
     */
    public AdBridgeLoader bannerLoader;
    public AdBridgeLoader postLoader;

    /**
     * Filled by the post-ad load listeners and shown by closePopup. Each stays null if its load
     * fails or has not finished.
     */
    public AdData firstPostAd;
    public AdData secondPostAd;

    /**
     * A single instance is needed so that removeCallbacks can cancel the exact task that was
     * posted.
     */
    public final Runnable closeRunnable = this::closePopup;

    /**
     * The extras put here are read back by loadPopupData and compared in onNewIntent.
     */
    public static Intent createIntent(String packageName, boolean fromOutAd) {
        Intent intent = new Intent(CollectionUtils.context, DangerAppPopupActivity.class);
        intent.putExtra("key_of_package_name", packageName);
        intent.putExtra("key_of_from_out_ad", fromOutAd);
        return intent;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        fullScreen = false;
        context = this;
        {
            // 判断间隔
            long current = SystemClock.elapsedRealtime();
            // For example, if the last popup was at 50,000 ms and now is 57,000 ms, the gap of
            // 7,000 is under 10,000, so the activity finishes. binding then stays null and no
            // receiver is registered.
            if (current - lastPopupTime < 10000L) {
                AppLogger.log("DangerAppPopupManager", "未超过最低间隔时间");
                finish();
                return;
            }
        }

        binding = ActivityDangerAppPopupBinding.bind(
                getLayoutInflater().inflate(R.layout.activity_danger_app_popup, null, false));
        setContentView(binding.getRoot());

        // loadPopupData needs binding, so the binding must come first. The receiver is registered
        // even if loadPopupData has just called finish, and onDestroy unregisters it because
        // binding is then set.
        setupListeners();
        loadPopupData();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addDataScheme("package");
        registerReceiver(packageRemovedReceiver, intentFilter);
    }

    public final void setupListeners() {
        // 设置标题
        SpannableString title = new SpannableString(getString(R.string.danger_app_popup_title));
        // Colours the characters at index 2 to 5 red. setSpan throws if the title string is
        // shorter than 6 characters.
        title.setSpan(new ForegroundColorSpan(Color.parseColor("#FF2700")), 2, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        binding.tvTitle.setText(title);

        // 关闭按钮
        binding.btnClose.setOnClickListener(v -> closePopup());
        // 一键卸载
        binding.btnUninstall.setOnClickListener(v -> {
            // With no package name the button does nothing, and no click is reported.
            if (!TextUtils.isEmpty(packageName)) {
                ThreatReporter.getInstance().report(fromOutAd ? "out_ad" : "danger_tankuang_ad", "danger_click");

                Intent intent = new Intent();
                // ACTION_DELETE with a package URI opens the system uninstall prompt. The outcome
                // arrives later through packageRemovedReceiver.
                intent.setAction(Intent.ACTION_DELETE);
                Uri packageUri = Uri.parse("package:" + packageName);
                intent.setData(packageUri);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // 获取到焦点
        resumed = true;
        // Handles a removal of the target that happened while the activity was paused.
        if (removedWhilePaused) {
            removedWhilePaused = false;
            // 移除后会获得焦点
            if (TextUtils.equals(removedPackage, packageName)) {
                // 移除的就是当前的
                binding.dangerLayout.setVisibility(View.GONE);
                binding.uninstallDoneLayout.setVisibility(View.VISIBLE);
                // 1秒后关闭窗口
                ThreadUtils.mainHandler.postDelayed(closeRunnable, 1000);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String newPackage = intent.getStringExtra("key_of_package_name");
        // 如果包名相同，则丢弃
        if (TextUtils.equals(newPackage, packageName)) {
            AppLogger.log("DangerAppPopupManager", "相同包名，放弃");
            if (closed) {
                finish();
            }
            return;
        }
        // The new intent must be set first, because loadPopupData reads its extras through
        // getIntent.
        setIntent(intent);
        loadPopupData();
    }

    public final void loadPopupData() {
        packageRemoved = false;
        closed = false;
        binding.dangerLayout.setVisibility(View.VISIBLE);
        binding.uninstallDoneLayout.setVisibility(View.GONE);
        // The gate time is stamped before any check below, so it is updated even when this load
        // finishes the activity.
        lastPopupTime = SystemClock.elapsedRealtime();
        if (StatisticsReporter.Holder.instance.bannerEnabled) {
            loadBannerAd();
        }
        if (StatisticsReporter.Holder.instance.postEnabled) {
            loadPostAds();
        }
        // The flag is reset on each load, so a removal seen for an earlier package does not carry
        // over.
        removedWhilePaused = false;

        sendBroadcast(new Intent("task_to_back_action"));

        Intent intent = getIntent();
        packageName = intent.getStringExtra("key_of_package_name");
        fromOutAd = intent.getBooleanExtra("key_of_from_out_ad", false);
        // The show event is reported before the empty-package check, so it is sent even when the
        // popup finishes at once.
        ThreatReporter.getInstance().report(fromOutAd ? "out_ad" : "danger_tankuang_ad", "danger_show");

        if (TextUtils.isEmpty(packageName)) {
            finish();
            return;
        }

        // 该应用的剩余弹窗次数减一
        StatisticsReporter reporter = StatisticsReporter.Holder.instance;
        // The count is lowered and saved only when the package has a non-null entry. For example,
        // 3 becomes 2.
        if (!reporter.popupCounts.isEmpty() && !TextUtils.isEmpty(packageName)
                && reporter.popupCounts.containsKey(packageName)) {
            Integer count = reporter.popupCounts.get(packageName);
            if (count != null) {
                reporter.popupCounts.put(packageName, count - 1);
                reporter.save();
            }
        }
        // This is a wall-clock time stored in preferences. It is separate from the static uptime
        // gate.
        reporter.lastPopupTime = System.currentTimeMillis();
        PreferenceUtils.putLong("danger_app_last_popup_time", reporter.lastPopupTime, null);

        PackageManager manager = getPackageManager();
        try {
            // If the package is not installed, the lookup throws and the popup finishes without
            // showing an app.
            final ApplicationInfo info = manager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            binding.tvAppName.setText(info.loadLabel(manager));
            binding.ivAppIcon.setImageDrawable(info.loadIcon(manager));
        } catch (PackageManager.NameNotFoundException ex) {
            // 当前应用没找到，直接退出
            finish();
        }
    }

    // 应用移除的广播接收器
    public final BroadcastReceiver packageRemovedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without an action or data URI are ignored.
            if (intent == null || intent.getAction() == null || intent.getData() == null) {
                return;
            }
            // An update removes the old version with EXTRA_REPLACING set; the app stays installed.
            if (!Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())
                    || intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                return;
            }
            // For the data "package:com.example.app", the scheme-specific part is
            // "com.example.app".
            String removedPackage = intent.getData().getSchemeSpecificPart();

            // Both the flag and the done report are set for any removed package, not only the
            // target. The post-ad onAdShow reads the flag.
            packageRemoved = true;
            ThreatReporter.getInstance().report(fromOutAd ? "out_ad" : "danger_tankuang_ad", "danger_done");

            DangerAppPopupActivity.this.removedPackage = removedPackage;
            if (TextUtils.equals(packageName, removedPackage)) {
                // When the target is removed while the popup is visible, it switches to the done
                // layout at once.
                if (resumed) {
                    // 如果获取焦点
                    binding.dangerLayout.setVisibility(View.GONE);
                    binding.uninstallDoneLayout.setVisibility(View.VISIBLE);
                    // 1秒后关闭窗口
                    ThreadUtils.mainHandler.postDelayed(closeRunnable, 1000);
                } else {
                    // 窗口未获取焦点，等回到前台在关闭
                    removedWhilePaused = true;
                }
            }
        }
    };


    @Override
    public void onPause() {
        super.onPause();
        // 失去焦点
        resumed = false;
    }

    public final void closePopup() {
        // Cancels a pending timed close, so a manual close is not followed by a second closePopup.
        closed = true;
        // 移除关闭任务
        ThreadUtils.mainHandler.removeCallbacks(closeRunnable);
        boolean showAd = false;
        boolean fullScreenAd = false;
        if (firstPostAd != null) {
            // A reward video is shown alone. For example, if the first ad is a reward_video, the
            // second is skipped; if the first ad is null and the second has loaded, only the
            // second is shown.
            fullScreenAd = "reward_video".equals(firstPostAd.type);
            showAd = true;
            // postLoader is set whenever firstPostAd is, because only its listener assigns that
            // field.
            postLoader.show(firstPostAd);
        }
        if (!fullScreenAd && secondPostAd != null) {
            showAd = true;
            postLoader.show(secondPostAd);
        }
        if (showAd) {
            ThreatReporter.getInstance().report("danger_tankuang_ad", "close_page_show");
        }
        // The activity stays open with its content hidden until onAdClosed or onFullScreenAdClosed
        // finishes it.
        if (showAd) {
            // 展示广告，等广告关闭后关闭
            binding.popupContent.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    public final void loadBannerAd() {
        FrameLayout container = binding.bannerContainer;
        // The banner load results are only logged; the banner shows itself in its container.
        AdLoadListener<AdData> adInfoListener = new AdLoadListener<AdData>() {
            @Override
            public void onLoadFailed(int code, String errorMsg) {
                AppLogger.log("DangerAppPopupActivity", "banner加载失败");
            }

            @Override
            public void onLoaded(AdData adInfo) {
                AppLogger.log("DangerAppPopupActivity", "banner加载成功");
            }
        };
        AdBridgeLoader.AdReportListener adReportListener = new AdBridgeLoader.AdReportListener() {
            @Override
            public void onAdClick(AdData adInfo) {
                // 点击
                ThreatReporter.getInstance().report("danger_tankuang_ad",
                        String.format(Locale.getDefault(),
                                "%s_click_%s", adInfo.type,
                                AdStatUtils.getSourceName(adInfo.source, adInfo.sourceId)));
            }

            @Override
            public void onAdShow(AdData adInfo) {
                // 展示
                if (adInfo != null) {
                    ThreatReporter.getInstance().report("danger_tankuang_ad",
                            String.format(Locale.getDefault(),
                                    "%s_show_%s", adInfo.type,
                                    AdStatUtils.getSourceName(adInfo.source, adInfo.sourceId)));
                }
            }
        };
        // banner广告
        if (TextUtils.isEmpty("general_banner_ad")) {
            throw new IllegalArgumentException("AdBridgeLoader pos can not be null");
        }
        AdBridgeLoader loader = new AdBridgeLoader();
        loader.adInfoListener = adInfoListener;
        loader.secondAdListener = null;
        loader.context = this;
        loader.activity = this;
        loader.position = "general_banner_ad";
        // With a container and autoShow on, the banner shows inside bannerContainer as soon as it
        // loads.
        loader.container = container;
        loader.useCache = false;
        loader.autoShow = true;
        loader.preload = false;
        loader.adReportListener = adReportListener;
        loader.refreshTime = -1.0F;
        loader.splashListener = null;
        loader.feedListener = null;
        loader.interstitialListener = null;
        loader.rewardListener = null;
        // Auto-release is off, so the loader is kept and released in onDestroy, or here when a new
        // intent loads another banner.
        loader.autoRelease = false;
        loader.extraParams = null;
        loader.adConfig = null;
        loader.adSize = null;
        loader.retryCount = 0;
        loader.loaded = false;
        // The previous banner loader is destroyed before it is replaced, so a reload from
        // onNewIntent releases the earlier one.
        if (bannerLoader != null) {
            bannerLoader.onDestroy();
        }
        bannerLoader = loader;
        ThreadUtils.execute(loader);
    }

    public final void loadPostAds() {
        AdLoadListener<AdData> firstListener = new AdLoadListener<AdData>() {
            @Override
            public void onLoadFailed(int code, String errorMsg) {
                // 第一个加载失败
                AppLogger.log("DangerAppPopupActivity", "第一个后置加载失败");
            }

            @Override
            public void onLoaded(AdData adInfo) {
                // 第一个加载成功
                AppLogger.log("DangerAppPopupActivity", "第一个后置加载成功");
                // The ad is kept for closePopup, since this loader does not show ads by itself.
                firstPostAd = adInfo;
            }
        };
        AdLoadListener<AdData> secondListener = new AdLoadListener<AdData>() {
            @Override
            public void onLoadFailed(int code, String errorMsg) {
                AppLogger.log("DangerAppPopupActivity", "第二个后置加载失败");
            }

            @Override
            public void onLoaded(AdData adInfo) {
                // 第二个加载完成
                AppLogger.log("DangerAppPopupActivity", "第二个后置加载失败");
                secondPostAd = adInfo;
            }
        };
        AdBridgeLoader.AdReportListener adReportListener = new AdBridgeLoader.AdReportListener() {
            @Override
            public void onAdClosed(AdData adInfo) {
                // 广告关闭，结束当前页面
                adInfo.destroy();
                // The ad is destroyed before the activity finishes, whichever post ad was closed.
                DangerAppPopupActivity.this.finish();
            }

            @Override
            public void onAdClick(AdData adInfo) {
                // 点击广告
                ThreatReporter.getInstance().report("danger_tankuang_ad",
                        String.format(Locale.getDefault(),
                                "%s_click_%s", adInfo.type,
                                AdStatUtils.getSourceName(adInfo.source, adInfo.sourceId)));
            }

            @Override
            public void onAdShowFailed(AdData adInfo) {
                // 广告展示失败
                if (adInfo.priority == 0) {
                    AdData theSecond = DangerAppPopupActivity.this.secondPostAd;
                    if (theSecond != null) {
                        postLoader.show(theSecond);
                    }
                }
            }

            @Override
            public void onAdShow(AdData adInfo) {
                // 广告展示成功
                if (adInfo != null) {
                    ThreatReporter.getInstance().report("danger_tankuang_ad",
                            String.format(Locale.getDefault(), "%s_show_%s", adInfo.type, AdStatUtils.getSourceName(adInfo.source, adInfo.sourceId)));
                    // Once any package has been removed, a priority-0 ad gets its text from
                    // danger_app_popup_ad_desc.
                    if (adInfo.priority == 0 && packageRemoved) {
                        // 如果当前显示卸载完成
                        String desc = getString(R.string.danger_app_popup_ad_desc);
                        adInfo.setTexts(desc, "");
                    }
                }
            }

            @Override
            public void onFullScreenAdClosed(AdData adInfo) {
                // 全屏广告关闭的时候
                DangerAppPopupActivity.this.finish();
            }
        };
        // 后置广告
        if (TextUtils.isEmpty("general_post_ad")) {
            throw new IllegalArgumentException("AdBridgeLoader pos can not be null");
        }
        AdBridgeLoader loader = new AdBridgeLoader();
        loader.adInfoListener = firstListener;
        loader.secondAdListener = secondListener;
        loader.context = this;
        loader.activity = this;
        loader.position = "general_post_ad";
        // With no container and autoShow off, both post ads are held until closePopup shows them.
        loader.container = null;
        loader.useCache = false;
        loader.autoShow = false;
        loader.preload = false;
        loader.adReportListener = adReportListener;
        loader.refreshTime = -1.0F;
        loader.splashListener = null;
        loader.feedListener = null;
        loader.interstitialListener = null;
        loader.rewardListener = null;
        loader.autoRelease = false;
        loader.extraParams = null;
        loader.adConfig = null;
        loader.adSize = null;
        loader.retryCount = 0;
        loader.loaded = false;
        if (postLoader != null) {
            postLoader.onDestroy();
        }
        postLoader = loader;
        ThreadUtils.execute(loader);
    }

    @Override
    public void onBackPressed() {
        // do nothing
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 移除关闭任务
        ThreadUtils.mainHandler.removeCallbacks(closeRunnable);
        // A popup stopped by the 10 s gate never registered the receiver.
        if (binding != null) {
            unregisterReceiver(packageRemovedReceiver);
        }
        // Both loaders are released here, because autoRelease is off for each of them.
        if (bannerLoader != null) {
            bannerLoader.onDestroy();
        }
        if (postLoader != null) {
            postLoader.onDestroy();
        }
    }


    @Override
    public boolean isAdsEnabled() {
        return true;
    }

    @Override
    public boolean isAdsDisabled() {
        return false;
    }
}
