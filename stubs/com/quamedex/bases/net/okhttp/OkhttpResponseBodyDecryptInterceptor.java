/*
 * Stand-in for the shared library's OkhttpResponseBodyDecryptInterceptor (the library is not
 * served), a network interceptor: for a request marked with a SecurityOpt asking for it, the body
 * of a successful reply (Base64 of AES, gzip undone first) is replaced by its decryption through the
 * request's HttpEncryption; a body that does not decrypt fails the call with an IOException.
 */
package com.quamedex.bases.net.okhttp;

import com.quamedex.bases.net.HttpEncryption;
import com.quamedex.bases.net.request.SecurityOpt;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSource;
import okio.GzipSource;
import okio.Okio;

public class OkhttpResponseBodyDecryptInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        SecurityOpt opt = chain.request().tag(SecurityOpt.class);
        ResponseBody body = response.body();
        if (opt == null || !opt.isResponseBodyDecrypt() || opt.getEncryption() == null
                || !response.isSuccessful() || body == null) {
            return response;
        }
        HttpEncryption encryption = opt.getEncryption();
        String text;
        try {
            BufferedSource source = body.source();
            if ("gzip".equalsIgnoreCase(response.header("Content-Encoding"))) {
                source = Okio.buffer(new GzipSource(source));
            }
            text = source.readUtf8();
        } finally {
            body.close();
        }
        return response.newBuilder()
                .removeHeader("Content-Encoding")
                .removeHeader("Content-Length")
                .body(ResponseBody.create(body.contentType(), encryption.decryptBody(text)))
                .build();
    }
}
