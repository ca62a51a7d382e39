/*
 * Parses the app blacklist config into three static rule sets: virus, danger and fake. load reuses
 * a cached copy when the last update was less than a day ago and returns null; otherwise it
 * returns a new instance. onUpdate caches the new JSON with its time and parses it. Parsing runs
 * off the caller through ThreadUtils. When it ends, it sets configLoaded and notifies AppScanner.
 * matchBlackItem checks an app against the danger rules only: blacklist by package first, then
 * whitelist, then keywords in the app name.
 */
package app.safe.ads;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.scan.model.AppInfo;
import app.scan.model.BlackAppInfo;
import app.safe.ads.model.BlackListRules;
import app.safe.ads.task.AppScanner;
import base.common.config.parser.BaseConfigParser;
import base.common.pref.PreferenceUtils;
import base.common.thread.ThreadUtils;
import base.util.CollectionUtils;
import app.log.AppLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 病毒黑名单配置解析器
 */
public class VirusBlackList extends BaseConfigParser {
    // 病毒库数据
    public final static BlackListRules virusRules = new BlackListRules();
    // 危险应用数据
    public final static BlackListRules dangerRules = new BlackListRules();
    // 仿冒软件
    public final static BlackListRules fakeRules = new BlackListRules();

    /**
     * Written by parseConfig, which parseAsync runs through ThreadUtils.execute. Volatile makes
     * the write visible to readers on other threads.
     */
    public static volatile boolean configLoaded = false;

    /**
     * Each section is parsed only when present, so a config without it keeps that rule set's
     * earlier contents. configLoaded is set and AppScanner is notified even when all three
     * sections are missing.
     */
    public static void parseConfig(JSONObject jsonObject) {
        // 解析病毒库数据
        JSONObject virusJson = jsonObject.optJSONObject("app_virus_data");
        if (virusJson != null) {
            parseRules(virusJson, virusRules);
        }
        // 解析危险引导数据
        JSONObject dangerJson = jsonObject.optJSONObject("app_danger_data");
        if (dangerJson != null) {
            parseRules(dangerJson, dangerRules);
        }
        // 解析仿冒引导数据
        JSONObject fakeJson = jsonObject.optJSONObject("app_fake_data");
        if (fakeJson != null) {
            parseRules(fakeJson, fakeRules);
        }

        configLoaded = true;
        AppScanner.Holder.INSTANCE.onConfigLoaded();
        AppLogger.log("fzp", "配置解析完成");
    }

    @Nullable
    public static VirusBlackList load() {
        long daysSinceUpdate = CollectionUtils.daysSince(PreferenceUtils.getLong("key_of_app_black_list_last_update_time", 0L));
        // If daysSince reports under one day since the stored update time, the cached JSON is
        // reused instead of returning a parser.
        if (daysSinceUpdate < 1) {
            // 使用本地缓存的配置
            String data = PreferenceUtils.getString("key_of_app_black_list_data", "");
            // An empty or unparsable cache is skipped silently. Null is still returned and the
            // rule sets stay as they were.
            if (!TextUtils.isEmpty(data)) {
                try {
                    parseAsync(new JSONObject(data));
                } catch (JSONException ignore) {
                }
            }
            return null;
        }
        return new VirusBlackList();
    }

    @Override
    public String getName() {
        return "virusScanBlackList";
    }

    @Override
    public boolean onUpdate(boolean success, JSONObject jsonObject) {
        // A failed or empty update returns true without touching the cache or the rules.
        if (!success || jsonObject == null) {
            return true;
        }
        // 已成功，更新成功时间戳
        PreferenceUtils.putLong("key_of_app_black_list_last_update_time", System.currentTimeMillis(), null);
        PreferenceUtils.putString("key_of_app_black_list_data", jsonObject.toString(), null);
        parseAsync(jsonObject);
        return true;
    }

    public static void parseAsync(JSONObject jsonObject) {
        // Callers return before the rule sets change, because the static maps are filled from the
        // executed task.
        ThreadUtils.execute(() -> parseConfig(jsonObject));
    }

    @Nullable
    public static BlackAppInfo matchBlackItem(AppInfo appInfo) {
        // Apps without a package name never match.
        if (TextUtils.isEmpty(appInfo.packageName)) {
            return null;
        }
        // The running app itself is never reported.
        if (TextUtils.equals(CollectionUtils.currentApp.packageName, appInfo.packageName)) {
            return null;
        }
        // The returned object is the one shared inside dangerRules, so setting blackListed marks
        // that stored entry for every later lookup.
        BlackAppInfo foundApp = dangerRules.blackList.get(appInfo.packageName);
        if (foundApp != null) {
            // 标记为黑名单APP
            foundApp.blackListed = true;
            return foundApp;
        }
        // 白名单直接返回
        if (dangerRules.whiteList.containsKey(appInfo.packageName)) {
            // The whitelist is checked only after the blacklist, so a package in both lists still
            // matches as blacklisted.
            return null;
        }
        // 判断名称里是否含有特殊关键词
        for (String keyword : dangerRules.keywords) {
            // This is a case-insensitive substring test; for example, keyword "Clean" matches app
            // name "MyCleaner". A match returns a fresh BlackAppInfo with no comment and
            // blackListed left at its default.
            if (appInfo.appName.toLowerCase().contains(keyword.toLowerCase())) {
                return new BlackAppInfo();
            }
        }

        return null;
    }

    /**
     * Each part is replaced only when its key is present. Keywords change only when key_words is
     * non-empty, and each list is cleared only when its array exists.
     */
    public static void parseRules(JSONObject json, BlackListRules rules) {
        String keywords = json.optString("key_words", "");
        if (!TextUtils.isEmpty(keywords)) {
            // The value is split on commas without trimming, so "a, b" gives "a" and " b" with its
            // leading space.
            rules.keywords = keywords.split(",");
        }
        // 解析白名单
        JSONArray whiteArray = json.optJSONArray("white_list");
        int len;
        JSONObject jo;
        String packageName;
        if (whiteArray != null) {
            // Cleared before refilling, so packages dropped from the new list no longer match.
            rules.whiteList.clear();
            len = whiteArray.length();
            for (int i = 0; i < len; i++) {
                jo = whiteArray.optJSONObject(i);
                // Entries that are not objects, or have an empty package_name, are skipped.
                if (jo == null) {
                    continue;
                }
                packageName = jo.optString("package_name", "");
                if (!TextUtils.isEmpty(packageName)) {
                    // Only the keys matter; matchBlackItem checks membership, and the empty-string
                    // values are never read.
                    rules.whiteList.put(packageName, "");
                }
            }
        }
        // 解析黑名单
        JSONArray blackArray = json.optJSONArray("black_list");
        if (blackArray != null) {
            rules.blackList.clear();
            len = blackArray.length();
            for (int i = 0; i < len; i++) {
                jo = blackArray.optJSONObject(i);
                if (jo == null) {
                    continue;
                }
                packageName = jo.optString("package_name", "");
                if (!TextUtils.isEmpty(packageName)) {
                    // Each blacklist entry keeps only its app_comment. A repeated package name
                    // replaces the earlier entry.
                    BlackAppInfo blackAppInfo = new BlackAppInfo();
                    blackAppInfo.comment = jo.optString("app_comment", "");
                    rules.blackList.put(packageName, blackAppInfo);
                }
            }
        }
    }
}
