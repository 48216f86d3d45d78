/*
 * Plain mutable holder for default settings: map type, music type and chat style as int codes, and
 * a TTS resource as a String. Each has a getter and a setter with no validation.
 */
package com.quamedex.aios.voice.bean;

public class PropertyBean {

    /**
     * Until set, the int codes are 0 and defaultTTSRes is null.
     */
    private int defaultMapType;
    private int defaultMusicType;
    private int defaultChatStyle;
    private String defaultTTSRes;

    public int getDefaultMapType() {
        return defaultMapType;
    }

    public void setDefaultMapType(int defaultMapType) {
        this.defaultMapType = defaultMapType;
    }

    public int getDefaultMusicType() {
        return defaultMusicType;
    }

    public void setDefaultMusicType(int defaultMusicType) {
        this.defaultMusicType = defaultMusicType;
    }

    public void setDefaultChatStyle(int defaultChatStyle) {
        this.defaultChatStyle = defaultChatStyle;
    }

    public int getDefaultChatStyle() {
        return defaultChatStyle;
    }

    public String getDefaultTTSRes() {
        return defaultTTSRes;
    }

    public void setDefaultTTSRes(String defaultTTSRes) {
        this.defaultTTSRes = defaultTTSRes;
    }
}
