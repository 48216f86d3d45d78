package com.quamedex.aios.voice.node;

import com.quavador.ailog.AILog;
import com.quavador.aios.BaseNode;
import com.quavador.aios.BusClient;
import com.quamedex.aios.voice.control.UIType;
import com.quamedex.aios.voice.control.UiEventDispatcher;
import com.quamedex.aios.voice.util.StringUtil;

/**
 * Node "home": the adapter node the engine expects for the home screen; cards and windows publish their clicks and
 * pauses through it, and a command started by a quick-wake word ends the dialogue here. What the user said, as the
 * engine reports it on "sdk.status.context.input.text", is the user's line in the voice window's chat.
 */
public class HomeNode extends BaseNode {

    private static final String TAG = "HomeNode";
    private static HomeNode mInstance;

    public static synchronized HomeNode getInstance() {
        if (mInstance == null) {
            mInstance = new HomeNode();
        }
        return mInstance;
    }

    private HomeNode() {
    }

    @Override
    public String getName() {
        return "home";
    }

    @Override
    public void onJoin() {
        super.onJoin();
        bc.subscribe("sdk.status.context.input.text");
    }

    @Override
    public void onMessage(String topic, byte[]... args) throws Exception {
        super.onMessage(topic, args);
        if ("sdk.status.context.input.text".equals(topic)) {
            UiEventDispatcher.notifyUpdateUI(StringUtil.getEncodedString(args[0]), false, true);
        }
    }

    /**
     * A command said as a quick-wake word runs without a dialogue: the voice window closes.
     */
    public void onQuickWakeup() {
        AILog.i(TAG, "[onQuickWakeup]");
        UiEventDispatcher.notifyUpdateUI(UIType.DismissWindow);
    }

    @Override
    public BusClient.RPCResult onCall(String path, byte[]... args) throws Exception {
        AILog.i(TAG, "[onCall] " + path);
        return null;
    }
}
