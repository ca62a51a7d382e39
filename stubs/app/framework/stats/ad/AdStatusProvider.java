package app.framework.stats.ad;

/**
 * Stand-in for the ad framework's switch that a page uses to say whether it takes ads.
 */
public interface AdStatusProvider {
    boolean isAdsEnabled();

    boolean isAdsDisabled();
}
