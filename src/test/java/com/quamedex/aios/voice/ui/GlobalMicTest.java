package com.quamedex.aios.voice.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.quamedex.aios.voice.AdapterApplication;
import com.quamedex.aios.voice.R;
import com.quamedex.aios.voice.control.UIType;
import com.quamedex.aios.voice.control.UiEventDispatcher;
import com.quamedex.aios.voice.receiver.VoiceControlReceiver;
import com.quamedex.aios.voice.ui.widget.GlobalMicView;

import org.junit.Test;

/** The global mic button. */
public class GlobalMicTest extends WindowTestBase {

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        idle();
    }

    @Test
    public void micFollowsTheSdkLauncherAndReversingAndATapWakesTheAssistant() throws Exception {
        // no wake: the window manager shows the mic from the program's start
        // SystemNode's hawk reports the adapter ready once for the sandbox's bus, maybe in an earlier test
        AdapterApplication.setAiosReadyState(true);
        bus.publish("sdk.ui.show.global.mic", "false");
        waitFor(() -> window(GlobalMicView.class) == null);
        bus.publish("sdk.ui.show.global.mic", "true");
        waitFor(() -> window(GlobalMicView.class) != null);

        broadcast(new Intent("com.quamedex.intent.action.LAUNCHER_ON_MAIN"));
        assertNull(window(GlobalMicView.class));
        broadcast(new Intent("com.quamedex.intent.action.LAUNCHER_ON_SECONDARY"));
        assertNotNull(window(GlobalMicView.class));

        broadcast(new Intent(VoiceControlReceiver.BORADCAST_DO_MUTE));
        assertNull(window(GlobalMicView.class));
        UiEventDispatcher.notifyUpdateUI(UIType.ShowGlobalMic);
        idle();
        assertNull(window(GlobalMicView.class)); // not while reversing
        broadcast(new Intent(VoiceControlReceiver.BORADCAST_DO_UNMUTE));

        View mic = window(GlobalMicView.class).findViewById(R.id.image_global_mic);
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 80, MotionEvent.ACTION_UP, 10, 10, 0));
        assertNotNull(bus.awaitPublish("ui.mic.click", 3000));
        // the weather node answers the click with Awake: the voice window shows
        waitFor(() -> window(FloatWindowSmallView.class) != null);
    }
}
