/*
 * Registry of ITouchEventResponse listeners, removable by index, that all receive a GridChartView.
 */
package com.quamedex.aios.voice.ui.view;

public interface ITouchEventNotify {
    void addNotify(ITouchEventResponse notify);
    void removeNotify(int index);
    void removeAllNotify();
    void notifyEventAll(GridChartView view);
}
