/*
 * Checks whether the clipboard holds text and turns that into a score for the scan. The clipboard
 * read is posted to the main looper, and the scan thread blocks on a latch until checkClipboard
 * counts it down. The result then passes back through the volatile hasClipText field. A non-empty
 * first clip item adds 15 points and child type 4. The task then pauses and emits its final
 * status-3 item.
 */
package app.scan.task;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import base.util.CollectionUtils;

import app.scan.model.ScanProgress;
import app.scan.model.ScanResult;
import app.log.AppLogger;

import java.util.concurrent.CountDownLatch;

import io.reactivex.Observer;

public class PrivacyScanTask extends BaseScanTask {
    /**
     * Written by checkClipboard on the main thread and read afterwards on the scan thread.
     */
    public volatile boolean hasClipText = false;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void scan(Observer<? super ScanProgress> observer, boolean fast) {
        AppLogger.log("BaseScanTask", "PrivacyScanTask");
        ScanProgress progress = new ScanProgress(5);
        ScanResult result = new ScanResult(5);
        progress.status = 2;
        observer.onNext(progress);

        // scan must not run on the main thread: await would block the looper, and the posted check
        // could then never run to release it.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        mainHandler.post(() -> checkClipboard(countDownLatch));//在主线程读取剪贴板
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        int score = 0;
        // The score is all or nothing: 15 with clipboard text and 0 without, against a total of 1
        // item.
        if (hasClipText) {
            score = 15;
            result.childCount = 1;//子扫描项
            result.addChildType(4);
        }
        result.total = 1;//扫描项总数
        result.score = score;

        long sleep = 3000;
        if (fast) {
            sleep = 1000;
        }
        try {
            Thread.sleep(sleep);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // A fresh final item, so the status-2 item already emitted stays unchanged.
        progress = new ScanProgress(5, 5);
        progress.result = result;
        progress.status = 3;
        observer.onNext(progress);
        observer.onComplete();
    }

    /**
     * Only the text of the first clip item is looked at; a missing manager or an empty clip leaves
     * hasClipText as it was.
     */
    public void checkClipboard(CountDownLatch countDownLatch) {
        ClipboardManager clipboardManager = (ClipboardManager) CollectionUtils.context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            ClipData primaryClip = clipboardManager.getPrimaryClip();
            if (clipboardManager.hasPrimaryClip() && primaryClip != null && primaryClip.getItemCount() > 0) {
                hasClipText = !TextUtils.isEmpty(primaryClip.getItemAt(0).getText());
            }
        }
        // This is reached on every path that returns normally, so the scan thread's await is
        // released even when there is no clipboard or no clip.
        countDownLatch.countDown();
    }
}
