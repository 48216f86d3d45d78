/*
 * Contract for a timed task that is started with a duration and can be cancelled.
 */
package com.quamedex.aios.voice.adapter.holder;

public interface ITask {

    void start(long duration);

    void cancel(boolean isAutoClose);

    boolean isRunning();

    boolean isDone();
}
