/*
 * Image row whose picture comes from the record: onBind takes the drawable resource id stored in
 * the record's MaintainBean and sets it on the ImageView found in item_chat_img.
 */
package com.quamedex.aios.voice.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quamedex.aios.voice.R;
import com.quamedex.aios.voice.bean.ChatRecord;
import com.quamedex.aios.voice.bean.MaintainBean;

public class MaintainViewHolder extends BaseViewHolder {
    private ImageView mImageView;

    public MaintainViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_chat_img,parent,false));
        mImageView = itemView.findViewById(R.id.iv);
    }

    @Override
    public void onBind(ChatRecord record, boolean showLoading, int position, int itemCount) {
        // baseBean must be a non-null MaintainBean whose mResId names a drawable.
        MaintainBean maintainBean = (MaintainBean) record.baseBean;
        mImageView.setImageResource(maintainBean.mResId);

    }
}
