/*
 * Runnable behind playByAlbum that passes the text as the third playClientMusics argument, with
 * the first two empty, then clears pendingPause.
 */
package com.quavador.aios.aimedia.proxy.music;

class KuwoPlayByAlbumTask implements Runnable {

    final KuwoMediaProxy proxy;
    final String text;
    KuwoPlayByAlbumTask(KuwoMediaProxy proxy, String text) {
        this.proxy = proxy;
        this.text = text;
    }
    @Override
    public void run() {
        proxy.kwApi.playClientMusics(proxy.context, "", "", text);
        proxy.pendingPause = false;
    }
}
