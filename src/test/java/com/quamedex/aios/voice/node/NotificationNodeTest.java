/*
 * Tests NotificationNode: an engine pickup notification becomes a spoken tip, and a single-round
 * dialogue notification pushed through NotificationManager can be confirmed once and then
 * cancelled by its timestamp. Before each test PushTestSupport puts the NotificationManager
 * singleton back to empty and not ready and marks the app's engine as not ready; after each test
 * that ready state is restored, the push window dismissed and the looper drained so the dismissal
 * takes effect.
 */
package com.quamedex.aios.voice.node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.quamedex.aios.voice.AppBusTestBase;
import com.quamedex.aios.voice.manage.Notification;
import com.quamedex.aios.voice.manage.NotificationManager;
import com.quamedex.aios.voice.manage.PushTestSupport;
import com.quamedex.aios.voice.ui.MyWindowManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The engine's notification topic and voice-dialog answers, on the bus stand-in. */
public class NotificationNodeTest extends AppBusTestBase {

    @Before
    public void resetPushQueue() throws Exception {
        // NotificationManager outlives a single test, so its timer, queues and ready flags are
        // cleared before anything is pushed.
        PushTestSupport.resetNotificationManager();
    }

    @After
    public void closePushWindow() {
        // Restores the ready state saved by the reset, then dismisses any push window the test
        // left open.
        PushTestSupport.restoreAiosReady();
        MyWindowManager.getInstance().messagePushDismiss();
        idle();
    }

    @Test
    public void pickupMessageSpeaksItsTip() throws Exception {
        bus.publish("notification.pickup.message", "人民广场", "31.23,121.47", "乘客在人民广场等您");
        // The tip is expected on the speak topic as its text followed by "3".
        waitFor(() -> Arrays.asList("乘客在人民广场等您", "3").equals(bus.awaitPublish("speak", 0)));
    }

    @Test
    public void dialogConfirmRunsTheActionOnce() throws Exception {
        ComponentName travel = new ComponentName("com.example.travel", "com.example.travel.Main");
        // Registers an activity that takes VIEW intents with the travel scheme, so the confirm
        // action's URI can be resolved and started.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(travel);
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataScheme("travel");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(travel, view);

        Notification n = new Notification.Builder(Notification.TYPE_SINGLE_ROUND_DIALOGUE)
                .putNecessaryParams("driver_report", "1", "3", "周末去欢乐谷吗？")
                .putParams(Notification.KEY_NOTIFICATION_CALLBACK_URL, "dialog_test")
                .putParams(Notification.KEY_CONFIRM_ACTION, "travel://main?open_order=drive")
                .putParams(Notification.KEY_CANCEL_ACTION, "")
                .build();
        // The callback sets this and waitFor's lambda reads it, possibly from different threads,
        // so an AtomicReference is used.
        AtomicReference<Notification> shown = new AtomicReference<>();
        NotificationManager.getInstance().registerNotificationCallback("dialog_test", new NotificationManager.INotificationListener() {
            @Override
            public void pushSuccess(Notification notification) {
                shown.set(notification);
            }

            @Override
            public void insertSuccess(Notification notification) {
            }
        });
        n.push();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // voice ready 10 s after STATE ready
        // The same instance must come back, so the callback was for this push and not a leftover
        // one.
        waitFor(() -> shown.get() == n);

        // The timestamp put on the notification at push time is the key that the confirm and
        // cancel paths use to find it.
        String ts = n.getParams(Notification.KEY_NOTIFICATION_TIMESTAMP);
        bus.call("/notification/customize/voice/dialog/confirm/" + ts);
        idle();
        // Confirming starts exactly the confirm action's URI.
        assertEquals("travel://main?open_order=drive", shadowOf(app).getNextStartedActivity().getDataString());
        // After a cancel, a second confirm starts nothing: the action runs at most once.
        bus.call("/notification/customize/voice/dialog/cancel/" + ts);
        bus.call("/notification/customize/voice/dialog/confirm/" + ts);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
