/*
 * Returns the AIOS config directory from a system property, or /system/etc/aios when it is unset
 * or unreadable.
 */
package com.quavador.aios.common.utils;

import android.content.Context;

public class SysPropUtil {

    public static String getAiosConfPath(Context context) {
        String confPath = "/system/etc/aios";
        return SystemPropertiesProxy.get(context, "ro.quavador.aios.conf_path", confPath);
    }

}
