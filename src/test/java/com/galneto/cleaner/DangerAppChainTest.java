package com.galneto.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.galneto.cleaner.business.safe.DangerAppPopupActivity;
import com.galneto.cleaner.business.safe.SafetyResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.scan.task.ScanManager;
import base.common.pref.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class DangerAppChainTest {
    @Test
    public void blacklistFromConfigFindsTheAppPopsUpAndItsUninstallRaisesTheScore() throws Exception {
        AppHost host = new AppHost();
        host.installApp("com.bad.app", "Bad App", "bad");
        // The user has seen this popup twice before: one show is left.
        PreferenceUtils.putString("danger_app_popup_counts", "{\"com.bad.app\":1}", null);
        File config = new File(host.app.getFilesDir(), "config/virusScanBlackList.json");
        config.getParentFile().mkdirs();
        Files.write(config.toPath(), "{\"app_danger_data\":{\"black_list\":[{\"package_name\":\"com.bad.app\"}]}}"
                .getBytes(StandardCharsets.UTF_8));

        // The app starts again, now with the config to fetch.
        host.app.onCreate();
        assertTrue(host.runUntil(() -> host.top() instanceof DangerAppPopupActivity, 10_000));
        DangerAppPopupActivity popup = (DangerAppPopupActivity) host.top();
        assertEquals("Bad App", popup.binding.tvAppName.getText().toString());
        assertEquals("com.bad.app", ScanManager.getInstance().getDangerApps().get(0).packageName);
        // An update of the app is no uninstall: the popup and the danger list stay.
        host.app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.bad.app"))
                .putExtra(Intent.EXTRA_REPLACING, true));
        host.run(1500);
        assertEquals(View.VISIBLE, popup.binding.dangerLayout.getVisibility());
        assertEquals(1, ScanManager.getInstance().getDangerApps().size());

        // The user opens the app over the popup; the full scan finds the app again.
        host.launch();
        assertTrue(host.runUntil(() -> host.top() instanceof SafetyResultActivity, 60_000));
        host.run(100);
        SafetyResultActivity result = (SafetyResultActivity) host.top();
        assertEquals("Safety score: 80", result.tvScore.getText().toString());
        assertEquals("1 danger apps", AppHost.text(result.rows));

        host.uninstall("com.bad.app");
        host.run(100);
        assertEquals("Safety score: 100", result.tvScore.getText().toString());
        assertEquals(0, result.rows.getChildCount());

        // Back on the popup, it shows the uninstall as done and closes.
        result.onBackPressed();
        assertTrue(host.runUntil(() -> host.top() == popup, 5_000));
        assertEquals(View.VISIBLE, popup.binding.uninstallDoneLayout.getVisibility());
        assertTrue(host.runUntil(popup::isFinishing, 3_000));
        host.close();
    }
}
