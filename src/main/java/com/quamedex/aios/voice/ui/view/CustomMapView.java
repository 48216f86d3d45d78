/*
 * AMap 2D map view that keeps a chosen parent from stealing its touches and pauses the shared UI
 * timer while the map is touched. setNestedpParent supplies the parent; until it is called, the
 * touch overrides only pass events on. Every touch stage asks that parent not to intercept. A
 * press cancels the timer task, and a release schedules a new one with the middle delay.
 */
package com.quamedex.aios.voice.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.amap.api.maps2d.AMapOptions;
import com.amap.api.maps2d.MapView;
import com.quamedex.aios.voice.control.UITimer;
import com.quamedex.aios.voice.control.UITimerTask;
import com.quamedex.aios.voice.util.LogUtils;

public class CustomMapView extends MapView {
    private ViewGroup parent;

    public CustomMapView(Context context) {
        super(context);
    }

    public CustomMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomMapView(Context context, AMapOptions aMapOptions) {
        super(context, aMapOptions);
    }

    public void setNestedpParent(ViewGroup p) {
        parent = p;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (parent != null) {
            // This is asked on every event because a ViewGroup clears the flag when a new gesture
            // starts, so one request would not cover later gestures.
            parent.requestDisallowInterceptTouchEvent(true);
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            UITimer.getInstance().cancelTask();
            if (LogUtils.DEBUG) {
                LogUtils.e("MotionEvent.ACTION_DOWN 用户触摸了地图 取消定时");
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (LogUtils.DEBUG) {
                LogUtils.e("MotionEvent.ACTION_UP 用户离开了地图  开始定时");
            }
            // The task is cancelled first so that only one timer task is pending after the finger
            // lifts.
            UITimer.getInstance().cancelTask();
            UITimer.getInstance().executeUITask(new UITimerTask(), UITimer.DELAY_MIDDLE, false);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // This requests another draw after every draw, so the map redraws continuously while
        // shown.
        invalidate();
    }
}
