/*
 * Stand-in for the Baidu location SDK's LocationClient, a device service: it reports the position
 * the device was given (setDevicePosition, static, e.g. from a test) to its registered listeners on
 * the main thread, once at start and then every scan span while started. With no position given
 * there is no fix and nothing is reported.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {

    private static double sLatitude;
    private static double sLongitude;
    private static String sCity;
    private static boolean sHasPosition;
    private static int sReports;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final Runnable mReport = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            BDLocation location = currentLocation();
            if (location != null) {
                for (BDAbstractLocationListener listener : new ArrayList<>(mListeners)) {
                    listener.onReceiveLocation(location);
                }
            }
            if (mOption.scanSpan >= 1000) {
                mHandler.postDelayed(this, mOption.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    /** Gives the device its position (a GPS fix); every client reports it from then on. */
    public static synchronized void setDevicePosition(double latitude, double longitude, String city) {
        sLatitude = latitude;
        sLongitude = longitude;
        sCity = city;
        sHasPosition = true;
    }

    /** Takes the position away: the device has no fix. */
    public static synchronized void clearDevicePosition() {
        sHasPosition = false;
    }

    private static synchronized BDLocation currentLocation() {
        if (!sHasPosition) {
            return null;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        return new BDLocation(String.valueOf(++sReports), BDLocation.TypeGpsLocation, sLatitude, sLongitude, time, sCity);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        mListeners.remove(listener);
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void start() {
        if (!mStarted) {
            mStarted = true;
            mHandler.post(mReport);
        }
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mReport);
    }
}
