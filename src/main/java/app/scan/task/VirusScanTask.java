/*
 * Walks every launcher activity and checks its app against VirusBlackList, emitting one status-4
 * item per checked entry. Each app's first signing certificate is hashed to a hex MD5 and grouped
 * in md5ToApps. Digests of blacklisted apps go into dangerMd5s. After the loop, every app sharing
 * such a digest is reported through ThreatReporter, and a final status-3 item carries the result.
 * The three collections are instance state that is cleared at the start of each scan.
 */
package app.scan.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.os.Build;

import base.util.CollectionUtils;

import app.scan.model.AppInfo;
import app.scan.model.BlackAppInfo;
import app.scan.model.ScanProgress;
import app.scan.model.ScanResult;
import app.scan.model.ThreatRecord;
import app.safe.ads.VirusBlackList;
import app.log.AppLogger;
import base.stat.report.ThreatReporter;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.reactivex.Observer;

@SuppressLint("CheckResult")
public class VirusScanTask extends BaseScanTask {

    /**
     * When true, matches still get status 102 but add no score or child type; ScanManager sets
     * this for its virus-only scan.
     */
    public boolean onlyVirus = false;
    public final Context context;
    /**
     * The key is the signing-certificate digest, so apps signed with the same certificate share
     * one set.
     */
    public final Map<String, Set<ThreatRecord>> md5ToApps = new HashMap<>();
    public final Set<String> dangerMd5s = new HashSet<>();
    /**
     * All records whose digest is in dangerMd5s, including apps that did not match the blacklist
     * themselves.
     */
    public final Set<ThreatRecord> dangerRecords = new HashSet<>();

    public VirusScanTask() {
        context = CollectionUtils.context;
    }

    public VirusScanTask(boolean onlyVirus) {
        this.onlyVirus = onlyVirus;
        context = CollectionUtils.context;
    }

    @SuppressLint("PackageManagerGetSignatures")
    @Override
    public void scan(Observer<? super ScanProgress> observer, boolean fast) {
        // The fields belong to the instance, so without these clears a reused task would report
        // the previous run's apps again.
        md5ToApps.clear();
        dangerMd5s.clear();
        dangerRecords.clear();
        AppLogger.log("BaseScanTask", "VirusScanTask");
        ScanProgress progress = new ScanProgress(2);
        progress.status = 2;

        observer.onNext(progress);

        // A separate object from the status-2 item just emitted. It is then reused for every
        // per-app item and the loop.
        progress = new ScanProgress(2);
        ScanResult result = new ScanResult(2);
        progress.result = result;
        float progressRatio = 0;

        int count = 0;//子扫描项数量，这里只有危险应用
        AppLogger.log("isOnlyScanVirus", "notFastScan");

        final Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setAction(Intent.ACTION_MAIN);
        final PackageManager manager = context.getPackageManager();
        // This returns one entry per launcher activity, so total counts activities, and an app
        // with two launcher activities is checked twice.
        List<ResolveInfo> infos = manager.queryIntentActivities(intent, 0);
        result.total = infos.size();
        progress.status = 4;
        for (ResolveInfo info : infos) {
            String appName = info.loadLabel(manager).toString();
            Drawable icon = info.loadIcon(manager);
            AppLogger.log("mScanResultLiveData", "icon:" + icon);
            // Each entry adds 40/n before any skip, so the ratio reaches 40 after the last entry
            // even when some packages fail to load. For example, 80 entries add 0.5 each.
            progressRatio += 40F / infos.size();
            PackageInfo packageInfo;
            // From API 28 the signing certificates come from signingInfo; older versions use the
            // legacy signatures field. A package that cannot be found is skipped, and no item is
            // emitted for it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                try {
                    packageInfo = manager.getPackageInfo(info.activityInfo.packageName, PackageManager.GET_SIGNING_CERTIFICATES);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    continue;
                }
            } else {
                try {
                    packageInfo = manager.getPackageInfo(info.activityInfo.packageName, PackageManager.GET_SIGNATURES);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    continue;
                }
            }
            AppInfo appInfo = new AppInfo();
            appInfo.appName = appName;
            appInfo.packageName = packageInfo.packageName;
            appInfo.installTime = packageInfo.firstInstallTime;
            appInfo.icon = icon;
            // The shared result's appInfo is replaced for each app, and collectVirusApp reads it
            // in the same onNext call.
            result.appInfo = appInfo;
            AppLogger.log("isOnlyScanVirus", "appName:" + appName);
            AppLogger.log("isOnlyScanVirus", "packageName:" + appInfo.packageName);

