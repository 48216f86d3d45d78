/*
 * Receives the outcome for PelvoLioProxy.subscribe and unsubscribe, which both pass this listener.
 * Success is logged at debug level, and failure at error level with the error's b and a fields; no
 * proxy state changes.
 */
package com.quavador.aios.aimedia.ximalaya;

import android.os.RemoteException;

import com.quavador.ailog.AILog;
import com.pelvolio.sdk.client.ErrorInfo;
import com.pelvolio.sdk.client.ap;

class SubscribeCallback extends ap {
    final PelvoLioProxy outer;
    SubscribeCallback(PelvoLioProxy outer) {
        this.outer = outer;
    }
    @Override
    public void a() throws RemoteException {
        AILog.d("AIOS-AIMedia-KLFMProxy","[SubscribeResult] -> onSuccuss");
    }

    @Override
    public void a(ErrorInfo error) throws RemoteException {
        AILog.e("AIOS-AIMedia-KLFMProxy","[SubscribeResult] -> onFailure -> error:"
                +error.b+" - "+ error.a);
    }
}
