/*
 * Holds system constants in nested holder classes: device state names, a scene mode code, volume
 * and brightness adjustment names, and the channel names a component binds to. All of them except
 * the scene mode are lower-case strings.
 */
package com.quavador.aios.common.property;

/**
 * 系统状态参数
 * 
 */
public class SystemProperty {
    /**
     * 通用状态类型
     */
    public static final class CommonStateProperty {

        /**
         * State names are lower-case words joined by underscores, such as driving_recorder and
         * tire_pressure.
         */
        public static final String STATE_WIFI = "wifi";
        public static final String STATE_BLUETOOTH = "bluetooth";
        public static final String STATE_EDOG = "edog";
        public static final String STATE_DRIVING_RECORDER = "driving_recorder";
        public static final String STATE_HOT = "hot";
        public static final String STATE_SCREEN = "screen";
        public static final String STATE_FM_SEND = "fm_send";
        public static final String STATE_TIRE_PRESSURE = "tire_pressure";
    }

    /**
     * 场景模式属性
     */
    public static final class SceneModeProperty {
        /**
         * This is the only scene mode code defined here, so SUSPEND is the sole value callers can
         * take from this class.
         */
        public static final int SUSPEND = 2;
    }

    /**
     * 调整音量属性 TYPE 具体取值： ‘raise’，’lower’，’mute’，’unmute’，’max’，’min’
     */
    public static final class VolumeProperty {
        /**
         * Volume and brightness share the strings raise, lower, max and min, so a type string
         * alone does not tell which control it targets. Only volume adds mute and unmute.
         */
        public static final String VOLUME_RAISE = "raise";
        public static final String VOLUME_LOWER = "lower";
        public static final String VOLUME_MAX = "max";
        public static final String VOLUME_MIN = "min";
        public static final String VOLUME_MUTE = "mute";
        public static final String VOLUME_UNMUTE = "unmute";
    }

    /**
     * 调整亮度属性 type 具体取值：‘raise’，’lower’，’max’，’min’
     * 
     */
    public static final class BrightnessProperty {
        public static final String BRIGHTNESS_RAISE = "raise";
        public static final String BRIGHTNESS_LOWER = "lower";
        public static final String BRIGHTNESS_MAX = "max";
        public static final String BRIGHTNESS_MIN = "min";
    }
    
    /**
     * binding-channel 绑定主体常量
     * 
     */
    public static final class BindingProperty {
        /**
         * There are thirteen binding names, each a single distinct lower-case word.
         */
        public static final String BINDING_MUSIC = "music";
        public static final String BINDING_NOTIFICATION = "notification";
        public static final String BINDING_CUSTOMIZE = "customize";
        public static final String BINDING_SYSTEM = "system";
        public static final String BINDING_STATUS = "status";
        public static final String BINDING_PHONE = "phone";
        public static final String BINDING_MAP = "map";
        public static final String BINDING_FM = "fm";
        public static final String BINDING_AUDIO = "audio";
        public static final String BINDING_RADIO = "radio";
        public static final String BINDING_SETTING = "setting";
        public static final String BINDING_UI = "ui";
        public static final String BINDING_OTHER = "other";
    }

}
