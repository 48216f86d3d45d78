/*
 * Rounds the corners of a RelativeLayout by erasing them after the normal draw rather than by
 * clipping. The constructors read the draw switch, radius and corner mask from XML, and the mask
 * decides which of the four per-corner radii get the radius value. draw() renders the children
 * into an offscreen layer, then each corner step fills the wedge outside its arc with a DST_OUT
 * paint, which makes those pixels transparent before the layer is put back. The view size from
 * onSizeChanged, the reused path and rect, and the paint are shared across these steps.
 */
package com.quamedex.aios.voice.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.quamedex.aios.voice.R;
import com.quamedex.aios.voice.util.FlagUtils;

public class RoundCornerRelativeLayout extends RelativeLayout {
    private static final int DEF_RADIUS = 10;

    /**
     * Corner mask bits: left-top 1, left-bottom 2, right-top 4, right-bottom 8. A mask of 0
     * selects no corner.
     */
    private static final int FLAG_NO_DRAW_ROUND_CORNER = 0b0000;
    private static final int FLAG_LEFT_TOP_CORNER = 0b0001;
    private static final int FLAG_RIGHT_TOP_CORNER = 0b0100;
    private static final int FLAG_LEFT_BOTTOM_CORNER = 0b0010;
    private static final int FLAG_RIGHT_BOTTOM_CORNER = 0b1000;

    /**
     * All four bits together, 0b1111 = 15, which is the default mask.
     */
    private static final int FLAG_ALL_ROUND_CORNER = FLAG_LEFT_BOTTOM_CORNER | FLAG_LEFT_TOP_CORNER
            | FLAG_RIGHT_BOTTOM_CORNER | FLAG_RIGHT_TOP_CORNER;
    //圆角
    private float mRadius = DEF_RADIUS;
    //是否需要圆角
    private boolean mIsDrawRound = true;
    //当前需要切撑的圆角
    private int mCurRoundCorners = FLAG_ALL_ROUND_CORNER;
    //自身宽
    private int mWidth;
    //自身高
    private int mHeight;
    //左上角圆角
    private float mLTRadius;
    //右上角圆角
    private float mRTRadius;
    //左下角圆角
    private float mLBRadius;
    //右下角圆角
    private float mRBRadius;
    //画笔
    private Paint mRroundPaint;
    //路径
    private Path mRoundPath;
    //绘制区域
    private RectF mRoundRectF;

    public RoundCornerRelativeLayout(Context context) {
        this(context, null);
    }

    public RoundCornerRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The XML values are read by index 0, 1 and 2 of the styleable. The default of 10 is in pixels
     * because getDimension returns pixel values.
     */
    private void init(Context context, AttributeSet attributeSet) {
        setWillNotDraw(false);
        if (attributeSet != null) {
            TypedArray ta = context.obtainStyledAttributes(attributeSet, R.styleable.RoundCornerRelativeLayout);
            mIsDrawRound = ta.getBoolean(0, true);
            mRadius = ta.getDimension(1, DEF_RADIUS);
            mCurRoundCorners = ta.getInt(2, FLAG_ALL_ROUND_CORNER);
            // Any non-empty mask turns rounding back on, even when the XML set the switch to
            // false. With the default mask of 15, index 0 only takes effect if the mask is
            // explicitly 0.
            if (mCurRoundCorners != FLAG_NO_DRAW_ROUND_CORNER) {
                mIsDrawRound = true;
            }
            ta.recycle();
        }
        // Per-corner radii are set here and in setRadius. Corners outside the mask keep 0, so their
        // draw step is skipped.
        if (FlagUtils.includeFlag(FLAG_LEFT_TOP_CORNER, mCurRoundCorners)) {
            mLTRadius = mRadius;
        }
        if (FlagUtils.includeFlag(FLAG_RIGHT_TOP_CORNER, mCurRoundCorners)) {
            mRTRadius = mRadius;
        }
        if (FlagUtils.includeFlag(FLAG_RIGHT_BOTTOM_CORNER, mCurRoundCorners)) {
            mRBRadius = mRadius;
        }
        if (FlagUtils.includeFlag(FLAG_LEFT_BOTTOM_CORNER, mCurRoundCorners)) {
            mLBRadius = mRadius;
        }
        // The paint, path and rect are created only when rounding is on. draw() relies on them,
        // which is why setDrawRound creates them later if needed.
        if (mIsDrawRound) {
            initPaint();
        }
    }

