/*
 * Draws a row of page-indicator dots over a ViewPager's pages after they are drawn: the current
 * page gets a filled dot and the others an outline. Nothing is drawn without an adapter or with
 * fewer than two pages.
 */
package com.quamedex.aios.voice.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class IndicatorViewPager extends ViewPager {

    /**
     * Radius and bottom margin are raw pixels and are not scaled by density, unlike the dot
     * spacing.
     */
    private int mRadius = 3;
    private int mMaginBottom = 20;
    private Paint mPaint;

    public IndicatorViewPager(Context context) {
        this(context, null);
    }

    public IndicatorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(1);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        drawCycle(canvas);
    }

    private void drawCycle(Canvas canvas) {
        PagerAdapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        if (count <= 1) {
            return;
        }
        canvas.save();
        // The pager scrolls its content sideways, so the canvas is shifted by the scroll to keep
        // the dots fixed on screen while pages move.
        canvas.translate(getScrollX(), getScrollY());
        int xOffset = (int) (getContext().getResources().getDisplayMetrics().density *13);
        // Dots are 13dp apart and the row is centered by its total width. At width 1080, density 2
        // and 3 pages: spacing 26, start (1080 - 78) / 2 = 501, so the dots sit at x 501, 527 and
        // 553.
        int startX = (getWidth() - count * xOffset) / 2;

        for (int i = 0; i < count; i++) {
            mPaint.setStyle(getCurrentItem() == i ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
            canvas.drawCircle(xOffset * i + startX, getHeight() - mMaginBottom, mRadius, mPaint);
        }
        canvas.restore();
    }
}
