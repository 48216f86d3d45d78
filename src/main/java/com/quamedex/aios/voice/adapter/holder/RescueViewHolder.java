/*
 * Shows a record's text in the left bubble of a chat list row; the right bubble and the loading
 * image are always hidden.
 */
package com.quamedex.aios.voice.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamedex.aios.voice.R;
import com.quamedex.aios.voice.bean.ChatRecord;
import com.quamedex.aios.voice.util.LogUtils;

public class RescueViewHolder extends BaseViewHolder {

    TextView left;
    TextView right;
    public ImageView loadingImage;

    public RescueViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_chat_list, parent, false));
        left = (TextView) itemView.findViewById(R.id.item_list_left);
        right = (TextView) itemView.findViewById(R.id.item_list_right);
        loadingImage = (ImageView) itemView.findViewById(R.id.img_loading);
        LogUtils.e("RescueViewHolder");
    }

    @Override
    public void onBind(ChatRecord record, boolean showLoading, int position, int itemCount) {
        LogUtils.e("RescueViewHolder  onBind");
        // Visibility is set on every bind, so a recycled row never keeps the right bubble or the
        // spinner.
        left.setVisibility(View.VISIBLE);
        right.setVisibility(View.GONE);
        loadingImage.setVisibility(View.GONE);
        left.setText(record.record);
        // Caps the bubble at mChatWidth from BaseViewHolder, so long text wraps instead of
        // widening the row.
        left.setMaxWidth(mChatWidth);
    }
}
