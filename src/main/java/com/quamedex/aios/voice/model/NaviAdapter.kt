/*
 * Bridges location updates and place searches to other components through system broadcasts. adapt
 * registers PoiReceiver for search requests and starts location updates; destroy undoes both. The
 * location callback keeps the last non-empty city and rebroadcasts each fix. A search request with
 * protocolId 1001 or 1002 first passes an entitlement check, then runs keyWordSearch or poiSearch
 * on a new thread. Both call getPoiResult, which posts a secured request and broadcasts the
 * simplified place list back under the same protocolId. locationCity is the only state shared
 * between the location callback and keyword search.
 */
package com.quamedex.aios.voice.model

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.support.v4.content.LocalBroadcastManager
import android.util.Log

import com.quamedex.aios.voice.bean.AuthResult
import com.quamedex.aios.voice.bean.LocationDataBean
import com.quamedex.aios.voice.business.PackagePayRequest
import com.quamedex.aios.voice.location.BaiDuLocation
import com.quamedex.aios.voice.location.LocationCallback
import com.quamedex.aios.voice.net.OkHttpManager
import com.quamedex.aios.voice.ui.view.PopWindow
import com.quamedex.aios.voice.util.DeviceUtil
import com.quamedex.aios.voice.util.SendBroadCastUtil
import com.quamedex.bases.device.Device
import com.quamedex.bases.net.HttpEncryption
import com.quamedex.bases.net.NetRequestSecurityHelper
import com.quamedex.bases.net.request.SecurityOpt
import com.quamedex.bases.security.AESEncryption
import com.quamedex.bases.security.CommonAppServerSignProvider
import com.quamedex.bases.security.RSAEncryption
import com.quamedex.bases.utils.DFLog

import kotlin.concurrent.thread

import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody

import org.json.JSONArray
import org.json.JSONObject

/**
 * 导航适配器
 * 三个功能 1、上报位置  2、关键词检索 3、多POI检索
 */
class NaviAdapter(val context: Context) {
    companion object {
        private const val TAG = "NaviAdapter"

        /**
         * The location and result actions are only sent from this class; ACTION_RECEIVE_SEARCH is
         * public so that senders of search requests can use it.
         */
        private const val ACTION_SEND_LOCATION_DATA = "com.quavador.action.location"
        private const val ACTION_SEND_SEARCH_RESULT = "com.quavador.action.search.result"
        const val ACTION_RECEIVE_SEARCH = "com.quavador.action.search"
    }

    /**
     * Non-null only between adapt and destroy, which lets adapt skip registering the receiver a
     * second time.
     */
    private var mPoiReceiver: PoiReceiver? = null

    private var mLocation: BaiDuLocation? = null
    /**
     * Written on the location callback and read on keyWordSearch worker threads; it holds the last
     * non-empty city, so a fix without a city does not erase it.
     */
    private var locationCity: String? = null
    private val mCallback = object : LocationCallback {
        // Exceptions and failures send no broadcast and leave locationCity unchanged.
        override fun onLocationException(locationData: LocationDataBean) {
        }

        override fun onGetLocationFailure(code: String, message: String) {
        }

        override fun onLocation(locationData: LocationDataBean) {
            if (!locationData.city.isNullOrEmpty()) {
                locationCity = locationData.city
            }
            sendLocationBroadcast(locationData)
        }
    }

    /**
     * Broadcasts a fixed coordinate and city without touching locationCity, so later keyword
     * searches do not fall back to this city.
     */
    fun sendDefaultLocationBroadcast() {
        val location = LocationDataBean(
            locationId = null, locType = 0,
            latitude = 22.541612,
            longitude = 114.059353,
            time = System.currentTimeMillis().toString(),
            city = "深圳"
        )
        sendLocationBroadcast(location)
    }

