package app.scan.task;

/**
 * The storage check: type 7, 10 of the progress.
 */
public class StorageScanTask extends PlainScanTask {
    public StorageScanTask() {
        super(7, 1, 10);
    }
}
