/*
 * Gives every MusicProxy command and the openApp, closeApp and release hooks an empty body. A
 * subclass then overrides only the commands its backend handles, and any other call is silently
 * ignored. The two String commands return an empty string, and isPlaying returns false.
 */
package com.quavador.aios.aimedia.proxy.music;

import com.quavador.aios.aimedia.bean.MusicInfo;
import com.quavador.aios.aimedia.listenner.SearchListnner;

/**
 * 空实现
 */
public class DefaultMediaProxy extends MusicProxy {

    @Override
    public void openApp() {
    }

    @Override
    public void playMusicInfo(MusicInfo item) {

    }

    @Override
    public void search(MusicInfo item, SearchListnner listnner) {

    }

    @Override
    public void playByName(String item) {
    }

    @Override
    public void closeApp() {
    }

    @Override
    public void playByTitleArtist(MusicInfo item) {
    }

    @Override
    public void playByArtist(String item) {
    }

    @Override
    public void release() {
    }

    @Override
    public void playByAlbumArtist(MusicInfo item) {
    }

    @Override
    public void playByAlbum(String item) {
    }

    @Override
    public void playLocal(MusicInfo item) {
    }

    @Override
    public void setPlayMode(String mode) {
    }

    @Override
    public void playRandom() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    /**
     * Returns an empty string rather than null, which is also what both player subclasses return
     * after issuing the command.
     */
    @Override
    public String previous() {
        return "";
    }

    @Override
    public String next() {
        return "";
    }

    @Override
    public void stop() {
    }

    /**
     * Neither the Tellalix nor the Kuwo proxy overrides this, so both always report not playing.
     */
    @Override
    public boolean isPlaying() {
        return false;
    }
}
