/*
 * Shows a list of chat records in a RecyclerView and picks a holder class for each row from the
 * record's chatType, with ChatViewHolder taking any type not matched. The list is stored as given,
 * and the item count, view type and bound record are all read from it. onCreateViewHolder keeps
 * the first parent it receives. setStartLoading later casts that parent to RecyclerView to reach
 * the last row and start its loading animation. The isStartLoading flag is passed to every holder
 * on bind, so it shapes both rows already on screen and rows bound later.
 */
package com.quamedex.aios.voice.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.quamedex.aios.voice.adapter.holder.ADASViewHolder;
import com.quamedex.aios.voice.adapter.holder.AppraisementViewHolder;
import com.quamedex.aios.voice.adapter.holder.BaseViewHolder;
import com.quamedex.aios.voice.adapter.holder.Camera360ViewHolder;
import com.quamedex.aios.voice.adapter.holder.ChatViewHolder;
import com.quamedex.aios.voice.adapter.holder.DriveEvaluationViewHolder;
import com.quamedex.aios.voice.adapter.holder.FMSearchListVH;
import com.quamedex.aios.voice.adapter.holder.IllegalQueryViewHolder;
import com.quamedex.aios.voice.adapter.holder.MaintainViewHolder;
import com.quamedex.aios.voice.adapter.holder.MusicSearchListVH;
import com.quamedex.aios.voice.adapter.holder.NavigationViewHolder;
import com.quamedex.aios.voice.adapter.holder.PapersRemindViewHolder;
import com.quamedex.aios.voice.adapter.holder.PhoneViewHolder;
import com.quamedex.aios.voice.adapter.holder.StockViewHolder;
import com.quamedex.aios.voice.adapter.holder.TPMSViewHolder;
import com.quamedex.aios.voice.adapter.holder.TrafficAfterWorkViewHolder;
import com.quamedex.aios.voice.adapter.holder.TrafficConditionsWorkViewHolder;
import com.quamedex.aios.voice.adapter.holder.TrafficRoadViewHolder;
import com.quamedex.aios.voice.adapter.holder.VehicleLimitViewHolder;
import com.quamedex.aios.voice.adapter.holder.WeatherViewHolder;
import com.quamedex.aios.voice.adapter.holder.WechatContactsViewHolder;
import com.quamedex.aios.voice.bean.ChatRecord;

import java.util.List;

