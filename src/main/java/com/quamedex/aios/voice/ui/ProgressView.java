package com.quamedex.aios.voice.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.quamedex.aios.voice.R;

/**
 * Horizontal bar of the papers card: the used part of a period (progress of max) is filled over
 * a dark track, in the warning colour once nothing of the period remains.
 */
public class ProgressView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mProgress;
    private float mMax = 1;
    private int mRemain;

    public ProgressView(Context context) {
        super(context);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param progress used part of the period
     * @param max      the whole period
     * @param remain   whole months left; zero or less draws the bar as expired
     */
    public void setProgressValue(float progress, float max, int remain) {
        mProgress = progress;
        mMax = max;
        mRemain = remain;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = h / 2;
        mRect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h);
        mPaint.setColor(getResources().getColor(R.color.paper_remind_track));
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        if (mMax <= 0 || mProgress <= 0) {
            return;
        }
        float fraction = Math.min(1f, mProgress / mMax);
        mRect.right = getPaddingLeft() + w * fraction;
        mPaint.setColor(getResources().getColor(mRemain > 0
                ? R.color.paper_remind_normal : R.color.paper_remind_warn));
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
    }
}
