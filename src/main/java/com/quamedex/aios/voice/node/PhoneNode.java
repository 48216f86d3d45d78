package com.quamedex.aios.voice.node;

import com.quavador.ailog.AILog;
import com.quavador.aios.BaseNode;
import com.quavador.aios.BusClient;
import com.quamedex.aios.voice.adapter.ChatRecordAdapter;
import com.quamedex.aios.voice.bean.PhoneBean;
import com.quamedex.aios.voice.bean.PhoneChatItemBean;
import com.quamedex.aios.voice.control.UiEventDispatcher;

import java.util.Collections;

/**
 * Node "phone": the adapter node the engine expects for calls. It keeps the Bluetooth phone state that the phone
 * app publishes on "phone.bluetooth.state", asking for it with "sdk.phone.bluetooth.state.get" on join, and shows
 * the phone app's incoming call ("sdk.phone.incoming.ui" [name, number, area]) as the phone card to accept or reject.
 */
public class PhoneNode extends BaseNode {

    private static final String TAG = "PhoneNode";
    private static PhoneNode mInstance;

    public static synchronized PhoneNode getInstance() {
        if (mInstance == null) {
            mInstance = new PhoneNode();
        }
        return mInstance;
    }

    private PhoneNode() {
    }

    @Override
    public String getName() {
        return "phone";
    }

    private volatile boolean phoneState = false;

    @Override
    public void onJoin() {
        super.onJoin();
        bc.subscribe("phone.bluetooth.state", "sdk.phone.incoming.ui");
        bc.publish("sdk.phone.bluetooth.state.get");
    }

    @Override
    public void onMessage(String topic, byte[]... args) throws Exception {
        super.onMessage(topic, args);
        if ("phone.bluetooth.state".equals(topic)) {
            phoneState = args.length > 0 && Boolean.parseBoolean(new String(args[0]));
        } else if ("sdk.phone.incoming.ui".equals(topic)) {
            PhoneBean caller = new PhoneBean(NavigationNode.arg(args, 0), NavigationNode.arg(args, 1),
                    NavigationNode.arg(args, 2));
            UiEventDispatcher.notifyUpdateUI(caller.getName(), true, true, ChatRecordAdapter.TYPE_PHONE, new PhoneChatItemBean(
                    PhoneChatItemBean.Type.TYPE_INCOMING, Collections.singletonList(caller)));
        }
    }

    /**
     * @return whether the phone is connected and can place a call.
     */
    public boolean getPhoneState() {
        return phoneState;
    }

    @Override
    public BusClient.RPCResult onCall(String path, byte[]... args) throws Exception {
        AILog.i(TAG, "[onCall] " + path);
        return null;
    }
}
