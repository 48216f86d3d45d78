package com.quamedex.aios.voice.control;

import com.quamedex.aios.voice.util.APPUtil;

import java.util.Timer;

/**
 * Closes the voice window after a delay. The singleton holds at most one pending close: each
 * executeUITask/executeAppTask replaces it and cancelTask drops it. Other instances are plain
 * daemon Timers.
 * <p>
 * UI priorities (sdk.ui.priority.enable): the window ranks 4 and the apps listed in APPUtil 1 to 3
 * (100 unlisted). With priorities enabled, the close that follows an app opened first brings the
 * higher-ranked of the two front apps back (APPUtil.ShowPriorityActivity), and the window gives
 * way only to an app ranked above it, unless sdk.ui.disappear.always asks it to close always.
 */
public class UITimer extends Timer {

    /**
     * Delay in ms before the window closes after an answer or an app start.
     */
    public static final long DELAY_MIDDLE = 3000L;

    private static UITimer sInstance;

    private UITimerTask mTask;
    private volatile boolean mEnable = false;
    private volatile boolean mDisappearAlways = false;

    public UITimer() {
        super("UITimer", true);
    }

    public static synchronized UITimer getInstance() {
        if (sInstance == null) {
            sInstance = new UITimer();
        }
        return sInstance;
    }

    /**
     * Closes the window delay ms from now, in place of the close pending. With hold true the
     * window is kept open instead: the pending close is dropped and nothing is scheduled until a
     * later call with false (a large image shown over a card, then closed).
     */
    public synchronized void executeUITask(UITimerTask task, long delay, boolean hold) {
        cancelTask();
        if (hold) {
            return;
        }
        task.isAppTask = false;
        mTask = task;
        schedule(task, delay);
    }

    /**
     * Closes the window delay ms after an app was opened, in place of the close pending; UI
     * priorities apply when it runs.
     */
    public synchronized void executeAppTask(UITimerTask task, long delay) {
        cancelTask();
        task.isAppTask = true;
        mTask = task;
        schedule(task, delay);
    }

    /**
     * Drops the close pending, if any.
     */
    public synchronized void cancelTask() {
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
            purge();
        }
    }

    /**
     * sdk.ui.priority.enable: whether UI priorities apply.
     */
    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    /**
     * sdk.ui.disappear.always: whether the window closes after an app opened even when UI
     * priorities would keep it.
     */
    public void setDisappearAlways(boolean disappearAlways) {
        mDisappearAlways = disappearAlways;
    }

    void onTaskRun(UITimerTask task) {
        synchronized (this) {
            if (mTask == task) {
                mTask = null;
            }
        }
        if (task.isAppTask && mEnable) {
            // A task that throws would end the Timer's thread and every later close with it.
            try {
                APPUtil.getInstance().ShowPriorityActivity();
                if (!mDisappearAlways && !APPUtil.getInstance().isPriorityActivityExist()) {
                    return;
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        UiEventDispatcher.notifyUpdateUI(UIType.DismissWindow);
    }
}
