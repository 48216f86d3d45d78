package com.quamedex.aios.voice.control;

import java.util.TimerTask;

/**
 * Closes the voice window when UITimer runs it. A task passed to executeAppTask (an app was just
 * opened) first lets UITimer apply the UI priorities. Like every TimerTask it can be scheduled
 * once, so each call takes a new one.
 */
public class UITimerTask extends TimerTask {

    /**
     * Set by UITimer.executeAppTask.
     */
    boolean isAppTask;

    @Override
    public void run() {
        UITimer.getInstance().onTaskRun(this);
    }
}
