/*
 * Shows one chat card as either a four-tyre pressure display or an advertisement, chosen on each
 * bind by the bean's device flag. Each layout is inflated into the same root the first time it is
 * needed and then kept. Switching modes hides the other layout's views with INVISIBLE and changes
 * the root's background colour and height. DataViewHolder caches the tyre views once their layout
 * exists, and bindData feeds it the pressure entries keyed 0 to 3.
 */
package com.quamedex.aios.voice.adapter.holder;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.util.SparseArrayCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quamedex.aios.voice.R;
import com.quamedex.aios.voice.bean.ChatRecord;
import com.quamedex.aios.voice.bean.TPMSBean;
import com.quamedex.aios.voice.ui.view.RoundCornerRelativeLayout;
import com.quamedex.aios.voice.ui.view.TireState;
import com.quamedex.aios.voice.util.QuamedexComponentsUtils;
import com.quamedex.aios.voice.util.LogUtils;
import com.quamedex.tpms.bean.TirePressureBean;

import java.util.ArrayList;

/**
 * 如果有胎压设备就显示胎压
 * 没有胎压设备就显示广告
 */
public class TPMSViewHolder extends BaseViewHolder {

    /**
     * Card root; the tyre layout and the ad layout are both inflated into it.
     */
    private RoundCornerRelativeLayout mParent;

    /**
     * Null until the tyre layout has been inflated once. Its presence tells onBind whether to
     * inflate or just reveal.
     */
    private DataViewHolder mDataHolder;

    private Context mContext;

    //广告布局的子视图
    private ArrayList<View> mAdViews;

