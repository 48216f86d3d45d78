/*
 * Wraps the location SDK's LocationClient as an ILocation: the constructor builds the client with
 * a cached option set, startLocation attaches one listener and starts periodic fixes, and
 * stopLocation detaches it and stops the client. The listener turns each SDK result into a
 * LocationDataBean and passes it to every callback in the inherited callbackSet, keeping usable
 * fixes apart from other result types, while diagnostic messages go to onGetLocationFailure. If
 * creating the client fails, mClient stays null and start and stop do nothing.
 */
package com.quamedex.aios.voice.location

import android.content.Context
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.quamedex.aios.voice.bean.LocationDataBean
import com.quamedex.aios.voice.util.LogUtils

class BaiDuLocation(private val context: Context) : ILocation() {
    private val TAG = "BaiDuLocation"
    private var mClient: LocationClient? = null
    private var mOption: LocationClientOption? = null
    /**
     * Builds the option once and reuses it; requests repeat every 5000 ms and return gcj02
     * coordinates with an address, with GNSS turned on.
     */
    private fun getDefaultLocationClientOption(): LocationClientOption {
        if (mOption == null) {
            mOption = LocationClientOption()
            mOption?.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy) //设置定位模式为高精度
            mOption?.setCoorType("gcj02") //设置返回的定位结果坐标系
            mOption?.setScanSpan(5000) //设置发起定位请求的间隔，int类型，单位ms
            mOption?.setIsNeedAddress(true) //设置是否需要地址信息
            mOption?.setNeedDeviceDirect(false) //设置是否需要设备方向结果
            mOption?.setLocationNotify(false) //设置是否当gps有效时按照1S1次频率输出Gps结果
            mOption?.setIgnoreKillProcess(true) //设置定位SDK服务是否随stop一起结束
            mOption?.setIsNeedLocationDescribe(false) //设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
            mOption?.setIsNeedLocationPoiList(false) //设置是否需要POI结果，可以在BDLocation.getPoiList里得到
            mOption?.SetIgnoreCacheException(false) //设置是否忽略缓存异常
            mOption?.setIsNeedAltitude(false) //设置定位时是否需要海拔信息
            mOption?.setOpenGnss(true) //设置是否开启Gps定位
        }
        return mOption!!
    }

    /**
     * Callbacks must not add to or remove from callbackSet while this listener is looping over it,
     * or the HashSet iteration fails.
     */
    private val mBDLocationListener: BDAbstractLocationListener = object : BDAbstractLocationListener() {
        /**
         * 定位请求回调函数
         * @param location 定位结果
         */
        override fun onReceiveLocation(location: BDLocation) {
            LogUtils.d(
                TAG,
                "onReceiveLocation " + location.locTypeDescription + " " + location + " " + location.city
            )
            // Only GPS, network and offline results count as fixes; any other locType goes to
            // onLocationException with the same fields.
            if (location.locType == BDLocation.TypeGpsLocation || location.locType == BDLocation.TypeNetWorkLocation || location.locType == BDLocation.TypeOffLineLocation) {
                try {
                    val data = LocationDataBean(
                        location.locationID,
                        location.locType,
                        location.latitude,
                        location.longitude,
                        location.time,
                        location.city
                    )
                    for (callback in callbackSet) {
                        callback.onLocation(data)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                for (callback in callbackSet) {
                    callback.onLocationException(
                        LocationDataBean(
                            location.locationID,
                            location.locType,
                            location.latitude,
                            location.longitude,
                            location.time,
                            location.city
                        )
                    )
                }
            }
        }

        override fun onLocDiagnosticMessage(locType: Int, diagnosticType: Int, diagnosticMessage: String) {
            super.onLocDiagnosticMessage(locType, diagnosticType, diagnosticMessage)
            LogUtils.e(
                TAG,
                "onLocDiagnosticMessage locType $locType diagnosticType $diagnosticType diagnosticMessage $diagnosticMessage"
            )
            // The numeric locType is passed on as the string code.
            for (callback in callbackSet) {
                callback.onGetLocationFailure(locType.toString(), diagnosticMessage)
            }
        }
    }

    init {
        try {
            mClient = LocationClient(context).apply {
                setLocOption(getDefaultLocationClientOption())
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.e(TAG, "LocationClient")
        }
    }

    override fun startLocation() {
        LogUtils.d(TAG, "startLocation")
        // Stopping a running client first makes a repeated call act as a restart.
        if (mClient?.isStarted == true) {
            mClient?.stop()
        }

        mClient?.registerLocationListener(mBDLocationListener)
        mClient?.start()
    }

    override fun stopLocation() {
        LogUtils.d(TAG, "stopLocation")
        // Callbacks in callbackSet stay registered; only the SDK listener is detached.
        mClient?.unRegisterLocationListener(mBDLocationListener)
        mClient?.stop()
    }


}