            ThreatRecord record = new ThreatRecord("danger_app", "danger_app");
            Signature[] sigs;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // 获得Package的签名者
                sigs = packageInfo.signingInfo.getApkContentsSigners();
            } else {
                sigs = packageInfo.signatures;
            }
            // Only the first signer is hashed.
            byte[] sig = sigs[0].toByteArray();
            StringBuilder builder = new StringBuilder();
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.reset();
                messageDigest.update(sig);
                byte[] digest = messageDigest.digest();
                // Masking with 0xff turns each signed byte into 0 to 255, and values below 16 get
                // a leading zero. For example, 0x0a becomes "0a", so the 16 digest bytes give 32
                // hex characters.
                for (byte b : digest) {
                    int number = b & 0xff;
                    String hex = Integer.toHexString(number);
                    if (hex.length() == 1) {
                        builder.append("0");
                    }
                    builder.append(hex);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String packageMD5 = builder.toString();
            AppLogger.log("upLoadAppTest", "appName:" + appName);
            AppLogger.log("upLoadAppTest", "packageMD5:" + packageMD5);
            record.appName = appName;
            record.packageName = packageInfo.packageName;
            record.md5 = packageMD5;
            // Records group by digest, not by package, so dangerMd5s can later pull in every app
            // signed by the same certificate.
            Set<ThreatRecord> recordSet = md5ToApps.get(packageMD5);
            if (recordSet != null) {
                recordSet.add(record);
            } else {
                Set<ThreatRecord> set = new HashSet<>();
                set.add(record);
                md5ToApps.put(packageMD5, set);
            }

            //黑名单列表判定
            BlackAppInfo blackAppInfo = VirusBlackList.matchBlackItem(appInfo);
            if (blackAppInfo != null) {
                // 102 is the status that ScanManager's collect methods look for when adding to
                // dangerApps.
                appInfo.status = 102;
                appInfo.reason = blackAppInfo.comment;
                if (!onlyVirus) {
                    // The score is fixed at 20 however many apps match, while childCount counts
                    // each match.
                    result.score = 20;
                    result.childCount = ++count;
                    result.addChildType(6);
                }
                // Only matches with blackListed set feed the digest-wide reporting; other matches
                // are still marked with status 102.
                if (blackAppInfo.blackListed) {
                    dangerMd5s.add(packageMD5);
                }
            }
            progress.progress = progressRatio;
            observer.onNext(progress);
            // In non-fast mode each emitted entry adds a 100 ms pause; skipped packages add none.
            if (!fast) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }


        // Expands each flagged digest to every app that shares it.
        for (String md5 : dangerMd5s) {
            Set<ThreatRecord> set = md5ToApps.get(md5);
            if (!CollectionUtils.isEmpty(set)) {
                dangerRecords.addAll(set);
            }
        }

        if (!dangerRecords.isEmpty()) {
            for (ThreatRecord record : dangerRecords) {
                if (record != null) {
                    ThreatReporter.getInstance().reportThreat(record);
                }
            }
        }
        AppLogger.log("BaseScanTask", "VirusScanTask end");
        // This 1 s pause happens in both modes.
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        progress = new ScanProgress(2);
        progress.result = result;
        progress.status = 3;
        // The final 40 matches the sum of the per-app steps, which ScanManager adds to its running
        // progress on status 3.
        progress.progress = 40;
        observer.onNext(progress);
        observer.onComplete();
    }
}
