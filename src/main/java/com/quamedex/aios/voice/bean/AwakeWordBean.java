/*
 * Immutable holder for a wake word's name, pinyin and threshold; all three are set once in the
 * constructor. The threshold is kept as a String.
 */
package com.quamedex.aios.voice.bean;

public class AwakeWordBean {

    private String name;
    private String pinyin;
    private String threshold;

    public AwakeWordBean(String name, String pinyin, String threshold) {
        this.name = name;
        this.pinyin = pinyin;
        this.threshold = threshold;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }


    public String getThreshold() {
        return threshold;
    }

}
