/*
 * Controls a map app through intent: URIs that name its package, built from the current location
 * that LocationUtil returns and parsed with Intent.parseUri. startNavigation and locate do nothing
 * when no location is available. POI searches go to the bus with this proxy's own source tag.
 */
package com.quamedex.aios.voice.util.map.proxy;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.quavador.aios.BusClient;
import com.quavador.aios.common.bean.PoiBean;
import com.quamedex.aios.voice.util.LocationUtil;

import java.net.URISyntaxException;

public class BaiduMapProxy extends MapProxy {

    private static final String TAG = "BaiduMapProxy";


    public BaiduMapProxy(Context context, int mapType) {
        super(context, mapType);
    }

    @Override
    public void startNavigation(PoiBean poi) {

        // Without a current location there is no origin to send, so the request is dropped with no
        // message.
        PoiBean location = LocationUtil.getLocation();
        if (location != null) {
            // Names are URI-encoded, while coordinates are inserted as plain numbers.
            String uri = "intent://map/direction?origin=name:" + Uri.encode(location.getAddress()) +
                    "|latlng:" + location.getLatitude() + "," + location.getLongitude() +
                    "&destination=name:" + Uri.encode(poi.getName()) + "|latlng:" +
                    poi.getLatitude() + "," + poi.getLongitude() +
                    "&mode=driving&coord_type=bd09&src=QUAVADOR|AIOS-Adapter#Intent;" +
                    "scheme=bdapp;package=com.baidu.BaiduMap;end";

            startBaiduMapActivity(uri);
        }
    }

    @Override
    public void locate() {

        PoiBean location = LocationUtil.getLocation();
        if (location != null) {

            String uri = "intent://map/marker?location="
                    + location.getLatitude() + ","
                    + location.getLongitude() + "&title=我的位置&content="
                    + Uri.encode(location.getAddress())
                    + "&src=QUAVADOR|AIOS-Adapter#Intent;scheme=bdapp;" +
                    "package=com.baidu.BaiduMap;end ";

            startBaiduMapActivity(uri);
        }
    }

    @Override
    public void searchNavi(BusClient client, String filter, String sort) {
        client.call("/data/navigation/poi/search", filter.getBytes(), "baidu".getBytes(), sort.getBytes());
    }

    @Override
    public void searchNearby(BusClient client, String filter, String sort) {
        client.call("/data/nearby/poi/search", filter.getBytes(), "baidu".getBytes(), sort.getBytes());
    }

    @Override
    public void cancelNavigation() {
        // Only closes the map; no stop request is sent to the app first.
        closeMap();
    }

    private void startBaiduMapActivity(String uri) {
        Intent intent;
        try {
            // parseUri builds the intent from the #Intent;...;end fragment, and setFlags then
            // replaces any flags it parsed with NEW_TASK. A malformed URI is only printed, so
            // nothing starts.
            intent = Intent.parseUri(uri, 0);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }
}
