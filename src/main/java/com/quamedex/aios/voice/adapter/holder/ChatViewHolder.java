/*
 * Binds one text message of the chat list. Each inflated row holds a left bubble, a right bubble
 * and a loading spinner, and onBind shows one bubble depending on the side the record belongs to.
 * The bubble width is capped with the chatWidth given at construction.
 */
package com.quamedex.aios.voice.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamedex.aios.voice.R;
import com.quamedex.aios.voice.adapter.ChatRecordAdapter;
import com.quamedex.aios.voice.bean.ChatRecord;

public class ChatViewHolder extends BaseViewHolder {

    TextView left;
    TextView right;
    public ImageView loadingImage;


    public ChatViewHolder(Context context, ViewGroup parent, int chatWidth) {
        // The two-argument base constructor stores chatWidth in mChatWidth, which caps both
        // bubbles.
        super(LayoutInflater.from(context).inflate(R.layout.item_chat_list,parent,false),chatWidth);
        left = itemView.findViewById(R.id.item_list_left);
        right = itemView.findViewById(R.id.item_list_right);
        loadingImage = itemView.findViewById(R.id.img_loading);
    }

    @Override
    public void onBind(ChatRecord record, boolean showLoading, int position, int itemCount) {

        // Records of any other chat type touch no view, so a recycled row keeps whatever its
        // previous bind set.
        if(record.chatType == ChatRecordAdapter.TYPE_NOMAL || record.chatType == ChatRecordAdapter.TYPE_RESCUE){

            // A record with isOS set goes in the left bubble and always hides the spinner. Any
            // other record uses the right bubble.
            if(record.isOS){
                left.setVisibility(View.VISIBLE);
                right.setVisibility(View.GONE);
                loadingImage.setVisibility(View.GONE);
                left.setText(record.record);
                left.setMaxWidth(mChatWidth);
            }else {
                left.setVisibility(View.GONE);
                right.setVisibility(View.VISIBLE);
                right.setText(record.record);
                right.setMaxWidth(mChatWidth);
                // The spinner appears only when loading targets the last row. For example, with
                // itemCount = 5, position must be 4.
                if(showLoading && position == itemCount-1){
                    loadingImage.setVisibility(View.VISIBLE);
                }else {
                    loadingImage.setVisibility(View.GONE);
                }
            }
        }
    }

}
