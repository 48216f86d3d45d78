package com.quamedex.aios.voice.bean;

/**
 * Base of every card payload handed to UiEventDispatcher.notifyUpdateUI and kept in
 * ChatRecord.baseBean. The title is the text the sender shows above the card; beans that keep
 * their own title (ListShowBean) override both accessors. The field is transient so that Gson,
 * which fills several subclasses from JSON, neither reads nor writes it.
 */
public class BaseBean {
    private transient String mTitle;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }
}
