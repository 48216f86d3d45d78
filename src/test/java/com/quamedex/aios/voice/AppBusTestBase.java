package com.quamedex.aios.voice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.quamedex.aios.voice.control.UITimer;
import com.quamedex.aios.voice.control.UiEventDispatcher;
import com.quamedex.aios.voice.ui.MyWindowManager;
import com.quavador.aios.BusClient;
import com.quavador.aios.engine.BusServer;
import com.quamedex.dofunassistant.MainService;
import com.quamedex.tpms.service.TPMSService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Starts the program as the head unit does: the bus stand-in plays the engine, the application is
 * created, and the engine's STATE ready broadcast makes the adapter nodes join. The bus and the
 * nodes are kept for the whole sandbox (the nodes are the app's singletons), so a test sees them
 * joined from its start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppBusTestBase {

    /** The adapter names the engine waits for (GlobalHawk), and the other nodes the app starts. */
    protected static final String[] NODE_NAMES = {"phone", "navigation", "music", "nearby", "netfm", "radio",
            "customize", "system", "home", "notification", "weather", "musicrecognition"};

    protected static final String TRAVEL_PACKAGE = "com.quamedex.dofunassistant.main";

    protected static BusServer bus;
    protected Application app;

    @Before
    public void startProgram() throws Exception {
        boolean first = bus == null;
        if (first) {
            System.setProperty("time.server", "http://127.0.0.1:9/"); // no outside network in tests
            bus = new BusServer();
            BusClient.DEFAULT_BUS_SERVER = "127.0.0.1:" + bus.start(0);
        }
        app = RuntimeEnvironment.getApplication();
        if (first) {
            bindTpmsService(app);
        }
        sendEngineState("ready");
        waitFor(() -> {
            String nodes = bus.call("/bus/nodes").retval;
            for (String name : NODE_NAMES) {
                if (!nodes.contains(name)) return false;
            }
            return true;
        });
        if (first) { // the program's start ends there: bound while this test's application is the one
            waitFor(() -> TPMSService.getListenerCount() > 0);
        }
    }

    /**
     * The window manager goes with the test's application (the next one's start makes its own), and what
     * the program sent while no window listened is dropped, so no later test's window gets it; nor does
     * the window close the program set going (UITimer's runs in real time, after an app opens).
     */
    @After
    public void dropWindowEvents() {
        UITimer.getInstance().cancelTask();
        idle();
        UiEventDispatcher.setUIEventListener(null);
        ReflectionHelpers.setStaticField(MyWindowManager.class, "sInstance", null);
        ReflectionHelpers.<List<?>>getStaticField(UiEventDispatcher.class, "sPending").clear();
    }

    /** The head unit's TPMS service (its stand-in), which SystemNode binds once the engine watches its nodes. */
    protected static void bindTpmsService(Application app) {
        ComponentName tpms = new ComponentName("com.quamedex.tpms", "com.quamedex.tpms.service.TPMSService");
        shadowOf(app).setComponentNameAndServiceForBindService(tpms,
                Robolectric.setupService(TPMSService.class).onBind(new Intent().setComponent(tpms)));
    }

    /** Installs the packages, as apps the head unit has. */
    protected static void installApps(Context context, String... packages) {
        for (String pkg : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(context.getPackageManager()).installPackage(info);
        }
    }

    /** The head unit's TPMS and travel-service apps, installed; the travel service (its stand-in) bound as the app binds it. */
    protected static void installTpmsAndTravelApps(Application app) {
        installApps(app, "com.quamedex.tpms", TRAVEL_PACKAGE);
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName travel = new ComponentName(TRAVEL_PACKAGE, MainService.class.getName());
        pm.addServiceIfNotPresent(travel);
        pm.addIntentFilterForService(travel, new IntentFilter(MainService.ACTION));
        Intent bind = new Intent(MainService.ACTION).setComponent(travel);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, travel,
                Robolectric.setupService(MainService.class).onBind(bind));
    }

    /** The engine's aios.intent.action.STATE broadcast, as the engine sends it. */
    protected void sendEngineState(String state) {
        app.sendBroadcast(new Intent("aios.intent.action.STATE").putExtra("aios.intent.extra.STATE", state));
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.call()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("condition not met in 10 s");
    }
}
