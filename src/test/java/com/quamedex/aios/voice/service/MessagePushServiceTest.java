/*
 * Hands push messages to MessagePushService through its binder, with each call parcelled by hand,
 * and follows them from the kept list to the on-screen push window. After each test the
 * voice-ready flag is restored, the push and small windows are removed and the UI listener is
 * cleared, so windows from one test do not reach the next. The first test binds through the
 * shadow's service map, marks the flow bound and voice ready, then steps the main looper clock to
 * check when windows appear, how long they stay and what a tap does. The second checks what a boot
 * start does to messages handed earlier.
 */
package com.quamedex.aios.voice.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.quamedex.aios.voice.AppBusTestBase;
import com.quamedex.aios.voice.PushMessageBean;
import com.quamedex.aios.voice.R;
import com.quamedex.aios.voice.control.UiEventDispatcher;
import com.quamedex.aios.voice.manage.Notification;
import com.quamedex.aios.voice.manage.PushTestSupport;
import com.quamedex.aios.voice.ui.view.AnimProgressTextView;
import com.quamedex.aios.voice.ui.widget.MessagePushWindowView;
import com.quamedex.aios.voice.ui.MyWindowManager;
import com.quamedex.aios.voice.util.MessagePushUtils;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Another app binds the push service and hands it messages; the push window shows them once voice is ready. */
public class MessagePushServiceTest extends AppBusTestBase {

    @Before
    public void resetPushQueue() throws Exception {
        PushTestSupport.resetNotificationManager();
    }

    @After
    public void closePushWindow() {
        PushTestSupport.restoreAiosReady();
        MyWindowManager.getInstance().messagePushDismiss();
        MyWindowManager.getInstance().removeSmallWindow();
        UiEventDispatcher.setUIEventListener(null);
        idle();
    }

    @Test
    public void messagesShowInPriorityOrderOnceVoiceIsReady() throws Exception {
        ComponentName cn = new ComponentName(app, MessagePushService.class);
        // The binder of a set-up service is registered for the component, so bindService passes it
        // to onServiceConnected once the looper is idled.
        shadowOf(app).setComponentNameAndServiceForBindService(cn,
                Robolectric.setupService(MessagePushService.class).onBind(new Intent()));
        AtomicReference<IBinder> service = new AtomicReference<>();
        app.bindService(new Intent().setComponent(cn), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service.set(binder);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        shadowOf(Looper.getMainLooper()).idle();
        // Levels and priorities are 2/5, 1/1 and 0/2. Before voice is ready the first kept entry
        // is the 0/2 weather message, yet the first window shows the 1/1 message and the second
        // shows the 2/5 one.
        hand(service.get(), bean("tire_low_pressure", 2, 5, "左前轮胎压过低", "胎压"));
        hand(service.get(), bean("maintain", 1, 1, "该保养了", "保养"));
        hand(service.get(), bean("weather", 0, 2, "明天有雨", "天气"));
        assertEquals("明天有雨", MessagePushUtils.getExistMessageList().get(0).getParams(Notification.KEY__TTS_TEXT_CONTENT));

        // Both the bind-finished flow broadcast and the isReady start are sent before the clock is
        // stepped.
        app.sendBroadcast(new Intent("quamedex.intent.receive.flow").putExtra("FlowInfo", "{\"isBindFinish\":true}"));
        Robolectric.buildService(MessagePushService.class, new Intent().putExtra("isReady", true)).create().startCommand(0, 1);
        // No window exists at 9 s and one appears by 10 s, so the first window shows between 9 and
        // 10 s after ready.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertNull(pushWindow());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> pushWindow() != null);
        assertEquals("该保养了", ((TextView) pushWindow().findViewById(R.id.tv_message_view_content)).getText().toString());
        // The shown message is published on speak with its text and "1".
        waitFor(() -> Arrays.asList("该保养了", "1").equals(bus.awaitPublish("speak", 0)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three seconds after speaking, the progress of the push type view must be above zero.
        assertTrue(((AnimProgressTextView) pushWindow().findViewById(R.id.tv_push_type)).getProgress() > 0);
        // After 29 more seconds the window is gone, about 32 s after it appeared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertNull(pushWindow());

        // The next window is awaited in real time for up to 45000 ms.
        assertTrue(PushTestSupport.await(() -> pushWindow() != null, 45000));
        assertEquals("左前轮胎压过低", ((TextView) pushWindow().findViewById(R.id.tv_message_view_content)).getText().toString());
        // The tap must close the push window, show the voice window and publish the message
        // keyword 胎压 on the click topic.
        Robolectric.buildService(FloatWindowService.class).create(); // the voice window's host takes the UI events
        pushWindow().findViewById(R.id.tv_push_type).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(pushWindow());
        assertTrue(MyWindowManager.isShowing);
        waitFor(() -> Arrays.asList("胎压").equals(bus.awaitPublish("vehiclerestriction.notification.ui.click", 0)));
    }

    @Test
    public void bootPromotesTwoKeptMessagesByPriorityAndKeepsTheRest() throws Exception {
        IBinder service = Robolectric.setupService(MessagePushService.class).onBind(new Intent());
        hand(service, bean("weather", 0, 3, "后天晴", "天气"));
        hand(service, bean("weather", 0, 1, "明天有雨", "天气"));
        hand(service, bean("weather", 0, 2, "今晚降温", "天气"));
        // Priorities 3, 1 and 2 are handed before the boot start. Afterwards only the priority 3
        // message 后天晴 is still in the kept list.
        Robolectric.buildService(MessagePushService.class, new Intent().putExtra("isboot", true)).create().startCommand(0, 1);
        List<Notification> kept = MessagePushUtils.getExistMessageList();
        assertEquals(1, kept.size());
        assertEquals("后天晴", kept.get(0).getParams(Notification.KEY__TTS_TEXT_CONTENT));
    }

    private static PushMessageBean bean(String type, int level, int priority, String text, String keyword) {
        PushMessageBean b = new PushMessageBean();
        b.setMessageTypeName(type);
        // The push flag is set true and the emergency level, priority, text and keyword come from
        // the arguments.
        b.setIfPushMessage(true);
        b.setEmergencyLevel(level);
        b.setPushPriority(priority);
        b.setTextContent(text);
        b.setMessageKeyWord(keyword);
        return b;
    }

    /** As the other app's IMessagePushInterface proxy writes the call. */
    private static void hand(IBinder service, PushMessageBean bean) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // The layout is interface token, then int 1 marking a non-null parcelable, then the bean's
        // fields. This follows what AIDL-generated proxies write, and code 1 is the first
        // transaction.
        data.writeInterfaceToken("com.quamedex.aios.voice.IMessagePushInterface");
        data.writeInt(1);
        bean.writeToParcel(data, 0);
        service.transact(1, data, reply, 0);
        // Rethrows any exception the service wrote into the reply, so a failing call fails the
        // test.
        reply.readException();
        data.recycle();
        reply.recycle();
    }

    private static MessagePushWindowView pushWindow() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // Returns the first attached MessagePushWindowView among the shadow window manager's
        // views. Views that are detached are skipped, and null means no push window is showing.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (v instanceof MessagePushWindowView && v.isAttachedToWindow()) return (MessagePushWindowView) v;
        }
        return null;
    }
}
