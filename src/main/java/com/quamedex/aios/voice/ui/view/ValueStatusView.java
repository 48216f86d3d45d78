/*
 * Shows a value followed by its unit in one TextView, each part drawn at its own text size, and
 * colors the whole text by status. setValue rebuilds a spannable from the current value and unit,
 * and setUnit and setValueAndUnit route through it. setStatus picks a start and end color, and
 * mChangeTextPaint applies them: one solid color when they match, a vertical gradient when they
 * differ. The gradient needs the view's measured height, so setTextPaintStyle defers it until
 * layout has run. STATUS_DEFAULT also restores the default unit and value.
 */
package com.quamedex.aios.voice.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.support.annotation.IntDef;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quamedex.aios.voice.R;
import com.quamedex.aios.voice.util.ReflectUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 设置textview的内容和状态。
 */
public class ValueStatusView extends TextView {

    public static final int STATUS_NORMAL = 1;
    public static final int STATUS_WARN = 2;
    public static final int STATUS_DEFAULT = 3;

    @IntDef({STATUS_NORMAL, STATUS_WARN, STATUS_DEFAULT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {}

    private static final int DEF_WARN_TEXT_COLOR_START =
            Color.parseColor("#FBDA61");

    private static final int DEF_WARN_TEXT_COLOR_END =
            Color.parseColor("#F76B1C");

    private static final int DEF_NORMAL_TEXT_COLOR = 0xFFFFFFFF;

    /**
     * Color fields start at the defaults and are overwritten by XML attributes in the constructor;
     * the current pair is what mChangeTextPaint paints with.
     */
    private int mWarnTextColorStart = DEF_WARN_TEXT_COLOR_START;
    private int mWarnTextColorEnd = DEF_WARN_TEXT_COLOR_END;
    private int mNormalTextColor = DEF_NORMAL_TEXT_COLOR;
    private int mCurrentTextColorStart = mNormalTextColor;
    private int mCurrentTextColorEnd = mNormalTextColor;

    private String mUnit = null;
    private String mDefUnit = null;
    private String mValue = null;
    private String mDefValue = null;
    private String mText = null;
    private BufferType mBufferType = BufferType.NORMAL;
    private StringBuilder mStringBuilder = new StringBuilder();
    private int mValueTextSize;
    private int mUnitTextSize;
    /**
     * Reused on each gradient build: mColors holds the current start and end colors, and mPositons
     * puts the end color at 80% of the height.
     */
    private int[] mColors = new int[2];
    private float[] mPositons = {0.0f, 0.8f};
    private String mTag = null;

    public ValueStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The buffer type is read from the superclass field of the same name through ReflectUtil,
        // so setValue passes setText the type TextView resolved from XML rather than forcing
        // NORMAL.
        mBufferType = (BufferType) ReflectUtil.on(this).field(
                "mBufferType").get();

        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.ValueStatusView);

        mValue = ta.getString(R.styleable.ValueStatusView_valueTextString);
        mDefValue = ta.getString(R.styleable.ValueStatusView_defValueTextString);
        // Missing default strings become empty, so the concatenation in setValue never appends the
        // text "null".
        mDefValue = mDefValue == null ? "" : mDefValue;

        mUnit = ta.getString(R.styleable.ValueStatusView_unitTextString);
        mUnit = mUnit ==  null ? "" : mUnit;
        mDefUnit = ta.getString(R.styleable.ValueStatusView_defUnitTextString);
        mDefUnit = mDefUnit == null ? "" : mDefUnit;

        // Span sizes are stored as whole pixels; without an attribute they fall back to the w_50
        // and w_36 dimensions.
        mValueTextSize = (int) ta.getDimension(R.styleable.ValueStatusView_valueTextSize,
                getResources().getDimension(R.dimen.w_50));
        mUnitTextSize = (int) ta.getDimension(R.styleable.ValueStatusView_unitTextSize,
                getResources().getDimension(R.dimen.w_36));
        mWarnTextColorStart = ta.getColor(R.styleable.ValueStatusView_warnTextColorStart,
                mWarnTextColorStart);
        mWarnTextColorEnd = ta.getColor(R.styleable.ValueStatusView_warnTextColorEnd,
                mWarnTextColorEnd);
        mNormalTextColor = ta.getColor(R.styleable.ValueStatusView_normalTextColor,
                DEF_NORMAL_TEXT_COLOR);
        ta.recycle();

        // Renders the XML value, or the default value when none is given, and then paints in the
        // normal color.
        setValue(mValue == null ? mDefValue : mValue);
        setStatus(STATUS_NORMAL);
    }

