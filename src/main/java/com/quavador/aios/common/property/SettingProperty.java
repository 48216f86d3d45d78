/*
 * Holds setting constants: Chinese string names for two TTS voices, and int codes 1 and 2 for the
 * two dialogue display styles.
 */
package com.quavador.aios.common.property;

/**
 * 设置音色
 * 
 * 
 */
public class SettingProperty {

    /**
     * tts音色
     * 
     */
    public static final class TtsResProperty {
        public static final String GUO_DEGANG = "郭德纲";
        public static final String LIN_ZHILING = "林志玲";

    }

    /**
     * 设置对话风格
     * 
     * 
     */
    public static final class DialogueProperty {
        public static final int BUBBLE_STYLE = 1;
        public static final int CLASSICS_STYLE = 2;
    }

}
