/*
 * Runnable behind closeApp that asks the Kuwo SDK to exit its app; unlike most Kuwo tasks it
 * leaves pendingPause unchanged.
 */
package com.quavador.aios.aimedia.proxy.music;

class KuwoExitAppTask implements Runnable {
    final KuwoMediaProxy proxy;

    KuwoExitAppTask(KuwoMediaProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void run() {
        proxy.kwApi.exitAPP(proxy.context);
    }
}
