/*
 * Chat-list view holder that inflates item_chat_img with the parent for layout parameters but
 * without attaching it, passes the row to BaseViewHolder, and looks up its R.id.iv image view once
 * at construction.
 */
package com.quamedex.aios.voice.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quamedex.aios.voice.R;
import com.quamedex.aios.voice.bean.ChatRecord;

/**
 * onBind ignores the record, so the card shows item_chat_img exactly as inflated.
 */
public class TrafficConditionsWorkViewHolder extends BaseViewHolder {

    private ImageView mImageView;

    public TrafficConditionsWorkViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_chat_img, parent, false));
        mImageView = (ImageView) itemView.findViewById(R.id.iv);
    }

    @Override
    public void onBind(ChatRecord record, boolean showLoading, int position, int itemCount) {
    }
}
