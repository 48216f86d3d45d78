/*
 * Renders one stock quote card in the chat list. onBind casts the record's bean to StockBean,
 * looks up every child view, and fills in the name, symbol, price, change and a six-item detail
 * grid. It then sets up the intraday StockChartView. The chart's price axis is centred on the
 * previous close and stretched to the larger of the high and low deviations, and its volume axis
 * is split into three bands. Its time axis comes from the bean's session list or, failing that,
 * from fixed session hours per exchange code. Clicking the chart toggles a zoomed header, and each
 * bind resets it to unzoomed.
 */
package com.quamedex.aios.voice.adapter.holder;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamedex.aios.voice.R;
import com.quamedex.aios.voice.adapter.StockAdapter;
import com.quamedex.aios.voice.bean.ChatRecord;
import com.quamedex.aios.voice.bean.StockBean;
import com.quamedex.aios.voice.ui.view.StockChartView;
import com.quamedex.aios.voice.util.MathUtil;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StockViewHolder extends BaseViewHolder {
    private static final String TAG = "StockViewHolder";
    private TextView mStockValue;
    private TextView mStockFloatValue;
    private TextView mStockFloatRate;
    private TextView mStockCompany;
    private TextView mStockCode;
    private GridView mStockDetail;

    private TextView mStockCompanyZoom;
    private TextView mStockCodeZoom;
    private TextView mStockTimeZoom;

    private ImageView mStockStatus;
    private StockChartView mStockChart;
    private RelativeLayout mStockDesZoom;
    private RelativeLayout layoutStockLeft;
    private Context mContext;
    /**
     * Zoom state, flipped by the chart click listener and cleared at the end of showStockUI, so a
     * recycled holder never starts zoomed.
     */
    boolean zoomStatus = false;
    /**
     * Parses the HH:mm session bounds in initStockChart. Inside showStockUI a local DecimalFormat
     * with the same name hides this field.
     */
    DateFormat df = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
    /**
     * Two-decimal formatter for the chart's right-hand percentage labels.
     */
    private DecimalFormat decformat = new DecimalFormat("0.00");
    /**
     * Used only to measure label widths when sizing the chart's left margin.
     */
    Paint mPaint = new Paint();

    public StockViewHolder(Context context, ViewGroup parent, int viewType) {
        super(LayoutInflater.from(context).inflate(R.layout.stock_layout1, parent, false), viewType);
        mContext = context;
    }

    @Override
    public void onBind(ChatRecord record, boolean showLoading, int position, int itemCount) {
        // Assumes the record carries a StockBean; any other bean type fails this cast. initView
        // must run before showStockUI because the view fields are only assigned there.
        StockBean stockBean = (StockBean) record.baseBean;
        initView();
        showStockUI(stockBean);
    }

    /**
     * Re-resolves every child view and reattaches the chart click listener on every bind. The
     * fields stay null until the first call.
     */
    private void initView() {
        mStockValue = (TextView) itemView.findViewById(R.id.c_stock_value);
        mStockFloatValue = (TextView) itemView.findViewById(R.id.c_stock_float_value);
        mStockFloatRate = (TextView) itemView.findViewById(R.id.c_stock_float_rate);
        mStockCompany = (TextView) itemView.findViewById(R.id.c_stock_company);
        mStockCode = (TextView) itemView.findViewById(R.id.c_stock_code);
        layoutStockLeft = (RelativeLayout) itemView.findViewById(R.id.layout_stock_left);
        mStockStatus = (ImageView) itemView.findViewById(R.id.c_stock_status_icon);
        mStockChart = (StockChartView) itemView.findViewById(R.id.c_stock_chart);
        mStockChart.setOnClickListener(stockListener);
        mStockDetail = (GridView) itemView.findViewById(R.id.c_stock_detail);
        mStockDesZoom = (RelativeLayout) itemView.findViewById(R.id.d_stock_des);
        mStockCompanyZoom = (TextView) itemView.findViewById(R.id.d_stock_company);
        mStockCodeZoom = (TextView) itemView.findViewById(R.id.d_stock_code);
        mStockTimeZoom = (TextView) itemView.findViewById(R.id.d_stock_time);

    }

    public void showStockUI(StockBean stockBean) {
        // An empty or null name, symbol or date is written as an empty string, so a recycled card
        // never keeps the previous stock's text.
        if (!TextUtils.isEmpty(stockBean.mBaseData.name)) {
            mStockCompany.setText(stockBean.mBaseData.name);
            mStockCompanyZoom.setText(stockBean.mBaseData.name);
        } else {
            mStockCompany.setText("");
            mStockCompanyZoom.setText("");
        }

        if (!TextUtils.isEmpty(stockBean.mBaseData.symbol)) {
            mStockCode.setText(stockBean.mBaseData.symbol);
            mStockCodeZoom.setText(stockBean.mBaseData.symbol);
        } else {
            mStockCode.setText("");
            mStockCodeZoom.setText("");
        }

        if (!TextUtils.isEmpty(stockBean.mBaseData.adate)) {
            mStockTimeZoom.setText(stockBean.mBaseData.adate);
        } else {
            mStockTimeZoom.setText("");
        }

        // The grid order is previous close, high, volume, today's open, low and turnover. The
        // values are raw String.valueOf conversions, not two-decimal formatted like the headline
        // price.
        List<StockAdapter.StockItem> StockItems = new ArrayList<StockAdapter.StockItem>();
        StockItems.add(new StockAdapter.StockItem("yesPri", "昨收", String.valueOf(stockBean.mBaseData.lastClose)));
        StockItems.add(new StockAdapter.StockItem("highPri", "最高", String.valueOf(stockBean.mBaseData.high)));
        StockItems.add(new StockAdapter.StockItem("dealNum", "成交量", String.valueOf(stockBean.mBaseData.avolume)));
        StockItems.add(new StockAdapter.StockItem("openPri", "今开", String.valueOf(stockBean.mBaseData.open)));
        StockItems.add(new StockAdapter.StockItem("lowPri", "最低", String.valueOf(stockBean.mBaseData.low)));
        StockItems.add(new StockAdapter.StockItem("dealPri", "成交额", String.valueOf(stockBean.mBaseData.amount)));
        DecimalFormat df = new DecimalFormat("0.00");
        // Only a strictly positive change counts as a rise. A change of 0.00 gets green text and
        // the down icon, the same as a fall. The same flag is passed to StockAdapter.
        boolean change = stockBean.mBaseData.change > 0;
        mStockValue.setText(df.format(stockBean.mBaseData.current));
        mStockFloatValue.setText(df.format(stockBean.mBaseData.change));
        mStockFloatRate.setText(df.format(stockBean.mBaseData.percentage) + "%");
        // 判断涨跌
        if (change) {
            mStockValue.setTextColor(mContext.getResources().getColor(R.color.text_stock_red));
            mStockFloatValue.setTextColor(mContext.getResources().getColor(R.color.text_stock_red));
            mStockFloatRate.setTextColor(mContext.getResources().getColor(R.color.text_stock_red));
            mStockStatus.setImageResource(R.drawable.stock_up);
        } else {
            mStockValue.setTextColor(mContext.getResources().getColor(R.color.text_stock_green));
            mStockFloatValue.setTextColor(mContext.getResources().getColor(R.color.text_stock_green));
            mStockFloatRate.setTextColor(mContext.getResources().getColor(R.color.text_stock_green));
            mStockStatus.setImageResource(R.drawable.stock_down);
        }

        initStockChart(stockBean);

        StockAdapter stockAdapter = new StockAdapter(mContext, StockItems, change);
        mStockDetail.setAdapter(stockAdapter);
        // Restores the unzoomed layout, undoing any earlier chart click on this recycled holder.
        mStockDetail.setVisibility(View.VISIBLE);
        layoutStockLeft.setVisibility(View.VISIBLE);
        mStockDesZoom.setVisibility(View.GONE);
        zoomStatus = false;

    }

    /**
     * Configures every chart axis from the bean and hands the bean to the chart last. End titles
     * and the bottom margin of 80 are set before the null guard, so they are reapplied even when
     * there is nothing to draw. The zoom click raises the margin to 100.
     */
    private void initStockChart(StockBean stockChart) {
        mStockChart.setShowEndTitles(true);
        mStockChart.setAxisMarginBottom(80);
        if (stockChart == null || stockChart.mBaseData == null || stockChart.mStockList == null) {
            return;
        }
        List<String> axisYTitles = new ArrayList<>();
        List<String> axisXendTitles = new ArrayList<>();
        // A suspended stock gets five flat labels: 0.00 for prices and 0.00% for changes.
        if (stockChart.mBaseData.state.equals("suspend")) {//处于停牌状态
            for (int i = 0; i <= 4; i++) {
                axisYTitles.add("0.00");
                axisXendTitles.add("0.00%");
            }
        } else if (Math.abs(stockChart.mBaseData.high - stockChart.mBaseData.lastClose) > Math.abs(stockChart.mBaseData.low - stockChart.mBaseData.lastClose)){//最高价偏差大
            // Reached when the high lies further from lastClose than the low. Five price labels
            // sit symmetrically about lastClose. Example: lastClose 10, high 10.5, low 9.8 gives
            // firstAxisY 9.5 and difference 0.25. The price labels are 9.5, 9.75, 10.0, 10.25 and
            // 10.5, and the percentages are -5.00%, -2.50%, 0.00%, +2.50% and +5.00%.
            float firstAxisY = stockChart.mBaseData.lastClose-Math.abs(stockChart.mBaseData.high - stockChart.mBaseData.lastClose);
            float difference = Math.abs(stockChart.mBaseData.high - stockChart.mBaseData.lastClose)/2;
            for (int i = 0; i <= 4; i++) {
                if (i == 2) {
                    axisYTitles.add(String.valueOf(stockChart.mBaseData.lastClose));
                    axisXendTitles.add("0.00%");
                } else if (i < 2) {
                    axisYTitles.add(String.valueOf(firstAxisY + i * difference));
                    // Step size as a percentage of lastClose, times the number of steps from the
                    // middle label. A lastClose of 0 makes this a non-finite float rather than
                    // throwing.
                    float value = difference*100/stockChart.mBaseData.lastClose*(2-i);
                    axisXendTitles.add("-"+decformat.format(value)+"%");
                } else {
                    axisYTitles.add(String.valueOf(firstAxisY + i * difference));
                    float value = difference*100/stockChart.mBaseData.lastClose*(i-2);
                    axisXendTitles.add("+"+decformat.format(value)+"%");
                }
            }
        } else {//最低价偏差大
            // Same construction using the low's deviation. Equal deviations also land here.
            float firstAxisY = stockChart.mBaseData.lastClose-Math.abs(stockChart.mBaseData.low - stockChart.mBaseData.lastClose);
            float difference = Math.abs(stockChart.mBaseData.low - stockChart.mBaseData.lastClose)/2;
            for (int i = 0; i <= 4; i++) {
                if (i == 2) {
                    axisYTitles.add(String.valueOf(stockChart.mBaseData.lastClose));
                    axisXendTitles.add("0.00%");
                } else if (i < 2) {
                    axisYTitles.add(String.valueOf(firstAxisY + i * difference));
                    float value = difference*100/stockChart.mBaseData.lastClose*(2-i);
                    axisXendTitles.add("-"+decformat.format(value)+"%");
                } else {
                    axisYTitles.add(String.valueOf(firstAxisY + i * difference));
                    float value = difference*100/stockChart.mBaseData.lastClose*(i-2);
                    axisXendTitles.add("+"+decformat.format(value)+"%");
                }
            }
        }

        // y 轴显示 3 段
        List<String> axisYStickTitles = new ArrayList<>();
        // Volume axis in units of ten thousand, cut into three equal bands. Example:
        // curMaxTransNum 300000 gives difference 10 and the labels 0, 10.0, 20.0 and 30.0.
        float difference = (float) (stockChart.curMaxTransNum / 10000f / 3);
        axisYStickTitles.add("0");
        for (int i = 1; i < 3; i++) {
            axisYStickTitles.add(String.valueOf(i * difference));
        }
        axisYStickTitles.add(String.valueOf(stockChart.curMaxTransNum / 10000f));
        List<String> axisXTitles = new ArrayList<>();
        // A non-empty session list takes priority over the exchange defaults. Each entry is split
        // on "-" into HH:mm start and end. Either of these adds no time labels and skips
        // setMaxPointNum: an entry that does not split into exactly two parts, or a list of more
        // than two entries.
        if (stockChart.mTimeList != null && stockChart.mTimeList.size() > 0) {
            String[] first = null;
            String[] second = null;
            if (stockChart.mTimeList.size() == 1) {
                first = stockChart.mTimeList.get(0).split("-");
                if (first != null && first.length == 2) {
                    axisXTitles.add("" + first[0]);
                    axisXTitles.add(" ");
                    axisXTitles.add(" ");
                    axisXTitles.add(" ");
                    axisXTitles.add("" + first[1]);
                    if (df == null) {
                        df = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                    }
                    try {
                        Date dateOne = df.parse(first[0]);
                        Date dateTwo = df.parse(first[1]);
                        // Session length in minutes; 09:30-11:30 gives 120. The millisecond
                        // difference is cast to int before dividing, which holds for spans under a
                        // day. A ParseException is only printed, and the point count is then not
                        // set.
                        int pointNum = (int) -(dateOne.getTime() - dateTwo.getTime()) / 1000 / 60;
                        mStockChart.setMaxPointNum(pointNum);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

            } else if (stockChart.mTimeList.size() == 2) {
                first = stockChart.mTimeList.get(0).split("-");
                second = stockChart.mTimeList.get(1).split("-");
                if (first != null && first.length == 2 && second != null && second.length == 2) {
                    axisXTitles.add("" + first[0]);
                    axisXTitles.add(" ");
                    // The middle label joins the first session's end and the second's start, e.g.
                    // 11:30/13:00.
                    axisXTitles.add(first[1] + "/" + second[0]);
                    axisXTitles.add(" ");
                    axisXTitles.add("" + second[1]);
                    if (df == null) {
                        df = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                    }
                    try {
                        Date dateOne = df.parse(first[0]);
                        Date dateTwo = df.parse(first[1]);
                        Date dateThree = df.parse(second[0]);
                        Date dateFour = df.parse(second[1]);
                        // Sum of both session lengths in minutes: 09:30-11:30 plus 13:00-15:00
                        // gives 120 + 120 = 240.
                        int pointNum = (int) (dateFour.getTime() - dateThree.getTime() + dateTwo.getTime() - dateOne.getTime()) / 1000 / 60;
                        mStockChart.setMaxPointNum(pointNum);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (stockChart.mBaseData.exchange.equalsIgnoreCase("SH") || stockChart.mBaseData.exchange.equalsIgnoreCase("SZ")) {
            // Fallback for SH and SZ: 9:30 to 11:30 plus 13:00 to 15:00 is 240 minutes, one point
            // per minute.
            axisXTitles.add("9:30");
            axisXTitles.add(" ");
            axisXTitles.add("11:30/13:00");
            axisXTitles.add(" ");
            axisXTitles.add("15:00");
            mStockChart.setMaxPointNum(240);
        } else if (stockChart.mBaseData.exchange.equalsIgnoreCase("HK")) {
            // HK: 9:30 to 12:00 plus 13:00 to 16:00 is 150 + 180 = 330 minutes.
            axisXTitles.add("9:30");
            axisXTitles.add(" ");
            axisXTitles.add("12:00/13:00");
            axisXTitles.add(" ");
            axisXTitles.add("16:00");
            mStockChart.setMaxPointNum(330);
        } else if (stockChart.mBaseData.exchange.equalsIgnoreCase("NASDAQ")
                || stockChart.mBaseData.exchange.equalsIgnoreCase("INDEXDJX")
                || stockChart.mBaseData.exchange.equalsIgnoreCase("INDEXSP")
                || stockChart.mBaseData.exchange.equalsIgnoreCase("INDEXNASDAQ")
                || stockChart.mBaseData.exchange.equalsIgnoreCase("NYSE")
                ) {
            // These codes have one 9:30 to 16:00 session of 390 minutes, so there is no midday
            // label. Any exchange code not listed leaves the time labels empty and setMaxPointNum
            // uncalled.
            axisXTitles.add("9:30");
            axisXTitles.add(" ");
            axisXTitles.add(" ");
            axisXTitles.add(" ");
            axisXTitles.add("16:00");
            mStockChart.setMaxPointNum(390);
        }


        mStockChart.setAxisXColor(0xFFCCCCCC); //坐标轴颜色
        mStockChart.setAxisYColor(0xFFCCCCCC); //坐标轴颜色
        mStockChart.setBorderColor(0xFFCCCCCC); //边框颜色
        mStockChart.setAxisYTitles(axisYTitles);//除零以外上方显示数据
        mStockChart.setAxisXTitles(axisXTitles);// 底部的时间段显示
        mStockChart.setLongtitudeFontColor(0xFFFFFFFF);// 时间文字颜色
        mStockChart.setLatitudeColor(0xFF888888);// 纬线颜色
        mStockChart.setLatitudeFontColor(0xFFFFFFFF);// 除零以外上方显示数据文字颜色
        mStockChart.setLongitudeColor(0xFF888888);// 经线颜色
        // The drawing range is the day's actual high and low, not the symmetric label span
        // computed above.
        mStockChart.setMaxValue(stockChart.mBaseData.high);
        mStockChart.setMinValue(stockChart.mBaseData.low);
        mStockChart.setAxisXendTitles(axisXendTitles);//边框横轴区域结束数据显示
        mStockChart.setAxisYStickTitles(axisYStickTitles);

        mStockChart.setLongtitudeFontSize(10); // 字体大小
        mStockChart.setLatitudeFontSize(10); // 字体大小
        mPaint.setTextSize(10);
        float tem = 0f;
        // The left margin fits the wider of two label kinds, picked by character count: the top
        // volume label or the current price. That label is measured at text size 10, then 3dp plus
        // 5 is added.
        if (String.valueOf(stockChart.curMaxTransNum / 10000f).length() > String.valueOf(stockChart.mBaseData.current).length()) {
            tem = mPaint.measureText(String.valueOf(stockChart.curMaxTransNum / 10000f)) + MathUtil.getInstance().dip2px(mContext, 3);
        } else {
            tem = mPaint.measureText(String.valueOf(stockChart.mBaseData.current)) + MathUtil.getInstance().dip2px(mContext, 3);
        }
        mStockChart.setAxisMarginLeft(tem + 5);    // 左边距
        mStockChart.setDisplayAxisXTitle(true);
        mStockChart.setDisplayAxisYTitle(true);
        mStockChart.setDisplayLatitude(true);
        mStockChart.setDisplayLongitude(true);
        // The bean is handed over only after every axis setting is in place.
        mStockChart.setStockBean(stockChart);
        return;

    }

    /**
     * Zooming in also re-enables end titles and sets the bottom margin to 100. Zooming out only
     * swaps the two layouts back.
     */
    private View.OnClickListener stockListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!zoomStatus) {
                mStockChart.setShowEndTitles(true);
                mStockChart.setAxisMarginBottom(100);
                layoutStockLeft.setVisibility(View.GONE);
                mStockDesZoom.setVisibility(View.VISIBLE);
                zoomStatus = true;
            } else {
                layoutStockLeft.setVisibility(View.VISIBLE);
                mStockDesZoom.setVisibility(View.GONE);
                zoomStatus = false;
            }


        }
    };

}
