/*
 * Runnable behind playByName that passes the text as the first playClientMusics argument, with the
 * others empty, then clears pendingPause.
 */
package com.quavador.aios.aimedia.proxy.music;

class KuwoPlayByNameTask implements Runnable {

    final KuwoMediaProxy proxy;
    final String text;

    KuwoPlayByNameTask(KuwoMediaProxy proxy, String text) {
        this.proxy = proxy;
        this.text = text;
    }
    @Override
    public void run() {
        proxy.kwApi.playClientMusics(proxy.context, text, "", "");
        proxy.pendingPause = false;
    }
}
