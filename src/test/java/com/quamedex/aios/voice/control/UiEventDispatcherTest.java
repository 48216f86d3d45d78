/*
 * Clears the dispatcher's static listener, sends three kinds of UI event and idles the main
 * looper, then registers a listener that records each event as a string and checks the held events
 * arrive in send order. A close sent with a 500 ms delay is then checked at 400 ms and again at
 * 500 ms of looper time. The After hook clears the static listener so the recording one does not
 * outlive this test.
 */
package com.quamedex.aios.voice.control;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quamedex.aios.voice.bean.UpdateUIParam;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * While no window listens, what the program sends waits: it reaches the window that registers in
 * order, and a delayed close only after its delay.
 */
@RunWith(RobolectricTestRunner.class)
public class UiEventDispatcherTest {

    private final List<String> received = new ArrayList<>();

    @After
    public void tearDown() {
        UiEventDispatcher.setUIEventListener(null);
    }

    @Test
    public void eventsWaitForTheWindowAndDelaysHold() {
        UiEventDispatcher.setUIEventListener(null); // the application's window manager set aside
        UiEventDispatcher.notifyUpdateUI(UIType.Awake);
        UiEventDispatcher.notifyUpdateUI("hello", false, true);
        UiEventDispatcher.notifyUpdateHeadPic(UIType.UpdateHeadPicture, 22);
        // Idling runs what is already posted, yet the events still wait because no listener is
        // set.
        shadowOf(Looper.getMainLooper()).idle();

        UiEventDispatcher.setUIEventListener(new UiEventDispatcher.UIEventListener() {
            @Override
            public void onUpdateUI(UIType type, Object[] params) {
                received.add(type.name());
            }

            @Override
            public void onUpdateUI(UpdateUIParam param) {
                received.add(param.context);
            }

            @Override
            public void onUpdateHeadPic(UIType type, int headPicId) {
                received.add(type.name() + headPicId);
            }
        });
        // Delivered during setUIEventListener itself, with no idle in between.
        assertEquals("[Awake, hello, UpdateHeadPicture22]", received.toString());

        UiEventDispatcher.notifyUpdateUI(UIType.DismissWindow, 500L);
        // At 400 of 500 ms the close is still pending; the next 100 ms reach its delay and it
        // lands as the fourth entry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(3, received.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("DismissWindow", received.get(3));
    }
}
