/*
 * Receives the bind result that XmPlayerControler.init reports when TingProxy.initSdk runs, and
 * only logs it. failed() does not reconnect; a rebind happens only when TingProxy calls initSdk
 * again.
 */
package com.quavador.aios.aimedia.ximalaya;

import com.quavador.ailog.AILog;
import com.ximalaya.speechcontrol.mediacontrol.IServiceBindStatusCallBack;

/**
 * desc: 业务逻辑层接口
 */
class BusinessBindCallback implements IServiceBindStatusCallBack {

    final TingProxy owner;

    BusinessBindCallback(final TingProxy owner) {
        this.owner = owner;
    }

    @Override
    public void success() {
        AILog.i("AIOS-AIMedia-XimalayaProxy-Ting", "业务层 连接了");
    }

    @Override
    public void failed() {
        AILog.i("AIOS-AIMedia-XimalayaProxy-Ting", "业务层 服务挂了！请重新初始化，并连接！");
    }

}