    /**
     * Coordinates are sent as strings, e.g. 22.541612 becomes "22.541612"; only receivers holding
     * the fine-location permission get this broadcast.
     */
    private fun sendLocationBroadcast(location: LocationDataBean) {
        DFLog.d(TAG, "sendLocationBroadcast $location")
        val intent = Intent(ACTION_SEND_LOCATION_DATA)
        intent.putExtra("latitude", "${location.latitude}")
        intent.putExtra("longitude", "${location.longitude}")
        intent.putExtra("city", location.city)
        context.sendBroadcast(intent, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /**
     * Safe to call repeatedly: while a location source is held, a later call with a different
     * source is ignored and no new listener is added.
     */
    fun adapt(location: BaiDuLocation) {
        if (mPoiReceiver == null) {
            mPoiReceiver = PoiReceiver()
            context.registerReceiver(mPoiReceiver, IntentFilter(ACTION_RECEIVE_SEARCH))
            DFLog.d(TAG, "注册navi广播")
        }
        if (mLocation == null) {
            mLocation = location
            location.registerLocationListener(mCallback)
            mLocation?.startLocation()
        }
    }

    /**
     * Clears both fields after unregistering, so adapt can register the receiver and listener
     * again afterwards.
     */
    fun destroy() {
        mPoiReceiver?.apply {
            context.unregisterReceiver(this)
        }
        mPoiReceiver = null
        mLocation?.unregisterLocationListener(mCallback)
        mLocation = null
    }

    /**
     * result runs only when the query succeeds; on failure the event is only logged, so the
     * pending search never runs and no result is broadcast.
     */
    private fun checkAuth(result: (AuthResult) -> Unit) {
        PackagePayRequest.queryDeviceIsAvailable({
            DFLog.d(TAG, "鉴权结果 $it")
            result.invoke(it)
        }, {
            DFLog.d(TAG, "鉴权失败")
        })
    }

    inner class PoiReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            DFLog.d(TAG, "onReceive ${intent.action}")
            if (intent.action == ACTION_RECEIVE_SEARCH) {
                val protocolId = intent.getStringExtra("protocolId")
                DFLog.d(TAG, "onReceive $ACTION_RECEIVE_SEARCH $protocolId")
                // 1001 leads to keyword search and 1002 to multi-POI search; any other protocolId
                // is ignored.
                if (protocolId == "1001") {
                    checkAuth {
                        // The request is blocked only when there is neither quota nor membership;
                        // pop decides whether other windows are dismissed and the pay view is
                        // shown.
                        if (!it.isHaveAvailableQuota && !it.isHaveMembership) {
                            if (it.pop) {
                                SendBroadCastUtil.getInstance().sendBroadCast(
                                    "action.dismiss.window",
                                    null,
                                    null
                                )
                                PopWindow.instance.showPayView();
                            }
                            // Returning here skips the search, so the requester receives no result
                            // broadcast.
                            return@checkAuth
                        }
                        keyWordSearch(intent)
                    }
                } else if (protocolId == "1002") {
                    checkAuth {
                        if (!it.isHaveAvailableQuota && !it.isHaveMembership) {
                            if (it.pop) {
                                SendBroadCastUtil.getInstance().sendBroadCast(
                                    "action.dismiss.window",
                                    null,
                                    null
                                )
                                PopWindow.instance.showPayView();
                            }
                            return@checkAuth
                        }
                        poiSearch(intent)
                    }
                }
            }
        }
    }

    /**
     * Runs on a new thread because getPoiResult makes a blocking network call.
     */
    fun poiSearch(intent: Intent) {
        thread {
            val keyword = intent.getStringExtra("keyword")
            val city = intent.getStringExtra("city")
            val curLocLat = intent.getDoubleExtra("curLocLat", 0.0)
            val curLocLon = intent.getDoubleExtra("curLocLon", 0.0)
            DFLog.d(
                TAG,
                "poi keyword $keyword city $city curLocLat $curLocLat curLocLon $curLocLon"
            )
            // A coordinate of exactly 0.0, which is also the default when the extra is missing,
            // counts as absent. If either one is absent, getPoiResult sends no coordinates at all.
            val lat = if (curLocLat == 0.0) null else curLocLat.toString()
            val lon = if (curLocLon == 0.0) null else curLocLon.toString()
            val poiResult = getPoiResult(keyword, city, lat, lon)
            // A null result, for an empty keyword or any request failure, means no reply broadcast
            // is sent.
            if (poiResult != null) {
                val naviIntent = Intent(ACTION_SEND_SEARCH_RESULT)
                naviIntent.putExtra("protocolId", "1002")
                naviIntent.putExtra("pois", poiResult)
                context.sendBroadcast(naviIntent)
            }
        }
    }

    /**
     * 关键字检索
     */
    fun keyWordSearch(intent: Intent) {
        thread {
            val keyword = intent.getStringExtra("keyword")
            val city = intent.getStringExtra("city")
            Log.d(TAG, " keyword $keyword city $city")
            //优先使用广播给的城市，没有的话，再使用当前定位城市
            val searchCity = if (city.isNullOrEmpty()) locationCity else city
            // The chosen city is sent through LocalBroadcastManager before the network call, so it
            // reaches only receivers registered there and not PoiReceiver, which is registered on
            // the context.
            val navIntent = Intent(ACTION_RECEIVE_SEARCH)
            navIntent.putExtra("city", searchCity)
            LocalBroadcastManager.getInstance(context).sendBroadcast(navIntent)
            //请求云端
            val result = getPoiResult(keyword, searchCity)
            DFLog.d(TAG, "发给内核的poi结果 $result")
            if (result != null) {
                val naviIntent = Intent(ACTION_SEND_SEARCH_RESULT)
                naviIntent.putExtra(
                    "protocolId",
                    "1001"
                )
                naviIntent.putExtra("pois", result)
                context.sendBroadcast(naviIntent)
            }
        }
    }


