package base.ad.listener;

/**
 * Stand-in for the ad SDK's load callback.
 */
public interface AdLoadListener<T> {
    void onLoaded(T ad);

    void onLoadFailed(int errCode, String errMsg);
}
