/*
 * Reads two on/off switches through AssetsUtil.readProp, and each is off when the key is absent.
 */
package com.quamedex.aios.voice.util;

public class AiosUtil {
    private static final String KEY_RO_PRO_SYNC_LOCAL_MUSIC = "ro_pro_sync_local_music";
    private static final String KEY_RO_SHOW_SAMPLE_UI = "ro_show_sample_ui";

    private static String readProperties(String key, String defValue) {
        return AssetsUtil.readProp(key, defValue);
    }

    public static boolean isShowSampleUI() {
        String isShow = readProperties(KEY_RO_SHOW_SAMPLE_UI, "false");
        // Whitespace around the value is trimmed but case matters, so " true " counts as on and
        // "TRUE" counts as off.
        return isShow.trim().equals("true") ? true : false;
    }

    public static boolean isProSyncLocalMusic() {
        String isOpen = readProperties(KEY_RO_PRO_SYNC_LOCAL_MUSIC, "false");
        return isOpen.trim().equals("true") ? true : false;
    }
}
