/*
 * A process-wide singleton that runs the full scan and the virus-only scan and keeps their shared
 * results. scan() resets the counters and calls startScan(), which builds the task objects from
 * taskClasses and runs them one after another on the io scheduler. It collects blacklisted apps
 * into dangerApps on that thread and delivers each item to updateProgress on the main thread.
 * Completion turns pendingSummary into currentSummary, with the remaining percentage as its score,
 * and publishes it through LiveData and listeners. A package-removed receiver registered in the
 * constructor prunes dangerApps and the summary after an uninstall, but only while no scan is
 * subscribed.
 */
package app.scan.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.lifecycle.MutableLiveData;

import app.safe.ads.ScanActionListener;
import app.safe.ads.ScanListener;
import app.scan.model.AppInfo;
import app.scan.model.ScanProgress;
import app.scan.model.ScanResult;
import app.scan.model.ScanSummary;
import app.log.AppLogger;
import base.common.util.log.DebugLogger;
import base.stat.report.ThreatReporter;
import app.cleaner.core.business.safe.danger.StatisticsReporter;
import base.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.observable.ObservableConcatMap;
import io.reactivex.internal.util.ErrorMode;
import io.reactivex.schedulers.Schedulers;

public class ScanManager {
    /**
     * Copied into each task's fastMode; scan() overwrites it on every call.
     */
    public volatile boolean fastScan = true;
    /**
     * Set by startScan and cleared on completion or error; scan() returns early while it is true.
     */
    public volatile boolean scanning = false;
    /**
     * True from subscription until completion or error, in both scan flows; removeVirusApp does
     * nothing while it is set.
     */
    public volatile boolean scanInProgress = false;
    /**
     * startScan only builds tasks whose type is at least this value. Status-2 items move it to the
     * running task's type, so calling startScan again without scan() would restart from the last
     * task that began.
     */
    public int scanType = 1;
    public final MutableLiveData<ScanSummary> summaryLiveData = new MutableLiveData<>();
    public final MutableLiveData<Integer> progressLiveData = new MutableLiveData<>();
    public final MutableLiveData<Set<AppInfo>> dangerAppsLiveData = new MutableLiveData<>();
    /**
     * The one set instance is filled on the io thread by the collect methods and handed to
     * LiveData and the summary on the main thread.
     */
    public final Set<AppInfo> dangerApps = new HashSet<>();

