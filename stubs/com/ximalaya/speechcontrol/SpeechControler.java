/*
 * Stand-in for the speech-control SDK's SpeechControler: the one MediaControler that drives the
 * Ximalaya car app's player service (package PACKAGE, service PLAYER_SERVICE), plus opening the app
 * and leaving it. It asks for no main or custom data, and keeps the data callbacks given to
 * getCallBackMap under the keys it hands out.
 */
package com.ximalaya.speechcontrol;

import android.content.Context;
import android.content.Intent;

import com.ximalaya.speechcontrol.mediacontrol.MediaControler;
import com.ximalaya.ting.android.opensdk.player.service.IXmCustomDataCallBack;
import com.ximalaya.ting.android.opensdk.player.service.IXmMainDataSupportDataCallback;

import java.util.HashMap;
import java.util.Map;

public class SpeechControler extends MediaControler {

    public static final String PACKAGE = "com.ximalaya.ting.android.dingwei";
    public static final String PLAYER_SERVICE = "com.ximalaya.ting.android.car.carbusiness.service.XmPlayerService";

    private static SpeechControler instance;

    final Map<Long, IMainDataCallback<?>> callbacks = new HashMap<>();
    private long nextKey;

    public static synchronized SpeechControler getInstance() {
        if (instance == null) {
            instance = new SpeechControler();
        }
        return instance;
    }

    /**
     * Brings the app to the front when it is installed, then goes on playing.
     */
    public void openAppAndContinuePlay(Context context) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(PACKAGE);
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        }
        play();
    }

    /**
     * The app is told to stop playing; the binding stays until destroy().
     */
    public void exitApp() {
        pause();
    }

    @Override
    protected String getPageName() {
        return PACKAGE;
    }

    @Override
    protected String getPlayServiceName() {
        return PLAYER_SERVICE;
    }

    @Override
    protected IXmMainDataSupportDataCallback.Stub getMainDataCallBack() {
        return null;
    }

    @Override
    protected IXmCustomDataCallBack.Stub getCustomDataCallBack() {
        return null;
    }

    @Override
    protected synchronized long getCallBackMap(IMainDataCallback<?> callBack, int type) {
        long key = ++nextKey;
        callbacks.put(key, callBack);
        return key;
    }
}
