/*
 * Runnable behind playMusicInfo that plays one entry from the last search result.
 */
package com.quavador.aios.aimedia.proxy.music;

import com.quavador.aios.aimedia.bean.MusicInfo;

class KuwoPlayMusicTask implements Runnable {

    final KuwoMediaProxy proxy;
    final MusicInfo info;
    KuwoPlayMusicTask(KuwoMediaProxy proxy,MusicInfo info){
        this.proxy=proxy;
        this.info=info;
    }

    @Override
    public void run() {
        // The id is the list index set by KuwoSearchListener, so id "2" plays playlist.get(2); a
        // non-numeric id or an index past the end of the list throws.
        proxy.kwApi.playMusic(proxy.context, proxy.playlist.get(Integer.parseInt(info.getId())));
        proxy.pendingPause = false;
    }

}
