/*
 * Holds the one process-wide media configuration: which FM package and which music package to
 * drive, chosen from MediaConfig's ordered lists by what AppInstallChecker reports installed.
 * initAIMedia must run first, since it stores the Context that both scans and both controllers
 * use. It scans music then FM, merges the two results into one ConfBean and hands that to
 * setCurrentConf, which logs the change and makes MusicController and then FMController call
 * initProxy. Until then getCurrentConf returns the constructor default of empty packages and index
 * -1.
 */
package com.quavador.aios.aimedia;

import android.content.Context;

import com.quavador.ailog.AILog;
import com.quavador.aios.aimedia.util.AppInstallChecker;
import com.quavador.aios.aimedia.bean.ConfBean;
import com.quavador.aios.aimedia.config.MediaConfig;
import com.quavador.aios.aimedia.controller.FMController;
import com.quavador.aios.aimedia.controller.MusicController;

public class AIMedia {
    private static AIMedia mInstance;
    private Context mContext;
    private ConfBean currentConf;
    private static final String TAG = "AIMedia";
    /**
     * Index -1 with an empty package is the same "nothing selected" value the scans produce when
     * no listed app is installed.
     */
    private AIMedia() {
        currentConf = new ConfBean();
        currentConf.setFmPackage("");
        currentConf.setMusicPackage("");
        currentConf.setMusicIndex(-1);
        currentConf.setFmIndex(-1);
    }
    /**
     * Lazily creates the single instance; synchronized so two threads can't each create one.
     */
    public static synchronized AIMedia getIntance() {
        if(mInstance == null) {
            mInstance = new AIMedia();
        }
        return mInstance;
    }
    public ConfBean getCurrentConf() {
        return currentConf;
    }

    /**
     * mContext is null until initAIMedia runs, so a controller fetched earlier is given a null
     * context.
     */
    public FMController getFMControl() {
        return FMController.getInstance(mContext);
    }
    public MusicController getMusicControl() {
        return MusicController.getInstance(mContext);
    }

    public Context getmContext() {
        return mContext;
    }

    public void initAIMedia(Context context) {
        mContext = context;

        ConfBean musicConf = scanMusic();
        ConfBean fmConf = scanFM();
        // Each scan fills only its own half, so the merge takes the FM fields from one result and
        // the music fields from the other; this local shadows the field until setCurrentConf
        // stores it.
        ConfBean currentConf = new ConfBean();
        currentConf.setFmIndex(fmConf.getFmIndex());
        currentConf.setFmPackage(fmConf.getFmPackage());
        currentConf.setMusicIndex(musicConf.getMusicIndex());
        currentConf.setMusicPackage(musicConf.getMusicPackage());
        setCurrentConf(currentConf);
    }

    /**
     * Takes the first installed package in list order, so list order is priority. For example, if
     * entry 0 is missing and entry 1 is installed, the index is 1. If none is installed, a fresh
     * ConfBean with index -1 is returned. scanMusic follows the same rule.
     */
    public ConfBean  scanFM() {
        ConfBean fmConf = new ConfBean();
        fmConf.setFmIndex(-1);
        for(int i = 0;i< MediaConfig.fmPackges.size();i++) {
            if(AppInstallChecker.getInstance(mContext).isAppInstalled(MediaConfig.fmPackges.get(i).toString())) {
                fmConf.setFmIndex(i);
                fmConf.setFmPackage(MediaConfig.fmPackges.get(i));
                break;
            }
        }
        return fmConf;
    }

    public ConfBean  scanMusic() {
        ConfBean musicConf = new ConfBean();
        musicConf.setMusicIndex(-1);
        for(int i = 0;i< MediaConfig.musicPackges.size();i++) {
            if(AppInstallChecker.getInstance(mContext).isAppInstalled(MediaConfig.musicPackges.get(i))) {
                musicConf.setMusicIndex(i);
                musicConf.setMusicPackage(MediaConfig.musicPackges.get(i));
                break;
            }
        }
        return musicConf;
    }

    public void setCurrentConf(ConfBean currentConf) {
        this.currentConf = currentConf;
        AILog.d(TAG," currentMediaConf Changed , " +
                "music :"+this.currentConf.getMusicPackage()+" ,fm :"+this.currentConf.getFmPackage());
        // Music is reinitialised before FM, and both controllers are reached through mContext, so
        // an outside caller needs initAIMedia to have stored a Context first.
        getMusicControl().initProxy();
        getFMControl().initProxy();
    }
}
