/*
 * Shows a vehicle-restriction chat card with up to two rule images; tapping an image opens it full
 * screen in an overlay window. showUI fills the card and stores each rule's image URL and name in
 * urlMap under slot keys. showLargeImg reads those keys back when an image is tapped. The overlay
 * is removed on the main thread through mHandler. isCreated tracks whether the overlay is on
 * screen, and the VoiceViewManger methods report that same flag.
 */
package com.quamedex.aios.voice.adapter.holder;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavador.ailog.AILog;
import com.android.volley.toolbox.NetworkImageView;
import com.quamedex.aios.voice.AdapterApplication;
import com.quamedex.aios.voice.R;
import com.quamedex.aios.voice.bean.ChatRecord;
import com.quamedex.aios.voice.bean.VehicleRestrictionBean;
import com.quamedex.aios.voice.control.UITimer;
import com.quamedex.aios.voice.control.UITimerTask;
import com.quamedex.aios.voice.ui.MyWindowManager;
import com.quamedex.aios.voice.ui.view.MyNetWorkImageView;
import com.quamedex.aios.voice.util.LogUtils;
import com.quamedex.aios.voice.util.VolleyHelper;

import java.util.Hashtable;
import java.util.Map;

public class VehicleLimitViewHolder extends BaseViewHolder implements View.OnClickListener, VoiceViewManger {
    private String TAG = "VehicleLimitViewHolder";
    private TextView txt_local_title;
    private TextView txt_out_title;
    private TextView txt_veh_content;
    private LinearLayout li_veh_local;
    private LinearLayout li_veh_out;
    private MyNetWorkImageView img_veh_local;
    private MyNetWorkImageView img_veh_out;
    private WindowManager mWindowManager;
    private View mFloatLayout;
    private WindowManager.LayoutParams wmParams;
    /**
     * Keys are "1" and "2" for the local and out image URLs, plus "local_title" and "out_title".
     * The map is cleared on each showUI so a recycled holder shows no stale entry.
     */
    private Map<String, String> urlMap = new Hashtable<>();
    private static final int MSG_REMOVELARGEIMAGE = 1;
    private Context mContext;
    /**
     * True from the moment the overlay is added until the handler removes it.
     */
    private boolean isCreated = false;
    /**
     * The out panel's left margin as set in the layout. It is kept so the two-rule case can
     * restore it after the one-rule case sets it to zero.
     */
    private int outLeftMargin;


    public VehicleLimitViewHolder(Context mContext, ViewGroup parent) {
        super(LayoutInflater.from(mContext).inflate(R.layout.item_chat_vehicle_limit, parent, false));
        this.mContext = mContext;
        initView();
    }

    private void initView() {
        txt_local_title = itemView.findViewById(R.id.txt_local_title);
        txt_out_title = itemView.findViewById(R.id.txt_out_title);

        txt_veh_content = itemView.findViewById(R.id.txt_veh_content);
        img_veh_local = itemView.findViewById(R.id.img_veh_local);
        img_veh_out = itemView.findViewById(R.id.img_veh_out);
        li_veh_out = itemView.findViewById(R.id.li_veh_out);
        li_veh_local = itemView.findViewById(R.id.li_veh_local);
        // Read in the constructor, before any bind changes it, so it holds the layout's own value.
        outLeftMargin = ((LinearLayout.LayoutParams) li_veh_out.getLayoutParams()).leftMargin;
        img_veh_local.setOnClickListener(this);
        img_veh_out.setOnClickListener(this);
    }

    @Override
    public void onBind(ChatRecord record, boolean showLoading, int position, int itemCount) {
        VehicleRestrictionBean vehicleRestrictionBean = (VehicleRestrictionBean) record.baseBean;
        // This text is replaced by the bean's output in showUI when that output is non-null.
        txt_veh_content.setText(record.getRecord());
        showUI(vehicleRestrictionBean);
    }



