/*
 * Shows one page of point-of-interest results as list rows, each with its 1-based index, name,
 * distance, a navigation button and a call button. Elements of poiList must be PoiBean, since
 * every row and click handler casts them. Rows are recycled through a ViewHolder kept in the
 * view's tag, so getView must reset every per-row setting. A click on the call button either dials
 * and publishes an outgoing-call event or plays a tip, then publishes "ui.pause". A click on the
 * navigation button publishes "ui.click", starts navigation to that entry and asks the UI to
 * dismiss its window.
 */
package com.quamedex.aios.voice.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavador.ailog.AILog;
import com.quavador.aios.common.bean.PoiBean;
import com.quamedex.aios.voice.AdapterApplication;
import com.quamedex.aios.voice.R;
import com.quamedex.aios.voice.control.MapController;
import com.quamedex.aios.voice.control.UIType;
import com.quamedex.aios.voice.control.UiEventDispatcher;
import com.quamedex.aios.voice.manage.SDKManager;
import com.quamedex.aios.voice.node.CustomizeNode;
import com.quamedex.aios.voice.node.HomeNode;
import com.quamedex.aios.voice.node.NearbyNode;
import com.quamedex.aios.voice.node.PhoneNode;
import com.quamedex.aios.voice.node.TTSNode;
import com.quamedex.aios.voice.ui.view.MarqueeTextView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NearbyAdapter extends BaseAdapter {

    private static final String TAG = NearbyAdapter.class.getSimpleName();
    private List<Object> poiList;
    private Context mContext;
    private int mPage;
    private int mPageSize;
    /**
     * Decides whether the call button is shown at all. It starts true, so it stays true when the
     * JSON parse fails or when the two-argument constructor is used.
     */
    private boolean isPhoneEnable = true;

    public NearbyAdapter(Context context, List<Object> poiList) {
        this.poiList = poiList;
        mContext = context;
    }

    public NearbyAdapter(Context context, List<Object> poiList, int page, int pageCount) {
        this.poiList = poiList;
        mContext = context;
        mPage = page;
        mPageSize = pageCount;
        try {
            // The flag comes from the "phonecall" key of this fixed JSON literal, so its value is
            // whatever the literal holds. getBoolean throws JSONException if the key is missing,
            // which is caught below and leaves the default.
            String mPKGJSON = "{\"radio\":true,\"stock\":true,\"weather\":true,\"vehiclerestriction\":true,\"vehiclemaintenance\":false,\"trafficstate\":true,\"notification\":true,\"chat\":true,\"command\":true,\"navi\":true,\"music\":true,\"nearby\":true,\"phonecall\":true,\"callin\":false,\"wechat\":false,\"netfm\":false,\"calendar\":true,\"recall\":false,\"wakeupwords\":true}";
            JSONObject ob = new JSONObject(mPKGJSON);
            isPhoneEnable = ob.getBoolean("phonecall");
            AILog.d(TAG, "[NearbyAdapter#NearbyAdapter()] with: "
                    + "isPhoneEnable = [" + isPhoneEnable + "]");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return poiList.size();
    }

    @Override
    public Object getItem(int position) {
        return poiList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // A new row is inflated and its child views are looked up only once. A recycled row reuses
        // the holder stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.nearby_item, null);
            holder.index = view.findViewById(R.id.nearby_index);
            holder.distance = view.findViewById(R.id.nearby_distance);
            holder.name = view.findViewById(R.id.nearby_name);
            holder.image_nav = view.findViewById(R.id.nearby_nav);
            holder.image_phone = view.findViewById(R.id.nearby_phone);
            holder.divider = view.findViewById(R.id.divider);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // The position is relative to this adapter's own list. When the list is one page's
        // sublist, numbering restarts at 1 on each page; for example, the third row of any page
        // shows "3. ".
        holder.index.setText(String.valueOf(1 + position) + ". ");
        holder.name.setText(((PoiBean) poiList.get(position)).getName());
        holder.distance.setText(((PoiBean) poiList.get(position)).getDisplayDistance());

        // There are three cases. Calls enabled with a non-empty telephone gives an active button.
        // Calls enabled without a number gives a dimmed, inert button. Calls disabled hides the
        // button.
        if (isPhoneEnable && !TextUtils.isEmpty(((PoiBean) poiList.get(position)).getTelephone())) {
            holder.image_phone.setVisibility(View.VISIBLE);
            holder.image_phone.setImageResource(R.drawable.nearby_phone_selected);
            holder.image_phone.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The dial only happens when PhoneNode reports a true phone state. Otherwise
                    // the "bt_disconnect" tip is spoken instead.
                    if (PhoneNode.getInstance().getPhoneState()) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_CALL,
                                    Uri.parse("tel:" + ((PoiBean) poiList.get(position)).getTelephone()));
                            // NEW_TASK is needed because the activity is started from the
                            // application context rather than from an Activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            AdapterApplication.getContext().startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        SDKManager.getInstance().publishAfterChecked("sdk.phone.outgoing.call", ((PoiBean) poiList.get(position)).getName(), ((PoiBean) poiList.get(position)).getTelephone());
                    } else {
                        //蓝牙未连接
                        TTSNode.getInstance().play(CustomizeNode.getTtsTipById("bt_disconnect"));
                    }
                    // This runs after either branch, so "ui.pause" is published whether or not a
                    // call was placed.
                    NearbyNode.getInstance().getBusClient().publish("ui.pause");
                }
            });
        } else if (isPhoneEnable) {
            holder.image_phone.setVisibility(View.VISIBLE);
            holder.image_phone.setImageResource(R.drawable.nearby_phone_nselected);
            // This clears the listener a recycled row may still carry from an entry that had a
            // number. Without it, the dimmed button could dial the previous entry.
            holder.image_phone.setOnClickListener(null);
        } else {
            holder.image_phone.setVisibility(View.GONE);
        }

        // A new listener is attached on every bind, so the captured position always matches the
        // current row.
        holder.image_nav.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HomeNode.getInstance().getBusClient().publish("ui.click");
                MapController.getInstance().startNavigation((PoiBean) poiList.get(position));
                UiEventDispatcher.notifyUpdateUI(UIType.DismissWindow, null, null);
            }
        });
        return view;
    }

    public void setHeight(ViewGroup parent, View view) {
        // Divides the parent height by the page size given to the four-argument constructor. For
        // example, a 400 px parent with page size 4 gives each row a 100 px minimum.
        view.setMinimumHeight(parent.getHeight() / mPageSize);
    }

    /**
     * Caches the row's child views so that recycled rows skip the findViewById lookups.
     */
    public final static class ViewHolder {

        TextView index;
        TextView distance;
        MarqueeTextView name;
        ImageView image_nav;
        ImageView image_phone;
        View divider;
    }

}
