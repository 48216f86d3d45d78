/*
 * TextView whose auto-fit and square settings are read from its XML attributes through
 * ScreenParameter when it is inflated, and returned through IAutoFit. A view built in code without
 * attributes keeps the defaults, with auto-fit on and square off.
 */
package com.quamedex.aios.voice.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quamedex.aios.voice.ui.base.IAutoFit;
import com.quamedex.aios.voice.util.ScreenParameter;

/**
 * TextView that carries its AccAutoFit attributes (enabled_auto_fit, default on; is_square,
 * default off) so ScreenParameter can ask the view itself how to fit it.
 */
public class AutoComplexFontTextView extends TextView implements IAutoFit {
    private boolean mEnabledAutoFit = true;
    private boolean mIsSquare = false;

    public AutoComplexFontTextView(Context context) {
        super(context);
    }

    public AutoComplexFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors that receive attributes read them; the one-argument constructor skips
        // this and keeps the field defaults.
        readAutoFit(context, attrs);
    }

    public AutoComplexFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAutoFit(context, attrs);
    }

    private void readAutoFit(Context context, AttributeSet attrs) {
        mEnabledAutoFit = ScreenParameter.getInstance().getEnableAutoFit(context, attrs);
        mIsSquare = ScreenParameter.getInstance().getIsSquare(context, attrs);
    }

    @Override
    public boolean getEnabledAutoFit() {
        return mEnabledAutoFit;
    }

    @Override
    public boolean isSquare() {
        return mIsSquare;
    }
}
