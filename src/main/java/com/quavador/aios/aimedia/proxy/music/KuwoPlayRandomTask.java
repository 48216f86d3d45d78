/*
 * Runnable behind playRandom that resumes Kuwo if its app is running and the SDK has reported a
 * status, and otherwise starts the app.
 */
package com.quavador.aios.aimedia.proxy.music;

import cn.kuwo.autosdk.api.PlayState;
import cn.kuwo.autosdk.api.PlayerStatus;

import com.quavador.ailog.AILog;
import com.quavador.aios.aimedia.util.AppInstallChecker;

class KuwoPlayRandomTask implements Runnable {

    final KuwoMediaProxy proxy;

    KuwoPlayRandomTask(KuwoMediaProxy proxy){
        this.proxy=proxy;
    }
    @Override
    public void run() {
        boolean isKuwoRunning = AppInstallChecker.getInstance(proxy.context).isAppRunning("cn.kuwo.kwmusiccar");
        AILog.d("AIOS-AIMedia-KuwoProxy", "kuwo playRandom isKuwoRunning : "+isKuwoRunning);
        // playerStatus stays INIT until the first status callback, so a running app that has not
        // reported yet is started instead of resumed.
        if(isKuwoRunning&&proxy.playerStatus!= PlayerStatus.INIT){
            proxy.kwApi.setPlayState(proxy.context, PlayState.STATE_PLAY);
        }else{
            // openApp posts a start task, which runs only after this task returns.
            proxy.openApp();
        }
        proxy.pendingPause = false;
    }
}
