/*
 * Static helpers for the upgrade flow. They show and dismiss dialogs only while the activity
 * behind the dialog's context is alive, launch the package installer for a downloaded file, and
 * check that an archive's version code reaches a target. getActivity walks the context wrapper
 * chain so that the show and dismiss helpers can refuse to act once that activity is finishing or
 * cannot be found.
 */
package com.quamedex.bases.upgrade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.ContextThemeWrapper;

import com.quamedex.bases.android.FileProvider;
import com.quamedex.bases.utils.AppUtils;
import com.quamedex.bases.utils.DFLog;

import java.io.File;

public class Utils {



    public static boolean isValid(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    public static boolean safeShowDialog(Dialog dialog) {
        // Returns false both for null and for a dialog already showing, so a repeated show call
        // does nothing.
        if (dialog == null || dialog.isShowing()) {
            DFLog.d("Dialog shown failed:%s", "The Dialog is not valid!");
            return false;
        }
        //未显示，需要检查绑定的activity是否存在，activity 为finishing下无法show
        Activity activity = getActivity(dialog);
        if (!isValid(activity)) {
            DFLog.d("Dialog shown failed:%s", "The Dialog bind's Activity was recycled or finished!");
            return false;
        }
        dialog.show();
        return true;
    }

    private static Activity getActivity(Dialog dialog) {
        Context context = dialog.getContext();
        // Unwraps ContextThemeWrapper layers until an Activity appears; a context that is not such
        // a wrapper, such as an application context, ends the loop and yields null.
        while (context instanceof ContextThemeWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextThemeWrapper) context).getBaseContext();
        }

        return null;
    }

    public static void safeDismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            Activity activity = getActivity(dialog);
            // When the activity is finishing or cannot be found, the dismiss is skipped silently
            // and the dialog stays as it is.
            if (activity != null && !activity.isFinishing()) {
                dialog.dismiss();
            }
        }
    }


    public static boolean installUpdatePackage(File filePath) {
        boolean success = false;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is required because the activity is started from the host context, which
            // need not be an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // From API 24 a content URI from the FileProvider replaces a raw file URI, and read
            // permission is granted to the installer. The authority is the package name plus
            // ".FileProvider", e.g. package a.b gives authority a.b.FileProvider.
            Uri data = Build.VERSION.SDK_INT >= 24 ?
                    FileProvider.getUriForFile(UpgradeManager.get().getHostContext(),
                            String.format("%s.FileProvider", AppUtils.getAppPackageName(UpgradeManager.get().getHostContext())),
                            filePath) : Uri.fromFile(filePath);
            if (Build.VERSION.SDK_INT >= 24) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.setDataAndType(data, "application/vnd.android.package-archive");
            UpgradeManager.get().getHostContext().startActivity(intent);
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    public static boolean checkApkUpdatePackage(Context context, String aPath, int targetVerCode) {
        boolean result = false;
        try {
            // An unreadable or non-package path gives null info and a false result. Otherwise,
            // e.g., archive versionCode 12 against target 12 passes, while 11 fails.
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(aPath, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                result = info.versionCode >= targetVerCode;
                DFLog.e(" info != null  upgradePkgVerCode : %s, targetVerCode = %s, result = %s", info.versionCode, targetVerCode, result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


}
