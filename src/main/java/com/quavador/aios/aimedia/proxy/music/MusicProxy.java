/*
 * Declares the music commands that every player backend offers on top of MediaProxy, which
 * supplies openApp, closeApp and release. DefaultMediaProxy gives all of them empty bodies, and
 * the Kuwo and Tellalix proxies override them. previous and next return a String, and both of
 * those proxies return it empty.
 */
package com.quavador.aios.aimedia.proxy.music;

import com.quavador.aios.aimedia.bean.MusicInfo;
import com.quavador.aios.aimedia.listenner.SearchListnner;
import com.quavador.aios.aimedia.proxy.MediaProxy;

/**
 * 多媒体播放代理类
 */
public abstract class MusicProxy extends MediaProxy {

    public abstract void playMusicInfo(MusicInfo item);

    public abstract void search(MusicInfo item, SearchListnner listnner);

    public abstract void playByName(String item);

    public abstract void playByTitleArtist(MusicInfo item);

    public abstract void playByArtist(String item);

    public abstract void playByAlbumArtist(MusicInfo item);

    public abstract void playByAlbum(String item);

    public abstract void playLocal(MusicInfo item);

    public abstract void setPlayMode(String mode);

    public abstract void playRandom();

    public abstract void resume();

    public abstract void pause();

    public abstract String previous();

    public abstract String next();

    public abstract void stop();

    public abstract boolean isPlaying();
}
