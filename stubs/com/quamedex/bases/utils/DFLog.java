/*
 * Stand-in for the shared library's DFLog (the library is not served): debug and error lines to
 * android.util.Log, the message formatted with its arguments when there are any.
 */
package com.quamedex.bases.utils;

import android.util.Log;

import java.util.Locale;

public class DFLog {

    private static final String TAG = "DFLog";

    public static void d(String tag, String message, Object... args) {
        Log.d(tag, format(message, args));
    }

    public static void d(String message, Object... args) {
        Log.d(TAG, format(message, args));
    }

    public static void e(String message, Object... args) {
        Log.e(TAG, format(message, args));
    }

    private static String format(String message, Object... args) {
        if (message == null || args == null || args.length == 0) {
            return String.valueOf(message);
        }
        try {
            return String.format(Locale.US, message, args);
        } catch (RuntimeException e) {
            return message;
        }
    }
}