    /**
     * DST_OUT keeps the destination only where the source is transparent. Each opaque white corner
     * wedge therefore clears the pixels under it, and the colour itself never shows.
     */
    private void initPaint() {
        mRroundPaint = new Paint();
        mRroundPaint.setColor(Color.WHITE);
        mRroundPaint.setAntiAlias(true);
        mRroundPaint.setStyle(Paint.Style.FILL);
        mRroundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        mRoundPath = new Path();
        mRoundRectF = new RectF();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // draw() builds the layer bounds and the right and bottom corner shapes from these values,
        // so until the first size change they stay 0.
        mWidth = w;
        mHeight = h;
    }

    @Override
    public void draw(Canvas canvas) {
        if (mIsDrawRound) {
            mRoundRectF.set(0, 0, mWidth, mHeight);
            // The offscreen layer confines the DST_OUT erasing to this view's own drawing. Without
            // it, the corner erasing would act on whatever had already been drawn on the shared
            // canvas.
            canvas.saveLayer(mRoundRectF, null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG |
                    Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                    Canvas.CLIP_TO_LAYER_SAVE_FLAG);
            // Children and background must be drawn first, because the corner steps only remove
            // pixels that already exist in the layer.
            super.draw(canvas);
            drawTopLeft(canvas);
            drawTopRight(canvas);
            drawBottomLeft(canvas);
            drawBottomRight(canvas);
            // Restoring composites the layer, with its transparent corners, back onto the parent
            // canvas.
            canvas.restore();
        } else {
            super.draw(canvas);
        }
    }

    private Path getRoundPath(int w, int h, float radius) {
        Path path = new Path();
        RectF rectF = new RectF(0, 0, w, h);
        float[] radii = getRadii(radius);
        path.addRoundRect(rectF, radii, android.graphics.Path.Direction.CW);
        return path;
    }

    /**
     * Builds the eight x/y radius values that Path.addRoundRect takes, in the order top-left,
     * top-right, bottom-right, bottom-left. For example, mask 0b0101 (left-top and right-top) with
     * radius 10 gives {10,10,10,10,0,0,0,0}.
     */
    private float[] getRadii(float radius) {
        float[] radii;
        if (FlagUtils.includeFlag(FLAG_ALL_ROUND_CORNER, mCurRoundCorners)) {
            radii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        } else {
            radii = new float[8];
            if (FlagUtils.includeFlag(FLAG_LEFT_TOP_CORNER, mCurRoundCorners)) {
                radii[0] = radius;
                radii[1] = radius;
            }
            if (FlagUtils.includeFlag(FLAG_RIGHT_TOP_CORNER, mCurRoundCorners)) {
                radii[2] = radius;
                radii[3] = radius;
            }
            if (FlagUtils.includeFlag(FLAG_RIGHT_BOTTOM_CORNER, mCurRoundCorners)) {
                radii[4] = radius;
                radii[5] = radius;
            }
            if (FlagUtils.includeFlag(FLAG_LEFT_BOTTOM_CORNER, mCurRoundCorners)) {
                radii[6] = radius;
                radii[7] = radius;
            }
        }
        return radii;
    }


