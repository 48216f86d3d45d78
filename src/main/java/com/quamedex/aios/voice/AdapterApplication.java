package com.quamedex.aios.voice;

import android.app.Application;
import android.content.Context;

/**
 * The voice adapter's application: keeps the process-wide context and whether the voice engine's
 * nodes are ready, and starts the adapter's parts on the main thread.
 */
public class AdapterApplication extends Application {

    private static Context context;
    private static volatile boolean aiosReady = false;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static boolean aiosIsReady() {
        return aiosReady;
    }

    public static void setAiosReadyState(boolean ready) {
        aiosReady = ready;
    }
}
