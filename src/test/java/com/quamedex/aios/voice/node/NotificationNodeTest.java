package com.quamedex.aios.voice.node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.quamedex.aios.voice.manage.Notification;
import com.quamedex.aios.voice.manage.NotificationManager;
import com.quamedex.aios.voice.manage.PushTestSupport;
import com.quamedex.aios.voice.service.MessagePushService;
import com.quamedex.aios.voice.ui.MyWindowManager;
import com.quavador.aios.BusClient;
import com.quavador.aios.engine.BusServer;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The engine's notification topic and voice-dialog answers, on the bus stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NotificationNodeTest {

    private final BusServer bus = new BusServer();

    @Before
    public void joinBus() throws Exception {
        PushTestSupport.resetNotificationManager();
        BusClient.DEFAULT_BUS_SERVER = "127.0.0.1:" + bus.start(0);
        NotificationNode.getInstance().start();
        TTSNode.getInstance().start();
        for (int i = 0; i < 50 && !bus.call("/bus/nodes").retval.matches(".*notification.*system.*|.*system.*notification.*"); i++) {
            Thread.sleep(100);
        }
    }

    @After
    public void leaveBus() {
        MyWindowManager.getInstance().messagePushDismiss();
        NotificationNode.getInstance().stop();
        TTSNode.getInstance().getBaseNode().stop();
        bus.stop();
    }

    @Test
    public void pickupMessageSpeaksItsTip() throws Exception {
        bus.publish("notification.pickup.message", "人民广场", "31.23,121.47", "乘客在人民广场等您");
        assertEquals(Arrays.asList("乘客在人民广场等您", "3"), bus.awaitPublish("speak", 5000));
    }

    @Test
    public void dialogConfirmRunsTheActionOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName travel = new ComponentName("com.example.travel", "com.example.travel.Main");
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
        Robolectric.buildService(MessagePushService.class, new Intent().putExtra("isReady", true)).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(PushTestSupport.await(() -> shown.get() == n, 5000));

        String ts = n.getParams(Notification.KEY_NOTIFICATION_TIMESTAMP);
        bus.call("/notification/customize/voice/dialog/confirm/" + ts);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("travel://main?open_order=drive", shadowOf(app).getNextStartedActivity().getDataString());
        bus.call("/notification/customize/voice/dialog/cancel/" + ts);
        bus.call("/notification/customize/voice/dialog/confirm/" + ts);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
