/*
 * Play callback shared by PelvoLioProxy's keyword play, next and previous; both overrides only log
 * under the proxy's tag, so success or failure changes no state.
 */
package com.quavador.aios.aimedia.ximalaya;

import android.os.RemoteException;

import com.quavador.ailog.AILog;
import com.pelvolio.sdk.client.ErrorInfo;
import com.pelvolio.sdk.client.ai;

class PlayCallback extends ai {
    final PelvoLioProxy outer;
    PlayCallback(PelvoLioProxy outer) {
        this.outer = outer;
    }
    @Override
    public void a() throws RemoteException {
        AILog.d("AIOS-AIMedia-KLFMProxy","成功播放");
    }

    @Override
    public void a(ErrorInfo errorCode) throws RemoteException {
        AILog.d("AIOS-AIMedia-KLFMProxy","播放失败");
    }
}
