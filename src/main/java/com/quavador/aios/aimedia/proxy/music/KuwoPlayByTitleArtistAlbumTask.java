/*
 * Runnable behind playByAlbumArtist that passes the MusicInfo title, artist and album as the three
 * playClientMusics arguments, then clears pendingPause so the started playback is not paused
 * again.
 */
package com.quavador.aios.aimedia.proxy.music;

import com.quavador.aios.aimedia.bean.MusicInfo;

class KuwoPlayByTitleArtistAlbumTask implements Runnable {

    final KuwoMediaProxy proxy;
    final  MusicInfo info;
    KuwoPlayByTitleArtistAlbumTask(KuwoMediaProxy proxy,MusicInfo info){
        this.proxy=proxy;
        this.info=info;
    }
    @Override
    public void run() {
        proxy.kwApi.playClientMusics(proxy.context, info.getTitle(),
                info.getArtist(), info.getAlbum());
        proxy.pendingPause = false;
    }
}
