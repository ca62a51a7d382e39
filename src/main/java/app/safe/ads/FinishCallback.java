/*
 * A single callback that reports whether an operation finished successfully.
 */
package app.safe.ads;

public interface FinishCallback {
    void onFinish(boolean success);
}
