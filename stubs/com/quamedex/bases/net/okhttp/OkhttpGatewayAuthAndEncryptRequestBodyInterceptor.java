/*
 * Stand-in for the shared library's OkhttpGatewayAuthAndEncryptRequestBodyInterceptor (the library
 * is not served): for a request marked with a SecurityOpt it encrypts the body (HttpEncryption, sent
 * as text/plain with its headers) and then signs the request as sent (CommonAppServerSignProvider).
 * Unmarked requests pass unchanged.
 */
package com.quamedex.bases.net.okhttp;

import com.quamedex.bases.net.HttpEncryption;
import com.quamedex.bases.net.request.SecurityOpt;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

public class OkhttpGatewayAuthAndEncryptRequestBodyInterceptor implements Interceptor {

    private static final MediaType ENCRYPTED = MediaType.parse("text/plain;charset=utf-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        SecurityOpt opt = request.tag(SecurityOpt.class);
        if (opt == null) {
            return chain.proceed(request);
        }
        Request.Builder builder = request.newBuilder();
        byte[] sent = new byte[0];
        RequestBody body = request.body();
        if (body != null) {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            sent = buffer.readByteArray();
        }
        HttpEncryption encryption = opt.getEncryption();
        if (opt.isRequestBodyEncrypt() && encryption != null && body != null) {
            sent = encryption.encryptBody(sent).getBytes("UTF-8");
            builder.method(request.method(), RequestBody.create(ENCRYPTED, sent));
            putAll(builder, encryption.headers());
        }
        if (opt.isGatewayAuth() && opt.getSignProvider() != null) {
            try {
                putAll(builder, opt.getSignProvider().sign(request.method(), request.url().encodedPath(), sent));
            } catch (GeneralSecurityException e) {
                throw new IOException("request could not be signed", e);
            }
        }
        return chain.proceed(builder.build());
    }

    private static void putAll(Request.Builder builder, Map<String, String> headers) {
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
    }
}
