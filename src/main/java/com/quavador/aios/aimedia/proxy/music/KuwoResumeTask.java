/*
 * Runnable behind resume that sets Kuwo to play and clears pendingPause, cancelling any pause
 * still waiting for a PLAYING status.
 */
package com.quavador.aios.aimedia.proxy.music;

import cn.kuwo.autosdk.api.PlayState;

class KuwoResumeTask implements Runnable{

    final KuwoMediaProxy proxy;

    KuwoResumeTask(KuwoMediaProxy proxy){
        this.proxy=proxy;
    }
    @Override
    public void run() {
        proxy.kwApi.setPlayState(proxy.context, PlayState.STATE_PLAY);
        proxy.pendingPause = false;
    }
}
