/*
 * Shows a list of places in a ListView. Each row is numbered from 1 and shows a PoiBean's name,
 * address and display distance. Row views are inflated once and their text views are cached in a
 * ViewHolder tag for reuse. setHeight lets a caller give each row a minimum height equal to the
 * container's height divided by the page size set through the four-argument constructor.
 */
package com.quamedex.aios.voice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavador.aios.common.bean.PoiBean;
import com.quamedex.aios.voice.R;

import java.util.List;

public class NavigationAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Items are held as Object, but getView casts each one to PoiBean, so the list must contain
     * only PoiBean values.
     */
    private List<Object> mPoiList;
    private int mPage;
    /**
     * Set only by the four-argument constructor. With the two-argument constructor it stays 0, and
     * setHeight would then divide by zero.
     */
    private int mPageSize;


    public NavigationAdapter(Context mContext, List<Object> mPoiList) {
        this.mContext = mContext;
        this.mPoiList = mPoiList;
    }

    public NavigationAdapter(Context mContext, List<Object> mPoiList, int page, int pageSize) {
        this.mContext = mContext;
        this.mPoiList = mPoiList;
        this.mPage = page;
        this.mPageSize = pageSize;
    }

    @Override
    public int getCount() {
        return mPoiList.size();
    }

    @Override
    public Object getItem(int position) {
        return mPoiList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.nav_item, null);
            viewHolder = new ViewHolder();
            viewHolder.textIndex = (TextView) convertView.findViewById(R.id.nav_index);
            viewHolder.textAddress = (TextView) convertView.findViewById(R.id.nav_address);
            viewHolder.textArea = (TextView) convertView.findViewById(R.id.nav_area);
            viewHolder.textDistance = (TextView) convertView.findViewById(R.id.nav_distance);
            viewHolder.divider = convertView.findViewById(R.id.divider);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Rows are numbered from 1: position 0 shows "1. ".
        viewHolder.textIndex.setText(String.valueOf(position + 1) + ". ");
        viewHolder.textAddress.setText(((PoiBean) mPoiList.get(position)).getName());
        viewHolder.textArea.setText(((PoiBean) mPoiList.get(position)).getAddress());
        viewHolder.textDistance.setText(((PoiBean) mPoiList.get(position)).getDisplayDistance());
        return convertView;
    }

    class ViewHolder {
        TextView textIndex;
        TextView textAddress;
        TextView textArea;
        TextView textDistance;
        View divider;
    }


    /**
     * Gives a row a minimum height equal to an even share of the container's height: a 600-pixel
     * container with page size 5 gives 120 pixels. Integer division drops any remainder, and the
     * page size must be non-zero.
     */
    public void setHeight(ViewGroup view, View convertView) {
        convertView.setMinimumHeight(view.getHeight() / mPageSize);
    }

}
