/*
 * Shows a fixed picture row: the constructor inflates item_chat_img and finds its ImageView once,
 * and each bind sets the appraisement drawable whatever the record holds.
 */
package com.quamedex.aios.voice.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quamedex.aios.voice.R;
import com.quamedex.aios.voice.bean.ChatRecord;

public class AppraisementViewHolder extends BaseViewHolder {
    private ImageView mImageView;
    public AppraisementViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_chat_img,parent,false));
        // Looked up once here, so binds never search the view tree.
        mImageView = itemView.findViewById(R.id.iv);
    }

    @Override
    public void onBind(ChatRecord record, boolean showLoading, int position, int itemCount) {
        // The record is ignored, so every row of this type shows the same image.
        mImageView.setImageResource(R.drawable.appraisement);
    }
}
