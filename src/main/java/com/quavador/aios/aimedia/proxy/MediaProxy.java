/*
 * Base for app proxies: it holds a search listener for subclasses to report to, and a failure
 * counter that callbacks raise with increment and clear with reset, next to a MAX_RETRY limit of
 * 3.
 */
package com.quavador.aios.aimedia.proxy;

import com.quavador.aios.aimedia.listenner.SearchListnner;

public abstract class MediaProxy {

    protected int count = 0;
    
    public SearchListnner listener = null;
    
    public abstract void openApp();

    public abstract void closeApp();

    public abstract void release();
    
    public static final int MAX_RETRY = 3;

    public void increment(){
        count++;
    }
    
    public void reset(){
        count = 0;
    }
}
