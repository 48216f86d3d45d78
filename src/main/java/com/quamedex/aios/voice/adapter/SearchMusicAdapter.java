/*
 * Binds one page of MusicInfo search results to list rows: getCount and getItem read the list
 * directly, and getView inflates music_result_list_item only when no row is recycled, caching its
 * three TextViews in a ViewHolder kept as the row's tag so later binds skip findViewById.
 */
package com.quamedex.aios.voice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavador.aios.aimedia.bean.MusicInfo;
import com.quamedex.aios.voice.R;

import java.util.List;

/**
 * List rows for music search results (music_result_list_item): a 1-based index within the page,
 * the song title and its artist. Elements must be MusicInfo.
 */
public class SearchMusicAdapter extends BaseAdapter {
    private Context mContext;
    private List<MusicInfo> list;
    private int mPage;
    private int mPageSize;

    /**
     * Paging constructor. The list holds only one page's items, so positions are relative to that
     * page.
     */
    public SearchMusicAdapter(Context context, List<MusicInfo> list, int page, int pageSize) {
        this.mContext = context;
        this.list = list;
        this.mPage = page;
        this.mPageSize = pageSize;
    }

    @Override
    public int getCount() {
        // The list must not be null; only the current page's items are counted.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // With no row to recycle a new one is built; otherwise the tag set below holds that row's
        // holder, so every recycled row must have come from this branch.
        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.music_result_list_item, null);
            holder.mIndexTv = view.findViewById(R.id.index_text_view);
            holder.mTitle = view.findViewById(R.id.title_text_view);
            holder.mArtist = view.findViewById(R.id.artist_text_view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        MusicInfo musicInfo = list.get(position);
        // Numbering restarts on each page: position 0 shows "1. " and position 4 shows "5. ".
        holder.mIndexTv.setText(String.valueOf(1 + position) + ". ");
        holder.mTitle.setText(musicInfo.getTitle());
        holder.mArtist.setText(musicInfo.getArtist());
        return view;
    }

    static class ViewHolder {
        TextView mIndexTv;
        TextView mTitle;
        TextView mArtist;
    }
}
