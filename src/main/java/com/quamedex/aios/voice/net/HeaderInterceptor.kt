/*
 * Adds the header "Origin-Flag" with the value "car" to every request passing through the chain.
 * Any existing value under that name is replaced rather than duplicated.
 */
package com.quamedex.aios.voice.net

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 拦截器
 */

class HeaderInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val header = "car"
        val originHeader = "Origin-Flag"

        // header() replaces any earlier "Origin-Flag" value, so this interceptor sets it exactly
        // once per request.
        val request = chain.request()
            .newBuilder()
            .header(originHeader, header)
            .build()
        val response = chain.proceed(request)
        return response
    }
}
