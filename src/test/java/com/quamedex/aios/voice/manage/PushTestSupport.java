package com.quamedex.aios.voice.manage;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quamedex.aios.voice.AdapterApplication;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Timer;
import java.util.function.BooleanSupplier;

/** Test support: NotificationManager is a singleton that outlives one test in the sandbox. */
public final class PushTestSupport {

    private static boolean aiosReady;

    /** Back to "voice not ready, assistant not bound, nothing queued, no timer" (restoreAiosReady undoes the app's part). */
    public static void resetNotificationManager() throws Exception {
        NotificationManager m = NotificationManager.getInstance();
        Timer timer = (Timer) field("messageTimer").get(m);
        if (timer != null) timer.cancel();
        field("messageTimer").set(m, null);
        field("isVoiceReady").set(m, false);
        field("inBindFinish").set(m, false);
        ((List<?>) field("mEmergencyMessages").get(m)).clear();
        ((List<?>) field("mSingleRoundDialogueMessages").get(m)).clear();
        aiosReady = AdapterApplication.aiosIsReady();
        AdapterApplication.setAiosReadyState(false);
    }

    public static void restoreAiosReady() {
        AdapterApplication.setAiosReadyState(aiosReady);
    }

    /** Runs the main looper until done holds, for at most ms of real time (the push queue ticks on a java.util.Timer). */
    public static boolean await(BooleanSupplier done, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            Thread.sleep(50);
        }
    }

    private static Field field(String name) throws NoSuchFieldException {
        Field f = NotificationManager.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
