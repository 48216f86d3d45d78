/*
 * Lists PhoneBean contacts as rows showing a 1-based index, name, number and address. Views are
 * inflated with the application context and recycled through a ViewHolder tag. A null list yields
 * a count of 0, so getView is not reached for it. Item ids are the row positions.
 */
package com.quamedex.aios.voice.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quamedex.aios.voice.AdapterApplication;
import com.quamedex.aios.voice.R;
import com.quamedex.aios.voice.bean.PhoneBean;

import java.util.List;

public class PhoneAdapter extends BaseAdapter {

    private List<Object> mPhoneList;
    private int mPage;
    private int mPageSize;



    public PhoneAdapter(List<Object> list) {
        mPhoneList = list;
    }

    public PhoneAdapter(List<Object> list, int page, int pageCount) {
        mPhoneList = list;

        mPage = page;
        mPageSize = pageCount;
    }

    @Override
    public int getCount() {
        if (mPhoneList != null) {
            return mPhoneList.size();
        }
        // With a null list the adapter reports no rows, and getItem below returns null for the
        // same reason.
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (mPhoneList != null) {
            return mPhoneList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        //考虑缓存问题
        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflation uses the application context rather than a caller-supplied one, so this
            // adapter needs no Context argument.
            view = View.inflate(AdapterApplication.getContext(), R.layout.phone_item, null);
            holder.mIndexText = view.findViewById(R.id.phone_index);
            holder.mNameText = view.findViewById(R.id.phone_name);
            holder.mNumberText = view.findViewById(R.id.phone_num);
            holder.mAddressText = view.findViewById(R.id.phone_area);
            holder.divider = view.findViewById(R.id.divider);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }


        // The index is 1-based within this adapter's list. A page's sublist therefore numbers from
        // 1.
        holder.mIndexText.setText(String.valueOf(1 + position) + ". ");
        holder.mNameText.setText(((PhoneBean) mPhoneList.get(position)).getName());
        holder.mNumberText.setText(((PhoneBean) mPhoneList.get(position)).getNumber());
        holder.mAddressText.setText(((PhoneBean) mPhoneList.get(position)).getAddress());
        return view;
    }

    public void setHeight(ViewGroup parent, View view) {
        // Each row's minimum height is the parent height split into mPageSize equal parts. For
        // example, 360 px over 4 gives 90 px. The value comes from the three-argument constructor.
        view.setMinimumHeight(parent.getHeight() / mPageSize);
    }


    class ViewHolder {
        TextView mIndexText;
        TextView mNameText;
        TextView mNumberText;
        TextView mAddressText;
        View divider;
    }

}
