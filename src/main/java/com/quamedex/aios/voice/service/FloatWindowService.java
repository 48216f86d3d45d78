package com.quamedex.aios.voice.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.quavador.ailog.AILog;
import com.quamedex.aios.voice.control.UiEventDispatcher;
import com.quamedex.aios.voice.ui.MyWindowManager;

/**
 * Hosts the voice window while it shows. AdapterReceiver starts it when the engine reports the
 * awake state and no instance runs: each start shows the window, and the window stops the
 * service when it closes, so the next wakeup starts it again.
 */
public class FloatWindowService extends Service {

    private static final String TAG = "FloatWindowService";

    private static FloatWindowService sRunningService;

    /**
     * The instance that is running, or null when the service is not running.
     */
    public static Service getRunningService() {
        return sRunningService;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sRunningService = this;
        // The window handles the UI events, including those that waited for it.
        UiEventDispatcher.setUIEventListener(MyWindowManager.getInstance());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AILog.i(TAG, "show the voice window");
        MyWindowManager.getInstance().createSmallWindow();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (sRunningService == this) {
            sRunningService = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
