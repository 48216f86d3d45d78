/*
 * Skips to the next Kuwo track and clears pendingPause, so a pending pause does not stop the new
 * track.
 */
package com.quavador.aios.aimedia.proxy.music;

import cn.kuwo.autosdk.api.PlayState;

class KuwoNextTask implements Runnable {

    final KuwoMediaProxy proxy;

    KuwoNextTask(KuwoMediaProxy proxy){
        this.proxy=proxy;
    }

    @Override
    public void run() {
        proxy.kwApi.setPlayState(proxy.context, PlayState.STATE_NEXT);
        proxy.pendingPause = false;
    }
}