    public final BroadcastReceiver packageRemovedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An update removes the old version with EXTRA_REPLACING set; the app stays installed.
            if (intent != null && Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())
                    && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                // For package broadcasts the data URI has the "package" scheme, and its
                // scheme-specific part is the package name.
                Uri data = intent.getData();
                if (data != null) {
                    String packageName = data.getSchemeSpecificPart();
                    DebugLogger.log("dev", "卸载了： " + packageName);
                    removeVirusApp(packageName);
                }
            }
        }
    };

    /**
     * The holder class is loaded on the first call, so the constructor, and with it the receiver
     * registration, runs once per process.
     */
    public static ScanManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static class SingletonHolder {
        public static final ScanManager INSTANCE = new ScanManager();
    }

    private ScanManager() {
        // The receiver is registered on the context that CollectionUtils.context returns. Without
        // the "package" data scheme the filter would not match these broadcasts, which carry
        // package: URIs.
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        CollectionUtils.context.registerReceiver(packageRemovedReceiver, filter);
    }

    public int getScore() {
        // The score is 0 until the first full scan has completed.
        return currentSummary != null ? currentSummary.score : 0;
    }

    /**
     * The order here is the order the concat runs the tasks in.
     */
    public static final int[] taskTypes = {1, 2, 3, 4, 5, 6, 7};
    /**
     * Each class is created by reflection in startScan, so it needs a no-argument constructor that
     * is accessible; VirusScanTask's no-arg constructor leaves onlyVirus false.
     */
    public static final SparseArray<Class<?>> taskClasses = new SparseArray<>();

    static {
        taskClasses.put(1, NetworkScanTask.class);
        taskClasses.put(2, VirusScanTask.class);
        taskClasses.put(3, WifiScanTask.class);
        taskClasses.put(4, PayScanTask.class);
        taskClasses.put(5, PrivacyScanTask.class);
        taskClasses.put(6, PermissionScanTask.class);
        taskClasses.put(7, StorageScanTask.class);
    }
    public long lastScanTime = 0;
    public final CopyOnWriteArrayList<ScanActionListener> scanListeners = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList<ScanListener> resultListeners = new CopyOnWriteArrayList<>();
    /**
     * The running progress shown to listeners: status-1 and status-3 items add their progress to
     * it, and status-4 items are shown as an offset from it.
     */
    public float scanProgress = 0F;//模拟写死的扫描进度
    /**
     * Created fresh by scan(). It collects every task's child types and becomes currentSummary
     * when the scan completes.
     */
    public ScanSummary pendingSummary;
    /**
     * Starts at 100, and each finished task subtracts its score. For example, all three Wi-Fi
     * checks due (21), one blacklisted app (20) and clipboard text (15) leave 44.
     */
    public int remainingPercent = 100;//模拟写死
    public ScanSummary currentSummary;
    public Disposable scanDisposable;
    public Disposable onlyVirusDisposable;

    /**
     * Passes every item through unchanged. It only records apps from status-4 items that carry
     * status 102, after clearing earlier scans' results when the virus task starts: on the scan
     * thread, so the clear cannot land after the refill.
     */
    public ScanProgress collectVirusApp(ScanProgress data) throws Exception {
        if (data.status == 2 && data.getType() == 2) {
            dangerApps.clear();
        }
        if (data.status == 4) {
            AppInfo info = data.result.appInfo;
            if (info.status == 102) {
                AppLogger.log("dev", "发现危险应用: " + info.packageName);
                dangerApps.add(info);
            }
        }
        return data;
    }

    /**
     * Unlike collectVirusApp it never clears the set; the virus-only flow clears it in
     * onSubscribe, which runs before the task's work is scheduled.
     */
    public ScanProgress collectOnlyVirusApp(ScanProgress data) throws Exception {
        if (data.status == 4) {
            AppInfo info = data.result.appInfo;
            if (info.status == 102) {
                dangerApps.add(info);
            }
        }
        return data;
    }

    /**
     * Classes that fail to instantiate are logged and left out, and the rest still run.
     */
    public final void startScan() {
        scanning = true;

        List<BaseScanTask> tasks = new ArrayList<>();
        for (int taskType : taskTypes) {
            if (taskType >= scanType) {
                try {
                    BaseScanTask task = (BaseScanTask) taskClasses.get(taskType).newInstance();
                    task.fastMode = fastScan;
                    tasks.add(task);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        AppLogger.log("tasks", "tasks_size:" + tasks.size());
        // run the tasks one after another
        ObservableSource<ScanProgress>[] sources = tasks.toArray(new BaseScanTask[tasks.size()]);
        // With no tasks the source completes at once, so onComplete still publishes the current
        // pendingSummary.
        Observable<ScanProgress> source = sources.length == 0 ? Observable.empty()
                : sources.length == 1 ? Observable.wrap(sources[0])
                : new ObservableConcatMap<>(Observable.fromArray(sources), Functions.identity(), Observable.bufferSize(), ErrorMode.BOUNDARY);
        // The tasks block on sleeps and latches, so their scan methods and the collecting map run
        // on io; everything in the observer runs on the main thread.
        source.subscribeOn(Schedulers.io())
                .map(this::collectVirusApp)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ScanProgress>() {
                    @Override
                    public void onComplete() {
                        AppLogger.log("BaseScanTask", "onComplete: " + remainingPercent);
                        lastScanTime = System.currentTimeMillis();
                        scanning = false;
                        // The summary handed out is the object filled during the scan. Its score
                        // is overwritten with what is left of 100.
                        currentSummary = pendingSummary;
                        currentSummary.score = remainingPercent;
                        // The live set is handed over rather than a copy, so later removals by
                        // removeVirusApp show up in this summary.
                        currentSummary.dangerApps = dangerApps;

                        summaryLiveData.postValue(currentSummary);
                        dangerAppsLiveData.postValue(dangerApps);
                        for (ScanActionListener listener : scanListeners) {
                            listener.onScanEnd(false);
                        }
                        // Cleared last, so uninstall broadcasts arriving during the scan are
                        // ignored until this point.
                        scanInProgress = false;
                    }

                    @Override
                    public void onNext(ScanProgress data) {
                        updateProgress(data);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        scanInProgress = true;
                        scanDisposable = d;
                        for (ScanActionListener listener : scanListeners) {
                            listener.onScanStart();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error clears the two flags but leaves currentSummary unchanged and
                        // does not call onScanEnd on the listeners.
                        AppLogger.log("BaseScanTask", "onError: " + e.getMessage());
                        scanning = false;
                        scanInProgress = false;
                    }
                });
    }

    /**
     * Removes every entry with the given package name. When the set becomes empty, the summary
     * gets updateScore(6, 20), the same child type and score that VirusScanTask records for a
     * blacklisted app. The LiveData only gets new values when a summary already exists.
     */
    public void removeVirusApp(String packageName) {
        if (scanInProgress) {
            return;
        }
        if (CollectionUtils.isEmpty(dangerApps)) {
            return;
        }
        Iterator<AppInfo> iterator = dangerApps.iterator();
        while (iterator.hasNext()) {
            AppInfo info = iterator.next();
            if (TextUtils.equals(info.packageName, packageName)) {
                iterator.remove();
            }
        }
        if (currentSummary != null) {
            if (dangerApps.isEmpty()) {
                currentSummary.updateScore(6, 20);
                ThreatReporter.getInstance().report("safe", "virus_done");
            }
            summaryLiveData.postValue(currentSummary);
            dangerAppsLiveData.postValue(dangerApps);
        }
    }

    /**
     * Does nothing before the first scan has produced a summary.
     */
    public void updateScore(int itemTaskType, int score) {
        if (currentSummary != null) {
            currentSummary.updateScore(itemTaskType, score);
            summaryLiveData.postValue(currentSummary);
        }
    }

    /**
     * Returns a snapshot, so callers can iterate it while the set keeps changing.
     */
    public List<AppInfo> getDangerApps() {
        return new ArrayList<>(dangerApps);
    }

    /**
     * Dispatches on status. 1 adds fixed progress. 2 marks the start of a task. 3 finishes a task
     * by adding its progress, subtracting its score and merging its child types. 4 reports the app
     * currently being checked.
     */
    private void updateProgress(ScanProgress data) {
        // 根据不同的数据更新进度
        if (data.status == 1) {//模拟进度
            // Only NetworkScanTask's disconnected branch emits status 1 here, adding 15.
            scanProgress += data.progress;
        } else if (data.status == 2) {
            scanType = data.getType();
            for (ScanActionListener listener : scanListeners) {
                listener.onProgress(data.getType());
            }
        } else if (data.status == 3) {
            AppLogger.log("BaseScanTask", "end: " + data.getType());
            // VirusScanTask sends 40 here after its per-app items, so the running total moves up
            // by 40 once the task ends.
            scanProgress += data.progress;
            ScanResult result = data.result;
            // The virus task's score is fixed at 20 whether one or several apps matched, so this
            // subtraction happens once per task.
            remainingPercent -= result.score;
            Set<Integer> childTypes = result.childTypes;
            if (!CollectionUtils.isEmpty(childTypes)) {
                pendingSummary.childTypes.addAll(childTypes);
            }
            if (data.getType() == 2) {
                AppLogger.log("dev", "危险应用扫描完成： " + dangerApps.size());
                StatisticsReporter.Holder.instance.refresh();
            }
            for (ScanActionListener listener : scanListeners) {
                listener.setProgressRatio(scanProgress);
                AppLogger.log("BaseScanTask_virus", "childType:" + data.getType());
                AppLogger.log("BaseScanTask_virus", "updateProgress:" + scanProgress);
                listener.onCountChanged(remainingPercent);
                listener.onResultItem(result);
            }
        } else if (data.status == 4) {//获取当前扫描应用名称
            AppInfo info = data.result.appInfo;
            for (ScanActionListener listener : scanListeners) {
                // Per-app progress is not stored. VirusScanTask's status-4 progress is cumulative
                // within the task, so adding it to the stored total gives the live position. For
                // example, after 50 of 100 launcher entries it shows the stored total plus 20.
                listener.setProgressRatio(scanProgress + data.progress);
                AppLogger.log("BaseScanTask_virus", "currentProgress:" + (scanProgress + data.progress));
                listener.onItemFound(info);
            }
        }
    }


    /**
     * Only tells the listeners, with true meaning paused; nothing here touches scanDisposable or
     * the running tasks.
     */
    public void pauseScan() {
        for (ScanActionListener listener : scanListeners) {
            listener.onScanEnd(true);
        }
    }

    public void postProgress(int progress) {
        progressLiveData.postValue(progress);
    }

    /**
     * A second call while a scan is running returns without doing anything. Otherwise the counters
     * are reset, so each full scan starts from type 1, 100 percent and zero progress.
     */
    public void scan(boolean fastScan) {
        if (scanning) {
            return;
        }
        scanType = 1;
        remainingPercent = 100;//模拟写死
        scanProgress = 0F;//模拟写死的扫描进度
        this.fastScan = fastScan;
        pendingSummary = new ScanSummary();
        startScan();
    }

    /**
     * Runs only the virus task, with onlyVirus set so that no score or child type is recorded.
     * Results go to resultListeners and dangerAppsLiveData, and neither summary changes. This path
     * does not check or set scanning.
     */
    public final void startVirusScan() {
        VirusScanTask virusScanTask = new VirusScanTask(true);
        // fastMode false makes the task sleep between apps.
        virusScanTask.fastMode = false;
        Observable.wrap(virusScanTask)
                .subscribeOn(Schedulers.io())
                .map(this::collectOnlyVirusApp)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ScanProgress>() {
                    @Override
                    public void onComplete() {
                        scanInProgress = false;
                        StatisticsReporter.Holder.instance.refresh();
                        dangerAppsLiveData.postValue(dangerApps);
                        for (ScanListener listener : resultListeners) {
                            listener.onComplete();
                        }
                    }

                    @Override
                    public void onNext(ScanProgress data) {
                        // Only per-app items are forwarded; the start and end items of the task
                        // are ignored here.
                        if (data.status == 4) {//获取当前扫描应用名称
                            AppLogger.log("isOnlyScanVirus", "STATUS_UPDATE_APP_NAME");
                            AppInfo info = data.result.appInfo;
                            for (ScanListener listener : resultListeners) {
                                listener.onItemFound(info);
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        scanInProgress = true;
                        onlyVirusDisposable = d;
                        // Clearing here rather than in the map means the set is emptied before the
                        // io work starts.
                        dangerApps.clear();
                        for (ScanListener listener : resultListeners) {
                            listener.onStart();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLogger.log("BaseScanTask", "onError: " + e.getMessage());
                        scanInProgress = false;
                    }
                });
    }
}
