package com.ludashi.ad.cache;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import base.ad.data.AdData;
import base.ad.listener.AdLoadListener;
import base.common.pref.PreferenceUtils;
import base.common.thread.ThreadUtils;

/**
 * Stand-in for the ad SDK's loader (no ad service here). run() "loads" on the thread it is run on
 * and hands a plain AdData to adInfoListener and secondAdListener on the main thread; autoShow shows
 * the first at once. As there is no ad to look at, show(ad) reports it shown and closes it at once.
 * The first ad's type is the setting "ad_stand_in_type" (default "interstitial"; "reward_video" can
 * be chosen; an empty type means no fill and the loads fail). The second ad's type is the setting
 * "ad_stand_in_second_type" (default "interstitial").
 */
public class AdBridgeLoader implements Runnable {
    public static final String KEY_AD_TYPE = "ad_stand_in_type";
    public static final String KEY_SECOND_AD_TYPE = "ad_stand_in_second_type";

    public AdLoadListener adInfoListener;
    public AdLoadListener secondAdListener;
    public Context context;
    public Activity activity;
    public String position;
    public ViewGroup container;
    public boolean useCache;
    public boolean autoShow;
    public boolean preload;
    public AdReportListener adReportListener;
    public float refreshTime;
    public Object splashListener;
    public Object feedListener;
    public Object interstitialListener;
    public Object rewardListener;
    public boolean autoRelease;
    public Object extraParams;
    public Object adConfig;
    public Object adSize;
    public int retryCount;
    public boolean loaded;
    public final String loadTag = "loader_" + Integer.toHexString(System.identityHashCode(this));

    public boolean destroyed;
    public int shownCount;

    public interface AdReportListener {
        default void onAdShow(AdData ad) {
        }

        default void onAdClick(AdData ad) {
        }

        default void onAdClosed(AdData ad) {
        }

        default void onAdShowFailed(AdData ad) {
        }

        default void onFullScreenAdClosed(AdData ad) {
        }
    }

    public abstract static class AdCallback implements AdReportListener {
        @Override
        public abstract void onAdShow(AdData ad);

        public abstract void onAdClicked(AdData ad);

        @Override
        public abstract void onAdClosed(AdData ad);

        @Override
        public void onAdClick(AdData ad) {
            onAdClicked(ad);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        String type = PreferenceUtils.getString(KEY_AD_TYPE, "interstitial");
        AdData first = type.isEmpty() ? null : newAd(type, 0);
        AdData second = type.isEmpty() ? null : newAd(PreferenceUtils.getString(KEY_SECOND_AD_TYPE, "interstitial"), 1);
        ThreadUtils.mainHandler.post(() -> {
            if (destroyed) {
                return;
            }
            loaded = first != null;
            hand(adInfoListener, first);
            hand(secondAdListener, second);
            if (autoShow && first != null) {
                show(first);
            }
        });
    }

    private AdData newAd(String type, int priority) {
        AdData ad = new AdData();
        ad.type = type;
        ad.source = "stand_in";
        ad.sourceId = position + "_" + priority;
        ad.priority = priority;
        return ad;
    }

    @SuppressWarnings("unchecked")
    private static void hand(AdLoadListener listener, AdData ad) {
        if (listener == null) {
            return;
        }
        if (ad == null) {
            listener.onLoadFailed(-1, "no fill");
        } else {
            listener.onLoaded(ad);
        }
    }

    public void show(AdData ad) {
        if (container != null) {
            TextView view = new TextView(container.getContext());
            view.setText("Ad");
            container.addView(view);
        }
        if (adReportListener != null) {
            adReportListener.onAdShow(ad);
        }
        ThreadUtils.mainHandler.post(() -> {
            if (adReportListener != null && !destroyed) {
                adReportListener.onAdClosed(ad);
            }
        });
    }

    public void markShown(AdData ad) {
        shownCount++;
    }

    public void onDestroy() {
        destroyed = true;
    }
}
