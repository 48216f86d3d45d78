/*
 * Runnable posted by onPlayerStatus that pauses Kuwo once playback starts while a pause is
 * pending.
 */
package com.quavador.aios.aimedia.proxy.music;

import cn.kuwo.autosdk.api.PlayState;

class KuwoPauseAfterPlayTask implements Runnable {
    final KuwoMediaProxy proxy;

    KuwoPauseAfterPlayTask(KuwoMediaProxy proxy) {
       this.proxy=proxy;
    }


    @Override
    public void run() {
        // Checked again because a task posted in between, such as resume, may have cleared the
        // flag.
        if (!proxy.pendingPause) {
            return;
        }
        proxy.kwApi.setPlayState(proxy.context, PlayState.STATE_PAUSE);
        proxy.pendingPause = false;
    }
}
