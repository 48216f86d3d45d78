package com.quamedex.aios.voice.node;

import com.quavador.ailog.AILog;
import com.quavador.aios.BaseNode;
import com.quavador.aios.BusClient;

/**
 * Node "nearby": the adapter node the engine expects for nearby search; the nearby POI card publishes its paging
 * and pauses through it.
 */
public class NearbyNode extends BaseNode {

    private static final String TAG = "NearbyNode";
    private static NearbyNode mInstance;

    public static synchronized NearbyNode getInstance() {
        if (mInstance == null) {
            mInstance = new NearbyNode();
        }
        return mInstance;
    }

    private NearbyNode() {
    }

    @Override
    public String getName() {
        return "nearby";
    }

    @Override
    public BusClient.RPCResult onCall(String path, byte[]... args) throws Exception {
        AILog.i(TAG, "[onCall] " + path);
        return null;
    }
}
