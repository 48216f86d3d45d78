/*
 * Runnable behind stop that pauses Kuwo and clears pendingPause, so unlike KuwoPauseTask it does
 * not pause again when playback next starts.
 */
package com.quavador.aios.aimedia.proxy.music;

import cn.kuwo.autosdk.api.PlayState;

class KuwoPauseClearTask implements Runnable {

    final KuwoMediaProxy proxy;

    KuwoPauseClearTask(KuwoMediaProxy proxy){
        this.proxy=proxy;
    }
    @Override
    public void run() {
        proxy.kwApi.setPlayState(proxy.context, PlayState.STATE_PAUSE);
        proxy.pendingPause = false;
    }
}
