/*
 * Wraps android.util.Log so that nothing is logged unless DEBUG is true. The two e methods without
 * an exception argument prefix the message with the calling file, line and method, read from the
 * current thread's stack trace at a fixed frame index.
 */
package com.quamedex.aios.voice.util;

import android.util.Log;

public class LogUtils {

    /**
     * Starts from DFLog.DEBUG but is public and mutable, and each method reads it at call time.
     */
    public static boolean DEBUG = DFLog.DEBUG;

    public static void v(String tag, String msg) {
        if (DEBUG) Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (DEBUG) Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (DEBUG) Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (DEBUG) Log.w(tag, msg);
    }

    public static void e(String msg) {
        if (DEBUG) {
            // Index 3 assumes a fixed call depth between getStackTrace() and the logging caller.
            // Adding or removing a wrapper shifts which frame is named.
            StackTraceElement[] stackTraceElement = Thread.currentThread().getStackTrace();
            // Used when the trace has 3 or fewer frames.
            String fileName = "default_tag";
            if (stackTraceElement != null && stackTraceElement.length > 3) {
                fileName = stackTraceElement[3].getFileName();

            }
            Log.e(fileName, generateLogcatText(msg, 4, msg));
        }
    }

    public static void e(String tag, String msg) {
        // Position 4 is one frame deeper than the index 3 in e(String) because the stack is
        // captured inside the helper, which adds its own frame.
        if (DEBUG) Log.e(tag, generateLogcatText(msg, 4, msg));
    }

    public static void e(String tag, String msg, Exception ex) {
        if (DEBUG) Log.e(tag, msg, ex);
    }

    /**
     * Always uses the fixed tag "default_tag" and logs the full stack trace text as the message.
     */
    public static void logStackTrace(Throwable throwable) {
        if (DEBUG) Log.e("default_tag", Log.getStackTraceString(throwable));
    }

    /**
     * Passes the message as both the fallback and the log text, so any failure while building the
     * prefix returns the plain message.
     */
    private static String generateLogcatText(String errorMessage, int position, String log) {
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        return generateLogcatText(stackTraceElements, errorMessage, position, log);
    }

    private static String generateLogcatText(StackTraceElement[] stackTraceElements, String errorMessage, int position, String log) {
        try {
            StringBuilder ex = new StringBuilder();
            // Produces text such as "(Foo.java:42) -> bar() : msg". When the trace has position or
            // fewer frames, the result is an empty string and the message itself is lost.
            if (stackTraceElements != null && stackTraceElements.length > position) {
                StackTraceElement ste = stackTraceElements[position];
                ex.append("(").append(ste.getFileName()).append(":").append(ste.getLineNumber()).append(")").append(" -> ").append(ste.getMethodName()).append("() : ").append(log);
            }

            return ex.toString();
        } catch (Throwable t) {
            return errorMessage;
        }
    }
}
