/*
 * Callback handed the GridChartView that an ITouchEventNotify passes to its listeners.
 */
package com.quamedex.aios.voice.ui.view;

public interface ITouchEventResponse {
    void notifyEvent(GridChartView view);
}
