/*
 * Inflates item_chat_camera as a chat row; the context is kept in a field, and binding changes
 * nothing, so the row shows the layout as inflated.
 */
package com.quamedex.aios.voice.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.quamedex.aios.voice.R;
import com.quamedex.aios.voice.bean.ChatRecord;

public class Camera360ViewHolder extends BaseViewHolder{
    private static final String TAG = "Camera360ViewHolder";
    private Context mContext;

    public Camera360ViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_chat_camera,parent,false));
        mContext = context;
    }

    /**
     * Record, loading flag, position and count are all ignored.
     */
    @Override
    public void onBind(ChatRecord record, boolean showLoading, int position, int itemCount) {
    }
}
