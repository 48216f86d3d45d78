/*
 * Receives the result of the collect request sent by TingProxy.subscribe and only logs it: the
 * PostResponse message on success, the error text on failure. The caller has already received true
 * and is not told the outcome.
 */
package com.quavador.aios.aimedia.ximalaya;

import com.quavador.ailog.AILog;
import com.ximalaya.speechcontrol.mediacontrol.IDataCallback;
import com.ximalaya.ting.android.opensdk.model.PostResponse;

/**
 * desc: 订阅反馈
 */
class TingSubscribeCallback implements IDataCallback {

    final TingProxy owner;

    TingSubscribeCallback(final TingProxy owner) {
        this.owner = owner;
    }

    @Override
    public void success(Object o) {
        // Assumes the success payload is a PostResponse; any other type throws ClassCastException.
        onSubscribeSuccess((PostResponse) o);
    }

    @Override
    public void error(int i, String s) {
        AILog.e("AIOS-AIMedia-XimalayaProxy-Ting", "subscribeCurrentPlaying error: " + s);
    }

    public void onSubscribeSuccess(PostResponse o) {
        AILog.e("AIOS-AIMedia-XimalayaProxy-Ting", "subscribeCurrentPlaying success: " + o.getMessage());
    }

}
