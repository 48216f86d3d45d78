/*
 * Stand-in for the Ximalaya open SDK's PostResponse: the app's answer to a request, read from its
 * JSON by Gson ("message").
 */
package com.ximalaya.ting.android.opensdk.model;

public class PostResponse {
    private String message;

    public String getMessage() {
        return message;
    }
}
