/*
 * Stores and reads single string and boolean values in one private SharedPreferences file, opening
 * it through the given context on every call.
 */
package com.quamedex.aios.voice.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Single values in the app's plain preferences file, each call given its context.
 */
public class PreferencesUtils {

    /**
     * Renaming this moves all reads and writes to a new, empty file; values stored under the old
     * name stay behind.
     */
    private static final String PREFS_NAME = "adapter_preferences";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * commit writes to disk before returning and gives true on success, false when the write
     * fails.
     */
    public static boolean putString(Context context, String key, String value) {
        return getPreferences(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        return getPreferences(context).edit().putBoolean(key, value).commit();
    }

    /**
     * false when the key was never stored.
     */
    public static boolean getBoolean(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }
}
