/*
 * Shows FMInfo results as rows with a 1-based index and the track text, recycling rows through a
 * ViewHolder tag. One constructor keeps a keyword; the other keeps the page number and page size
 * that setHeight uses to split the parent's height.
 */
package com.quamedex.aios.voice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavador.aios.aimedia.bean.FMInfo;
import com.quamedex.aios.voice.R;

import java.util.List;

public class SearchFmAdapter extends BaseAdapter {
    private Context mContext;
    private List<FMInfo> list;
    private String mKeyword;
    private int mPage;
    private int mPageSize;

    public SearchFmAdapter(Context context, List<FMInfo> list, String keyWord) {
        this.mContext = context;
        this.list = list;
        this.mKeyword = keyWord;
    }

    public SearchFmAdapter(Context context, List<FMInfo> list, int page, int pageSize) {
        this.mContext = context;
        this.list = list;
        this.mPage = page;
        this.mPageSize = pageSize;
    }

    @Override
    public int getCount() {
        // The count is the list size with no null check, so the list passed in must not be null.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        //考虑缓存问题
        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.fm_result_list_item, null);
            holder.mIndexTv = view.findViewById(R.id.index_text_view);
            holder.mTitle = view.findViewById(R.id.title_text_view);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // The item is read once and reused, unlike the repeated casts in the sibling adapters. The
        // list is typed as FMInfo, so no cast is needed.
        FMInfo channelInfo = list.get(position);
        holder.mIndexTv.setText(String.valueOf(1 + position) + ". ");
        holder.mTitle.setText(channelInfo.getTrack());

        return view;
    }

    public void setHeight(ViewGroup parent, View view) {
        // For example, a 320 px parent with page size 4 gives each row a minimum height of 80 px.
        view.setMinimumHeight(parent.getHeight() / mPageSize);
    }

    static class ViewHolder {
        TextView mIndexTv;
        TextView mTitle;
    }
}
