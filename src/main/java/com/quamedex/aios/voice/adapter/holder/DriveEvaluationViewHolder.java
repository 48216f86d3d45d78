/*
 * Card for a driving-evaluation record. The constructor inflates item_chat_driving_evaluation,
 * casts its root to RoundCornerRelativeLayout and caches the child views. A click anywhere opens
 * the travel component with "drive" and then asks for the full-screen window to close. onBind
 * reads a DrivingEvaluationBean to show or hide the discount text, pick a grade-letter image and
 * draw the discount URL as a QR code. mBoundGrade and mBoundDiscountUrl remember what the recycled
 * views already show, so the image and the QR bitmap are rebuilt only when the data changes.
 */
package com.quamedex.aios.voice.adapter.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamedex.aios.voice.AdapterApplication;
import com.quamedex.aios.voice.R;
import com.quamedex.aios.voice.bean.ChatRecord;
import com.quamedex.aios.voice.business.base.DrivingEvaluationBean;
import com.quamedex.aios.voice.control.UIType;
import com.quamedex.aios.voice.control.UiEventDispatcher;
import com.quamedex.aios.voice.ui.view.RoundCornerRelativeLayout;
import com.quamedex.aios.voice.util.QuamedexComponentsUtils;
import com.quamedex.aios.voice.util.LogUtils;
import com.quamedex.aios.voice.util.QrCodeUtils;
import com.quamedex.aios.voice.util.StringUtil;
import com.quamedex.aios.voice.util.ViewUtils;

/**
 * 驾驶行为评分卡片
 */
public class DriveEvaluationViewHolder extends BaseViewHolder{

    /**
     * Root of the row. The cast throws ClassCastException if the layout root is of another type.
     */
    private RoundCornerRelativeLayout mParent;
    private ImageView mQrCode;
    private ImageView mIvGradeLetter;
    private TextView mDiscount;
    private TextView mDiscountText;
    /**
     * Grade and URL last drawn into the views. Both start null, and empty image views also force a
     * redraw, so the first bind always draws.
     */
    private String mBoundGrade;
    private String mBoundDiscountUrl;

    public DriveEvaluationViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_chat_driving_evaluation,parent,false));
        mParent=(RoundCornerRelativeLayout) itemView;
        initView();
        // Set once per holder and independent of the bound record.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //启动行车点评
                QuamedexComponentsUtils.goToQuamedexTravel("drive");
                //退出全屏窗口
                UiEventDispatcher.notifyUpdateUI(UIType.ExitFullScreenWindow);
            }
        });
    }

    private void initView(){
        mQrCode=(ImageView)mParent.findViewById(R.id.qr_code);
        mIvGradeLetter=(ImageView)mParent.findViewById(R.id.iv_evaluating_level);
        mDiscount=(TextView)mParent.findViewById(R.id.discount);
        mDiscountText=(TextView)mParent.findViewById(R.id.discount_text);
    }

    @Override
    public void onBind(ChatRecord record, boolean showLoading, int position, int itemCount) {
        if(LogUtils.DEBUG){
            LogUtils.e("data : " + record.baseBean );
        }
        // A record without a bean leaves the card exactly as the previous bind left it.
        if(record.baseBean == null){
            return;
        }

        // The cast throws if the record carries a different bean type.
        DrivingEvaluationBean evaluationBean = (DrivingEvaluationBean) record.baseBean;

        // Only the exact text "无折扣信息" hides both discount views. Any other value, null included,
        // shows them and is formatted into evaluation_discount_percent.
        if(!"无折扣信息".equals(evaluationBean.getDiscount_percent())){
            ViewUtils.showViews(mDiscount,mDiscountText);
            mDiscount.setText(StringUtil.getString(R.string.evaluation_discount_percent,evaluationBean.getDiscount_percent()));
        }else{
            ViewUtils.hideViews(mDiscount,mDiscountText);
        }


        // The grade image is chosen while the view is empty or the grade differs from the one
        // shown. Otherwise it is kept on later binds.
        if(mIvGradeLetter.getDrawable() == null || !TextUtils.equals(mBoundGrade, evaluationBean.getGrade())){
            String gradeLetter = evaluationBean.getGrade();
            // The E image is the default, so a null or unknown grade such as "F" shows E. Matching
            // ignores case, so "a" selects the A image.
            int resId = R.drawable.drive_evaluating_e;
            if("A".equalsIgnoreCase(gradeLetter)){
                resId = R.drawable.drive_evaluating_a;
            }else if("B".equalsIgnoreCase(gradeLetter)){
                resId = R.drawable.drive_evaluating_b;
            }else if("C".equalsIgnoreCase(gradeLetter)){
                resId = R.drawable.drive_evaluating_c;
            }else if("D".equalsIgnoreCase(gradeLetter)){
                resId = R.drawable.drive_evaluating_d;
            }else if("E".equalsIgnoreCase(gradeLetter)){
                resId = R.drawable.drive_evaluating_e;
            }
            mIvGradeLetter.setImageResource(resId);
            // The grade is recorded after the image is set, so the next bind with the same grade
            // skips this block.
            mBoundGrade = gradeLetter;
        }
        // The QR code is built only when there is a URL and no image for that URL yet. Its pixel
        // size is the w_156 dimension, truncated to an int.
        if(!TextUtils.isEmpty(evaluationBean.getDiscount_url()) && (mQrCode.getDrawable() == null
                || !TextUtils.equals(mBoundDiscountUrl, evaluationBean.getDiscount_url()))){
            int dimens = (int) AdapterApplication.getContext().getResources().getDimension(R.dimen.w_156);
            Bitmap bitmap = QrCodeUtils.getQRCode(evaluationBean.getDiscount_url(),dimens);
            mQrCode.setImageBitmap(bitmap);
            mBoundDiscountUrl = evaluationBean.getDiscount_url();
        }
    }

}
