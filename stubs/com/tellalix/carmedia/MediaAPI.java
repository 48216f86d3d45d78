/*
 * Stand-in for the car media SDK's MediaAPI: the client an app uses to drive the head unit's media
 * app. There is one such app, so createMediaAPI hands out one shared instance that plays its part
 * in this process. It keeps what it is told: whether the app runs and plays, the last name and
 * JSON given to playMusic, and the name of the last call.
 */
package com.tellalix.carmedia;

import android.content.Context;

public class MediaAPI {

    private static MediaAPI instance;

    public String key;
    public boolean running;
    public boolean playing;
    public String name;
    public String json;
    public String lastCall;

    public static synchronized MediaAPI createMediaAPI(Context context, String key) {
        if (instance == null) {
            instance = new MediaAPI();
        }
        instance.key = key;
        return instance;
    }

    public void startAPP(Context context) {
        lastCall = "startAPP";
        running = true;
    }

    public void exitAPP(Context context) {
        lastCall = "exitAPP";
        running = false;
        playing = false;
    }

    /**
     * The app starts if it is not running, and plays what the name and JSON ask for.
     */
    public void playMusic(Context context, String name, String json) {
        lastCall = "playMusic";
        this.name = name;
        this.json = json;
        running = true;
        playing = true;
    }

    /**
     * Resume, previous and next play only in a running app.
     */
    public void PlayResume(Context context) {
        lastCall = "PlayResume";
        playing = running;
    }

    public void PlayPause(Context context) {
        lastCall = "PlayPause";
        playing = false;
    }

    public void PlayPrevious(Context context) {
        lastCall = "PlayPrevious";
        playing = running;
    }

    public void PlayNext(Context context) {
        lastCall = "PlayNext";
        playing = running;
    }
}
