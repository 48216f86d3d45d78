/*
 * Holds voice-control settings: the mic icon and its visibility, wake-up options, sensitivity,
 * speed, the main wake word and the chosen map, music and FM apps. toString renders these settings
 * as a JSON-shaped object. Every field is plain state with a getter and setter. Apart from
 * canQuickAwake, which starts true, each field starts null or false.
 */
package com.quamedex.aios.voice.bean;

public class VoiceControlBean {
    private String micIcon;
    private boolean micIconShow;//显隐
    private boolean awakeable;
    private String sensitivity;
    private String speed;
    private String MapSoftware;
    private String musicSoftware;
    private String FMSoftware;
    /**
     * The only field with an explicit default, so a freshly built bean allows quick wake-up until
     * setCanQuickAwake(false) is called.
     */
    private boolean canQuickAwake = true;
    private String awakeMainWord;

    public String getMicIcon() {
        return micIcon;
    }

    public void setMicIcon(String micIcon) {
        this.micIcon = micIcon;
    }

    public boolean isMicIconShow() {
        return micIconShow;
    }

    public void setMicIconShow(boolean micIconShow) {
        this.micIconShow = micIconShow;
    }

    public boolean isAwakeable() {
        return awakeable;
    }

    public void setAwakeable(boolean awakeable) {
        this.awakeable = awakeable;
    }

    public String getSensitivity() {
        return sensitivity;
    }

    public void setSensitivity(String sensitivity) {
        this.sensitivity = sensitivity;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getMapSoftware() {
        return MapSoftware;
    }

    /**
     * Writes the capitalised MapSoftware field directly, since the parameter name differs from the
     * field name.
     */
    public void setMapSoftware(String mapSoftware) {
        MapSoftware = mapSoftware;
    }

    public String getMusicSoftware() {
        return musicSoftware;
    }

    public void setMusicSoftware(String musicSoftware) {
        this.musicSoftware = musicSoftware;
    }

    public String getFMSoftware() {
        return FMSoftware;
    }

    public void setFMSoftware(String FMSoftware) {
        this.FMSoftware = FMSoftware;
    }

    public boolean isCanQuickAwake() {
        return canQuickAwake;
    }

    public void setCanQuickAwake(boolean canQuickAwake) {
        this.canQuickAwake = canQuickAwake;
    }

    @Override
    public String toString() {
        // String fields are wrapped in double quotes, and so is canQuickAwake. micIconShow and
        // awakeable are printed as bare true or false, and awakeMainWord is inserted without
        // quotes. A null string field prints as the quoted word null, and a null awakeMainWord
        // prints as bare null.
        return "{" +
                "\"micIcon\": \"" + micIcon + '\"' +
                ", \"micIconShow\": " + micIconShow +
                ", \"awakeable\": " + awakeable +
                ", \"sensitivity\": \"" + sensitivity + "\"" +
                ", \"speed\": \"" + speed + "\"" +
                ", \"MapSoftware\": \"" + MapSoftware + "\"" +
                ", \"musicSoftware\": \"" + musicSoftware + "\"" +
                ", \"FMSoftware\": \"" + FMSoftware + "\"" +
                ", \"canQuickAwake\": \"" + canQuickAwake + "\"" +
                ", \"awakeMainWord\": " + awakeMainWord +
                '}';
    }

    /**
     * awakeMainWord has no default and stays null until its setter runs. toString includes it
     * unquoted.
     */
    public String getAwakeMainWord() {
        return awakeMainWord;
    }

    public void setAwakeMainWord(String awakeMainWord) {
        this.awakeMainWord = awakeMainWord;
    }

}
