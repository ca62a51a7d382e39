/*
 * Tests how the virus blacklist parses its rules, matches apps against them, and loads them from
 * the cache or the remote config. The first test parses JSON straight into the shared static
 * VirusBlackList.dangerRules and checks what matchBlackItem returns for each case. The other two
 * tests seed the last-update time and the cached data in preferences, then call load() and
 * update(). Parsing can finish after the call returns, so these tests poll the rules through
 * host.runUntil.
 */
package app.safe.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galneto.cleaner.AppHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.safe.ads.model.BlackListRules;
import app.scan.model.AppInfo;
import app.scan.model.BlackAppInfo;
import base.common.pref.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class VirusBlackListTest {
    /**
     * The white list holds one real entry and one empty object, and the black list holds one entry
     * without a package_name; the sizes asserted below (1 and 1) show that entries without a
     * package are dropped. The comma-separated key_words give the 2 keywords checked later.
     */
    public static final String RULES = "{\"app_danger_data\":{\"key_words\":\"vpn,Cleaner\","
            + "\"white_list\":[{\"package_name\":\"com.white.vpn\"},{}],"
            + "\"black_list\":[{\"package_name\":\"com.bad.app\",\"app_comment\":\"trojan\"},{\"app_comment\":\"no package\"}]}}";

    /**
     * JUnit creates a new instance for each test method, so each test gets its own AppHost, which
     * tearDown closes.
     */
    public final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * Only the package and the name are set, which is all that matchBlackItem reads in these
     * cases.
     */
    public static AppInfo app(String packageName, String appName) {
        AppInfo info = new AppInfo();
        info.packageName = packageName;
        info.appName = appName;
        return info;
    }

    @Test
    public void dangerRulesMatchByPackageWhiteListAndKeyword() throws Exception {
        // The rules are static and shared, so parseRules fills this same object in place, and
        // later tests see whatever it leaves.
        BlackListRules rules = VirusBlackList.dangerRules;
        VirusBlackList.parseRules(new JSONObject(RULES).getJSONObject("app_danger_data"), rules);
        assertEquals(1, rules.blackList.size());
        assertEquals(1, rules.whiteList.size());

        // A black-list hit by package returns blackListed true and carries app_comment as the
        // comment.
        BlackAppInfo listed = VirusBlackList.matchBlackItem(app("com.bad.app", "Notes"));
        assertTrue(listed.blackListed);
        assertEquals("trojan", listed.comment);
        // A white-listed package gives null even though "Super VPN" contains a keyword; "Phone
        // cleaner" below still matches "Cleaner", so keyword matching ignores case.
        assertNull(VirusBlackList.matchBlackItem(app("com.white.vpn", "Super VPN")));
        // A keyword-only match returns an item with blackListed false, which sets it apart from a
        // listed app.
        BlackAppInfo keyword = VirusBlackList.matchBlackItem(app("com.other", "Phone cleaner"));
        assertFalse(keyword.blackListed);
        assertNull(VirusBlackList.matchBlackItem(app("com.plain", "Notes")));
        // The app's own package and an empty package are never flagged, even when the name holds a
        // keyword.
        assertNull(VirusBlackList.matchBlackItem(app(host.app.getPackageName(), "Free VPN")));
        assertNull(VirusBlackList.matchBlackItem(app("", "Free VPN")));

        // Absent sections keep the rules; a present list replaces them.
        VirusBlackList.parseRules(new JSONObject("{\"key_words\":\"\"}"), rules);
        // An empty key_words string counts as absent: the 2 keywords from RULES stay.
        assertEquals(2, rules.keywords.length);
        assertTrue(rules.blackList.containsKey("com.bad.app"));
        // An empty white_list array is present, so it replaces the white list, while the black
        // list is left alone.
        VirusBlackList.parseRules(new JSONObject("{\"white_list\":[]}"), rules);
        assertTrue(rules.whiteList.isEmpty());
        assertTrue(rules.blackList.containsKey("com.bad.app"));
    }

    @Test
    public void freshCacheIsParsedWithoutAsking() {
        // An update one minute ago counts as fresh: load() returns no parser and parses the cached
        // data by itself.
        PreferenceUtils.putLong("key_of_app_black_list_last_update_time", System.currentTimeMillis() - 60_000, null);
        PreferenceUtils.putString("key_of_app_black_list_data", RULES, null);

        assertNull(VirusBlackList.load());
        assertTrue(host.runUntil(() -> VirusBlackList.dangerRules.blackList.containsKey("com.bad.app"), 5_000));
        assertTrue(VirusBlackList.configLoaded);
    }

    @Test
    public void staleCacheAsksTheRemoteConfigAndStoresItsAnswer() throws Exception {
        // Two days old is stale, so load() hands back a parser that must ask for new rules.
        long stale = System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000L;
        PreferenceUtils.putLong("key_of_app_black_list_last_update_time", stale, null);
        VirusBlackList parser = VirusBlackList.load();

        // With no config file, update() stores nothing and the old timestamp stays.
        parser.update();
        assertEquals(stale, PreferenceUtils.getLong("key_of_app_black_list_last_update_time", 0L));

        // Writing this file gives update() an answer to store.
        File config = new File(host.app.getFilesDir(), "config/virusScanBlackList.json");
        config.getParentFile().mkdirs();
        Files.write(config.toPath(), RULES.getBytes(StandardCharsets.UTF_8));
        parser.update();
        assertTrue(PreferenceUtils.getLong("key_of_app_black_list_last_update_time", 0L) > stale);
        // The stored data is the answer re-serialized through JSONObject, so the test compares it
        // in that normalized form.
        assertEquals(new JSONObject(RULES).toString(), PreferenceUtils.getString("key_of_app_black_list_data", ""));
        assertTrue(host.runUntil(() -> VirusBlackList.dangerRules.blackList.containsKey("com.bad.app"), 5_000));
    }
}
