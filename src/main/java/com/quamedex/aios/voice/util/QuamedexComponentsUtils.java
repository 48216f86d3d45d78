/*
 * Launches other apps, or a given activity inside them, from the application context and shows a
 * toast when that fails. The goToComponent overloads build either an explicit intent or the
 * package's launch intent, with a msgCode resource first turned into tip text. The
 * goToComponentByPackageName overloads take the intent from ApkController.getLauncherSingleApp and
 * post failure toasts to the main thread through UiEventDispatcher. getExplicitIntent turns an
 * implicit service intent into an explicit one.
 */
package com.quamedex.aios.voice.util;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.Toast;

import com.quamedex.aios.voice.AdapterApplication;
import com.quamedex.aios.voice.R;
import com.quamedex.aios.voice.control.UIType;
import com.quamedex.aios.voice.control.UiEventDispatcher;

import java.util.List;

public class QuamedexComponentsUtils {


    /**
     * 打开车机各个模块
     *
     * @param packageName 包名
     * @param msgCode     失败时提示文字的资源id
     */
    public static void goToComponent(String packageName, String className, int msgCode) {
        // msgCode is resolved before any launch is tried, so an unknown resource id throws here.
        goToComponent(packageName, className, AdapterApplication.getContext().getResources().getString(msgCode));
    }


    /**
     * 打开车机各个模块
     *
     * @param packageName 包名
     * @param errorTips   失败时的提示文字
     */
    public static void goToComponent(String packageName, String className, String errorTips) {
        try {
            goToComponent(packageName, className);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(AdapterApplication.getContext(), errorTips, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * 打开车机各个模块
     *
     * @param packageName 包名
     */
    public static void goToComponent(String packageName, String className) {
        PackageManager packageManager = AdapterApplication.getContext().getPackageManager();
        // A non-empty className targets that exact activity; otherwise the launch intent is used,
        // which is null for a package with no launcher activity and then makes setFlags throw.
        Intent intent = (className != null && !className.isEmpty())
                ? new Intent().setClassName(packageName, className)
                : packageManager.getLaunchIntentForPackage(packageName);
        // NEW_TASK is needed because the start comes from the application context, not from an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AdapterApplication.getContext().startActivity(intent);
    }

    public static void goToComponentByPackageName(String packageName) {
        // Catches nothing and sets no flags, so any failure reaches the caller.
        Intent intent = ApkController.getLauncherSingleApp(packageName).getIntent();
        AdapterApplication.getContext().startActivity(intent);
    }


    /**
     * 通过packageName 打开APP
     *
     * @param packageName 包名
     * @return 是否打开
     */
    public static boolean goToComponentByPackageName(String packageName, int msgCode) {
        String tips = null;
        // -1 means no tip: tips stays null, and a failure is then silent apart from the stack
        // trace.
        if (msgCode != -1) {
            tips = StringUtil.getString(msgCode);
        }
        return goToComponentByPackageName(packageName, tips);

    }

    /**
     * 通过packageName 打开APP
     *
     * @param packageName 包名
     * @return 是否打开
     */
    public static boolean goToComponentByPackageName(String packageName, final String errorTips) {
        try {
            final Intent intent = ApkController.getLauncherSingleApp(packageName).getIntent();
            AdapterApplication.getContext().startActivity(intent);
            return true;
        } catch (Exception e) {
            if (errorTips != null) {
                // Posted to the main-thread handler, so the toast is shown there whichever thread
                // called this.
                UiEventDispatcher.getMainThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AdapterApplication.getContext(), errorTips, Toast.LENGTH_LONG).show();
                    }
                });
            }
            e.printStackTrace();
            return false;
        }
    }


    public static Intent getExplicitIntent(Intent implicitIntent) {
        PackageManager pm = AdapterApplication.getContext().getPackageManager();
        List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent, 0);
        // Both zero and several matching services give null; only a single match is made explicit.
        if (resolveInfo == null || resolveInfo.size() != 1) {
            return null;
        }
        ResolveInfo serviceInfo = resolveInfo.get(0);
        String packageName = serviceInfo.serviceInfo.packageName;
        String className = serviceInfo.serviceInfo.name;
        ComponentName component = new ComponentName(packageName, className);

        // The copy keeps the implicit intent's action and extras; only the component is added.
        Intent explicitIntent = new Intent(implicitIntent);
        explicitIntent.setComponent(component);

        return explicitIntent;
    }


    /**
     * 打开语音行程
     */
    public static void goToQuamedexTravel(String order) {
        // 打开行程
        try {
            final Intent intent = ApkController.getLauncherSingleApp("com.quamedex.dofunassistant.main").getIntent();


            intent.putExtra("open_order", order);
            AdapterApplication.getContext().startActivity(intent);


        } catch (Exception e) {
            UiEventDispatcher.getMainThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AdapterApplication.getContext(), StringUtil.getString(R.string.no_find_travel_app), Toast.LENGTH_LONG).show();
                }
            });
            e.printStackTrace();
        }
    }


    public static boolean goToAppAndExitMainWindow(String packageName, int msgCode) {
        // The full-screen window is told to exit first, even when the launch that follows fails.
        UiEventDispatcher.notifyUpdateUI(UIType.ExitFullScreenWindow);
        return goToComponentByPackageName(packageName, msgCode);
    }

    public static boolean goToAppAndExitMainWindow(String packageName) {
        return goToAppAndExitMainWindow(packageName, -1);
    }


}
