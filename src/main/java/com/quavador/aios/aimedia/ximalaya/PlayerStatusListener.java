/*
 * TingProxy's constructor registers this once through SpeechControler.addPlayerStatusListener. It
 * traces player state changes to the debug log. No callback changes TingProxy, so isPlaying asks
 * SpeechControler directly and does not use anything recorded here.
 */
package com.quavador.aios.aimedia.ximalaya;

import com.quavador.ailog.AILog;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

/**
 * desc: 播放器状态
 */
 @SuppressWarnings("unused")
class PlayerStatusListener implements IXmPlayerStatusListener {

    final TingProxy owner;

    PlayerStatusListener(final TingProxy owner) {
        this.owner = owner;
    }

    @Override
    public void onPlayStart() {
        AILog.d("AIOS-AIMedia-XimalayaProxy-Ting", "onPlayStart.");
    }

    @Override
    public void onPlayPause() {
        AILog.d("AIOS-AIMedia-XimalayaProxy-Ting", "onPlayPause.");
    }

    @Override
    public void onPlayStop() {
        AILog.d("AIOS-AIMedia-XimalayaProxy-Ting", "onPlayStop.");
    }

    @Override
    public void onSoundPlayComplete() {
        AILog.d("AIOS-AIMedia-XimalayaProxy-Ting", "onSoundPlayComplete.");
    }

    @Override
    public void onSoundPrepared() {
        AILog.d("AIOS-AIMedia-XimalayaProxy-Ting", "onSoundPrepared.");
    }

    /**
     * Track switches, buffer progress and play progress have empty bodies, so no log line appears
     * for them.
     */
    @Override
    public void onSoundSwitch(PlayableModel playableModel, PlayableModel playableModel1) {
    }

    @Override
    public void onBufferingStart() {
        AILog.d("AIOS-AIMedia-XimalayaProxy-Ting", "onBufferingStart.");
    }

    @Override
    public void onBufferingStop() {
        AILog.d("AIOS-AIMedia-XimalayaProxy-Ting", "onBufferingStop.");
    }

    @Override
    public void onBufferProgress(int i) {
    }

    @Override
    public void onPlayProgress(int currPos, int duration) {
    }

    /**
     * Logs through e.toString() and returns false. A null exception would throw a
     * NullPointerException here, because e is used without a check.
     */
    @Override
    public boolean onError(XmPlayerException e) {
        AILog.d("AIOS-AIMedia-XimalayaProxy-Ting", "onError." + e.toString());
        return false;
    }

}
