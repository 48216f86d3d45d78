/*
 * Keeps one shared music controller that forwards playback, search and play-mode commands to a
 * single DefaultMediaProxy chosen by MusicProxyFactory. currentProxy starts null and every
 * forwarding method dereferences it, so initProxy must run before any other call. Several methods
 * reach proxy methods with other names, such as play calling resume and playByItem calling
 * playMusicInfo.
 */
package com.quavador.aios.aimedia.controller;

import android.content.Context;

import com.quavador.aios.aimedia.proxy.music.DefaultMediaProxy;
import com.quavador.aios.aimedia.bean.MusicInfo;
import com.quavador.aios.aimedia.listenner.SearchListnner;

public class MusicController {
    private Context mContext;
    private static MusicController mInstance;
    private DefaultMediaProxy currentProxy;
    private MusicProxyFactory factory;

    private MusicController(Context context) {
        this.mContext = context;
        factory = new MusicProxyFactory();
    }

    /**
     * The context from the first call is kept, and contexts passed on later calls are ignored.
     */
    public synchronized static MusicController getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MusicController(context);
        }

        return mInstance;
    }

    public void exitApp() {
        currentProxy.closeApp();
    }

    public void playLocal(MusicInfo item) {
        currentProxy.playLocal(item);
    }

    public void openApp() {
        currentProxy.openApp();
    }

    public void pause() {
        currentProxy.pause();
    }

    /**
     * Unlike the FM controller, this calls the proxy's own stop rather than pausePlayback.
     */
    public void stop() {
        currentProxy.stop();
    }

    public void play() {
        currentProxy.resume();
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

    public void search(MusicInfo item, SearchListnner list) {
        currentProxy.search(item, list);
    }

    /**
     * The string is passed to the proxy as is, with no parsing or checks here.
     */
    public void playByArtist(String data) {
        currentProxy.playByArtist(data);
    }

    public void playByAlbum(String data) {
        currentProxy.playByAlbum(data);
    }

    public void playByName(String data) {
        currentProxy.playByName(data);
    }

    /**
     * Album and artist both come from the one MusicInfo, which is handed to playByAlbumArtist.
     */
    public void playAlbumAndArtist(MusicInfo item) {
        currentProxy.playByAlbumArtist(item);
    }

    /**
     * Title and artist come from the one MusicInfo and go to the proxy's playByTitleArtist.
     */
    public void playByNameAndArtist(MusicInfo item) {
        currentProxy.playByTitleArtist(item);
    }

    public void playByItem(MusicInfo item) {
        currentProxy.playMusicInfo(item);
    }

    public void playRandom() {
        currentProxy.playRandom();
    }

    /**
     * The mode string is passed on unchecked; the PlayMode constants in MediaConfig hold the known
     * values.
     */
    public void changePlayMode(String mode) {
        currentProxy.setPlayMode(mode);
    }

    /**
     * Replaces the current proxy with the one the present music index selects.
     */
    public void initProxy() {
        currentProxy = factory.createProxy(mContext);
    }
}
