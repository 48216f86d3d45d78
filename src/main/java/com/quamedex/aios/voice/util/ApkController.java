/*
 * Queries the PackageManager about installed apps. It returns the launcher entry details for a
 * package, app display labels, package info, an installed check, and whether a named service is
 * running. Most methods use the context from AdapterApplication.getContext(), so that context must
 * be set before they are called. The label lookups chain from package name to PackageInfo to
 * ApplicationInfo to label.
 */
package com.quamedex.aios.voice.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.quamedex.aios.voice.AdapterApplication;
import com.quamedex.aios.voice.bean.AppItemInfo;

import java.util.List;

/**
 * apk管理器
 */
public class ApkController {

    /**
     * 获取packname指定的apk的启动activiy相关信息
     */
    public static AppItemInfo getLauncherSingleApp(String packname) {
        return getLauncherSingleApp(AdapterApplication.getContext().getPackageManager(),
                packname);
    }

    /**
     * 获取packname指定的apk的启动activiy相关信息
     */
    public static AppItemInfo getLauncherSingleApp(PackageManager packageManager, String packname) {
        // A null or empty name returns null before any query runs.
        if (TextUtils.isEmpty(packname)) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // This lists the activities that handle MAIN with LAUNCHER. The first one whose package
        // matches is used, so a package with several launcher entries yields only the first one
        // returned.
        List<ResolveInfo> resolves = packageManager
                .queryIntentActivities(intent, 0);
        for (int i = 0; i < resolves.size(); i++) {
            ResolveInfo resolveInfo = resolves.get(i);
            String activityPackageName = resolveInfo.activityInfo.packageName;
            if (packname.equals(activityPackageName)) {
                AppItemInfo item = new AppItemInfo();
                // If any bit is left after masking with FLAG_SYSTEM, the item is marked as a
                // system app.
                if ((resolveInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                    item.setSystemApp(true);
                } else {
                    item.setSystemApp(false);
                }

                item.setAppName(resolveInfo.activityInfo.loadLabel(packageManager).toString());
                item.setLauncherActivityName(resolveInfo.activityInfo.name);
                item.setPackageName(resolveInfo.activityInfo.packageName);

                // Builds an explicit intent for the launcher activity. FLAG_ACTIVITY_NEW_TASK lets
                // it be started from a non-activity context, such as the application context.
                Intent intents = new Intent();
                intents.setComponent(new ComponentName(item.getPackageName(), item.getLauncherActivityName()));
                intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                item.setIntent(intents);

                return item;
            }
        }
        // Reached when no launcher activity belongs to the package, which includes packages that
        // are not installed.
        return null;
    }

    /**
     * Get the application name (such as: Browser) by a package name.
     */
    public static String getApplicationNameByPackageName(String packageName) {
        // The package must be installed. For an unknown name getAppPackageInfo yields null, and
        // the next step reads a field of that result.
        return getApplicationNameByPackageInfo(getAppPackageInfo(packageName));
    }

    /**
     * Get the application name (such as: Browser) by {@link PackageInfo}.
     */
    public static String getApplicationNameByPackageInfo(PackageInfo info) {
        return getApplicationNameByApplicationInfo(info.applicationInfo);
    }

    /**
     * Get the application name (such as: Browser) by {@link ApplicationInfo}.
     */
    public static String getApplicationNameByApplicationInfo(ApplicationInfo info) {
        return AdapterApplication.getContext().getPackageManager()
                .getApplicationLabel(info).toString();
    }

    /**
     * GET_ACTIVITIES also fills in the package's activity list. Any exception, such as the package
     * not being found, leaves the result null, and the stack trace is printed only when
     * LogUtils.DEBUG is set.
     */
    public static PackageInfo getAppPackageInfo(String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = AdapterApplication.getContext().getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
            if (LogUtils.DEBUG)
                e.printStackTrace();
        }
        return packageInfo;
    }

    /**
     * 根据App 的 packageName 判断App 在系统内部是否被安装
     */
    public static boolean isAppInstalled(String packageName) {
        PackageInfo packageInfo = getAppPackageInfo(packageName);
        return packageInfo != null;
    }

    /**
     * Whether there is such a service running
     */
    public static boolean isServiceWork(Context mContext, String className) {
        boolean isWork = false;
        ActivityManager myAM = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 40 running services are checked, so a match further down is missed.
        // className must be the fully qualified name to equal getClassName().
        List<ActivityManager.RunningServiceInfo> myList = myAM.getRunningServices(40);
        if (myList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < myList.size(); i++) {
            String mName = myList.get(i).service.getClassName().toString();
            if (mName.equals(className)) {
                isWork = true;
                break;
            }
        }
        return isWork;
    }


}
