package app.scan.task;

/**
 * The Wi-Fi check: type 3, 15 of the progress.
 */
public class WifiScanTask extends PlainScanTask {
    public WifiScanTask() {
        super(3, 2, 15);
    }
}
