package app.safe.ads.model;

import app.scan.model.BlackAppInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * One section of the blacklist config: name keywords, white list and black list by package.
 */
public class BlackListRules {
    public String[] keywords = new String[0];
    public final Map<String, String> whiteList = new HashMap<>();
    public final Map<String, BlackAppInfo> blackList = new HashMap<>();
}
