/*
 * Holds one shared OkHttpClient for the voice API and builds its interceptor chain on first use.
 * Application interceptors run in the order added. The chain first rewrites the request's scheme,
 * host and port to the configured voice server, then adds the origin header, then applies the
 * gateway interceptor, and finally logs. The network interceptor sits below all of them, on the
 * side nearest the socket. Callers obtain the manager through get() and then read client.
 */
package com.quamedex.aios.voice.net

import com.quamedex.bases.net.SSLSocketClient
import com.quamedex.bases.net.okhttp.OkhttpGatewayAuthAndEncryptRequestBodyInterceptor
import com.quamedex.bases.net.okhttp.OkhttpResponseBodyDecryptInterceptor
import com.quamedex.bases.utils.DFLog
import com.quamedex.aios.voice.config.QuameDexConstants
import javax.net.ssl.X509TrustManager
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

//  ---OkHttp管理类---
class OkHttpManager {
    /**
     * Stays null until client is first read, then holds the one built client.
     */
    private var okHttpClient: OkHttpClient? = null

    //日志拦截器
    private val logInterceptor by lazy {
        // Each log line is sent to DFLog under TAG. At BODY level the log includes headers and
        // full request and response bodies.
        HttpLoggingInterceptor(HttpLoggingInterceptor.Logger {
            DFLog.d(TAG, it)
        }).apply {
            this.level = HttpLoggingInterceptor.Level.BODY
        }
    }

    val client: OkHttpClient
        get() {
            if (okHttpClient == null) {
                // The interceptor added with addNetworkInterceptor runs nearer the network than
                // every application interceptor. Its response therefore reaches the logging
                // interceptor before the caller sees it, and the logged request is the one already
                // shaped by the interceptors above it.
                okHttpClient = OkHttpClient.Builder().sslSocketFactory(
                        SSLSocketClient.getSSLSocketFactory(),
                        SSLSocketClient.getTrustManager()[0] as X509TrustManager)
                        .addInterceptor { // to the voice API server of the setting, path kept
                            val server = HttpUrl.get(QuameDexConstants.Api.SERVER_VOICE_HTTP)
                            it.proceed(it.request().newBuilder().url(it.request().url().newBuilder()
                                    .scheme(server.scheme()).host(server.host()).port(server.port()).build()).build())
                        }
                        .addInterceptor(HeaderInterceptor())
                        .addInterceptor(OkhttpGatewayAuthAndEncryptRequestBodyInterceptor())
                        .addNetworkInterceptor(OkhttpResponseBodyDecryptInterceptor())
                        .addInterceptor(logInterceptor)
                        .build()
            }
            // okHttpClient is non-null here, because the branch above assigns it on the first
            // call.
            return okHttpClient!!
        }

    companion object {

        private const val TAG = "OkHttpManager"
        const val APP_ID = "YOUR_APP_ID"
        const val APP_SECRET = "YOUR_APP_SECRET"
        const val RAS_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCMr7a9zJQoF5mToR90bJwvNdetGcfQ9fu1LanHqTVkoca3aqKOnlLrPKnUTmoV/MsYG5NmlOvdP2rvE8vgWAwhTmQpvZXuhszBcRTgfBCqVL3n/ph4oGsevI5+kElnm6CHbIRT3ibO5d1iaVHrbU5zhhH5WgOXsDX9I21lN5LmSwIDAQAB"
        const val AES_SECRET = "YOUR_AES_KEY_16B"

        /**
         * The custom getter creates the manager on the first read, so it never returns null.
         */
        private var instance: OkHttpManager? = null
            get() {
                if (field == null) {
                    field = OkHttpManager()
                }
                return field
            }

        @Synchronized
        fun get(): OkHttpManager {
            return instance!!
        }
    }

}
