package com.quamedex.aios.voice.util;

import com.quamedex.aios.voice.AdapterApplication;

import java.nio.charset.StandardCharsets;

/**
 * String helpers: resource strings by id, bus frames as text, and small checks on command data.
 */
public class StringUtil {

    /**
     * The application's string resource, formatted with the arguments when there are any.
     */
    public static String getString(int resId, Object... formatArgs) {
        if (formatArgs == null || formatArgs.length == 0) {
            return AdapterApplication.getContext().getString(resId);
        }
        return AdapterApplication.getContext().getString(resId, formatArgs);
    }

    /**
     * A bus frame decoded as UTF-8; "" for a missing frame.
     */
    public static String getEncodedString(byte[] data) {
        if (data == null) {
            return "";
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Whether the text is a non-empty run of decimal digits, e.g. "26" but not "", "-1" or "2.5".
     */
    public static boolean isNumeric(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    /**
     * The text after the last sign, e.g. "26" for ("/customize/aircondition/temperature/all/26",
     * "/"); the whole text when the sign does not occur.
     */
    public static String getLastStringBySign(String str, String sign) {
        if (str == null || sign == null || sign.length() == 0) {
            return str;
        }
        int index = str.lastIndexOf(sign);
        if (index < 0) {
            return str;
        }
        return str.substring(index + sign.length());
    }
}
