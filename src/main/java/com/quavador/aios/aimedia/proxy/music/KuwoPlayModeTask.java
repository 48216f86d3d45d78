/*
 * Runnable behind setPlayMode that maps a mode name to a Kuwo PlayMode: circle, order, random or
 * single.
 */
package com.quavador.aios.aimedia.proxy.music;

import cn.kuwo.autosdk.api.PlayMode;

class KuwoPlayModeTask implements Runnable {

    final KuwoMediaProxy proxy;
    final String modeName;

    KuwoPlayModeTask(KuwoMediaProxy proxy, String modeName) {
        this.proxy = proxy;
        this.modeName = modeName;
    }

    @Override
    public void run() {
        // Names are matched case-sensitively, so any other name, such as "Random", changes
        // nothing, and a null name throws here. pendingPause is left alone because setPlayMode
        // posts a resume next.
        if (modeName.equals("circle")) {
            proxy.kwApi.setPlayMode(proxy.context, PlayMode.MODE_ALL_CIRCLE);
        } else if (modeName.equals("order")) {
            proxy.kwApi.setPlayMode(proxy.context, PlayMode.MODE_ALL_ORDER);
        } else if (modeName.equals("random")) {
            proxy.kwApi.setPlayMode(proxy.context, PlayMode.MODE_ALL_RANDOM);
        } else if (modeName.equals("single")) {
            proxy.kwApi.setPlayMode(proxy.context, PlayMode.MODE_SINGLE_CIRCLE);
        }
    }
}
