/*
 * Shows WeChatBean results as rows with a 1-based index and the formatted name from getFormatName.
 * Rows are recycled through a ViewHolder that also looks up an image, a source text and a divider,
 * which getView leaves as inflated. One constructor keeps highlight words; the other keeps the
 * page number and size that setHeight uses.
 */
package com.quamedex.aios.voice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamedex.aios.voice.R;
import com.quamedex.aios.voice.bean.WeChatBean;
import com.quamedex.aios.voice.ui.view.MarqueeTextView;

import java.util.List;

public class SearchWeChatAdapter extends BaseAdapter {
    private Context mContext;
    private List<Object> list;
    private String mHightWords;
    private int mPage;
    private int mPageSize;

    public SearchWeChatAdapter(Context context, List<Object> list, String highWords) {
        this.mContext = context;
        this.list = list;
        this.mHightWords = highWords;
    }

    public SearchWeChatAdapter(Context context, List<Object> list, int page, int pageSize) {
        this.mContext = context;
        this.list = list;
        this.mPage = page;
        this.mPageSize = pageSize;
    }

    @Override
    public int getCount() {
        // The list must not be null, because its size is read directly.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        //考虑缓存问题
        ViewHolder holder;
        View view;
        // Child views are looked up once per inflated row. Recycled rows reuse the holder from the
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.wechat_result_list_item, null);
            holder.mIndexTv = view.findViewById(R.id.index_text_view);
            holder.mTitle = view.findViewById(R.id.title_text_view);
            holder.mImage = view.findViewById(R.id.image);

            holder.mSrcTxt = view.findViewById(R.id.music_source);
            holder.mDivider = view.findViewById(R.id.divider);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // Each element must be a WeChatBean, or this cast throws ClassCastException.
        WeChatBean musicInfo = ((WeChatBean) list.get(position));
        // Numbering starts at 1 within this adapter's list, so each page of results restarts at
        // "1. ".
        holder.mIndexTv.setText(String.valueOf(1 + position) + ". ");
        String atr = musicInfo.getFormatName();
        holder.mTitle.setText(atr);
        return view;
    }
    public void setHeight(ViewGroup parent, View view) {
        // For example, a 480 px parent with page size 4 gives each row a minimum height of 120 px.
        // The page size comes only from the four-argument constructor.
        view.setMinimumHeight(parent.getHeight() / mPageSize);
    }
    /**
     * Holds the row's child views so rebinding a recycled row needs no lookups.
     */
    static class ViewHolder {
        TextView mIndexTv;
        MarqueeTextView mTitle;
        ImageView mImage;

        TextView mSrcTxt;
        View mDivider;
    }
}
