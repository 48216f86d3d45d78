/*
 * Draws price, average-price and volume data over the grid that GridChartView draws first. Each
 * setter stores its value and calls invalidate, so setters may be called in any order; the next
 * onDraw reads all of them together. getMarginRight widens the grid's right margin so the end
 * titles fit. onDraw then draws the end titles, the volume-stick titles, the volume bars and the
 * two lines, in that order. The inherited mPaint and the reused mPath are shared by these steps,
 * so each step sets its own paint state before drawing.
 */
package com.quamedex.aios.voice.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.quamedex.aios.voice.R;
import com.quamedex.aios.voice.bean.StockBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Intraday chart of the stock card on the grid of GridChartView. Point i of
 * StockBean.mStockList sits at i / maxPointNum of the grid's width; its price and average price
 * are lines scaled between minValue (grid bottom) and maxValue (grid top). The volumes are bars in
 * the space under the X-axis titles, scaled by StockBean.curMaxTransNum, with the stick titles at
 * their left from the bottom up. With showEndTitles, the end titles (the change in percent) stand
 * right of the latitudes.
 */
public class StockChartView extends GridChartView {
    /**
     * Number of horizontal intervals across the grid; 0 or below means one interval per point.
     */
    private int mMaxPointNum;
    private float mMaxValue;
    private float mMinValue;
    private boolean mShowEndTitles;
    private List<String> mAxisXendTitles = new ArrayList<>();
    private List<String> mAxisYStickTitles = new ArrayList<>();
    private StockBean mStockBean;
    /**
     * Reused on every drawLine call and reset each time, so onDraw allocates no path.
     */
    private final Path mPath = new Path();

    public StockChartView(Context context) {
        super(context);
    }

    public StockChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StockChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxPointNum(int maxPointNum) {
        mMaxPointNum = maxPointNum;
        invalidate();
    }

    public void setMaxValue(float maxValue) {
        mMaxValue = maxValue;
        invalidate();
    }

    public void setMinValue(float minValue) {
        mMinValue = minValue;
        invalidate();
    }

    public void setShowEndTitles(boolean show) {
        mShowEndTitles = show;
        invalidate();
    }

    public void setAxisXendTitles(List<String> titles) {
        // A null list becomes an empty one, so getMarginRight and onDraw can call size and isEmpty
        // without null checks.
        mAxisXendTitles = titles == null ? new ArrayList<String>() : titles;
        invalidate();
    }

    public void setAxisYStickTitles(List<String> titles) {
        mAxisYStickTitles = titles == null ? new ArrayList<String>() : titles;
        invalidate();
    }

    public void setStockBean(StockBean stockBean) {
        mStockBean = stockBean;
        invalidate();
    }

