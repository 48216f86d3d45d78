package com.quamedex.aios.voice.bean;

/**
 * Base of the payloads that a chat record carries to its card; the title is the text the card
 * and the spoken answer use for it.
 */
public class BaseBean {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
