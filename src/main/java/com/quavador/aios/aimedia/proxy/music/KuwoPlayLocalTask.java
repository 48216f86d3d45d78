/*
 * Runnable behind playLocal that hands only the MusicInfo URL to the SDK's playLocalMusic,
 * ignoring the other fields, and clears pendingPause.
 */
package com.quavador.aios.aimedia.proxy.music;

import com.quavador.aios.aimedia.bean.MusicInfo;

class KuwoPlayLocalTask implements Runnable {
    final KuwoMediaProxy proxy;
    final MusicInfo info;

    KuwoPlayLocalTask(KuwoMediaProxy proxy, MusicInfo info) {
        this.proxy = proxy;
        this.info = info;
    }

    @Override
    public void run() {
        proxy.kwApi.playLocalMusic(proxy.context, info.getUrl());
        proxy.pendingPause = false;
    }
}
