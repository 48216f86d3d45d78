/*
 * Text view that requests focus when attached and always reports itself focused. A TextView
 * marquee scrolls only for a focused or selected view, so the marquee keeps running without real
 * focus.
 */
package com.quamedex.aios.voice.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class MarqueeTextView extends AutoComplexFontTextView {

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.requestFocus();
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
