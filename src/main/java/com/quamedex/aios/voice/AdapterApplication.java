package com.quamedex.aios.voice;

import android.app.Application;
import android.content.Context;

import com.quavador.aios.aimedia.AIMedia;
import com.quamedex.aios.voice.control.UiEventDispatcher;
import com.quamedex.aios.voice.location.BaiDuLocation;
import com.quamedex.aios.voice.manage.NotificationManager;
import com.quamedex.aios.voice.model.NaviAdapter;
import com.quamedex.aios.voice.node.CustomizeNode;
import com.quamedex.aios.voice.ui.MyWindowManager;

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
        // Both build a Handler in a field: they are made here, on the main thread, before a bus
        // thread asks for them.
        NotificationManager.getInstance().init(context);
        CustomizeNode.getInstance().register();
        AIMedia.getIntance().initAIMedia(context);
        // The window manager takes the UI events from the start: the global mic shows before any wake.
        UiEventDispatcher.setUIEventListener(MyWindowManager.getInstance());
        // The location reports and the online POI search; the process has no end hook to stop it.
        new NaviAdapter(context).adapt(new BaiDuLocation(context));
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
