/*
 * Runs the shared setup for the wifi screens and starts two ad loads for each screen. initContent
 * sets the subclass layout and builds the animate adapter from the subclass items, with this
 * activity as its callback. It then starts one ad that shows itself in the subclass container and
 * one result ad that is held in adLoader. showAds later shows resultAd and backupAd through
 * adLoader, but this class never assigns either field itself. Back presses go to onExitRequested
 * until the adapter reports the animation finished, and then to the normal back handling.
 */
package com.galneto.cleaner.business.safe;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.clean.panda99i.R;
import com.galneto.cleaner.business.safe.adapter.WifiCommonAnimateAdapter;
import com.ludashi.ad.cache.AdBridgeLoader;
import com.ludashi.framework.base.BaseFrameActivity;

import app.safe.ads.WifiAdListener;
import app.safe.ads.WifiAdLoader;
import app.safe.ads.WifiSecondAdListener;
import app.cleaner.core.business.safe.item.WifiItem;
import app.device.DeviceUtils;
import base.ad.data.AdData;
import base.common.thread.ThreadUtils;
import base.common.util.log.DebugLogger;

import java.util.List;

public abstract class BaseWifiActivity extends BaseFrameActivity implements WifiCommonAnimateAdapter.AnimateCallback {

    public WifiCommonAnimateAdapter adapter;
    /**
     * Shown right after a non-reward resultAd, then cleared, so each backupAd is shown at most
     * once.
     */
    public AdData backupAd;
    /**
     * showAds does nothing and returns false while this is null.
     */
    public AdData resultAd;

    /**
     * Holds the result-popup loader, which showAds uses to show both resultAd and backupAd.
     */
    public AdBridgeLoader adLoader;

    // 记录已展示广告的数量
    public int showCount = 0;
    /**
     * Turned on only by onAnimationFinished, and it stays on for the rest of the activity's life.
     */
    public boolean exitAllowed = false;


    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity.
     * onDestroy clears everything posted to it.
     */
    public final Handler handler = new Handler();

    @Override
    public void initContent(Bundle savedInstanceState) {
        fullScreen = false;
        context = this;
        // The layout must be set before initViews runs, so the subclass can find its views there.
        setContentView(getLayoutId());
        DeviceUtils.setStatusBarColor(this, R.color.color_wifi_color_primary);

        adapter = new WifiCommonAnimateAdapter(getAdapterItems());
        // The callback is set before initViews, so adapter events reach this activity from the
        // start.
        adapter.callback = this;

        initViews();
        String position = getAdPosition();
        ViewGroup container = getAdContainer();
        // An empty position from the subclass throws here and aborts the setup, before either
        // loader exists.
        if (TextUtils.isEmpty(position)) {
            throw new IllegalArgumentException("AdBridgeLoader pos can not be null");
        }
        AdBridgeLoader loader = new AdBridgeLoader();
        loader.adInfoListener = null;
        loader.secondAdListener = null;
        loader.context = this;
        loader.activity = this;
        loader.position = position;
        loader.container = container;
        loader.useCache = false;
        // With a container and autoShow on, this ad appears by itself once it loads. The loader is
        // not kept after it is handed to ThreadUtils.execute.
        loader.autoShow = true;
        loader.preload = false;
        loader.adReportListener = null;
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
        ThreadUtils.execute(loader);

        // 加载结果弹窗的广告
        String resultPosition = getResultAdPosition();
        WifiAdListener wifiAdListener = new WifiAdListener(this);
        WifiSecondAdListener wifiSecondAdListener = new WifiSecondAdListener(this);
        WifiAdLoader wifiAdLoader = new WifiAdLoader(this);
        if (TextUtils.isEmpty(resultPosition)) {
            throw new IllegalArgumentException("AdBridgeLoader pos can not be null");
        }
        AdBridgeLoader resultLoader = new AdBridgeLoader();
        resultLoader.adInfoListener = wifiAdListener;
        resultLoader.secondAdListener = wifiSecondAdListener;
        resultLoader.context = this;
        resultLoader.activity = this;
        resultLoader.position = resultPosition;
        // With no container and autoShow off, the result ad is only loaded here. showAds displays
        // it later.
        resultLoader.container = null;
        resultLoader.useCache = false;
        resultLoader.autoShow = false;
        resultLoader.preload = false;
        resultLoader.adReportListener = wifiAdLoader;
        resultLoader.refreshTime = -1.0F;
        resultLoader.splashListener = null;
        resultLoader.feedListener = null;
        resultLoader.interstitialListener = null;
        resultLoader.rewardListener = null;
        resultLoader.autoRelease = true;
        resultLoader.extraParams = null;
        resultLoader.adConfig = null;
        resultLoader.adSize = null;
        resultLoader.retryCount = 0;
        resultLoader.loaded = false;
        // The loader is stored before it starts, so showAds can always reach it once setup has
        // finished.
        adLoader = resultLoader;
        DebugLogger.log("BaseWifiActivity", "开始加载结果广告: " + adLoader.loadTag);
        ThreadUtils.execute(adLoader);
    }

    /**
     * Returns false until resultAd has loaded. A reward video is shown alone. Any other type is
     * followed by backupAd if that has loaded, so showCount rises by 1 or 2 per call.
     */
    public boolean showAds() {
        if (resultAd == null) {
            return false;
        }
        // The returned old value is ignored, and the call is used only to add one to showCount.
        getAndIncrementShowCount(this);
        adLoader.show(resultAd);

        // 如果不是奖励视频广告，且备份广告信息不为空，则显示备份广告
        if (!"reward_video".equals(resultAd.type) && backupAd != null) {
            getAndIncrementShowCount(this);
            adLoader.show(backupAd);
            // resultAd is not cleared, so a second call shows resultAd again and adds to the count
            // again.
            backupAd = null;
        }
        return true;
    }

    // 更新showCount并返回旧的showCount
    public static int getAndIncrementShowCount(BaseWifiActivity activity) {
        int oldValue = activity.showCount;
        activity.showCount = oldValue + 1;
        return oldValue;
    }

    @Override
    public void onAnimationFinished() {
        // The flag is set before the hook runs, so onExitAllowed already sees that exit is
        // allowed.
        exitAllowed = true;
        onExitAllowed();
    }

    @Override
    public void onPageChanged(int index) {

    }

    @Override
    public void onAdDismissed() {

    }

    // 抽象方法，获取广告容器视图
    public abstract ViewGroup getAdContainer();

    // 抽象方法，获取广告位置字符串
    public abstract String getAdPosition();

    @Override
    public void onBackPressed() {
        // Until the animation finishes, back is handed to the subclass and the activity stays
        // open.
        if (exitAllowed) {
            super.onBackPressed();
        } else {
            onExitRequested();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message, so nothing posted runs after
        // destroy.
        handler.removeCallbacksAndMessages(null);
    }

    public abstract int getLayoutId();

    public abstract List<WifiItem> getAdapterItems();

    public abstract String getResultAdPosition();

    public abstract void initViews();

    public abstract void onExitRequested();

    public abstract void onExitAllowed();


    public abstract void onResultAdClicked(AdData adInfo);

    public abstract void onResultAdShow(AdData adInfo);

}
