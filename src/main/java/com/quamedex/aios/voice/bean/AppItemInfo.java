package com.quamedex.aios.voice.bean;

import android.content.Intent;

/**
 * An installed app's launcher entry, as ApkController finds it: its name, package, launcher
 * activity, the intent that starts it, and whether it is a system app.
 */
public class AppItemInfo {
    private String appName;
    private String packageName;
    private String launcherActivityName;
    private Intent intent;
    private boolean systemApp;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getLauncherActivityName() {
        return launcherActivityName;
    }

    public void setLauncherActivityName(String launcherActivityName) {
        this.launcherActivityName = launcherActivityName;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setSystemApp(boolean systemApp) {
        this.systemApp = systemApp;
    }
}
