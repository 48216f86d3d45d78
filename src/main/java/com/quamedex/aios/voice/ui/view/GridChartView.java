/*
 * Draws a chart grid whose line counts come from the sizes of the X and Y title lists. The grid
 * rectangle is the view less fixed top and right margins and the configurable left and bottom axis
 * margins. onDraw draws the border, then the latitudes with titles at their left, then the
 * longitudes with titles under the grid, and finally the two axes on top. Each setter stores its
 * value and invalidates, so changes show at the next draw. Subclasses reuse the grid bounds,
 * latitudeY and textBaseline to place their own data and titles.
 */
package com.quamedex.aios.voice.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A chart's grid drawn on a Canvas: a border, one latitude (horizontal line) per Y-axis title from
 * the bottom up with the title at its left, one longitude (vertical line) per X-axis title from
 * left to right with the title under the grid. Sizes are pixels. The space left of the grid is
 * axisMarginLeft, the space under it axisMarginBottom; subclasses draw their data inside
 * getGridLeft/Top/Right/Bottom.
 */
public class GridChartView extends View {
    /**
     * Fixed pixel gaps above the grid and to its right; only the left and bottom margins can be
     * set.
     */
    private static final float MARGIN_TOP = 4f;
    private static final float MARGIN_RIGHT = 4f;

    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float mAxisMarginLeft = 40f;
    private float mAxisMarginBottom = 20f;
    private int mAxisXColor = 0xFFCCCCCC;
    private int mAxisYColor = 0xFFCCCCCC;
    private int mBorderColor = 0xFFCCCCCC;
    private int mLongitudeColor = 0xFF888888;
    private int mLatitudeColor = 0xFF888888;
    private int mLongtitudeFontColor = 0xFFFFFFFF;
    private int mLatitudeFontColor = 0xFFFFFFFF;
    private int mLongtitudeFontSize = 10;
    private int mLatitudeFontSize = 10;
    /**
     * The list sizes decide how many lines are drawn; with empty lists only the border and axes
     * appear.
     */
    private List<String> mAxisXTitles = new ArrayList<>();
    private List<String> mAxisYTitles = new ArrayList<>();
    private boolean mDisplayAxisXTitle = true;
    private boolean mDisplayAxisYTitle = true;
    private boolean mDisplayLatitude = true;
    private boolean mDisplayLongitude = true;

    public GridChartView(Context context) {
        super(context);
    }

    public GridChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAxisMarginLeft(float axisMarginLeft) {
        mAxisMarginLeft = axisMarginLeft;
        invalidate();
    }

    public void setAxisMarginBottom(float axisMarginBottom) {
        mAxisMarginBottom = axisMarginBottom;
        invalidate();
    }

    public void setAxisXColor(int color) {
        mAxisXColor = color;
        invalidate();
    }

    public void setAxisYColor(int color) {
        mAxisYColor = color;
        invalidate();
    }

    public void setBorderColor(int color) {
        mBorderColor = color;
        invalidate();
    }

    public void setLongitudeColor(int color) {
        mLongitudeColor = color;
        invalidate();
    }

    public void setLatitudeColor(int color) {
        mLatitudeColor = color;
        invalidate();
    }

    public void setLongtitudeFontColor(int color) {
        mLongtitudeFontColor = color;
        invalidate();
    }

    public void setLatitudeFontColor(int color) {
        mLatitudeFontColor = color;
        invalidate();
    }

    public void setLongtitudeFontSize(int size) {
        mLongtitudeFontSize = size;
        invalidate();
    }

    public void setLatitudeFontSize(int size) {
        mLatitudeFontSize = size;
        invalidate();
    }

    public void setAxisXTitles(List<String> titles) {
        // A null list becomes an empty one. A given list is kept by reference, so later changes to
        // it show at the next draw.
        mAxisXTitles = titles == null ? new ArrayList<String>() : titles;
        invalidate();
    }

    public void setAxisYTitles(List<String> titles) {
        mAxisYTitles = titles == null ? new ArrayList<String>() : titles;
        invalidate();
    }

    public void setDisplayAxisXTitle(boolean display) {
        mDisplayAxisXTitle = display;
        invalidate();
    }

    public void setDisplayAxisYTitle(boolean display) {
        mDisplayAxisYTitle = display;
        invalidate();
    }

    public void setDisplayLatitude(boolean display) {
        mDisplayLatitude = display;
        invalidate();
    }

    public void setDisplayLongitude(boolean display) {
        mDisplayLongitude = display;
        invalidate();
    }

