package app.scan.task;

/**
 * The permission check: type 6, 10 of the progress.
 */
public class PermissionScanTask extends PlainScanTask {
    public PermissionScanTask() {
        super(6, 1, 10);
    }
}
