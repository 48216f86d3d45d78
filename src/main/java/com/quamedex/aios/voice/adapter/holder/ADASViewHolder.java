/*
 * Inflates the adas_drive_recorder_ad layout as a chat row; binding changes nothing, so every
 * record of this type shows the layout exactly as inflated.
 */
package com.quamedex.aios.voice.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.quamedex.aios.voice.R;
import com.quamedex.aios.voice.bean.ChatRecord;

public class ADASViewHolder extends BaseViewHolder {
    public ADASViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.adas_drive_recorder_ad,parent,false));
    }

    /**
     * All four arguments are ignored, and the view keeps its inflated content.
     */
    @Override
    public void onBind(ChatRecord record, boolean showLoading, int position, int itemCount) {
    }
}
