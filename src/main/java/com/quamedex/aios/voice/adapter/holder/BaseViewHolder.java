package com.quamedex.aios.voice.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quamedex.aios.voice.bean.ChatRecord;

/**
 * Common base for chat rows. The adapter calls onBind with the record, the loading flag, the
 * adapter position and the item count.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View p) {
        super(p);
    }
    /**
     * Only rows built through this constructor get a width. With the other constructor mChatWidth
     * stays 0.
     */
    public BaseViewHolder(View p, int chatWidth) {
        super(p);
        mChatWidth = chatWidth;
    }

    public int mChatWidth;
    public abstract void onBind(ChatRecord record, boolean showLoading, int position, int itemCount);
}
