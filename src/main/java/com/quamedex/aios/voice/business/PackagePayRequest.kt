/*
 * Talks to a remote pay service for membership packages, payment QR codes, order payment status,
 * device availability and an app QR code, and offers mock variants that return canned data. Each
 * real call builds an OkHttp request, either a GET with query parameters or a POST whose JSON body
 * identifies the device and app. The call is enqueued on the shared client from OkHttpManager. The
 * response is then handed to the UI thread through ThreadUtils.runOnUiThread, where it is parsed
 * and reported to the success or failure lambda. State shared across calls is limited to deviceId,
 * read once, and the sttIndex counter used by the status mock.
 */
package com.quamedex.aios.voice.business

import android.os.Build
import android.os.Handler
import android.os.Looper
import com.quamedex.aios.voice.AdapterApplication
import com.quamedex.aios.voice.bean.AuthResult
import com.quamedex.aios.voice.bean.PackageBean
import com.quamedex.aios.voice.bean.PayQrcodeResponse
import com.quamedex.aios.voice.net.OkHttpManager
import com.quamedex.aios.voice.util.DFLog
import com.quamedex.aios.voice.util.DeviceUtil
import com.quamedex.aios.voice.util.ThreadUtils
import com.quamedex.bases.device.Device
import com.google.gson.Gson
import java.io.IOException
import kotlin.concurrent.thread
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject

/**
 * Kotlin object, so there is one instance and its properties are initialised on first access.
 */
object PackagePayRequest {

    private const val TAG = "PackagePayRequest"
    /**
     * Computed once when the object initialises, then reused in the deviceNo field of both POST
     * bodies.
     */
    private val deviceId = Device.getUniqueId()
    /**
     * Counts calls to mockOrderPayStt. When the posted block sees it equal to 3 it reports true
     * and resets it to 0.
     */
    private var sttIndex = 0

    /**
     * Synchronous and offline: it returns a fixed two-entry list with the flag true and never
     * touches the network.
     */
    fun mockPackageList(): PackageBean {
        DFLog.d(TAG, "请求套餐列表")
        val packages = listOf(
            PackageBean.MemberShipPackage("0", "第一个", "1"),
            PackageBean.MemberShipPackage("1", "第二个", "10"),
        )
        return PackageBean(packages, true)
    }

    fun requestPackageList(success: (PackageBean) -> Unit, failure: (String) -> Unit) {
        // The version query value comes from getVersion, which returns the same constant every
        // time.
        val url = "https://api.payhost.example/voice/api/pay/membershipPackage?version=${getVersion()}"
        val request = Request.Builder().url(url).build()
        // enqueue is asynchronous, so the callbacks below fire on OkHttp threads; each one wraps
        // its work in runOnUiThread so the lambdas run on the UI thread.
        OkHttpManager.get().client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                ThreadUtils.runOnUiThread {
                    failure(e.message ?: "")
                }
            }

