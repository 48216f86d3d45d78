/*
 * Checks the program's start-up behaviour over the bus: the adapter becoming ready after a kernel
 * restart, speech publishes, SDK customize commands and the car-control broadcasts they trigger,
 * and when contacts are published. Each test drives the engine side through bus calls and
 * publishes, then polls results with waitFor or runs the main looper with idle.
 */
package com.quamedex.aios.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quamedex.aios.voice.node.TTSNode;
import com.quamedex.aios.voice.util.SendBroadCastUtil;
import com.quavador.aios.bean.ContactInfo;
import com.quavador.aios.client.AIOSContactDataNode;
import com.tw.service.xt.TWCommand;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The program's start: the engine's ready broadcast, speaking, customize commands and the SDK's contacts. */
public class StartTest extends AppBusTestBase {

    @Test
    public void readyNodesLeadTheHawkToTheAdapterReady() throws Exception {
        // every adapter node has joined (the base waited for /bus/nodes); a kernel restart runs the
        // hawk's detect and watch again
        AdapterApplication.setAiosReadyState(false);
        // The ready flag is cleared first so that the wait proves the kernel restart set it again.
        bus.publish("kernel.ready");
        waitFor(AdapterApplication::aiosIsReady);
        assertNotNull(bus.awaitPublish("adapter.nodes.ready", 0));
        // Ready is also reported through the bus as the string "true".
        assertEquals("true", bus.call("/system/adapter/ready").retval);
        // the receiver reported the network once SystemNode had its bus client
        assertEquals("connect", bus.call("/keys/net/state", "get").retval);
    }

    @Test
    public void ttsNodeSpeaksWithItsIdOrThree() throws Exception {
        // Without an id, the text is spoken with id "3"; a given id is passed through.
        TTSNode.getInstance().play("你好");
        waitFor(() -> Arrays.asList("你好", "3").equals(bus.awaitPublish("speak", 0)));
        TTSNode.getInstance().play("再见", "7");
        waitFor(() -> Arrays.asList("再见", "7").equals(bus.awaitPublish("speak", 0)));
    }

    @Test
    public void customizeCommandsGoOutAndTheEnginesCallsRunThem() throws Exception {
        // Customize commands are tested in the awake state, and finally puts the state back to
        // ready for later tests.
        bus.call("/keys/aios/state", "set", "awake");
        try {
            bus.publish("sdk.customize.command.register", "{\"7\":\"打开雨刷\"}");
            waitFor(() -> String.valueOf(bus.awaitPublish("customize.commands", 0))
                    .contains("{\"statement\":\"打开雨刷\",\"cmd\":\"\\/customize\\/sdk\\/7\"}"));

            bus.call("/customize/sdk/7");
            // Calling that path sends the path back to the SDK as the effect.
            waitFor(() -> Collections.singletonList("/customize/sdk/7")
                    .equals(bus.awaitPublish("sdk.customize.command.effect", 0)));

            bus.call("/customize/seat/heat/left/add/2");
            // Idling lets the broadcast be sent before the latest one is read.
            idle();
            Intent car = lastBroadcast(SendBroadCastUtil.ACTION_QD_COMMAND);
            assertEquals("left_chair_heat", car.getStringExtra(SendBroadCastUtil.EXTRA_QD_COMMAND));
            assertEquals("2", car.getStringExtra("level"));
            bus.call("/customize/aircondition/temperature/back/add");
            idle();
            car = lastBroadcast(SendBroadCastUtil.ACTION_QD_COMMAND);
            assertEquals("rear_temperature_up", car.getStringExtra(SendBroadCastUtil.EXTRA_QD_COMMAND));
            bus.call("/customize/seat/heat/left_back/off");
            idle();
            assertEquals(65, TWCommand.getInstance().getLastWindowPos());

            // The target app must be installed before the open-app path can start its activity.
            installApps(app, "com.example.wiper");
            bus.call("/customize/open/app/com.example.wiper;com.example.wiper.Main");
            idle();
            assertEquals("com.example.wiper.Main", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        } finally {
            bus.call("/keys/aios/state", "set", "ready");
        }
    }

    @Test
    public void contactsGoOutStickyOnceTheEnginesStateIsKnown() throws Exception {
        AIOSContactDataNode contacts = AIOSContactDataNode.getInstance();
        bus.call("/keys/aios/state", "set", "asleep");
        contacts.postData(Collections.<ContactInfo>emptyList());
        // While asleep, even an empty list is not published within 1.5 s.
        assertNull(bus.awaitPublish("phone.contacts", 1500));

        bus.call("/keys/aios/state", "set", "ready");
        contacts.postData(Collections.singletonList(new ContactInfo("张三",
                Collections.singletonList(new ContactInfo.PhoneInfo("10086", "mobile")))));
        // Posting in the ready state publishes nothing at once; the list goes out only after the
        // state changes to asleep, within 3 s.
        assertNull(bus.awaitPublish("phone.contacts", 1500));
        bus.call("/keys/aios/state", "set", "asleep");
        List<String> sent = bus.awaitPublish("phone.contacts", 3000);
        assertNotNull(sent);
        assertEquals("张三", new org.json.JSONArray(sent.get(0)).getJSONObject(0).getString("name"));
        // Ready is restored so later tests start from it.
        bus.call("/keys/aios/state", "set", "ready");
    }

    /**
     * Scans from the end so the latest broadcast with the action wins, and fails the test if none
     * was sent.
     */
    private Intent lastBroadcast(String action) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) return sent.get(i);
        }
        throw new AssertionError("no broadcast " + action);
    }
}
