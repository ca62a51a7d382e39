package com.galneto.cleaner;

import android.app.Activity;

import com.galneto.cleaner.business.safe.SafetyResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.scan.task.ScanManager;

/**
 * Starts the app as Android would (the manifest's Application, then its launcher activity), runs it
 * in real time until the scan has ended and its result page shows, and prints each screen's text.
 * Run it with the command in README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        AppHost host = new AppHost();
        Activity scan = host.launch();
        host.run(300);
        print(scan);
        host.runUntil(() -> !ScanManager.getInstance().scanning && host.top() instanceof SafetyResultActivity, 120_000);
        print(scan);
        host.run(500);
        print(host.top());
    }

    public static void print(Activity activity) {
        System.out.println("=== " + activity.getClass().getSimpleName() + " ===");
        System.out.println(AppHost.text(activity.getWindow().getDecorView()));
    }
}
