/*
 * Stand-in for the shared library's NetRequestSecurityHelper (the library is not served): marks an
 * OkHttp request with its SecurityOpt, which the library's interceptors act on.
 */
package com.quamedex.bases.net;

import com.quamedex.bases.net.request.SecurityOpt;

import okhttp3.Request;

public class NetRequestSecurityHelper {

    public static Request.Builder adaptOkhttpRequest(Request.Builder builder, SecurityOpt opt) {
        return builder.tag(SecurityOpt.class, opt);
    }
}