            override fun onResponse(call: Call, response: Response) {
                ThreadUtils.runOnUiThread {
                    try {
                        if (response.isSuccessful) {
                            // A missing body becomes "", which JSONObject rejects with a
                            // JSONException. The catch below turns that into a failure call.
                            val js = JSONObject(response.body()?.string() ?: "")
                            val code = js.optString("code")
                            // optString turns a numeric 0 into "0" as well, so either JSON form
                            // counts as success.
                            if (code == "0") {
                                val dataJs = js.optJSONObject("data")
                                // If code is "0" but data is absent or not an object, neither
                                // success nor failure is invoked.
                                if (dataJs != null) {
                                    success(Gson().fromJson(dataJs.toString(), PackageBean::class.java))
                                }
                            } else {
                                // A reply without msg reports an empty string.
                                failure(js.optString("msg"))
                            }
                        } else {
                            // For a non-2xx HTTP status, the HTTP reason phrase is passed on
                            // instead of a body field.
                            failure(response.message())
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        failure(e.message ?: "")
                    }
                }
            }
        })
    }

    /**
     * Waits 3 s on a new background thread, then posts a fixed response to the main looper,
     * matching the real call's UI-thread delivery.
     */
    fun mockPayQrcode(success: (PayQrcodeResponse) -> Unit) {
        thread {
            DFLog.d(TAG, "请求二维码")
            Thread.sleep(3000)
            Handler(Looper.getMainLooper()).post {
                success(PayQrcodeResponse("xxxx","1111"))
            }
        }
    }

    /**
     * POSTs device and app identity together with the chosen package id. Unlike
     * queryDeviceIsAvailable, the body has no version field.
     */
    fun queryPayQrcode(id:String, success: (PayQrcodeResponse) -> Unit, failure: (String) -> Unit) {
        val json = JSONObject()
        json.put("deviceNo", deviceId)
        json.put("platForm", Build.MODEL)
        json.put("versionCode", DeviceUtil.getVersionCode(AdapterApplication.getContext()))
        json.put("packageName", AdapterApplication.getContext().packageName)
        json.put("packageId", id)
        // The JSON is sent as a UTF-8 body with this content type.
        val mediaType = MediaType.parse("application/json;charset=utf-8")
        val body = RequestBody.create(mediaType, json.toString())
        val request = Request.Builder().url("https://api.payhost.example/voice/api/pay/getQrVoiceCode").post(body).build()
        OkHttpManager.get().client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                ThreadUtils.runOnUiThread {
                    failure(e.message ?: "")
                }
            }

            override fun onResponse(call: Call, response: Response) {
                ThreadUtils.runOnUiThread {
                    try {
                        if (response.isSuccessful) {
                            val js = JSONObject(response.body()?.string() ?: "")
                            val code = js.optString("code")
                            if (code == "0") {
                                val dataJs = js.optJSONObject("data")
                                if (dataJs != null) {
                                    success(Gson().fromJson(dataJs.toString(), PayQrcodeResponse::class.java))
                                }
                            } else {
                                failure(js.optString("msg"))
                            }
                        } else {
                            failure(response.message())
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        failure(e.message ?: "")
                    }
                }
            }
        })
    }

    /**
     * Each call sleeps 3 s off the main thread and then posts the result, so several calls can be
     * in flight at once.
     */
    fun mockOrderPayStt(success: (Boolean) -> Unit) {
        thread {
            DFLog.d(TAG, "请求支付结果 $sttIndex")
            Thread.sleep(3000)
            Handler(Looper.getMainLooper()).post {
                // This block runs later on the main thread and reads sttIndex at that time, which
                // may come after the increment below.
                if (sttIndex == 3) {
                    success.invoke(true)
                    sttIndex = 0
                }else {
                    success.invoke(false)
                }
            }
            // Runs on the background thread right after the post, without waiting for the posted
            // block.
            sttIndex++
        }
    }

    /*
    需要订单ID
    */
    fun getOrderPayStt(orderId:String, success: (Boolean) -> Unit, failure: (String) -> Unit) {
        // The reply is not checked for a code field; only the boolean in data is used.
        val url = "https://api.payhost.example/voice/api/pay/getOrderPayStt?orderId=$orderId"
        val request: Request = Request.Builder().url(url).build()
        OkHttpManager.get().client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                ThreadUtils.runOnUiThread {
                    failure(e.message ?: "")
                }
            }
            override fun onResponse(call: Call, response: Response) {
                ThreadUtils.runOnUiThread {
                    try {
                        if (response.isSuccessful) {
                            val js = JSONObject(response.body()?.string() ?: "")
                            // optBoolean yields false when data is missing or not a boolean, so a
                            // malformed reply reads the same as unpaid.
                            success(js.optBoolean("data"))
                        } else {
                            failure(response.message())
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        failure(e.message ?: "")
                    }
                }
            }
        })
    }



    /**
     * Sends the same identity fields as queryPayQrcode, plus the version string and without a
     * package id.
     */
    fun queryDeviceIsAvailable(success: (AuthResult) -> Unit, failure: (String) -> Unit) {
        val json = JSONObject()
        json.put("deviceNo", deviceId)
        json.put("platForm", Build.MODEL)
        json.put("version", getVersion())
        json.put("versionCode", DeviceUtil.getVersionCode(AdapterApplication.getContext()))
        json.put("packageName", AdapterApplication.getContext().packageName)
        val mediaType = MediaType.parse("application/json;charset=utf-8")
        val body = RequestBody.create(mediaType, json.toString())
        val request = Request.Builder().url("https://api.payhost.example/voice/api/voice/isAvailable").post(body).build()
        OkHttpManager.get().client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                ThreadUtils.runOnUiThread {
                    failure(e.message ?: "")
                }
            }

            override fun onResponse(call: Call, response: Response) {
                ThreadUtils.runOnUiThread {
                    try {
                        // Logs the thread name, which confirms the parsing below runs after the
                        // hop to the UI thread.
                        DFLog.d(TAG, "当前线程 ${Thread.currentThread().name}")
                        if (response.isSuccessful) {
                            val js = JSONObject(response.body()?.string() ?: "")
                            // There is no code check here. If data is absent or not an object,
                            // neither callback is invoked.
                            val dataJs = js.optJSONObject("data")
                            if (dataJs != null) {
                              success(Gson().fromJson(dataJs.toString(),AuthResult::class.java))
                            }
                        } else {
                            failure(response.message())
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        failure(e.message ?: "")
                    }
                }
            }
        })
    }

    /**
     * A plain GET with no device parameters.
     */
    fun getAppQrCode(success: (String) -> Unit, failure: (String) -> Unit) {
        val request = Request.Builder().url("https://api.payhost.example/voice/api/voice/getAppQrCode").build()
        OkHttpManager.get().client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                ThreadUtils.runOnUiThread {
                    failure(e.message ?: "")
                }
            }

            override fun onResponse(call: Call, response: Response) {
                ThreadUtils.runOnUiThread {
                    try {
                        if (response.isSuccessful) {
                            val js = JSONObject(response.body()?.string() ?: "")
                            // optString returns "" when data is missing, so success can receive an
                            // empty string.
                            val data = js.optString("data")
                            success(data)
                        } else {
                            failure(response.message())
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        failure(e.message ?: "")
                    }
                }
            }
        })
    }

    /**
     * Returns the same literal on every call. It is used in the package list URL and the
     * availability body.
     */
    fun getVersion(): String {
        var version = "applicationMarket"
        return version
    }

}
