/*
 * Builds the map proxy for a numeric map type. Codes 0 to 7 each select a fixed proxy class. Other
 * codes below the configured type count get a customizable proxy, and anything else falls back to
 * the code-0 proxy. The chosen type is logged before construction.
 */
package com.quamedex.aios.voice.util.map;

import android.content.Context;

import com.quavador.ailog.AILog;
import com.quamedex.aios.voice.config.Configs;
import com.quamedex.aios.voice.util.map.proxy.AmapAutoLiteProxy;
import com.quamedex.aios.voice.util.map.proxy.AmapAutoProxy;
import com.quamedex.aios.voice.util.map.proxy.AmapProxy;
import com.quamedex.aios.voice.util.map.proxy.BaiduMapProxy;
import com.quamedex.aios.voice.util.map.proxy.BaiduNaviProxy;
import com.quamedex.aios.voice.util.map.proxy.CarelandProxy;
import com.quamedex.aios.voice.util.map.proxy.CustomizeMapProxy;
import com.quamedex.aios.voice.util.map.proxy.MapProxy;
import com.quamedex.aios.voice.util.map.proxy.MapbarProxy;
import com.quamedex.aios.voice.util.map.proxy.WecarNaviProxy;

/**
 * 不同地图的创建
 */

public class AiosMapFactory extends MapFactory {
    private static final String TAG = " AiosMapFactory";

    @Override
    public MapProxy createMapProxy(Context context, int mapType) {
        AILog.d(TAG, "Creating map operator , map type : " + mapType);

        MapProxy mapProxy;
        // Codes 0 to 7 match their own cases before the configured count is consulted, so that
        // count never limits them.
        switch (mapType) {

            case 0:
                mapProxy = new AmapAutoProxy(context, mapType);
                break;
            case 1:
                mapProxy = new BaiduMapProxy(context, mapType);
                break;
            case 2:
                mapProxy = new WecarNaviProxy(context, mapType);
                break;
            case 3:
                mapProxy = new AmapProxy(context, mapType);
                break;
            case 4:
                mapProxy = new CarelandProxy(context, mapType);
                break;
            case 5:
                mapProxy = new MapbarProxy(context, mapType);
                break;
            case 6:
                mapProxy = new BaiduNaviProxy(context, mapType);
                break;
            case 7:
                mapProxy = new AmapAutoLiteProxy(context, mapType);
                break;
            default:
                // If the configured count is 10, types 8 and 9 get the customizable proxy, while
                // 10 or -3 fall back.
                if (mapType >= 0 && mapType < Configs.getMapTypeCount()) {
                    mapProxy = new CustomizeMapProxy(context, mapType);
                } else {
                    AILog.e(TAG, "MapPkgName type is illegal , AIOS creates AmapAutoProxy instead.");
                    // The fallback passes 0, not the rejected type, so the proxy is built exactly
                    // as in case 0.
                    mapProxy = new AmapAutoProxy(context, 0);
                }
                break;
        }
        return mapProxy;
    }
}
