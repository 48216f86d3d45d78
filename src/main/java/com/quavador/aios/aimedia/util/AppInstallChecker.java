package com.quavador.aios.aimedia.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.List;

/**
 * Answers whether a media app is installed (package manager) and whether it is running (a live
 * process of the package, its main process or one of its ":name" processes).
 */
public class AppInstallChecker {
    private static AppInstallChecker instance;
    private Context context;

    private AppInstallChecker(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is kept.
     */
    public static synchronized AppInstallChecker getInstance(Context context) {
        if (instance == null) {
            instance = new AppInstallChecker(context);
        }
        return instance;
    }

    /**
     * An empty or null name is not installed.
     */
    public boolean isAppInstalled(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isInstalled(String packageName) {
        return isAppInstalled(packageName);
    }

    public boolean isAppRunning(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (packageName.equals(process.processName)
                        || (process.processName != null && process.processName.startsWith(packageName + ":"))) {
                    return true;
                }
            }
        }
        return false;
    }
}
