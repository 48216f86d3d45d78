package com.quavador.aios.aimedia.ximalaya;

import com.quavador.aios.aimedia.bean.FMInfo;
import com.quavador.aios.aimedia.listenner.SearchListnner;
import com.quavador.aios.aimedia.proxy.MediaProxy;

/**
 * 电台播放代理类
 */
public abstract class FMProxy extends MediaProxy {

    /**
     * The listener of the latest search, for proxies whose results arrive through callbacks that
     * read it when they run.
     */
    public SearchListnner searchListener = null;

    public abstract void selectChannel(String channel, int fmType);

    public abstract void search(String query, SearchListnner listenner);

    public abstract void play(FMInfo fm);

    public abstract void switchChannel(FMInfo currentFM);

    public abstract void resume();

    public abstract void pause();

    public abstract String previous();

    public abstract String next();

    public abstract void pausePlayback();

    public abstract boolean isPlaying();

    public abstract boolean subscribe();

    public abstract boolean unsubscribe();
}
