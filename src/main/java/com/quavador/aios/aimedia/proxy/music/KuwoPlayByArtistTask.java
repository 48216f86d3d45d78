/*
 * Runnable behind playByArtist that passes the text as the second playClientMusics argument, with
 * the others empty, then clears pendingPause.
 */
package com.quavador.aios.aimedia.proxy.music;

class KuwoPlayByArtistTask implements Runnable {

    final KuwoMediaProxy proxy;
    final String text;

    KuwoPlayByArtistTask(KuwoMediaProxy proxy, String text) {
        this.proxy = proxy;
        this.text = text;
    }
    @Override
    public void run() {
        proxy.kwApi.playClientMusics(proxy.context, "", text, "");
        proxy.pendingPause = false;
    }
}
