package app.scan.model;

import android.graphics.drawable.Drawable;

/**
 * One scanned app. Status 102 marks a danger app; reason is the blacklist's comment.
 */
public class AppInfo {
    public String packageName;
    public String appName;
    public long installTime;
    public Drawable icon;
    public int status;
    public String reason;
}
