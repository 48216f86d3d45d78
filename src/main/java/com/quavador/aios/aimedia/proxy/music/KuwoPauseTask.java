/*
 * Runnable behind pause that pauses Kuwo and sets pendingPause, so if the player later reports
 * PLAYING the proxy pauses it again.
 */
package com.quavador.aios.aimedia.proxy.music;

import cn.kuwo.autosdk.api.PlayState;

class KuwoPauseTask implements Runnable{

    final KuwoMediaProxy proxy;

    KuwoPauseTask(KuwoMediaProxy proxy){
        this.proxy=proxy;
    }

    @Override
    public void run() {
        proxy.kwApi.setPlayState(proxy.context, PlayState.STATE_PAUSE);
        proxy.pendingPause = true;
    }
}
