/*
 * TingProxy's constructor registers this as the XmPlayerControler play/pause listener. playPause
 * logs a fixed line and ignores the state value it receives.
 */
package com.quavador.aios.aimedia.ximalaya;

import com.quavador.ailog.AILog;
import com.ximalaya.speechcontrol.mediacontrol.IPlayPauseListener;

/**
 * desc: 播放暂停回调
 */
class PlayPauseListener implements IPlayPauseListener {

    final TingProxy owner;

    PlayPauseListener(final TingProxy owner) {
        this.owner = owner;
    }

    @Override
    public void playPause(int state) {
        AILog.e("AIOS-AIMedia-XimalayaProxy-Ting", "playPause: ");
    }
}
