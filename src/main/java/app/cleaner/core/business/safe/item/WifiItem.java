package app.cleaner.core.business.safe.item;

/**
 * One row of a Wi-Fi protection screen: what is checked, and whether it is done.
 */
public class WifiItem {
    public final String title;
    public boolean done;

    public WifiItem(String title) {
        this.title = title;
    }
}
