package base.ad.data;

/**
 * Stand-in for the ad SDK's ad object (no ad service here): what the loader hands out and the
 * pages show. priority 0 is the first ad of a load, 1 the second.
 */
public class AdData {
    public String type;
    public String source;
    public String sourceId;
    public int styleType;
    public int priority;
    public String title;
    public String desc;
    public boolean destroyed;

    public void setTexts(String title, String desc) {
        this.title = title;
        this.desc = desc;
    }

    public void destroy() {
        destroyed = true;
    }
}