    public void setValue(double value) {
        setValue(String.valueOf(value));
    }

    public void setValue(int value) {
        setValue(String.valueOf(value));
    }

    public void setStringResValue(int resId) {
        setValue(getResources().getString(resId));
    }

    public void setDefaultValue() {
        setStatus(STATUS_DEFAULT);
    }

    public void setValue(String value) {
        // A null argument shows as an empty value, so the span bounds below start from a real
        // length.
        value = value == null ? "" : value;
        mValue = value;
        mStringBuilder.setLength(0);
        // The unit falls back to mDefUnit only when setUnit or setValueAndUnit stored null.
        mText = mStringBuilder
                .append(mValue == null ? mDefValue : mValue)
                .append(mUnit == null ? mDefUnit : mUnit)
                .toString();
        Spannable spannable = new SpannableString(mText);
        // The span boundary is the value's length. For value "12" and unit "km" the text is
        // "12km": 0 to 2 uses mValueTextSize and 2 to 4 uses mUnitTextSize.
        spannable.setSpan(new AbsoluteSizeSpan(mValueTextSize), 0, value.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(mUnitTextSize), value.length(), mText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spannable, mBufferType);
    }

    /**
     * Changing only the unit re-renders the stored value with the new unit.
     */
    public void setUnit(String unit) {
        mUnit = unit;
        setValue(mValue);
    }

    public void setValueAndUnit(String value, String unit) {
        mUnit = unit;
        setValue(value);
    }

    private final Runnable mChangeTextPaint = new Runnable() {
        @Override
        public void run() {
            TextPaint paint = getPaint();
            // When the colors match, any earlier gradient shader is removed and setTextColor is
            // used, which refreshes the view on its own. A shader change on the paint is not seen
            // by the view, hence the explicit invalidate.
            if (mCurrentTextColorStart == mCurrentTextColorEnd) {
                paint.setShader(null);
                setTextColor(mCurrentTextColorStart);
            } else {
                mColors[0] = mCurrentTextColorStart;
                mColors[1] = mCurrentTextColorEnd;
                // The gradient runs from the top to the measured height; CLAMP keeps the end color
                // from 80% of the height down.
                Shader shader = new LinearGradient(0, 0, 0,
                        getMeasuredHeight(), mColors, mPositons,
                        Shader.TileMode.CLAMP);
                paint.setShader(shader);
                invalidate();
            }
        }
    };

    private void setTextPaintStyle() {
        // Before layout the height is 0, which would give a zero-height gradient, so the work is
        // posted to run after the pending layout pass.
        if (getMeasuredHeight() == 0) {
            post(mChangeTextPaint);
        } else {
            mChangeTextPaint.run();
        }
    }

    public void setStatus(@Status int status) {
        switch (status) {
            case STATUS_NORMAL:
                mCurrentTextColorStart = mNormalTextColor;
                mCurrentTextColorEnd = mNormalTextColor;
                break;
            case STATUS_WARN:
                mCurrentTextColorStart = mWarnTextColorStart;
                mCurrentTextColorEnd = mWarnTextColorEnd;
                break;
            // Default uses the normal color but also swaps in the default unit before rendering
            // the default value; the early return keeps the paint from being applied twice.
            case STATUS_DEFAULT:
                mCurrentTextColorStart = mNormalTextColor;
                mCurrentTextColorEnd = mNormalTextColor;
                mUnit = mDefUnit;
                setTextPaintStyle();
                setValue(mDefValue);
                return;
        }
        // A status outside the three constants changes no colors and just reapplies the current
        // ones.
        setTextPaintStyle();
    }

    public void setTAG(String tag){
        this.mTag = tag;
    }
}