    /**
     * With a 200 by 100 view and default margins, the grid runs from left 40, top 4 to right 196,
     * bottom 80.
     */
    protected float getGridLeft() {
        return mAxisMarginLeft;
    }

    protected float getGridTop() {
        return MARGIN_TOP;
    }

    protected float getGridRight() {
        // getMarginRight is used instead of the constant, so a subclass that widens it also
        // narrows the grid.
        return getWidth() - getMarginRight();
    }

    protected float getGridBottom() {
        return getHeight() - mAxisMarginBottom;
    }

    /**
     * Room right of the grid; subclasses widen it for titles of their own.
     */
    protected float getMarginRight() {
        return MARGIN_RIGHT;
    }

    protected int getLatitudeFontSize() {
        return mLatitudeFontSize;
    }

    protected int getLongtitudeFontSize() {
        return mLongtitudeFontSize;
    }

    protected int getLatitudeFontColor() {
        return mLatitudeFontColor;
    }

    /**
     * Y of latitude i of count, 0 at the bottom of the grid, count - 1 at its top.
     */
    protected float latitudeY(int i, int count) {
        // A single latitude, or none, sits on the bottom edge, which also keeps the division below
        // from using zero.
        if (count <= 1) {
            return getGridBottom();
        }
        // With count 3, bottom 80 and top 4: i 0 gives 80, i 1 gives 42, i 2 gives 4.
        return getGridBottom() - (getGridBottom() - getGridTop()) * i / (count - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getGridLeft();
        float top = getGridTop();
        float right = getGridRight();
        float bottom = getGridBottom();
        // A view too small for its margins draws nothing, not even the border.
        if (right <= left || bottom <= top) {
            return;
        }
        // STROKE is set for the border rectangle, then FILL for the text; the lines use the stroke
        // width of 1 either way.
        mPaint.setStrokeWidth(1);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mBorderColor);
        canvas.drawRect(left, top, right, bottom, mPaint);
        mPaint.setStyle(Paint.Style.FILL);

        int latitudes = mAxisYTitles.size();
        for (int i = 0; i < latitudes; i++) {
            float y = latitudeY(i, latitudes);
            if (mDisplayLatitude) {
                mPaint.setColor(mLatitudeColor);
                canvas.drawLine(left, y, right, y, mPaint);
            }
            if (mDisplayAxisYTitle) {
                mPaint.setColor(mLatitudeFontColor);
                mPaint.setTextSize(mLatitudeFontSize);
                String title = mAxisYTitles.get(i);
                // Each Y title is right-aligned, ending 2 pixels left of the grid.
                canvas.drawText(title, left - 2 - mPaint.measureText(title),
                        textBaseline(y, mLatitudeFontSize, top, bottom), mPaint);
            }
        }

        int longitudes = mAxisXTitles.size();
        for (int i = 0; i < longitudes; i++) {
            // Longitudes are spaced evenly from left to right. With 5 titles, left 40 and right
            // 196, they fall at 40, 79, 118, 157 and 196.
            float x = longitudes <= 1 ? left : left + (right - left) * i / (longitudes - 1);
            if (mDisplayLongitude) {
                mPaint.setColor(mLongitudeColor);
                canvas.drawLine(x, top, x, bottom, mPaint);
            }
            if (mDisplayAxisXTitle) {
                mPaint.setColor(mLongtitudeFontColor);
                mPaint.setTextSize(mLongtitudeFontSize);
                String title = mAxisXTitles.get(i);
                float width = mPaint.measureText(title);
                // The first title starts at its line, the last ends at its line and the others are
                // centred, so the end titles stay within the grid width.
                float tx = i == 0 ? x : (i == longitudes - 1 ? x - width : x - width / 2);
                // The baseline sits one font size plus 2 pixels below the grid, inside the bottom
                // margin.
                canvas.drawText(title, tx, bottom + mLongtitudeFontSize + 2, mPaint);
            }
        }

        // The axes are drawn last, so they cover the grid lines on the left and bottom edges.
        mPaint.setColor(mAxisXColor);
        canvas.drawLine(left, bottom, right, bottom, mPaint);
        mPaint.setColor(mAxisYColor);
        canvas.drawLine(left, top, left, bottom, mPaint);
    }

    /**
     * Baseline that centres text of the given size on y, kept between top and bottom.
     */
    protected float textBaseline(float y, int fontSize, float top, float bottom) {
        // Half the font size below y roughly centres the text. With top 4, bottom 80 and size 10:
        // y 42 gives 47; y 4 gives 9, raised to 14; y 80 gives 85, lowered to 80.
        float baseline = y + fontSize / 2f;
        return Math.max(top + fontSize, Math.min(bottom, baseline));
    }
}
