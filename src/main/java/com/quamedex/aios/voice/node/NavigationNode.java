package com.quamedex.aios.voice.node;

import com.quavador.ailog.AILog;
import com.quavador.aios.BaseNode;
import com.quavador.aios.BusClient;

/**
 * Node "navigation": the adapter node the engine expects for navigation; the POI cards publish their paging and
 * the map receiver its sticky dialogs through it.
 */
public class NavigationNode extends BaseNode {

    private static final String TAG = "NavigationNode";
    private static NavigationNode mInstance;

    public static synchronized NavigationNode getInstance() {
        if (mInstance == null) {
            mInstance = new NavigationNode();
        }
        return mInstance;
    }

    private NavigationNode() {
    }

    @Override
    public String getName() {
        return "navigation";
    }

    @Override
    public BusClient.RPCResult onCall(String path, byte[]... args) throws Exception {
        AILog.i(TAG, "[onCall] " + path);
        return null;
    }
}
