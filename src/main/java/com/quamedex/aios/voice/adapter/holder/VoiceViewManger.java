/*
 * Contract for adding, removing and querying a holder's extra view.
 */
package com.quamedex.aios.voice.adapter.holder;

/**
 * 用于接口规范
 */

public interface VoiceViewManger {
    public void addView();

    public void removeView();

    public boolean isViewAdded();

    public boolean isViewRemove();
}