    @Override
    protected float getMarginRight() {
        // Without visible end titles the grid keeps the parent's margin.
        if (!mShowEndTitles || mAxisXendTitles.isEmpty()) {
            return super.getMarginRight();
        }
        // measureText uses the paint's current text size, so it is set to the size onDraw draws
        // with. Example: if the widest title measures 40 px, the margin is 44, which covers the 2
        // px gap used when drawing at right + 2.
        mPaint.setTextSize(getLatitudeFontSize());
        float widest = 0;
        for (String title : mAxisXendTitles) {
            widest = Math.max(widest, mPaint.measureText(title));
        }
        return widest + 4;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The grid is drawn first so the data lines lie on top of it.
        super.onDraw(canvas);
        float left = getGridLeft();
        float top = getGridTop();
        float right = getGridRight();
        float bottom = getGridBottom();
        // Before layout, or when the margins exceed the view, the grid has no area and nothing
        // more is drawn.
        if (right <= left || bottom <= top) {
            return;
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(getLatitudeFontSize());
        mPaint.setColor(getLatitudeFontColor());
        if (mShowEndTitles) {
            int count = mAxisXendTitles.size();
            for (int i = 0; i < count; i++) {
                // The i-th title is vertically aligned with the i-th of count latitudes, which
                // GridChartView places.
                canvas.drawText(mAxisXendTitles.get(i), right + 2,
                        textBaseline(latitudeY(i, count), getLatitudeFontSize(), top, bottom), mPaint);
            }
        }

        // volume area: under the X-axis titles, down to the view's bottom
        float volumeTop = bottom + getLongtitudeFontSize() + 6;
        float volumeBottom = getHeight() - 2;
        // Bars and stick titles are skipped when the space left below the X-axis titles is 4 px or
        // less.
        boolean hasVolumeArea = volumeBottom - volumeTop > 4;
        if (hasVolumeArea) {
            int sticks = mAxisYStickTitles.size();
            for (int i = 0; i < sticks; i++) {
                // Titles are spaced evenly from the bottom up. Example: with 3 titles in a 100 px
                // area they sit at volumeBottom, 50 px up and 100 px up (volumeTop). A single
                // title sits at the bottom, which also avoids dividing by sticks - 1 = 0.
                float y = sticks <= 1 ? volumeBottom
                        : volumeBottom - (volumeBottom - volumeTop) * i / (sticks - 1);
                String title = mAxisYStickTitles.get(i);
                // Right-aligned, ending 2 px left of the grid.
                canvas.drawText(title, left - 2 - mPaint.measureText(title),
                        textBaseline(y, getLatitudeFontSize(), volumeTop, volumeBottom), mPaint);
            }
        }

        if (mStockBean == null || mStockBean.mStockList == null || mStockBean.mStockList.isEmpty()) {
            return;
        }
        List<StockBean.StockPoint> points = mStockBean.mStockList;
        int slots = mMaxPointNum > 0 ? mMaxPointNum : points.size();
        float step = (right - left) / Math.max(1, slots);
        // slots intervals give slots + 1 positions, from left to right edge inclusive. Example:
        // maxPointNum 240 with 300 points draws points 0 to 240, the last at the right edge, and
        // drops the rest.
        int shown = Math.min(points.size(), slots + 1);

        // curMaxTransNum is the divisor in the bar height, so bars are drawn only when it is
        // positive.
        if (hasVolumeArea && mStockBean.curMaxTransNum > 0) {
            mPaint.setColor(getResources().getColor(R.color.stock_chart_volume));
            for (int i = 0; i < shown; i++) {
                float x = left + step * i;
                float h = (float) (points.get(i).volume / mStockBean.curMaxTransNum) * (volumeBottom - volumeTop);
                // A volume above curMaxTransNum is capped at the area's height, so its bar stops
                // at volumeTop.
                canvas.drawLine(x, volumeBottom, x, volumeBottom - Math.min(h, volumeBottom - volumeTop), mPaint);
            }
        }

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2);
        // The price line is drawn first and the average line second, so the average line lies over
        // it.
        drawLine(canvas, points, shown, step, left, top, bottom, false);
        drawLine(canvas, points, shown, step, left, top, bottom, true);
        // Leaves the inherited paint in fill style at width 1 for the next drawing pass.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(1);
    }

    private void drawLine(Canvas canvas, List<StockBean.StockPoint> points, int shown, float step,
                          float left, float top, float bottom, boolean average) {
        mPath.reset();
        for (int i = 0; i < shown; i++) {
            StockBean.StockPoint point = points.get(i);
            float y = priceY(average ? point.avgPrice : point.price, top, bottom);
            // The first point starts the path at the grid's left edge (step times 0).
            if (i == 0) {
                mPath.moveTo(left, y);
            } else {
                mPath.lineTo(left + step * i, y);
            }
        }
        mPaint.setColor(getResources().getColor(average ? R.color.stock_chart_avg : R.color.stock_chart_price));
        canvas.drawPath(mPath, mPaint);
    }

    /**
     * maxValue at the top, minValue at the bottom; a flat range draws in the middle.
     */
    private float priceY(float price, float top, float bottom) {
        // A flat or inverted range would divide by zero or flip the scale, so every price goes to
        // the middle.
        if (mMaxValue <= mMinValue) {
            return (top + bottom) / 2;
        }
        // Example: max 12, min 10, price 11, top 0, bottom 100 gives y = 0 + 1/2 × 100 = 50.
        float y = top + (mMaxValue - price) / (mMaxValue - mMinValue) * (bottom - top);
        // Prices outside the min–max range are clamped to the grid's top or bottom edge.
        return Math.max(top, Math.min(bottom, y));
    }
}