    public void showUI(VehicleRestrictionBean vehicleRestrictionBean) {
        try {
            AILog.e("****show vehUI******" + vehicleRestrictionBean.getTitle()+","+vehicleRestrictionBean.getOutPut());
            if (vehicleRestrictionBean != null){
                urlMap.clear();
                // Both panels are made visible again, which undoes a GONE left by an earlier
                // one-rule record.
                li_veh_local.setVisibility(View.VISIBLE);
                li_veh_out.setVisibility(View.VISIBLE);
                // Full-width spaces (U+3000) are stripped from the output before it is shown.
                if (vehicleRestrictionBean.getOutPut() != null)
                    txt_veh_content.setText(vehicleRestrictionBean.getOutPut().replaceAll("\u3000",""));
                if (vehicleRestrictionBean.getRules() != null){
                    // A single rule goes into the out panel, which is left-aligned with no left
                    // margin, and the local panel is hidden. Its URL is stored under "2", so a tap
                    // on the out image finds it. Rule lists of any other size except two change
                    // only the text.
                    if (vehicleRestrictionBean.getRules().size() == 1) {
                        img_veh_out.setImageUrl(vehicleRestrictionBean.getRules().get(0).getUrl(),
                                VolleyHelper.getInstance().getImageLoader());
                        li_veh_local.setVisibility(View.GONE);
                        li_veh_out.setGravity(Gravity.LEFT);
                        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)li_veh_out.getLayoutParams();
                        param.setMargins(0, param.topMargin, param.rightMargin,
                                param.bottomMargin);
                        li_veh_out.setLayoutParams(param);
                        urlMap.put("2", vehicleRestrictionBean.getRules().get(0).getUrl());
                        txt_out_title.setText(vehicleRestrictionBean.getRules().get(0).getName());
                        urlMap.put("out_title", vehicleRestrictionBean.getRules().get(0).getName());
                    } else if (vehicleRestrictionBean.getRules().size() == 2) {
                        // With two rules, index 0 fills the local panel and key "1", and index 1
                        // fills the out panel and key "2". The saved left margin is restored.
                        LogUtils.e(TAG,"--local-url:"+vehicleRestrictionBean.getRules().get(0).getUrl());
                        LogUtils.e(TAG,"--out-url:"+vehicleRestrictionBean.getRules().get(1).getUrl());
                        li_veh_out.setGravity(Gravity.CENTER_HORIZONTAL);
                        LinearLayout.LayoutParams outParam = (LinearLayout.LayoutParams)li_veh_out.getLayoutParams();
                        outParam.setMargins(outLeftMargin, outParam.topMargin, outParam.rightMargin,
                                outParam.bottomMargin);
                        li_veh_out.setLayoutParams(outParam);
                        img_veh_local.setImageUrl(vehicleRestrictionBean.getRules().get(0).getUrl(),
                                VolleyHelper.getInstance().getImageLoader());
                        img_veh_out.setImageUrl(vehicleRestrictionBean.getRules().get(1).getUrl(),
                                VolleyHelper.getInstance().getImageLoader());
                        urlMap.put("1", vehicleRestrictionBean.getRules().get(0).getUrl());
                        urlMap.put("2", vehicleRestrictionBean.getRules().get(1).getUrl());

                        urlMap.put("local_title",vehicleRestrictionBean.getRules().get(0).getName());
                        urlMap.put("out_title",vehicleRestrictionBean.getRules().get(1).getName());
                        LogUtils.e(TAG,"--out_title:"+vehicleRestrictionBean.getRules().get(1).getName());
                        LogUtils.e(TAG,"-local-titel:"+vehicleRestrictionBean.getRules().get(0).getName());
                        txt_local_title.setText(vehicleRestrictionBean.getRules().get(0).getName());
                        txt_out_title.setText(vehicleRestrictionBean.getRules().get(1).getName());
                    }
                }
            }

        }catch (Exception e){
            // Any exception while filling the card is printed, and the card stays as far as it was
            // filled.
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        // The timer task runs with true when an image is opened and with false when the overlay is
        // tapped closed.
        UITimer.getInstance().executeUITask(new UITimerTask(),UITimer.DELAY_MIDDLE,true);
         switch (v.getId()){
             case R.id.img_veh_local:
                 showLargeImg(1);
                 break;
             case R.id.img_veh_out:
                 showLargeImg(2);
                 break;
         }
    }

    /**
     * Builds a full-screen overlay for slot 1 (local) or 2 (out). The URL key is the number as
     * text, so type 2 reads urlMap.get("2") and the title under "out_title".
     */
    private void showLargeImg(int type) {
        wmParams = new WindowManager.LayoutParams();
        mWindowManager = (WindowManager) AdapterApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams mWindowLayout = MyWindowManager.getInstance().getCustomizeLayoutParams();
        // The window type comes from MyWindowManager's layout when it has one. Otherwise it is
        // TYPE_APPLICATION_OVERLAY from Android O on, or TYPE_SYSTEM_ALERT before that; both need
        // the overlay permission.
        if (mWindowLayout != null) {
            wmParams.type = mWindowLayout.type;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wmParams.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            wmParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
        }
        wmParams.flags = LayoutParams.FLAG_LAYOUT_IN_SCREEN | LayoutParams.FLAG_LAYOUT_INSET_DECOR;
        wmParams.format = PixelFormat.RGBA_8888;
        wmParams.gravity = Gravity.TOP;
        wmParams.width =  LayoutParams.MATCH_PARENT;
        wmParams.height = LayoutParams.MATCH_PARENT;
        // Inflated against the application context with no parent, because the window manager owns
        // this view, not the list.
        mFloatLayout = LayoutInflater.from(AdapterApplication.getContext()).inflate(R.layout.veh_largeimg_layout, null);
        NetworkImageView img_veh_largeImg = mFloatLayout.findViewById(R.id.img_veh_largeImg);
        img_veh_largeImg.setImageUrl(urlMap.get(type+""),
                VolleyHelper.getInstance().getImageLoader());
       TextView txt_veh_largeImgTitle = mFloatLayout.findViewById(R.id.txt_veh_largeImgTitle);
        if (type == 1){
            txt_veh_largeImgTitle.setText(urlMap.get("local_title"));
        }else{
            txt_veh_largeImgTitle.setText(urlMap.get("out_title"));
        }
        mWindowManager.addView(mFloatLayout, wmParams);
        // Tapping the large image closes the overlay.
        img_veh_largeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeVehLargeImage();
                UITimer.getInstance().executeUITask(new UITimerTask(),UITimer.DELAY_MIDDLE,false);

            }
        });
        isCreated = true;
    }

    /**
     * Posts the removal to the main looper, so this can be called from any thread.
     */
    public void removeVehLargeImage(){
        mHandler.sendEmptyMessage(MSG_REMOVELARGEIMAGE);
    }

    /**
     * Left empty; the overlay is added only by showLargeImg.
     */
    @Override
    public void addView() {

    }

    @Override
    public void removeView() {
        mHandler.sendEmptyMessage(MSG_REMOVELARGEIMAGE);

    }

    @Override
    public boolean isViewAdded() {
        return isCreated;
    }

    /**
     * Always the inverse of isViewAdded.
     */
    @Override
    public boolean isViewRemove() {
        return !isCreated;
    }


    Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_REMOVELARGEIMAGE:
                    // The null and flag checks make a repeated removal message, or one sent before
                    // any overlay exists, do nothing.
                    if (mWindowManager != null && isCreated){
                        mWindowManager.removeView(mFloatLayout);
                        isCreated = false;
                    }
                    break;
            }
        }
    };
}
