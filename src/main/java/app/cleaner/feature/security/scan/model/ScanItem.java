package app.cleaner.feature.security.scan.model;

/**
 * One row of the scan list: the task type, its state (0 waiting, 1 scanning, 2 safe, 3 at risk)
 * and the text shown.
 */
public class ScanItem {
    public final int type;
    public int state;
    public String desc;

    public ScanItem(int type, String desc) {
        this.type = type;
        this.desc = desc;
    }
}
