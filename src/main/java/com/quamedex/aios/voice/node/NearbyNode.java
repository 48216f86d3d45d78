package com.quamedex.aios.voice.node;

import com.quavador.ailog.AILog;
import com.quavador.aios.BaseNode;
import com.quavador.aios.BusClient;
import com.quamedex.aios.voice.adapter.ChatRecordAdapter;
import com.quamedex.aios.voice.control.MapController;
import com.quamedex.aios.voice.control.UIType;
import com.quamedex.aios.voice.control.UiEventDispatcher;

/**
 * Node "nearby": the engine's nearby search (/nearby/search) goes to MapController, and its results
 * (data.nearby.poi.search.result [json, status]) show as the nearby card; the nearby POI card publishes its paging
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
    public void onJoin() {
        super.onJoin();
        bc.subscribe("data.nearby.poi.search.result");
    }

    @Override
    public void onMessage(String topic, byte[]... data) throws Exception {
        super.onMessage(topic, data);
        AILog.i(TAG, topic, data);
        if ("data.nearby.poi.search.result".equals(topic)) {
            NavigationNode.getInstance().showResult(ChatRecordAdapter.TYPE_NEARBY, data);
        }
    }

    /**
     * /nearby/search [tag, type]: answered on the result topic.
     */
    @Override
    public BusClient.RPCResult onCall(String path, byte[]... args) throws Exception {
        AILog.i(TAG, "[onCall] " + path);
        if ("/nearby/search".equals(path)) {
            UiEventDispatcher.notifyUpdateUI(UIType.LoadingUI);
            MapController.getInstance().searchNearby(bc, NavigationNode.arg(args, 0), NavigationNode.arg(args, 1));
        }
        return null;
    }
}
