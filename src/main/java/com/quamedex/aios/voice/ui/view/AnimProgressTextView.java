package com.quamedex.aios.voice.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text button of the push window whose background fills from the left as its progress (0 to 100)
 * grows. State 0 draws plain text; state 1 draws the progress, each new value reached by a short
 * animation.
 */
public class AnimProgressTextView extends TextView {
    private static final int STATE_NORMAL = 0;
    private static final int STATE_PROGRESS = 1;
    private static final float MAX_PROGRESS = 100f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mState = STATE_NORMAL;
    /** the value last asked for */
    private float mProgress;
    /** the value drawn, moving towards mProgress */
    private float mShownProgress;
    private ValueAnimator mAnimator;

    public AnimProgressTextView(Context context) {
        super(context);
    }

    public AnimProgressTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimProgressTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setState(int state) {
        if (mState != state) {
            mState = state;
            invalidate();
        }
    }

    public float getProgress() {
        return mProgress;
    }

    /**
     * Shows the text and moves the fill to progress, capped at 100.
     */
    public void setProgressText(String text, float progress) {
        setText(text);
        mProgress = Math.max(0, Math.min(MAX_PROGRESS, progress));
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mShownProgress, mProgress);
        mAnimator.setDuration(300);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mShownProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    /**
     * Stops a running fill animation where it is.
     */
    public void removeAllAnim() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mState == STATE_PROGRESS && mShownProgress > 0) {
            mRect.set(0, 0, getWidth() * mShownProgress / MAX_PROGRESS, getHeight());
            mPaint.setColor(getCurrentTextColor() & 0x00FFFFFF | 0x55000000);
            canvas.drawRect(mRect, mPaint);
        }
        super.onDraw(canvas);
    }
}
