package com.quamedex.aios.voice.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.quamedex.aios.voice.AppBusTestBase;
import com.quamedex.aios.voice.control.MapController;
import com.quamedex.aios.voice.control.UiEventDispatcher;
import com.quamedex.aios.voice.service.FloatWindowService;
import com.quamedex.aios.voice.util.APPUtil;
import com.quamedex.aios.voice.util.PreferenceHelper;
import com.quavador.aios.aimedia.AIMedia;
import com.quavador.aios.aimedia.bean.ConfBean;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/**
 * The program with its nodes on the bus stand-in, and what Robolectric's window manager shows.
 */
public abstract class WindowTestBase extends AppBusTestBase {

    /** The TPMS app's service stand-in answers the bind BusinessCenter makes once the nodes are ready. */
    @Override
    public void startProgram() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        installApps(application, "com.quamedex.tpms");
        bindTpmsService(application);
        super.startProgram();
    }

    private ConfBean mediaConf;

    /**
     * Settings read from this test's preferences (its application's start made a fresh window
     * manager: windows left by an earlier test went with that test's).
     */
    @Before
    public void freshWindowManager() throws Exception {
        dropSingleton(PreferenceHelper.class, "instance");
        mediaConf = AIMedia.getIntance().getCurrentConf();
    }

    /**
     * Leaves the window state and the app's singletons as later tests expect them (the window
     * manager's views go with the test).
     */
    @After
    public void closeWindows() throws Exception {
        UiEventDispatcher.setUIEventListener(null);
        dropSingleton(MyWindowManager.class, "sInstance");
        MyWindowManager.isShowing = false;
        UiEventDispatcher.setShowWindow(false);
        UiEventDispatcher.setListViewFirstPage(true);
        UiEventDispatcher.setListViewLastPage(true);
        if (mediaConf != null) AIMedia.getIntance().setCurrentConf(mediaConf);
        dropSingleton(PreferenceHelper.class, "instance");
        dropSingleton(MapController.class, "instance");
        dropSingleton(APPUtil.class, "mUtil"); // made on the engine's awake with this test's application
    }

    private static void dropSingleton(Class<?> type, String field) throws Exception {
        Field instance = type.getDeclaredField(field);
        instance.setAccessible(true);
        instance.set(null, null);
    }

    protected List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    protected <T extends View> T window(Class<T> type) {
        for (View view : windows()) {
            if (type.isInstance(view)) return type.cast(view);
        }
        return null;
    }

    /** The engine wakes: the service AdapterReceiver starts shows the voice window. */
    protected FloatWindowSmallView wake() {
        sendEngineState("awake");
        Intent started = shadowOf(app).getNextStartedService();
        while (started != null && !FloatWindowService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(FloatWindowService.class, started).create().startCommand(0, 1);
        frames();
        return window(FloatWindowSmallView.class);
    }

    /** Main-looper work including the drawing frames (layout of the chat list). */
    protected static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
