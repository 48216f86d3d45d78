/*
 * Exercises the floating voice window, which is found among the views Robolectric's window manager
 * holds. Waking the engine shows FloatWindowSmallView. Bus publications and UiEventDispatcher
 * calls then add chat rows, a loading mark and a head picture. A delayed dismiss, a UI timer task
 * and the ACC-off broadcast each remove the window. The frames() and idleFor calls advance the
 * main looper so posted UI work runs before anything is checked.
 */
package com.quamedex.aios.voice.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamedex.aios.voice.R;
import com.quamedex.aios.voice.control.UITimer;
import com.quamedex.aios.voice.control.UITimerTask;
import com.quamedex.aios.voice.control.UIType;
import com.quamedex.aios.voice.control.UiEventDispatcher;
import com.quamedex.aios.voice.manage.Notification;
import com.quamedex.aios.voice.ui.widget.MessagePushWindowView;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;

/** The voice window. */
public class VoiceWindowTest extends WindowTestBase {

    @Test
    public void awakeShowsTheConversationUntilItIsClosed() throws Exception {
        FloatWindowSmallView window = wake();
        assertNotNull(window);
        // Both the window manager's flag and the dispatcher's flag must read shown; closeWindows
        // resets both after each test.
        assertTrue(MyWindowManager.isShowing && UiEventDispatcher.isShowWindow());

        // The chat row for the heard text is added asynchronously, so the test polls for it before
        // asking for the loading mark.
        bus.publish("sdk.status.context.input.text", "明天天气怎么样"); // what the engine heard: the user's line
        RecyclerView list = window.findViewById(R.id.rv_chat_record);
        waitFor(() -> list.getChildCount() == 1);
        // Loading is requested only once the user's row exists, and it shows as that row's loading
        // image.
        UiEventDispatcher.notifyUpdateUI(UIType.LoadingUI);
        frames();
        View userRow = list.getChildAt(0);
        assertEquals("明天天气怎么样", ((TextView) userRow.findViewById(R.id.item_list_right)).getText().toString());
        assertEquals(View.VISIBLE, userRow.findViewById(R.id.img_loading).getVisibility());

        UiEventDispatcher.notifyUpdateUI(UIType.CancelLoadingUI);
        // Loading is cancelled first, so the user's row loses its image. The answer then lands as
        // a second row, in the left-hand text view.
        UiEventDispatcher.notifyUpdateUI("明天晴", true, true);
        // After this head update with 22, the robot head's drawable is created from the
        // dofunvoice_function_failed resource.
        UiEventDispatcher.notifyUpdateHeadPic(UIType.UpdateHeadPicture, 22);
        frames();
        assertEquals(2, list.getChildCount());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.img_loading).getVisibility());
        assertEquals("明天晴", ((TextView) list.getChildAt(1).findViewById(R.id.item_list_left)).getText().toString());
        ImageView head = window.findViewById(R.id.img_robot_head);
        assertEquals(R.drawable.dofunvoice_function_failed, shadowOf(head.getDrawable()).getCreatedFromResId());

        // FmNode's close after a play: 500 ms later
        UiEventDispatcher.notifyUpdateUI(UIType.DismissWindow, 500L);
        // One frame of 100 ms is not enough: the window stays until the looper has idled the full
        // 500 ms, and then both showing flags are clear.
        frames();
        assertNotNull(window(FloatWindowSmallView.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(window(FloatWindowSmallView.class));
        assertFalse(MyWindowManager.isShowing || UiEventDispatcher.isShowWindow());

        // the next wakeup starts the service again; the close timer runs out
        assertNotNull(wake());
        // An empty UITimerTask run after 100 ms closes the newly woken window; the test polls
        // rather than idling a fixed time.
        UITimer.getInstance().executeUITask(new UITimerTask(), 100, false);
        waitFor(() -> window(FloatWindowSmallView.class) == null);

        // ACC off closes it at once
        wake();
        // The broadcast reaches the app's receiver once the looper idles, and the window is gone
        // with no delay.
        app.sendBroadcast(new Intent("com.unisound.intent.action.ACC_OFF"));
        idle();
        assertNull(window(FloatWindowSmallView.class));
    }

    @Test
    public void aRecognitionInProgressKeepsOneLineUntilItsLastText() {
        FloatWindowSmallView window = wake();
        UiEventDispatcher.notifyUpdateUI("打开", false, false);
        // The texts sent with true as the last argument go into one row, which keeps the first of
        // them. The list holds two rows in all.
        UiEventDispatcher.notifyUpdateUI("打开空调", false, true);
        UiEventDispatcher.notifyUpdateUI("关闭空调", false, true);
        frames();
        RecyclerView list = window.findViewById(R.id.rv_chat_record);
        assertEquals(2, list.getChildCount());
        assertEquals("打开空调", ((TextView) list.getChildAt(0).findViewById(R.id.item_list_right)).getText().toString());
    }

    @Test
    public void aPushShowsItsWindowAndItsKeywordOpensTheVoiceWindow() throws Exception {
        // A tips notification whose keyword param is set. messagePushWindow shows it in its own
        // window, with the message text in the content view.
        Notification tire = new Notification.Builder(Notification.TYPE_TIPS)
                .putNecessaryParams("tire_pressure", "1", "1", "左前轮胎压过低")
                .putParams(Notification.KEY_KEYWORD, "胎压")
                .build();
        MyWindowManager.getInstance().messagePushWindow(tire);
        MessagePushWindowView push = window(MessagePushWindowView.class);
        assertEquals("左前轮胎压过低", ((TextView) push.findViewById(R.id.tv_message_view_content)).getText().toString());

        // Clicking the type view closes the push window, opens the voice window and publishes the
        // keyword on vehiclerestriction.notification.ui.click.
        push.findViewById(R.id.tv_push_type).performClick();
        idle();
        assertNull(window(MessagePushWindowView.class));
        assertNotNull(window(FloatWindowSmallView.class));
        waitFor(() -> Arrays.asList("胎压").equals(bus.awaitPublish("vehiclerestriction.notification.ui.click", 0)));
    }
}
