/*
 * Holds the chosen music and FM player settings, a package name and an index for each, as public
 * fields that also have getters and setters.
 */
package com.quavador.aios.aimedia.bean;

public class ConfBean {
    public String musicPackage = "";
    /**
     * Defaults to 0, the value of the first music index constant in MediaConfig, so an unset bean
     * selects that player.
     */
    public int musicIndex = 0;
    public String fmPackage = "";
    /**
     * Defaults to 0, which equals the first FM index constant.
     */
    public int fmIndex = 0;

    public int getFmIndex() {
        return fmIndex;
    }

    public String getFmPackage() {
        return fmPackage;
    }

    public int getMusicIndex() {
        return musicIndex;
    }

    public String getMusicPackage() {
        return musicPackage;
    }

    public void setFmIndex(int fmIndex) {
        this.fmIndex = fmIndex;
    }

    public void setFmPackage(String fmPackage) {
        this.fmPackage = fmPackage;
    }

    public void setMusicIndex(int musicIndex) {
        this.musicIndex = musicIndex;
    }

    public void setMusicPackage(String musicPackage) {
        this.musicPackage = musicPackage;
    }
}
