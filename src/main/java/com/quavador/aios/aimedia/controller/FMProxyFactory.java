/*
 * Chooses the FM proxy from the FM index in AIMedia's current configuration: indexes 0, 1 and 2
 * return the shared instance of one of three proxy classes, and any other value gets a new
 * DefaultFMProxy.
 */
package com.quavador.aios.aimedia.controller;

import android.content.Context;

import com.quavador.aios.aimedia.AIMedia;
import com.quavador.aios.aimedia.config.MediaConfig;
import com.quavador.aios.aimedia.ximalaya.CybFMProxy;
import com.quavador.aios.aimedia.ximalaya.DefaultFMProxy;
import com.quavador.aios.aimedia.ximalaya.PelvoLioProxy;
import com.quavador.aios.aimedia.ximalaya.TingProxy;

public class FMProxyFactory {

    public DefaultFMProxy createProxy(Context context) {
        // The index is read at each call, so a changed setting applies the next time a proxy is
        // created.
        int index = AIMedia.getIntance().getCurrentConf().getFmIndex();
        switch (index) {
            case MediaConfig.FMIndex.XIMALAYA:
                return TingProxy.getInstance(context);

            case MediaConfig.FMIndex.CHEYUEBAO:
                return CybFMProxy.getInstance(context);
            case MediaConfig.FMIndex.KLFM:
                return PelvoLioProxy.getInstance(context);

            default:
                // Each call with an unknown index, such as 3 or -1, builds a fresh base proxy
                // instead of reusing one.
                return new DefaultFMProxy();
        }
    }
}
