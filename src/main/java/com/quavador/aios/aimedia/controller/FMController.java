/*
 * Keeps one shared FM controller that forwards playback, subscription and search commands to a
 * single proxy chosen by FMProxyFactory. currentProxy starts null and every forwarding method
 * dereferences it, so initProxy must run first. Calling initProxy again reads the configured FM
 * index anew and replaces the proxy.
 */
package com.quavador.aios.aimedia.controller;

import android.content.Context;

import com.quavador.aios.aimedia.ximalaya.DefaultFMProxy;
import com.quavador.aios.aimedia.bean.FMInfo;
import com.quavador.aios.aimedia.listenner.SearchListnner;

public class FMController {
    private Context mContext;
    private static FMController mInstance;
    private DefaultFMProxy currentProxy;
    private FMProxyFactory factory;

    /**
     * Only the factory is created here; the proxy itself is made later by initProxy.
     */
    private FMController(Context context) {
        this.mContext = context;
        factory = new FMProxyFactory();
    }

    /**
     * The context from the first call is kept, and contexts passed on later calls are ignored.
     */
    public synchronized static FMController getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new FMController(context);
        }

        return mInstance;
    }

    public void exitApp() {
        currentProxy.closeApp();
    }

    public boolean isPlaying() {
        return currentProxy.isPlaying();
    }

    public void onPlayAction(FMInfo item) {
        currentProxy.play(item);
    }

    public void openApp() {
        currentProxy.openApp();
    }

    public void pause() {
        currentProxy.pause();
    }

    public boolean unsubscribeCurrentPlaying() {
        return currentProxy.unsubscribe();
    }

    public boolean subscribeCurrentPlaying() {
        return currentProxy.subscribe();
    }

    /**
     * Resumes whatever the proxy last had; onPlayAction is the way to start a given item.
     */
    public void play() {
        currentProxy.resume();
    }

    public void switchChannel(FMInfo item) {
        currentProxy.switchChannel(item);
    }

    /**
     * Maps to the proxy's pausePlayback, not to a separate stop operation.
     */
    public void stop() {
        currentProxy.pausePlayback();
    }

    public String previous() {
        return currentProxy.previous();
    }

    public String next() {
        return currentProxy.next();
    }

    public void destroy() {
        currentProxy.release();
    }

    public void search(String category, SearchListnner list) {
        currentProxy.search(category, list);
    }

    /**
     * Re-reads the FM index at each call, so a changed setting takes effect only after this runs
     * again.
     */
    public void initProxy() {
        currentProxy = factory.createProxy(mContext);
    }
}
