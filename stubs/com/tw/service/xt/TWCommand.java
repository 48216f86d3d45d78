/*
 * Stand-in for the head unit's service client com.tw.service.xt.TWCommand: init binds to the
 * service, which reports itself connected on the main thread; airConditioningControl keeps the last
 * command it was given so its effect can be seen.
 */
package com.tw.service.xt;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TWCommand {

    public interface OnServiceStatus {
        void serviceConnectStatus(boolean isconn);
    }

    private static TWCommand sInstance;

    private int mLastWindowPos = -1;
    private int mLastValue = -1;

    public static synchronized TWCommand getInstance() {
        if (sInstance == null) {
            sInstance = new TWCommand();
        }
        return sInstance;
    }

    public void init(Context context, final OnServiceStatus status) {
        if (status != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    status.serviceConnectStatus(true);
                }
            });
        }
    }

    public synchronized void airConditioningControl(int windowPos, int value) {
        mLastWindowPos = windowPos;
        mLastValue = value;
    }

    /** Window position of the last command, -1 before any. */
    public synchronized int getLastWindowPos() {
        return mLastWindowPos;
    }

    /** Value of the last command, -1 before any. */
    public synchronized int getLastValue() {
        return mLastValue;
    }
}
