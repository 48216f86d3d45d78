/*
 * Callback contract that delivers a request's result as an Android Message.
 */
package com.quamedex.aios.voice.business.request;

import android.os.Message;

public interface ICallBack<T> {
    void onResponse(Message message);
}
