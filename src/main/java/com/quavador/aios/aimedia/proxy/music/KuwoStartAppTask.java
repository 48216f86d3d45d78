/*
 * Runnable behind openApp that starts the Kuwo app through the SDK with a true flag and clears
 * pendingPause.
 */
package com.quavador.aios.aimedia.proxy.music;

class KuwoStartAppTask implements Runnable {
    final KuwoMediaProxy proxy;

    KuwoStartAppTask(KuwoMediaProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void run() {
        proxy.kwApi.startAPP(proxy.context, true);
        proxy.pendingPause = false;
    }
}
