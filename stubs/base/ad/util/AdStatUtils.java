package base.ad.util;

/**
 * Stand-in for the ad SDK's statistics helper: the name an ad's source is reported under.
 */
public class AdStatUtils {
    public static String getSourceName(String source, String sourceId) {
        return source + "_" + sourceId;
    }
}
