/*
 * Runnable behind previous that logs, tells Kuwo to go to the previous track, and clears
 * pendingPause so that track is not paused when it starts.
 */
package com.quavador.aios.aimedia.proxy.music;

import cn.kuwo.autosdk.api.PlayState;

import com.quavador.ailog.AILog;

class KuwoPreviousTask  implements Runnable {

    final KuwoMediaProxy proxy;

    KuwoPreviousTask(KuwoMediaProxy proxy){
        this.proxy=proxy;
    }

    @Override
    public void run() {
        AILog.d("AIOS-AIMedia-KuwoProxy", "kuwo 上一首");
        proxy.kwApi.setPlayState(proxy.context, PlayState.STATE_PRE);
        proxy.pendingPause = false;
    }
}
