package com.quamedex.aios.voice.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.quavador.aios.common.utils.SystemPropertiesProxy;
import com.quamedex.aios.voice.AdapterApplication;

import java.util.Locale;

/**
 * What the head unit is: its platform, read from the system property PROP_PLATFORM (the
 * board platform name, e.g. "TS8"; Build.HARDWARE when unset), its OEM id, its camera setup
 * and ids.
 */
public class DeviceUtil {

    /**
     * Board platform name, compared without case: T7, T5Q, T3P, T3, TS7, TS8, TS9, TS10, TS18.
     */
    public static final String PROP_PLATFORM = "ro.board.platform";
    /**
     * OEM id of the head unit's maker, "" when unset.
     */
    public static final String PROP_OEMID = "ro.product.oemid";
    /**
     * "true" on units with the 360-degree view and two cameras.
     */
    public static final String PROP_360VR_DOUBLE_CAMERA = "ro.car.360vr.double_camera";

    private static String getProperty(String key, String defaultValue) {
        return SystemPropertiesProxy.get(AdapterApplication.getContext(), key, defaultValue);
    }

    private static String getPlatform() {
        String platform = getProperty(PROP_PLATFORM, "");
        if (TextUtils.isEmpty(platform)) {
            platform = Build.HARDWARE;
        }
        return platform == null ? "" : platform.trim().toUpperCase(Locale.US);
    }

    private static boolean isPlatform(String name) {
        return name.equals(getPlatform());
    }

    public static boolean isT7Platform() {
        return isPlatform("T7");
    }

    public static boolean isT5QPlatform() {
        return isPlatform("T5Q");
    }

    public static boolean isT3P() {
        return isPlatform("T3P");
    }

    /**
     * T3 platform on Android 7.1 or 8.1.
     */
    public static boolean isT37_1OrT3_8_1() {
        String release = Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
        return isPlatform("T3") && (release.startsWith("7.1") || release.startsWith("8.1"));
    }

    public static boolean isTS7Platform() {
        return isPlatform("TS7");
    }

    public static boolean isTS8Platform() {
        return isPlatform("TS8");
    }

    public static boolean isTS9Platform() {
        return isPlatform("TS9");
    }

    public static boolean isTS10Platform() {
        return isPlatform("TS10");
    }

    public static boolean isTS18Platform() {
        return isPlatform("TS18");
    }

    public static boolean is360VRDoubleCamera() {
        return Boolean.parseBoolean(getProperty(PROP_360VR_DOUBLE_CAMERA, "false").trim());
    }

    public static String getOemid() {
        return getProperty(PROP_OEMID, "").trim();
    }

    /**
     * The device's Android id, "" when it has none.
     */
    public static String getDeviceId() {
        String id = Settings.Secure.getString(AdapterApplication.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * This app's version code, 0 when the package manager does not know it.
     */
    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
