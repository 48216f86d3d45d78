package com.quavador.aios.aimedia.controller;

import android.content.Context;

import com.quavador.aios.aimedia.AIMedia;
import com.quavador.aios.aimedia.config.MediaConfig;
import com.quavador.aios.aimedia.proxy.music.TellalixMediaProxy;
import com.quavador.aios.aimedia.proxy.music.DefaultMediaProxy;
import com.quavador.aios.aimedia.proxy.music.KuwoMediaProxy;

public class MusicProxyFactory {

    public DefaultMediaProxy createProxy(Context context) {
        int index = AIMedia.getIntance().getCurrentConf().getMusicIndex();
        switch (index) {
            case MediaConfig.MusicIndex.KUWO:
                return KuwoMediaProxy.getInstance(context);

            // The literal 1 equals MediaConfig.MusicIndex.CHEYUEBAO and must stay in step with it.
            // Other unknown indexes fall to the new DefaultMediaProxy below.
            case 1:
                return TellalixMediaProxy.getInstance(context);
            default:
                return new DefaultMediaProxy();
        }
    }
}
