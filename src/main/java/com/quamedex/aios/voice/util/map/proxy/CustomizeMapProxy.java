/*
 * Forwards map commands to a third-party map app over the message bus, addressing it by the
 * package name from a MapInfo record. Before each map command it reloads that record from
 * MapController, so configuration changes made after construction are picked up. If no record
 * exists, the command is dropped or falls back to the base class behaviour. Feature flags in the
 * record decide between publishing a bus topic and a generic fallback, such as closing the app
 * instead of cancelling. Searches go to the bus tagged "autonav".
 */
package com.quamedex.aios.voice.util.map.proxy;

import android.content.Context;

import com.quavador.ailog.AILog;
import com.quavador.aios.BusClient;
import com.quavador.aios.common.bean.MapInfo;
import com.quavador.aios.common.bean.PoiBean;
import com.quamedex.aios.voice.control.MapController;
import com.quamedex.aios.voice.manage.SDKManager;
import com.quamedex.aios.voice.node.CustomizeNode;
import com.quamedex.aios.voice.node.TTSNode;

import org.json.JSONException;

public class CustomizeMapProxy extends MapProxy {
    private static final String TAG = "CustomizeMapProxy";

    /**
     * Cached configuration for mapType; may be null, and each checkMapInfo call replaces it.
     */
    private MapInfo mapInfo;

    public CustomizeMapProxy(Context context, int mapType) {
        super(context, mapType);
        mapInfo = MapController.getInstance().getMapInfo(mapType);
        if (null == mapInfo) {
            AILog.e(TAG, "MapInfo is null!!!");
        }
    }

    @Override
    public void startNavigation(PoiBean poiBean) {
        checkMapInfo();
        if (null == mapInfo) {
            return;
        }
        try {
            // This method and locate use publishAfterChecked, while the other commands publish
            // directly on the TTS node's bus client. A JSON serialisation failure only prints the
            // stack trace, and nothing is sent.
            SDKManager.getInstance().publishAfterChecked("sdk.map.navi.start", mapInfo.getPackageName(),
                    poiBean.toJsonString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cancelNavigation() {
        checkMapInfo();
        if (null != mapInfo && mapInfo.isCancelNaviSupported()) {
            // If the bus client does not exist yet, the cancel is skipped silently and closeMap is
            // not called either.
            if (TTSNode.getInstance().getBusClient() != null) {
                TTSNode.getInstance().getBusClient()
                        .publish("sdk.map.navi.cancel", mapInfo.getPackageName());
            }
        } else {
            // Reached both when no record exists and when the app cannot cancel, so the whole app
            // is closed instead.
            closeMap();
        }
    }

    @Override
    public void locate() {
        checkMapInfo();
        if (null == mapInfo) {
            return;
        }
        SDKManager.getInstance().publishAfterChecked("sdk.map.locate", mapInfo.getPackageName());
    }

    @Override
    public void searchNavi(BusClient busClient, String url, String sessionId) {
        busClient.call("/data/navigation/poi/search", url.getBytes(), "autonav".getBytes(), sessionId.getBytes());
    }

    @Override
    public void searchNearby(BusClient busClient, String url, String sessionId) {
        busClient.call("/data/nearby/poi/search", url.getBytes(), "autonav".getBytes(),
                sessionId.getBytes());
    }

    @Override
    public String displayWhole(boolean silent) {
        checkMapInfo();
        // A missing record or unsupported overview returns the base class's unsupported tip, or ""
        // when silent.
        if (null == mapInfo || !mapInfo.isOverviewSupported()) {
            return super.displayWhole(silent);
        }
        if (TTSNode.getInstance().getBusClient() != null) {
            TTSNode.getInstance().getBusClient()
                    .publish("sdk.map.overview", mapInfo.getPackageName());
        }
        // The tip is returned even when the bus client is null and nothing was published; silent
        // is not consulted.
        return CustomizeNode.getTtsTipById("tips_overview");
    }

    @Override
    public boolean isOptimizable(String strategy) {
        checkMapInfo();
        String supportRoutePlanning = null == mapInfo ? null : mapInfo.getSupportedRoutePlanningStrategy();
        // An absent or empty list defers to the base class, which answers false. With
        // "DrivingHighWay,DrivingSaveMoney", "DrivingSaveMoney" is accepted and
        // "DrivingAvoidCongestion" rejected. Entries are compared exactly, so in "A, B" the entry
        // " B" does not match "B".
        if (null == supportRoutePlanning || supportRoutePlanning.equals("")) {
            return super.isOptimizable(strategy);
        } else {
            String[] mSupportStrategys = supportRoutePlanning.split(",");
            for (String string : mSupportStrategys) {
                if (string != null && string.equals(strategy)) {
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public void optimizeRoute(String strategy) {
        checkMapInfo();
        // When the record or the bus client is missing, the request is dropped and no tip is
        // played.
        if (null != mapInfo && TTSNode.getInstance().getBusClient() != null) {
            TTSNode.getInstance().getBusClient()
                    .publish("sdk.map.navi.optimize", mapInfo.getPackageName(), strategy);
        }
    }

    @Override
    public String zoom(boolean silent, int type) {
        checkMapInfo();
        if (null != mapInfo && mapInfo.isZoomSupported()) {
            if (TTSNode.getInstance().getBusClient() != null) {
                TTSNode.getInstance().getBusClient()
                        .publish("sdk.map.zoom", mapInfo.getPackageName(), String.valueOf(type));
            }
            return CustomizeNode.getTtsTipById(type == 1 ? "tips_zoom_in" : "tips_zoom_out");
        } else {
            return super.zoom(silent, type);
        }
    }

    /**
     * Public so callers can refresh the cached record. It logs but does not throw when the record
     * is missing.
     */
    public void checkMapInfo() {
        mapInfo = MapController.getInstance().getMapInfo(mapType);
        if (null == mapInfo) {
            AILog.e(TAG, "MapInfo is null!!!");
        }
    }

}
