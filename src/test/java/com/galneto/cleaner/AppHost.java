package com.galneto.cleaner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.scan.task.ScanManager;

/**
 * Test host: plays the parts of Android that Robolectric leaves to the test. It keeps the activity
 * stack (starting what the app starts, pausing what is covered, resuming what is uncovered), runs
 * the main looper in real time, and installs launcher apps with a signer.
 */
public class AppHost {
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    public final List<Intent> otherIntents = new ArrayList<>();
    public final Application app = RuntimeEnvironment.getApplication();
    public final ShadowPackageManager packages = shadowOf(app.getPackageManager());

    public AppHost() {
        // A device that has been up for a while.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        // Frames wait for the clock, which moves in real time only.
        ShadowChoreographer.setPaused(true);
        packages.getInternalMutablePackageInfo(app.getPackageName()).signingInfo = signer(app.getPackageName());
    }

    public static SigningInfo signer(String seed) {
        SigningInfo info = Shadow.newInstanceOf(SigningInfo.class);
        shadowOf(info).setSignatures(new Signature[]{new Signature(seed.getBytes())});
        return info;
    }

    /**
     * Installs a launcher app signed with signerSeed.
     */
    public void installApp(String packageName, String label, String signerSeed) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.signingInfo = signer(signerSeed);
        packages.installPackage(info);
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = packageName;
        activity.name = packageName + ".Main";
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = info.applicationInfo;
        packages.addOrUpdateActivity(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(new ComponentName(packageName, activity.name), filter);
    }

    public void connectWifi() {
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Ends what a test leaves running: its activities and any scan, so the next test of the class
     * starts clean.
     */
    public void close() {
        while (!stack.isEmpty()) {
            stack.remove(stack.size() - 1).pause().stop().destroy();
        }
        ScanManager manager = ScanManager.getInstance();
        if (manager.scanDisposable != null) {
            manager.scanDisposable.dispose();
        }
        if (manager.onlyVirusDisposable != null) {
            manager.onlyVirusDisposable.dispose();
        }
        manager.scanning = false;
    }

    public void uninstall(String packageName) {
        packages.deletePackage(packageName);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + packageName)));
    }

    /**
     * Starts the launcher activity of the manifest, as the home screen does.
     */
    public Activity launch() {
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    public void start(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            otherIntents.add(intent);
            return;
        }
        Activity top = top();
        if (top != null && top.getClass().getName().equals(component.getClassName())) {
            stack.get(stack.size() - 1).newIntent(intent);
            return;
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
            if (top != null) {
                stack.get(stack.size() - 1).pause();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            stack.add(controller);
            controller.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * One step of the system: starts what was asked for and closes what has finished.
     */
    public void step() {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            start(next);
        }
        while (!stack.isEmpty() && top().isFinishing()) {
            stack.remove(stack.size() - 1).pause().stop().destroy();
            if (!stack.isEmpty() && !top().isFinishing()) {
                stack.get(stack.size() - 1).resume();
            }
        }
    }

    /**
     * Runs the main looper in real time (slower when the machine is slow) until done says so or
     * maxMillis have passed.
     */
    public boolean runUntil(BooleanSupplier done, long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        long last = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            step();
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            long now = System.currentTimeMillis();
            // At most 20 ms a step, so a slow step cannot jump over what is due in between.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(now - last, 20)));
            last = now;
        }
        return false;
    }

    public void run(long millis) {
        runUntil(() -> false, millis);
    }

    /**
     * The texts a screen shows, in view order.
     */
    public static String text(View view) {
        StringBuilder builder = new StringBuilder();
        collect(view, builder);
        return builder.toString().trim();
    }

    public static void collect(View view, StringBuilder builder) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            builder.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), builder);
            }
        }
    }
}
