package com.quamedex.aios.voice.util;

import android.content.Context;

/**
 * Unit conversions for drawing.
 */
public class MathUtil {

    private static MathUtil instance;

    private MathUtil() {
    }

    public static synchronized MathUtil getInstance() {
        if (instance == null) {
            instance = new MathUtil();
        }
        return instance;
    }

    /**
     * dp to pixels on the context's display, rounded.
     */
    public int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
