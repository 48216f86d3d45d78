/*
 * Stand-in for the shared library's HttpUtils (the library is not served): runs a Request through
 * OkHttp off the main thread and gives its callback the reply text (2xx) or the error, on the main
 * thread.
 */
package com.quamedex.bases.net.request;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpUtils {

    private static HttpUtils sInstance;

    private final OkHttpClient mClient = new OkHttpClient();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static synchronized HttpUtils get() {
        if (sInstance == null) {
            sInstance = new HttpUtils();
        }
        return sInstance;
    }

    public void request(final Request request) {
        okhttp3.Request httpRequest;
        try {
            httpRequest = new okhttp3.Request.Builder().url(request.url).method(request.method, null).build();
        } catch (IllegalArgumentException e) {
            deliverError(request, e);
            return;
        }
        mClient.newCall(httpRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(request, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        deliverError(request, new IOException("HTTP " + response.code() + " " + response.message()));
                        return;
                    }
                    final String text = body != null ? body.string() : "";
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (request.callback != null) {
                                request.callback.onSuccess(text);
                            }
                        }
                    });
                } catch (IOException e) {
                    deliverError(request, e);
                }
            }
        });
    }

    private void deliverError(final Request request, final Exception e) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (request.callback != null) {
                    request.callback.onError(e);
                }
            }
        });
    }
}