public class ChatRecordAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    public static final String TAG = "ChatRecordAdapter";
    public static final int TYPE_NOMAL = 0;//普通消息
    /**
     * TYPE_VIOLATE_REGULATIONS, TYPE_RESCUE and TYPE_NOMAL have no branch in onCreateViewHolder,
     * so records carrying them are drawn by the fallback ChatViewHolder.
     */
    public static final int TYPE_VIOLATE_REGULATIONS = 1001;
    public static final int TYPE_WEATHER = 1002;
    public static final int TYPE_STOCK = 1003;
    public static final int TYPE_NAVIGATION = 1004;
    /**
     * TYPE_NEARBY reuses NavigationViewHolder, the same holder class as TYPE_NAVIGATION.
     */
    public static final int TYPE_NEARBY = 1005;
    public static final int TYPE_WECHAT_CONTACT_LIST = 1006;
    public static final int TYPE_PAPERS = 1007;
    public static final int TYPE_TRAFFIC_ROAD = 1008;
    public static final int TYPE_ILLEGAL = 1009;
    public static final int TYPE_DRIVE_EVALUATION = 1010;
    public static final int TYPE_ADAS = 1011;
    public static final int TYPE_RESCUE = 1012;
    public static final int TYPE_MAINTAIN = 1013;
    public static final int TYPE_CAMERA = 1014;
    public static final int TYPE_TPMS = 1015;
    public static final int TYPE_APPRAISEMENT = 1016;
    public static final int TYPE_TRAFFIC_CONDITIONS_WORK = 1017;
    public static final int TYPE_TRAFFIC_AFTER_WORK = 1018;
    public static final int TYPE_VEHICLE_RESTRICTION = 1019;
    public static final int TYPE_PHONE = 1020;
    public static final int TYPE_MUSIC_SEARCH_LIST = 1021;
    public static final int TYPE_FM_SEARCH_LIST = 1022;

    /**
     * Set from the first parent passed to onCreateViewHolder and null before any holder exists.
     * setStartLoading casts it to RecyclerView, so this adapter must only be attached to a
     * RecyclerView.
     */
    private ViewGroup parentView;
    private List<ChatRecord> mList;
    private Context mContext;
    /**
     * Half the display width in pixels, handed only to the weather, stock and plain chat holders.
     */
    private int mHalfScreenWidth;
    /**
     * Passed to every holder on bind, so rows bound after setStartLoading(true) also see the
     * loading state.
     */
    private boolean isStartLoading = false;

    public ChatRecordAdapter(Context context, List<ChatRecord> list) {
        this.mContext = context;
        this.mList = list;
        // The right shift halves the width and rounds down: a 1280-pixel display gives 640 and a
        // 1025-pixel one gives 512.
        mHalfScreenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() >> 1;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (parentView == null)
            parentView = parent;
        // Each chatType constant maps to one holder class; any value not listed here, unknown ones
        // included, falls through to the ChatViewHolder branch at the end.
        if (viewType == TYPE_WEATHER)
            return new WeatherViewHolder(mContext, parent, mHalfScreenWidth);
        else if (viewType == TYPE_STOCK)
            return new StockViewHolder(mContext, parent, mHalfScreenWidth);
        else if (viewType == TYPE_NAVIGATION)
            return new NavigationViewHolder(mContext, parent);
        else if (viewType == TYPE_NEARBY)
            return new NavigationViewHolder(mContext, parent);
        else if (viewType == TYPE_WECHAT_CONTACT_LIST)
            return new WechatContactsViewHolder(mContext, parent);
        else if (viewType == TYPE_TRAFFIC_ROAD)
            return new TrafficRoadViewHolder(mContext, parent);
        else if (viewType == TYPE_PAPERS)
            return new PapersRemindViewHolder(mContext, parent);
        else if (viewType == TYPE_ILLEGAL)
            return new IllegalQueryViewHolder(mContext, parent);
        else if (viewType == TYPE_DRIVE_EVALUATION)
            return new DriveEvaluationViewHolder(mContext, parent);
        else if (viewType == TYPE_ADAS)
            return new ADASViewHolder(mContext, parent);
        else if (viewType == TYPE_MAINTAIN)
            return new MaintainViewHolder(mContext, parent);
        else if (viewType == TYPE_CAMERA)
            return new Camera360ViewHolder(mContext, parent);
        else if (viewType == TYPE_TPMS)
            return new TPMSViewHolder(mContext, parent);
        else if (viewType == TYPE_APPRAISEMENT)
            return new AppraisementViewHolder(mContext, parent);
        else if (viewType == TYPE_VEHICLE_RESTRICTION)
            return new VehicleLimitViewHolder(mContext, parent);
        else if (viewType == TYPE_TRAFFIC_CONDITIONS_WORK)
            return new TrafficConditionsWorkViewHolder(mContext, parent);
        else if (viewType == TYPE_TRAFFIC_AFTER_WORK)
            return new TrafficAfterWorkViewHolder(mContext, parent);
        else if (viewType == TYPE_PHONE)
            return new PhoneViewHolder(mContext, parent);
        else if (viewType == TYPE_MUSIC_SEARCH_LIST)
            return new MusicSearchListVH(mContext, parent);
        else if (viewType == TYPE_FM_SEARCH_LIST)
            return new FMSearchListVH(mContext, parent);
        else
            return new ChatViewHolder(mContext, parent, mHalfScreenWidth);
    }

    /**
     * If the list has shrunk since the last notify, a position past its end reads the last record
     * instead: with 3 records, position 5 binds index 2.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // positions past the end fall back to the last record
        ChatRecord record = mList.get(position >= mList.size() ? mList.size() - 1 : position);
        // Holders get the adapter position with the item count so they can tell where they sit
        // in the list.
        holder.onBind(record, isStartLoading, position, getItemCount());
    }

    /**
     * Ids are positions rather than record identities, so an id moves to another record whenever
     * records are inserted or removed before it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * The record's chatType is returned unchanged, so it must equal one of the TYPE_ constants to
     * get a dedicated holder. Unlike onBindViewHolder, this index is not clamped.
     */
    @Override
    public int getItemViewType(int position) {
        return mList.get(position).chatType;
    }

    /**
     * Stores the flag for later binds. When loading is turned on, it also starts the spinner on
     * the last row already laid out, because this call does not rebind that row. Turning loading
     * off only changes the flag; nothing here hides an animation that is already running.
     */
    public void setStartLoading(boolean isLoading) {
        this.isStartLoading = isLoading;
        if (parentView != null && isLoading) {
            RecyclerView recyclerView = (RecyclerView) parentView;
            // Uses the last adapter position. If that row is not laid out, or the list is empty
            // (position -1), the lookup gives null and the instanceof test below skips it.
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(recyclerView.getAdapter().getItemCount() - 1);
            if (holder instanceof ChatViewHolder) {
                ChatViewHolder chatHolder = (ChatViewHolder) holder;
                // The image's drawable is cast to AnimationDrawable on the next line, so the
                // loading image must carry an animation drawable or that cast throws.
                chatHolder.loadingImage.setVisibility(View.VISIBLE);
                ((AnimationDrawable) chatHolder.loadingImage.getDrawable()).start();
            }
        }
    }
}
