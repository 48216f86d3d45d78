/*
 * Reaches the hidden android.os.SystemProperties class through reflection to read string, int,
 * long and boolean properties and to write a string one. Each getter loads the class through the
 * context's class loader and starts from its fallback value. It then invokes the matching static
 * method and returns the fallback on any failure except IllegalArgumentException, which is
 * rethrown to the caller.
 */
package com.quavador.aios.common.utils;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * System property proxy class
 */
public class SystemPropertiesProxy {
    /**
     * Private constructor; the class is used only through its static methods.
     */
    private SystemPropertiesProxy() {
    }

    /**
     * Gets the String value for the given key. On failure, returns "".
     */

    public static String get(Context context, String key) throws IllegalArgumentException {
        String ret = "";
        try {
            ClassLoader cl = context.getClassLoader();
            // The class is looked up by name on every call, so nothing is cached between calls.
            Class<?> SystemProperties = cl.loadClass("android.os.SystemProperties");
            Method get = SystemProperties.getMethod("get", new Class<?>[] { String.class });
            // The Class object is passed as the receiver, and invoke ignores it because the target
            // method is static.
            ret = (String) get.invoke(SystemProperties, new Object[] { new String(key) });
        } catch (IllegalArgumentException iAE) {
            throw iAE;
        } catch (Exception e) {
            ret = "";
        }
        return ret;
    }

    /**
     * Gets the String value for the given key. On failure, returns the default value.
     */
    public static String get(Context context, String key, String defaultValue) throws IllegalArgumentException {
        String value = defaultValue;
        try {
            ClassLoader cl = context.getClassLoader();
            Class<?> SystemProperties = cl.loadClass("android.os.SystemProperties");
            Method getMethod = SystemProperties.getMethod("get", new Class<?>[] { String.class, String.class });
            // With a null default, new String throws NullPointerException, and the general catch
            // then returns that null default.
            value = (String) (getMethod.invoke(SystemProperties, new Object[] { new String(key), new String(defaultValue) }));
        } catch (IllegalArgumentException iAE) {
            throw iAE;
        } catch (Exception e) {
            value = defaultValue;
        }
        return value;
    }

    /**
     * Gets an int property value for the given key. On failure, returns the default value.
     */
    public static Integer getInt(Context context, String key, int defaultValue) throws IllegalArgumentException {
        Integer value = defaultValue;
        try {
            ClassLoader cl = context.getClassLoader();
            Class<?> SystemProperties = cl.loadClass("android.os.SystemProperties");
            Method getMethod = SystemProperties.getMethod("getInt", new Class<?>[] { String.class, int.class });
            // The int default is boxed so invoke can pass it, and the boxed result is cast back.
            // getLong and getBoolean do the same with their own types.
            value = (Integer) (getMethod.invoke(SystemProperties, new Object[] { new String(key), new Integer(defaultValue) }));
        } catch (IllegalArgumentException iAE) {
            throw iAE;
        } catch (Exception e) {
            value = defaultValue;
        }
        return value;
    }

    /**
     * Gets a long property value for the given key. On failure, returns the default value.
     */
    public static Long getLong(Context context, String key, long defaultValue) throws IllegalArgumentException {
        Long value = defaultValue;
        try {
            ClassLoader cl = context.getClassLoader();
            Class<?> SystemProperties = cl.loadClass("android.os.SystemProperties");
            Method getMethod = SystemProperties.getMethod("getLong", new Class<?>[] { String.class, long.class });
            value = (Long) (getMethod.invoke(SystemProperties, new Object[] { new String(key), new Long(defaultValue) }));
        } catch (IllegalArgumentException iAE) {
            throw iAE;
        } catch (Exception e) {
            value = defaultValue;
        }
        return value;
    }

    /**
     * Gets a boolean property value for the given key. On failure, returns the default value.
     */
    public static Boolean getBoolean(Context context, String key, boolean defaultValue) throws IllegalArgumentException {
        Boolean value = defaultValue;
        try {
            ClassLoader cl = context.getClassLoader();
            Class<?> SystemProperties = cl.loadClass("android.os.SystemProperties");
            Method getMethod = SystemProperties.getMethod("getBoolean", new Class<?>[] { String.class, boolean.class });
            value = (Boolean) (getMethod.invoke(SystemProperties, new Object[] { new String(key), new Boolean(defaultValue) }));
        } catch (IllegalArgumentException iAE) {
            throw iAE;
        } catch (Exception e) {
            value = defaultValue;
        }
        return value;

    }

    /**
     * Set the value for the given key. Failures other than IllegalArgumentException are ignored.
     */

    public static void set(Context context, String key, String value) throws IllegalArgumentException {
        try {
            ClassLoader cLoader = context.getClassLoader();
            // Unlike the getters, this looks the class up with Class.forName.
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            Method get = SystemProperties.getMethod("set", new Class<?>[] { String.class, String.class });
            Object value_ = get.invoke(SystemProperties, new Object[] { new String(key), new String(value) });
        } catch (IllegalArgumentException iAE) {
            throw iAE;
        } catch (Exception e) {
        }
    }

}
