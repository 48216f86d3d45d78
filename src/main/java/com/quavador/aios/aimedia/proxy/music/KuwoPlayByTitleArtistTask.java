/*
 * Runnable behind playByTitleArtist that passes the MusicInfo title and artist to playClientMusics
 * with an empty album, then clears pendingPause.
 */
package com.quavador.aios.aimedia.proxy.music;

import com.quavador.aios.aimedia.bean.MusicInfo;

class KuwoPlayByTitleArtistTask implements Runnable {
    final KuwoMediaProxy proxy;
    final MusicInfo info;
    KuwoPlayByTitleArtistTask(KuwoMediaProxy proxy, MusicInfo info){
        this.proxy=proxy;
        this.info=info;
    }

    @Override
    public void run() {
        proxy.kwApi.playClientMusics(proxy.context, info.getTitle(),
                info.getArtist(), "");
        proxy.pendingPause = false;
    }
}
