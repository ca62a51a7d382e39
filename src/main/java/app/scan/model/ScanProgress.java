package app.scan.model;

/**
 * One item a task emits: status 1 progress, 2 start, 3 end with result, 4 an app being checked.
 */
public class ScanProgress {
    public final int type;
    public int status;
    public float progress;
    public ScanResult result;

    public ScanProgress(int type) {
        this.type = type;
    }

    public ScanProgress(float progress, int type) {
        this.progress = progress;
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
