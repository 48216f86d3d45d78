/*
 * Receives the result of the uncollect request sent by TingProxy.unsubscribe and only logs it: the
 * PostResponse message on success, the error text on failure. The caller has already received true
 * and is not told the outcome.
 */
package com.quavador.aios.aimedia.ximalaya;

import com.quavador.ailog.AILog;
import com.ximalaya.speechcontrol.mediacontrol.IDataCallback;
import com.ximalaya.ting.android.opensdk.model.PostResponse;

/**
 * desc: 取消订阅反馈
 */
class UnsubscribeCallback implements IDataCallback {
    final TingProxy owner;

    UnsubscribeCallback(final TingProxy owner) {
        this.owner = owner;
    }

    @Override
    public void success(Object o) {
        // Assumes the success payload is a PostResponse; any other type throws ClassCastException.
        onUnsubscribeSuccess((PostResponse) o);
    }

    @Override
    public void error(int i, String s) {
        AILog.e("AIOS-AIMedia-XimalayaProxy-Ting", "unsubscribeCurrentPlaying error: " + s);
    }

    public void onUnsubscribeSuccess(PostResponse o) {
        AILog.e("AIOS-AIMedia-XimalayaProxy-Ting", "unsubscribeCurrentPlaying success: " + o.getMessage());
    }
}