    /**
     * With a radius of 10, the path goes (0,10) to (0,0) to (10,0), then follows the arc of the
     * oval (0,0,20,20) from -90° back through -90° to (0,10). The closed shape is the sliver
     * between the square corner and the curve, and that sliver gets erased.
     */
    private void drawTopLeft(Canvas canvas) {
        if (mLTRadius > 0) {
            Path path = mRoundPath;
            path.reset();
            path.moveTo(0, mLTRadius);
            path.lineTo(0, 0);
            path.lineTo(mLTRadius, 0);
            mRoundRectF.set(0, 0, mLTRadius * 2, mLTRadius * 2);
            path.arcTo(mRoundRectF, -90, -90);
            path.close();
            canvas.drawPath(path, mRroundPaint);
        }
    }

    /**
     * Mirrors the top-left wedge at the corner (mWidth,0). The arc's oval is the 2r by 2r square
     * that touches the top and right edges.
     */
    private void drawTopRight(Canvas canvas) {
        if (mRTRadius > 0) {
            Path path = mRoundPath;
            path.reset();
            path.moveTo(mWidth - mRTRadius, 0);
            path.lineTo(mWidth, 0);
            path.lineTo(mWidth, mRTRadius);
            mRoundRectF.set(mWidth - mRTRadius * 2, 0, mWidth, mRTRadius * 2);
            path.arcTo(mRoundRectF, 0, -90);
            path.close();
            canvas.drawPath(path, mRroundPaint);
        }
    }

    /**
     * Takes the height from getHeight() rather than mHeight. The wedge sits at (0,h) inside an
     * oval spanning h-2r to h.
     */
    private void drawBottomLeft(Canvas canvas) {
        if (mLBRadius > 0) {
            int h = getHeight();
            Path path = mRoundPath;
            path.reset();
            path.moveTo(0, h - mLBRadius);
            path.lineTo(0, h);
            path.lineTo(mLBRadius, h);
            mRoundRectF.set(0, h - mLBRadius * 2, mLBRadius * 2, h);
            path.arcTo(mRoundRectF, 90, 90);
            path.close();
            canvas.drawPath(path, mRroundPaint);
        }
    }

    /**
     * The wedge sits at (mWidth,mHeight), and its oval is the 2r by 2r square in the bottom-right
     * corner.
     */
    private void drawBottomRight(Canvas canvas) {
        if (mRBRadius > 0) {
            Path path = mRoundPath;
            path.reset();
            path.moveTo(mWidth - mRBRadius, mHeight);
            path.lineTo(mWidth, mHeight);
            path.lineTo(mWidth, mHeight - mRBRadius);
            mRoundRectF.set(mWidth - mRBRadius * 2, mHeight - mRBRadius * 2, mWidth
                    , mHeight);
            path.arcTo(mRoundRectF, 0, 90);
            path.close();
            canvas.drawPath(path, mRroundPaint);
        }
    }


    /**
     * Recomputes all four corner radii from the current mask, so corners outside the mask are
     * reset to 0, then redraws over the measured bounds.
     */
    public void setRadius(float radius) {
        this.mRadius = radius;
        mLTRadius = FlagUtils.includeFlag(FLAG_LEFT_TOP_CORNER, mCurRoundCorners) ? radius : 0;
        mRTRadius = FlagUtils.includeFlag(FLAG_RIGHT_TOP_CORNER, mCurRoundCorners) ? radius : 0;
        mRBRadius = FlagUtils.includeFlag(FLAG_RIGHT_BOTTOM_CORNER, mCurRoundCorners) ? radius : 0;
        mLBRadius = FlagUtils.includeFlag(FLAG_LEFT_BOTTOM_CORNER, mCurRoundCorners) ? radius : 0;
        invalidate(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /**
     * The paint and rect may not exist if rounding was off at construction. Turning it on creates
     * them first, so the next draw() has them.
     */
    public void setDrawRound(boolean isDrawRound) {
        this.mIsDrawRound = isDrawRound;
        //画笔可能在初始化时未创建
        if (mIsDrawRound && mRroundPaint == null) {
            initPaint();
        }
        invalidate(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }


}
