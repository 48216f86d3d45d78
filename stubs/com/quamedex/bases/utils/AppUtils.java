/*
 * Stand-in for the shared library's AppUtils (the library is not served): facts about the app.
 */
package com.quamedex.bases.utils;

import android.content.Context;

public class AppUtils {

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }
}
