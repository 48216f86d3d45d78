package com.quamedex.aios.voice.ui;

import android.content.Context;
import android.widget.LinearLayout;

import com.quamedex.aios.voice.bean.UpdateUIParam;

import java.util.List;

/**
 * The voice window's view.
 */
public class FloatWindowSmallView extends LinearLayout {

    /**
     * A row of a navigation result list was picked.
     */
    public interface OnNavigListItemClickListener {
        void onItemClick(List<Object> poiList, int position);
    }

    public FloatWindowSmallView(Context context) {
        super(context);
    }

    void addRecord(UpdateUIParam param) {
    }

    void setLoading(boolean loading) {
    }

    void setHeadPicture(int headPicId) {
    }

    void showPrePage() {
    }

    void showNextPage() {
    }

    void cancelTasks() {
    }

    void dismissConfirmView() {
    }

    void updateSettingHelp() {
    }

    void startListenAnim() {
    }

    void stopListenAnim() {
    }

    void release() {
    }
}
