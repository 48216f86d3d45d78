/*
 * Runnable that openApp posts, with or without a delay, to resume playback through the owner's
 * MediaAPI.
 */
package com.quavador.aios.aimedia.proxy.music;

class TellalixResumeTask implements Runnable{

    final TellalixMediaProxy owner;

    TellalixResumeTask(TellalixMediaProxy ownerx){
        owner=ownerx;
    }
    @Override
    public void run() {
        owner.mediaApi.PlayResume(owner.context);
    }
}
