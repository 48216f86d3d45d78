package com.quamedex.aios.voice.util.map.proxy;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.quavador.aios.BusClient;
import com.quavador.aios.common.bean.PoiBean;
import com.quamedex.aios.voice.node.CustomizeNode;
import com.quamedex.aios.voice.node.TTSNode;

public class BaiduNaviProxy extends MapProxy{

    private static final String TAG = "BaiduNaviProxy";

    /**
     * Last destination passed to startNavigation; null before the first navigation and after
     * cancelNavigation.
     */
    private PoiBean poiBean;

    public BaiduNaviProxy(Context context, int mapType) {
        super(context, mapType);
    }

    @Override
    public void startNavigation(PoiBean poiBean) {
        // Kept so optimizeRoute can replan to the same destination. cancelNavigation clears it.
        this.poiBean = poiBean;
        startBaiduNaviActivity("bdnavi://plan?&dest="+poiBean.getLatitude()+","+poiBean.getLongitude());
    }

    @Override
    public void locate() {
        startBaiduNaviActivity("bdnavi://where");
    }

    @Override
    public void searchNavi(BusClient busClient, String url, String sessionId) {
        busClient.call("/data/navigation/poi/search", url.getBytes(), "baidu".getBytes(),
                sessionId.getBytes());
    }

    @Override
    public void searchNearby(BusClient busClient, String url, String sessionId) {
        busClient.call("/data/nearby/poi/search", url.getBytes(), "baidu".getBytes(),
                sessionId.getBytes());
    }

    @Override
    public void openMap() {
        startBaiduNaviActivity("bdnavi://launch");
    }

    @Override
    public void cancelNavigation() {
        poiBean = null;
        closeMap();
    }

    @Override
    public boolean isOptimizable(String strategy) {
        // Only the congestion-avoiding strategy is reported as supported, matching the one branch
        // optimizeRoute handles.
        return "DrivingAvoidCongestion".equals(strategy);
    }

    @Override
    public void optimizeRoute(String strategy) {
        // With no remembered destination there is nothing to replan, so the user hears a tip
        // instead.
        if (null == poiBean) {
            TTSNode.getInstance().play(CustomizeNode.getTtsTipById("failure_map_nodest"));
            return;
        }
        if ("DrivingAvoidCongestion".equals(strategy)) {
            // 避免拥堵
            String uri = "bdnavi://plan?&dest=" + poiBean.getLatitude() + "," + poiBean.getLongitude() + "&strategy=60";
            startBaiduNaviActivity(uri);
        } else {
            nonSupport();
        }
    }

    private void startBaiduNaviActivity(String uriString){
        Intent intent = new Intent("com.baidu.navi.action.START", Uri.parse(uriString));
        // NEW_TASK is needed because the context need not be an activity; the base constructor
        // expects an Application.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
