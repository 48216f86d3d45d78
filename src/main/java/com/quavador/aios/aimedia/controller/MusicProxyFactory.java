/*
 * Chooses the music proxy from the music index in AIMedia's current configuration: index 0 returns
 * KuwoMediaProxy's shared instance, index 1 returns TellalixMediaProxy's, and any other value gets
 * a new DefaultMediaProxy.
 */
package com.quavador.aios.aimedia.controller;

import android.content.Context;

import com.quavador.aios.aimedia.AIMedia;
import com.quavador.aios.aimedia.config.MediaConfig;
import com.quavador.aios.aimedia.proxy.music.TellalixMediaProxy;
import com.quavador.aios.aimedia.proxy.music.DefaultMediaProxy;
import com.quavador.aios.aimedia.proxy.music.KuwoMediaProxy;

public class MusicProxyFactory {

    public DefaultMediaProxy createProxy(Context context) {
        // The index is read at each call, so a changed setting applies the next time a proxy is
        // created.
        int index = AIMedia.getIntance().getCurrentConf().getMusicIndex();
        switch (index) {
            case MediaConfig.MusicIndex.KUWO:
                return KuwoMediaProxy.getInstance(context);

            // Other unknown indexes fall to the new DefaultMediaProxy below.
            case MediaConfig.MusicIndex.CHEYUEBAO:
                return TellalixMediaProxy.getInstance(context);
            default:
                return new DefaultMediaProxy();
        }
    }
}
