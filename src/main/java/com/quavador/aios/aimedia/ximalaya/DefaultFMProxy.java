/*
 * Implements each FMProxy operation shown here as an empty body, with the string methods returning
 * "" and the boolean methods returning false. Subclasses such as CybFMProxy and PelvoLioProxy
 * override only what their app supports and inherit these defaults for everything else.
 */
package com.quavador.aios.aimedia.ximalaya;

import com.quavador.aios.aimedia.bean.FMInfo;
import com.quavador.aios.aimedia.listenner.SearchListnner;

public class DefaultFMProxy extends FMProxy {

    @Override
    public void openApp() {

    }

    @Override
    public void selectChannel(String channel, int fmType) {

    }

    @Override
    public void search(String query,  SearchListnner listenner) {

    }

    @Override
    public void play(FMInfo fm) {

    }

    @Override
    public void closeApp() {

    }

    @Override
    public void switchChannel(FMInfo currentFM) {

    }

    @Override
    public void release() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public String previous() {
        return "";
    }

    @Override
    public String next() {
        return "";
    }

    @Override
    public void pausePlayback() {

    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    /**
     * PelvoLioProxy overrides this and unsubscribe to return true; CybFMProxy keeps false.
     */
    @Override
    public boolean subscribe() {
        return false;
    }

    @Override
    public boolean unsubscribe() {
        return false;
    }
}
