/*
 * Card summarising traffic violations. The constructor inflates item_chat_illegal, caches four
 * TextViews and makes the whole card open the travel component with "violate_regulations", then
 * close the full-screen window. onBind fills the four texts from the record's
 * IllegalInfoToSpeechBean, using the context's string resources as format patterns.
 */
package com.quamedex.aios.voice.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamedex.aios.voice.R;
import com.quamedex.aios.voice.bean.ChatRecord;
import com.quamedex.aios.voice.business.bean.IllegalInfoToSpeechBean;
import com.quamedex.aios.voice.control.UIType;
import com.quamedex.aios.voice.control.UiEventDispatcher;
import com.quamedex.aios.voice.util.QuamedexComponentsUtils;

public class IllegalQueryViewHolder extends BaseViewHolder {

    private TextView newIllegal;
    private TextView noHandlerIllegal;
    private TextView allHandlerIllegal;
    private TextView totalChargeIllegal;
    private Context mContext;

    public IllegalQueryViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_chat_illegal, parent, false));
        // Kept so that bind can read the format strings.
        mContext = context;
        initView();
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //启动违章查询
                QuamedexComponentsUtils.goToQuamedexTravel("violate_regulations");
                  //退出全屏窗口
                UiEventDispatcher.notifyUpdateUI(UIType.ExitFullScreenWindow);
            }
        });
    }

    private void initView(){
        newIllegal = (TextView) itemView.findViewById(R.id.textview_new_illegal);
        noHandlerIllegal = (TextView) itemView.findViewById(R.id.textview_illegal_no_handler);
        allHandlerIllegal = (TextView) itemView.findViewById(R.id.textview_illegal_all_handler);
        totalChargeIllegal = (TextView) itemView.findViewById(R.id.textview_illegal_total_charge);
    }

    @Override
    public void onBind(ChatRecord record, boolean showLoading, int position, int itemCount) {
        // The record must carry a non-null IllegalInfoToSpeechBean, because every line below reads
        // it.
        IllegalInfoToSpeechBean data = (IllegalInfoToSpeechBean) record.baseBean;
        // The new count is the sum of both counts: 2 that cannot be handled plus 3 that can shows
        // 5.
        newIllegal.setText(String.format(mContext.getString(R.string.illegal_new),
                (data.getCanNotHandlerNum()+data.getCanHandlerNum())));
        noHandlerIllegal.setText(String.format(mContext.getString(R.string.illegal_cant_handler),
                data.getCanNotHandlerNum()));
        allHandlerIllegal.setText(String.format(mContext.getString(R.string.illegal_can_handler),
                data.getCanHandlerNum()));
        // The charge is appended to the ¥ sign as the bean returns it, with no number formatting.
        totalChargeIllegal.setText("¥"+data.getTotalCharge());
    }
}
