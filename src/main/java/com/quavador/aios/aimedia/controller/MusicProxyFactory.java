package com.quavador.aios.aimedia.controller;

import android.content.Context;

import com.quavador.aios.aimedia.AIMedia;
import com.quavador.aios.aimedia.config.MediaConfig;
import com.quavador.aios.aimedia.proxy.music.CybMusicProxy;
import com.quavador.aios.aimedia.proxy.music.DefaultMusicProxy;
import com.quavador.aios.aimedia.proxy.music.KuwoMusicProxy;

public class MusicProxyFactory {

    public DefaultMusicProxy createProxy(Context context) {
        int index = AIMedia.getIntance().getCurrentConf().getMusicIndex();
        switch (index) {
            case MediaConfig.MusicIndex.KUWO:
                return KuwoMusicProxy.getInstance(context);

            // The literal 1 equals MediaConfig.MusicIndex.CHEYUEBAO and must stay in step with it.
            // Other unknown indexes fall to the new DefaultMusicProxy below.
            case 1:
                return CybMusicProxy.getInstance(context);
            default:
                return new DefaultMusicProxy();
        }
    }
}