    /**
     * Returns a JSON array string of places, or null for an empty keyword, a failed response, a
     * non-zero code, missing data or any exception.
     */
    private fun getPoiResult(
        keyword: String?,
        city: String?,
        lat: String? = null,
        lon: String? = null
    ): String? {
        // Returns before any network call, so both search paths stay silent for an empty keyword.
        if (keyword.isNullOrEmpty()) return null
        try {
            //封装参数
            val json = JSONObject()
            //cid
            json.put("cid", Device.getUniqueId())
            //检索关键字
            json.put("query", keyword)
            //检索类型
            json.put("type", 2)
            //携带版本号
            json.put("versionCode", DeviceUtil.getVersionCode(context))
            //包名
            json.put("packageName", context.packageName)
            //坐标不为空，才传参数
            if (lat != null && lon != null) {
                // A coordinate string that is not a number throws here, and the catch below turns
                // that into null.
                json.put("latitude", lat.toDouble())
                json.put("longitude", lon.toDouble())
            }
            // region is only added for a non-null city; an empty string is still sent.
            if (city != null) {
                json.put("region", city)
            }
            DFLog.d(TAG, "poi参数 $json")
            val requestBody = RequestBody.create(
                MediaType.parse("application/json;charset=utf-8"),
                json.toString()
            )
            val builder = Request.Builder()
                .url("https://api.voice.example/voice/api/map/device/place")
                .post(requestBody)
            // Sets up request body encryption, response decryption, gateway auth and signing on
            // the builder; this must happen before builder.build() below.
            NetRequestSecurityHelper.adaptOkhttpRequest(
                builder, SecurityOpt.Builder.create()
                    .enableRequestBodyEncrypt(true)
                    .enableResponseBodyDecrypt(true)
                    .enableGatewayAuth(true)
                    .appServerSignInfoProvider(
                        CommonAppServerSignProvider(
                            "YOUR_APP_ID",
                            "YOUR_APP_SECRET"
                        )
                    ).encryption(
                        HttpEncryption(
                            RSAEncryption.Builder()
                                .cryptographicKey(
                                    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCMr7a9zJQoF5mToR90bJwvNdetGcfQ9fu1LanHqTVkoca3aqKOnlLrPKnUTmoV/MsYG5NmlOvdP2rvE8vgWAwhTmQpvZXuhszBcRTgfBCqVL3n/ph4oGsevI5+kElnm6CHbIRT3ibO5d1iaVHrbU5zhhH5WgOXsDX9I21lN5LmSwIDAQAB",
                                    true
                                ).build(),
                            1,
                            AESEncryption(
                                "YOUR_APP_ID",
                                "YOUR_AES_KEY",
                                "YOUR_AES_IV"
                            ),
                            null,
                            null
                        )
                    ).build()
            )
            //发起请求
            val call = OkHttpManager.get().client.newCall(builder.build())
            // Blocking call; it must stay off the main thread, which is why both callers run
            // inside thread.
            val execute = call.execute()
            // On a non-success status the response is closed and the method falls through to
            // return null.
            if (execute.isSuccessful) {
                val string = execute.body()?.string()
                DFLog.d(TAG, "位置检索结果 $string")
                string ?: return null
                val jsonObject = JSONObject(string)
                // The code is compared as text, so a numeric 0 in the response also matches
                // through optString.
                if (jsonObject.optString("code") == "0") {
                    //成功
                    val data = jsonObject.optJSONArray("data")
                    // A missing data array gives null, while an empty one gives the string "[]".
                    if (data != null) {
                        val jsonArray = JSONArray()
                        for (i in 0 until data.length()) {
                            val poiItem = JSONObject()
                            val item = data.getJSONObject(i)
                            // Items without a name or a location object are skipped. lat and lng
                            // are copied as strings without validation, and a missing address
                            // becomes an empty string.
                            item ?: continue
                            val placeName = item.optString("name")
                            val placeAddress = item.optString("address")
                            val location = item.optJSONObject("location")
                            //没有名称或经纬度不用解析
                            if (placeName.isNullOrEmpty()) continue
                            location ?: continue
                            //经度
                            val lng = location.optString("lng")
                            //纬度
                            val lat = location.optString("lat")
                            //填充地图标签
                            poiItem.put("poiName", placeName)
                            poiItem.put("poiAddress", placeAddress)
                            poiItem.put("latitude", lat)
                            poiItem.put("longitude", lng)
                            //添加标签
                            jsonArray.put(poiItem)
                        }
                        return jsonArray.toString()
                    }
                }
            } else {
                execute.close()
            }
        } catch (e: Exception) {
            // Network, HTTP or JSON errors are only printed, and the caller gets null.
            e.printStackTrace()
        }
        return null
    }
}
