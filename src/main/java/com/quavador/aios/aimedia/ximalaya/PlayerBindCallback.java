/*
 * Receives the bind result that SpeechControler.init reports when TingProxy.initSdk runs, and only
 * logs it. failed() does not reconnect; a rebind happens only when TingProxy calls initSdk again.
 */
package com.quavador.aios.aimedia.ximalaya;

import com.quavador.ailog.AILog;
import com.ximalaya.speechcontrol.mediacontrol.IServiceBindStatusCallBack;

/**
 * desc: 播放层接口
 */
class PlayerBindCallback implements IServiceBindStatusCallBack {

    final TingProxy owner;

    PlayerBindCallback(final TingProxy owner) {
        this.owner = owner;
    }

    @Override
    public void success() {
        AILog.i("AIOS-AIMedia-XimalayaProxy-Ting", "播放器层 连接了");
    }

    @Override
    public void failed() {
        AILog.i("AIOS-AIMedia-XimalayaProxy-Ting", "播放器层 服务挂了！请重新初始化，并连接！");
    }
}
