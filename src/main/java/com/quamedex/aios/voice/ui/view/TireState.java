/*
 * Shows one tire's pressure, temperature and warning text, or a no-signal panel in their place.
 * The constructor inflates both layouts into this layout and aligns every part to the right or
 * left edge, depending on the side attribute. bindData stores the tire bean, formats its values
 * and units through TpmsHelper, and judgeWarn then picks one warning by fixed priority and colours
 * the values and an outside warning icon to match. Later unit-change calls reformat the text from
 * the stored bean, so they only change numbers after bindData has run.
 */
package com.quamedex.aios.voice.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamedex.aios.voice.R;
import com.quamedex.aios.voice.util.LogUtils;
import com.quamedex.aios.voice.util.TpmsHelper;
import com.quamedex.tpms.bean.TirePressureBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TireState extends RelativeLayout implements ITireState {
    /**
     * Only STATE_NOMAL and STATE_NO_SIGNAL are handled by setState. STATE_WARN matches no case
     * there.
     */
    public static final int STATE_NOMAL = 1;
    public static final int STATE_WARN = 2;
    public static final int STATE_NO_SIGNAL = 3;

    /**
     * Prefix for debug log lines. It stays null, and so prints as "null", until setTAG is called.
     */
    private String mTag = null;

    private ValueStatusView mPressureValue;
    private ValueStatusView mTemperatureValue;
    private ValueStatusView mStatusText;
    private TextView mNoSignal;
    /**
     * Side attribute from XML. 0 aligns the content to the parent's right edge, and any other
     * value aligns it to the left.
     */
    private int mWhichSide = 0;

    /**
     * Kept so that a unit change can reformat the numbers from the raw bean instead of only
     * swapping the unit label.
     */
    private TirePressureBean mTirePressureData;//根据此实体类计算单位切换时对应的数值

    private NormalLayoutHolder mNormalLayoutHolder;

    /**
     * Groups the three views of the normal layout so they can be shown or hidden together.
     */
    private static class NormalLayoutHolder {
        ValueStatusView mPressureValue;
        ValueStatusView mTemperatureValue;
        ValueStatusView mStatusText;

        NormalLayoutHolder(View root) {
            mPressureValue = root.findViewById(R.id.pressure_value);
            mTemperatureValue = root.findViewById(R.id.temperature_value);
            mStatusText = root.findViewById(R.id.status_text);
        }

        /**
         * INVISIBLE rather than GONE keeps the views' space, so the layout does not shift when the
         * no-signal panel replaces them.
         */
        private void control(boolean visible) {
            int visibility = visible ? View.VISIBLE : View.INVISIBLE;
            mPressureValue.setVisibility(visibility);
            mTemperatureValue.setVisibility(visibility);
            mStatusText.setVisibility(visibility);
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    public TireState(Context context) {
        this(context, null);
    }

    public TireState(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The side has to be read before initView, because initView uses it to choose the alignment
     * rule. Both layouts are inflated with this view as parent, so their views become direct
     * children.
     */
    public TireState(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TireState);
            mWhichSide = ta.getInt(0, 0);
            ta.recycle();
        }
        inflate(context, R.layout.tire_state, this);
        inflate(context, R.layout.view_tpms_no_signal, this);
        initView();
    }

    private void initView() {
        mNoSignal = findViewById(R.id.no_signal);
        mNormalLayoutHolder = new NormalLayoutHolder(this);
        mPressureValue = mNormalLayoutHolder.mPressureValue;
        mTemperatureValue = mNormalLayoutHolder.mTemperatureValue;
        mStatusText = mNormalLayoutHolder.mStatusText;

        // The status text is only ever shown for a warning, so its warning style is set once here.
        mStatusText.setStatus(ValueStatusView.STATUS_WARN);
        int rule = mWhichSide == 0 ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT;
        initNormalLayoutParams(rule, mPressureValue);
        initNormalLayoutParams(rule, mTemperatureValue);
        initNormalLayoutParams(rule, mStatusText);
        initNoSignalLayoutParams(rule);
    }

    private void initNoSignalLayoutParams(int rule) {
        // The cast holds because the view was inflated directly into this RelativeLayout. Besides
        // the side rule, the no-signal panel is also centred vertically.
        LayoutParams layoutParams = (LayoutParams) mNoSignal.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(rule);
        mNoSignal.setLayoutParams(layoutParams);
    }

    private void initNormalLayoutParams(int rule, View view) {
        LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
        layoutParams.addRule(rule);
        view.setLayoutParams(layoutParams);
    }

    public void addListenerForNoSignalLayout(OnClickListener onClickListener) {
        mNoSignal.setOnClickListener(onClickListener);
    }

    /**
     * For example, 2.5 is shown as "2.5" and 230 as "230", with no rounding or formatting applied.
     */
    public void setPressureValue(double value) {
        setPressureValue(String.valueOf(value));
    }

    public void setPressureValue(int value) {
        setPressureValue(String.valueOf(value));
    }

    @Override
    public void setPressureValue(String value) {
        mPressureValue.setValue(value);
    }

    @Override
    public void setPressureUnit(String unit) {
        // When a bean is bound, the value is formatted again by TpmsHelper before it is shown with
        // the new unit. Otherwise only the unit label changes.
        if (mTirePressureData != null) {
            String value = TpmsHelper.getPressureValueText(mTirePressureData);
            mPressureValue.setValueAndUnit(value, unit);
        }else {
            mPressureValue.setUnit(unit);
        }

    }

    @Override
    public void setTemperatureValue(String value) {
        mTemperatureValue.setValue(value);
    }

    public void setTemperatureValue(double value) {
        setTemperatureValue(String.valueOf(value));
    }

    @Override
    public void setTemperatureUnit(String unit) {
        mTemperatureValue.setUnit(unit);
    }

    @Override
    public void setDefaultState() {
        mNoSignal.setVisibility(View.GONE);
        mNormalLayoutHolder.control(true);
        mStatusText.setVisibility(View.INVISIBLE);
        mPressureValue.setDefaultValue();
        mTemperatureValue.setDefaultValue();
    }

    @Override
    public void onPressureUnitChange(String unit) {
        if (mTirePressureData != null) {
            String value = TpmsHelper.getPressureValueText(mTirePressureData);
            mPressureValue.setValueAndUnit(value, unit);
            if (LogUtils.DEBUG) {
                LogUtils.e("pressureValue : " + value + " unit : " + unit);
            }
        } else {
            mPressureValue.setUnit(unit);
        }
    }

    @Override
    public void onTemperatureUnitChange(String unit) {
        // Temperature counterpart of onPressureUnitChange, reformatted from the stored bean
        // through TpmsHelper.
        if (mTirePressureData != null) {
            String value = TpmsHelper.getTemperatureValueText(mTirePressureData);
            mTemperatureValue.setValueAndUnit(value, unit);
            if (LogUtils.DEBUG) {
                LogUtils.e("temperatureValue : " + value + " unit : " + unit);
            }
        } else {
            mTemperatureValue.setUnit(unit);
        }
    }

    @Override
    public void setState(@State int state) {
        switch (state) {
            case STATE_NOMAL: {
                mNoSignal.setVisibility(View.INVISIBLE);
                mNormalLayoutHolder.control(true);
                break;
            }
            case STATE_NO_SIGNAL: {
                mNoSignal.setVisibility(View.VISIBLE);
                mNormalLayoutHolder.control(false);
                break;
            }
        }
    }

    @Override
    public void bindData(TirePressureBean tireData, ImageView warnIcon) {
        // The bean is stored before formatting so that later unit-change calls can reuse it.
        // tireData must be non-null, because judgeWarn reads its flags directly.
        mTirePressureData = tireData;
        String pressureValue = TpmsHelper.getPressureValueText(mTirePressureData);
        String pressureUnit = TpmsHelper.getPressureUnitText(mTirePressureData);
        mPressureValue.setValueAndUnit(pressureValue, pressureUnit);

        String temperatureValue = TpmsHelper.getTemperatureValueText(mTirePressureData);
        String temperatureUnit = TpmsHelper.getTemperatureUnitText(mTirePressureData);
        mTemperatureValue.setValueAndUnit(temperatureValue, temperatureUnit);

        judgeWarn(tireData, warnIcon);
    }

    /**
     * Only the first matching branch sets the warning text. The other value is highlighted only
     * through the flag each branch checks. For example, a bean that is both low-pressure and
     * high-temperature shows the low-pressure text and marks both values.
     */
    private void judgeWarn(TirePressureBean item, ImageView warnIcon) {
        boolean pressureWarn = false;
        boolean temperatureWarn = false;
        int warnStatusResId = -1;
        boolean deviceProlem = false;
        // When isSignal() is true, the tire is shown as the no-signal panel, and the value, status
        // text and icon updates below are skipped.
        if (item.isSignal()) {
            setState(TireState.STATE_NO_SIGNAL);
            if (LogUtils.DEBUG) {
                LogUtils.e(mTag + "-----------------------isSignal---------------------------");
            }
            return;
        } else if (item.isAirLeakage()) {//漏气
            pressureWarn = true;
            temperatureWarn = item.isHighTemperature();
            warnStatusResId = R.string.tpms_tire_state_air_leak;
            if (LogUtils.DEBUG) {
                LogUtils.e(mTag + "-----------------------isAirLeakage---------------------------");
            }
        } else if (item.isLowPressure()) {//低压
            pressureWarn = true;
            temperatureWarn = item.isHighTemperature();
            warnStatusResId = R.string.tpms_tire_state_low_pressure;
            if (LogUtils.DEBUG) {
                LogUtils.e(mTag + "-----------------------isLowPressure---------------------------");
            }
        } else if (item.isHighTemperature()) {//温度高：则可能超过设定的高压
            temperatureWarn = true;
            pressureWarn = item.isHighPressure();
            warnStatusResId = R.string.tpms_tire_state_high_temperature;
            if (LogUtils.DEBUG) {
                LogUtils.e(mTag + "-----------------------isHighTemperature---------------------------");
            }
        } else if (item.isHighPressure()) {//高压
            pressureWarn = true;
            warnStatusResId = R.string.tpms_tire_state_high_pressure;
            if (LogUtils.DEBUG) {
                LogUtils.e(mTag + "-----------------------isHighPressure---------------------------");
            }
        } else if (item.isBatLow()) {//电量低
            pressureWarn = true;
            temperatureWarn = true;
            deviceProlem = true;
            warnStatusResId = R.string.low_battery;
            if (LogUtils.DEBUG) {
                LogUtils.e(mTag + "-----------------------isBatLow---------------------------");
            }
        } else {
            if (LogUtils.DEBUG) {
                LogUtils.e(mTag + "-----------------------轮胎状态正常---------------------------");
            }
        }
        // Every branch except the no-signal one ends here and shows the normal panel. The status
        // text is shown only when a branch picked a warning string.
        setState(TireState.STATE_NOMAL);
        if (warnStatusResId != -1) {
            mStatusText.setStringResValue(warnStatusResId);
            mStatusText.setVisibility(View.VISIBLE);
        } else {
            mStatusText.setVisibility(View.INVISIBLE);
        }
        mPressureValue.setStatus(pressureWarn ? ValueStatusView.STATUS_WARN : ValueStatusView.STATUS_NORMAL);
        mTemperatureValue.setStatus(temperatureWarn ? ValueStatusView.STATUS_WARN : ValueStatusView.STATUS_NORMAL);
        // warnIcon belongs to the caller and must be non-null. It becomes visible whenever any
        // value or the device is flagged.
        warnIcon.setVisibility((pressureWarn || temperatureWarn || deviceProlem) ? VISIBLE : INVISIBLE);
        if (LogUtils.DEBUG) {
            LogUtils.e(mTag + " : " + "pressureHighlight : " + pressureWarn + " temperatureHighlight : "
                    + temperatureWarn + " deviceProblem : " + deviceProlem + " warnStatusResId : " + warnStatusResId);
        }
    }

    /**
     * The children get derived tags only in debug builds, since the tags are used only in debug
     * log output.
     */
    public void setTAG(String TAG) {
        this.mTag = TAG;
        if (LogUtils.DEBUG) {
            mPressureValue.setTAG(mTag + "胎压");
            mTemperatureValue.setTAG(mTag + "温度");
            mStatusText.setTAG(mTag + "警告");
        }
    }
}
