package com.quamedex.aios.voice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quamedex.aios.voice.R;

import java.util.List;

/**
 * Cells of the stock card's detail grid (stock_detail_item): a label and its value. The day's
 * prices (open, high, low) take the card's up or down colour; yesterday's close and the volumes
 * stay white.
 */
public class StockAdapter extends BaseAdapter {
    private Context mContext;
    private List<StockItem> mItems;
    private boolean mUp;

    public StockAdapter(Context context, List<StockItem> items, boolean up) {
        mContext = context;
        mItems = items;
        mUp = up;
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.stock_detail_item, parent, false);
        }
        StockItem item = mItems.get(position);
        TextView key = (TextView) view.findViewById(R.id.i_stock_key);
        TextView value = (TextView) view.findViewById(R.id.i_stock_value);
        key.setText(item.label);
        value.setText(item.value);
        int color = R.color.text_white;
        if ("openPri".equals(item.key) || "highPri".equals(item.key) || "lowPri".equals(item.key)) {
            color = mUp ? R.color.text_stock_red : R.color.text_stock_green;
        }
        value.setTextColor(mContext.getResources().getColor(color));
        return view;
    }

    /**
     * One cell: key names the figure (yesPri, highPri, dealNum, openPri, lowPri, dealPri), label
     * is shown before value.
     */
    public static class StockItem {
        public final String key;
        public final String label;
        public final String value;

        public StockItem(String key, String label, String value) {
            this.key = key;
            this.label = label;
            this.value = value;
        }
    }
}
