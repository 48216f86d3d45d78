/*
 * Stand-in for the shared library's Device (the library is not served): the device's unique id,
 * the system's ANDROID_ID, or where there is none an id made once and kept in the app's
 * preferences.
 */
package com.quamedex.bases.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class Device {

    private static String sUniqueId;

    public static synchronized String getUniqueId() {
        if (sUniqueId != null) {
            return sUniqueId;
        }
        Context context = application();
        if (context == null) {
            return null;
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            SharedPreferences prefs = context.getSharedPreferences("bases_device", Context.MODE_PRIVATE);
            id = prefs.getString("unique_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("unique_id", id).apply();
            }
        }
        sUniqueId = id;
        return id;
    }

    /** The process's Application, as the framework holds it. */
    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
