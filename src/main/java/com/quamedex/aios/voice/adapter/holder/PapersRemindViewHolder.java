/*
 * Shows three progress bars for the driving license, driver license and insurance, each with a
 * text that gives the time left or says it has expired. onBind reads the totals and remaining
 * values from an ExaminedInfoBean and passes each pair to setProgressViewBar. Tapping the item
 * opens the personal center page and asks the UI to leave full-screen mode.
 */
package com.quamedex.aios.voice.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamedex.aios.voice.R;
import com.quamedex.aios.voice.bean.ChatRecord;
import com.quamedex.aios.voice.business.bean.ExaminedInfoBean;
import com.quamedex.aios.voice.control.UIType;
import com.quamedex.aios.voice.control.UiEventDispatcher;
import com.quamedex.aios.voice.ui.ProgressView;
import com.quamedex.aios.voice.util.QuamedexComponentsUtils;
import com.quamedex.aios.voice.util.LogUtils;
import com.quamedex.aios.voice.util.StringUtil;

public class PapersRemindViewHolder extends BaseViewHolder {

    private static final String TAG = "PapersRemindViewHolder";
    /**
     * The three bars pair with the three text views below, one pair per document.
     */
    private ProgressView progressViewDriverLicense,
            progressViewDrivingLicense,
            progressViewInsurance;

    private TextView textviewDrivingLicense,
            textviewDriverLicense,
            textviewInsurance;
    private Context mContext;

    public PapersRemindViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_chat_papers, parent, false));
        mContext = context;
        initView();
        // The click goes to the personal center first, then asks the full-screen window to exit.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuamedexComponentsUtils.goToQuamedexTravel("personal_center");
                UiEventDispatcher.notifyUpdateUI(UIType.ExitFullScreenWindow);
            }
        });
    }

    private void initView() {
        progressViewDriverLicense = (ProgressView) itemView.findViewById(R.id.progress_driver_license);
        progressViewDrivingLicense = (ProgressView) itemView.findViewById(R.id.progress_driving_license);
        progressViewInsurance = (ProgressView) itemView.findViewById(R.id.progress_insurance);

        textviewDrivingLicense = (TextView) itemView.findViewById(R.id.textview_driving_licnese_remind_month);
        textviewDriverLicense = (TextView) itemView.findViewById(R.id.textview_driver_licnese_remind_month);
        textviewInsurance = (TextView) itemView.findViewById(R.id.textview_insurance_remind_month);
    }

    @Override
    public void onBind(ChatRecord record, boolean showLoading, int position, int itemCount) {
        // The bean is cast without a type check, so this holder expects only records that carry an
        // ExaminedInfoBean.
        ExaminedInfoBean examinedInfoBean = (ExaminedInfoBean)record.baseBean;
        setProgressViewBar(progressViewDrivingLicense, textviewDrivingLicense, examinedInfoBean.getDrivingLicenseTotalTime(), examinedInfoBean.getDrivingLicenseRemainTime());
        setProgressViewBar(progressViewDriverLicense, textviewDriverLicense, examinedInfoBean.getDriverLicenseTotalTime(), examinedInfoBean.getDriverLicenseRemainTime());
        setProgressViewBar(progressViewInsurance, textviewInsurance, examinedInfoBean.getInsuranceTotalTime(), examinedInfoBean.getInsuranceRemainTime());
    }

    /**
     * 设置进度条的值与显示提示
     */
    private void setProgressViewBar(ProgressView progressView, TextView remindView, float totalValue, float remainValue) {
        LogUtils.e(totalValue + "  " + remainValue);
        // A total of -1 with a remaining value of 0 means there is no data, and the views keep
        // their earlier values.
        if (totalValue == -1 && remainValue == 0) {// 当无数据时
            return;
        }
        // With time left, the bar shows elapsed time out of the total: total 12 and remaining 3.7
        // give progress 8.3 of 12, and the text shows 3, since the value is cut to an int.
        if (remainValue > 0) {
            int remain = (int) remainValue;
            progressView.setProgressValue((totalValue - remainValue), totalValue, remain);
            remindView.setText(StringUtil.getString(R.string.paper_remind_month, remain));
        } else {
            progressView.setProgressValue(1, 1, (int) remainValue);
            remindView.setText(StringUtil.getString(R.string.expired));
        }
    }
}