    public TPMSViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_chat_root, parent, false));
        mContext = context;
        mParent = (RoundCornerRelativeLayout) itemView;
        // The whole card opens the com.quamedex.tpms package in either mode.
        mParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QuamedexComponentsUtils.goToAppAndExitMainWindow("com.quamedex.tpms");
            }
        });
    }

    /**
     * 绑定view
     */
    @Override
    public void onBind(ChatRecord record, boolean showLoading, int position, int itemCount) {
        TPMSBean mBean = (TPMSBean) record.baseBean;
        // A null bean returns early, leaving whatever the card showed before.
        if (mBean == null) return;

        if (LogUtils.DEBUG)
            LogUtils.e("是否有胎压设备 ： " + mBean.isHasTPMSDevice());
        if (mBean.isHasTPMSDevice()) {
            //有胎压设备
            controlAdLayout(false);
            // controlAdLayout does nothing before the ad layout exists. control(true) runs only on
            // reuse, to undo an earlier control(false).
            if (mDataHolder != null) {
                mDataHolder.control(true);
            } else {
                View.inflate(mContext, R.layout.tpms_data, mParent);
                mDataHolder = new DataViewHolder(mParent);
            }
            bindData(mBean.getTirePressureBeans());
            mParent.setBackgroundColor(Color.parseColor("#121214"));//胎压页面黑色背景
            ViewGroup.LayoutParams params = mParent.getLayoutParams();
            // The height comes from a dimension resource and only takes effect once written back
            // through setLayoutParams.
            params.height = (int) mContext.getResources().getDimension(R.dimen.tpms_data_height);
            mParent.setLayoutParams(params);
        } else {
            if (mDataHolder != null) {
                mDataHolder.control(false);
            }
            // The ad views are inflated once and afterwards only made visible again.
            if (mAdViews != null) {
                controlAdLayout(true);
            } else {
                initADLayout();
            }
            mParent.setBackgroundColor(Color.WHITE);//没有胎压设备时白色背景
            ViewGroup.LayoutParams params = mParent.getLayoutParams();
            params.height = (int) mContext.getResources().getDimension(R.dimen.tpms_ad_height);
            mParent.setLayoutParams(params);
        }
    }

    /**
     * 初始化广告的view
     */
    private void initADLayout() {
        // Inflates the ad layout into the root and keeps its seven child views so controlAdLayout
        // can switch them as one group. The lookups search the whole root.
        final ViewGroup parent = mParent;
        ArrayList<View> views = new ArrayList<>();
        View.inflate(mContext, R.layout.tpms_ad, parent);
        views.add(parent.findViewById(R.id.ad_device_pic));
        views.add(parent.findViewById(R.id.ad_desc));
        views.add(parent.findViewById(R.id.ad_device_name));
        views.add(parent.findViewById(R.id.divider));
        views.add(parent.findViewById(R.id.ad_qr_code));
        views.add(parent.findViewById(R.id.ad_tips));
        views.add(parent.findViewById(R.id.ad_sweep_details));
        mAdViews = views;
    }


    /**
     * 控制广告的布局的显示隐藏
     */
    private void controlAdLayout(boolean isShowing) {
        if (mAdViews == null) return;
        // INVISIBLE rather than GONE, so hidden views still occupy their space in the shared root.
        int visibility = isShowing ? View.VISIBLE : View.INVISIBLE;
        for (View adView : mAdViews) {
            adView.setVisibility(visibility);
        }
    }

    /**
     * 绑定数据到view
     */
    private void bindData(SparseArrayCompat<TirePressureBean> tirePressions) {
        if (LogUtils.DEBUG)
            LogUtils.e(tirePressions.toString());
        DataViewHolder holder = this.mDataHolder;

        // Keys 0 to 3 map to left-top, left-bottom, right-top and right-bottom.
        // SparseArrayCompat.get returns null for a missing key, and that null goes to TireState
        // unchanged. This runs only after mDataHolder has been created.
        holder.ltState.bindData(tirePressions.get(0), holder.ltWarn);
        holder.lbState.bindData(tirePressions.get(1), holder.lbWarn);
        holder.rtState.bindData(tirePressions.get(2), holder.rtWarn);
        holder.rbState.bindData(tirePressions.get(3), holder.rbWarn);

    }


    //view holder
    private class DataViewHolder {

        TireState ltState;
        TireState lbState;
        TireState rtState;
        TireState rbState;

        ImageView ltWarn;
        ImageView lbWarn;
        ImageView rtWarn;
        ImageView rbWarn;

        View car;
        View ltTireImg;
        View lbTireImg;
        View rtTireImg;
        View rbTireImg;


        /**
         * Looks the views up in the card root, so it must be built after tpms_data has been
         * inflated into it. Tags are set only when LogUtils.DEBUG is on, for logging.
         */
        public DataViewHolder(View itemView) {
            ltState = (TireState) itemView.findViewById(R.id.left_top_tireState);
            lbState = (TireState) itemView.findViewById(R.id.left_bottom_tireState);
            rtState = (TireState) itemView.findViewById(R.id.right_top_tireState);
            rbState = (TireState) itemView.findViewById(R.id.right_bottom_tireState);

            if (LogUtils.DEBUG) {
                ltState.setTAG("左上轮胎");
                lbState.setTAG("左下轮胎");
                rtState.setTAG("右上轮胎");
                rbState.setTAG("右下轮胎");
            }

            ltWarn = (ImageView) itemView.findViewById(R.id.left_top_tire_warning);
            lbWarn = (ImageView) itemView.findViewById(R.id.left_bottom_tire_warning);
            rtWarn = (ImageView) itemView.findViewById(R.id.right_top_tire_warning);
            rbWarn = (ImageView) itemView.findViewById(R.id.right_bottom_tire_warning);

            car = itemView.findViewById(R.id.car_img);
            ltTireImg = itemView.findViewById(R.id.left_top_tire_img);
            lbTireImg = itemView.findViewById(R.id.left_bottom_tire_img);
            rtTireImg = itemView.findViewById(R.id.right_top_tire_img);
            rbTireImg = itemView.findViewById(R.id.right_bottom_tire_img);


        }

        /**
         * Shows or hides all thirteen tyre-layout views together.
         */
        public void control(boolean isShowing) {
            int visibility = isShowing ? View.VISIBLE : View.INVISIBLE;

            ltState.setVisibility(visibility);
            lbState.setVisibility(visibility);
            rtState.setVisibility(visibility);
            rbState.setVisibility(visibility);

            ltWarn.setVisibility(visibility);
            lbWarn.setVisibility(visibility);
            rtWarn.setVisibility(visibility);
            rbWarn.setVisibility(visibility);

            car.setVisibility(visibility);
            ltTireImg.setVisibility(visibility);
            lbTireImg.setVisibility(visibility);
            rtTireImg.setVisibility(visibility);
            rbTireImg.setVisibility(visibility);

        }
    }
}
