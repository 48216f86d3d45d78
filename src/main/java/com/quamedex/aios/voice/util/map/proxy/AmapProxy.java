/*
 * Controls a map app by starting its activities with navi and myLocation URIs limited to
 * mapPackage, and passes POI searches to the bus. startNavigation stores the destination in
 * poiBean, optimizeRoute reuses it to restart navigation with a different route style, and
 * cancelNavigation clears it. Rerouting therefore works only between a start and a cancel.
 */
package com.quamedex.aios.voice.util.map.proxy;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.quavador.aios.BusClient;
import com.quavador.aios.common.bean.PoiBean;
import com.quamedex.aios.voice.node.CustomizeNode;
import com.quamedex.aios.voice.node.TTSNode;
import com.quamedex.aios.voice.util.SendBroadCastUtil;

public class AmapProxy extends MapProxy {

    private static final String TAG = "AmapProxy";

    private static final String CATEGORY_DEFAULT = Intent.CATEGORY_DEFAULT;
    private static final String ACTION_DEFAULT = Intent.ACTION_VIEW;
    /**
     * Last destination sent by startNavigation. optimizeRoute treats it as the sign of an active
     * navigation and reroutes to it. It is cleared when navigation is cancelled.
     */
    private PoiBean poiBean;

    public AmapProxy(Context context, int mapType) {
        super(context, mapType);
    }

    @Override
    public void startNavigation(PoiBean poi) {

        // Stored before launching so optimizeRoute can rebuild the same destination. The style
        // value, -1 here and 4 or 3 there, is the only part of the URI that changes.
        this.poiBean = poi;
        String uri = "androidamap://navi?sourceApplication=AIOS-Adapter" + "&lat=" + String.valueOf(poi.getLatitude()) +
                "&lon=" + String.valueOf(poi.getLongitude()) +
                "&dev=0&style=-1";
        startAMapActivity(null, CATEGORY_DEFAULT, uri);
    }

    @Override
    public void locate() {
        String uri = "androidamap://myLocation?sourceApplication=AIOS-Adapter";
        startAMapActivity(ACTION_DEFAULT, CATEGORY_DEFAULT, uri);
    }

    @Override
    public void searchNavi(BusClient client, String filter, String sort) {
        client.call("/data/navigation/poi/search", filter.getBytes(), "autonav".getBytes(), sort.getBytes());
    }

    @Override
    public void searchNearby(BusClient client, String filter, String sort) {
        client.call("/data/nearby/poi/search", filter.getBytes(), "autonav".getBytes(), sort.getBytes());
    }

    @Override
    public void cancelNavigation() {
        // Cleared before closing so a later optimizeRoute reports that there is no destination.
        poiBean = null;
        closeMap();
    }

    @Override
    public boolean isOptimizable(String type) {
        // Only the two types that optimizeRoute turns into a style count as optimizable; any other
        // type reaches nonSupport there.
        return "DrivingAvoidCongestion".equals(type) ||
                "DrivingNoHighWay".equals(type);
    }

    @Override
    public void optimizeRoute(String type) {

        //判断是否处于导航状态中
        if (poiBean == null) {
            // poiBean is null when no navigation was started here or when it was cancelled.
            TTSNode.getInstance().play(CustomizeNode.getTtsTipById("failure_map_nodest"));
            return;
        }

        // 避免拥堵
        if ("DrivingAvoidCongestion".equals(type)) {

            String uri = "androidamap://navi?sourceApplication=AIOS-Adapter" + "&lat=" + String.valueOf(poiBean.getLatitude()) +
                    "&lon=" + String.valueOf(poiBean.getLongitude()) + "&dev=0&style=4";

            startAMapActivity(null, CATEGORY_DEFAULT, uri);
        }
        // 不走高速
        else if ("DrivingNoHighWay".equals(type)) {

            String uri = "androidamap://navi?sourceApplication=AIOS-Adapter" + "&lat=" + String.valueOf(poiBean.getLatitude()) +
                    "&lon=" + String.valueOf(poiBean.getLongitude()) + "&dev=0&style=3";

            startAMapActivity(null, CATEGORY_DEFAULT, uri);
        } else {
            nonSupport();
        }
    }

    private void startAMapActivity(String intentAction, String intentCategory, String dataStr) {

        Intent intent = new Intent();
        if (intentAction != null && !"".equals(intentAction)) {
            intent.setAction(intentAction);
        }
        intent.addCategory(intentCategory);

        Uri uri = Uri.parse(dataStr);
        intent.setData(uri);
        // Limits resolution to mapPackage without naming an activity.
        intent.setPackage(mapPackage);
        intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void closeVoice() {
        // Sends just an action with null extras through SendBroadCastUtil; openVioce sends the
        // matching open action.
        SendBroadCastUtil.getInstance().sendBroadCast("com.amap.closeroadradio", null, null);
    }

    public void openVioce() {
        SendBroadCastUtil.getInstance().sendBroadCast("com.amap.openroadradio", null, null);
    }

}
