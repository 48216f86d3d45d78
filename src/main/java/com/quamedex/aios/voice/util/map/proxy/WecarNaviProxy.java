package com.quamedex.aios.voice.util.map.proxy;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.quavador.ailog.AILog;
import com.quavador.aios.BusClient;
import com.quavador.aios.common.bean.PoiBean;
import com.quamedex.aios.voice.AdapterApplication;
import com.quamedex.aios.voice.util.APPUtil;

public class WecarNaviProxy extends MapProxy {
    private static final String TAG = "WecarNaviProxy";
    /**
     * Extra keys for the broadcast; their string values are part of the message and must stay as
     * written.
     */
    private static final String KEY_TYPE = "KEY_TPYE";
    private static final String EXTRA_TYPE = "EXTRA_TYPE";
    private static final String EXTRA_OPERA = "EXTRA_OPERA";
    /**
     * Request types placed under KEY_TYPE.
     */
    private static final int TYPE_ROUTE_PLAN_START_STOP_NAVI = 1003;
    private static final int TYPE_NAVI_OPEN_CLOSE = 1002;
    private static final int TYPE_MAP = 1001;
    private static final int TYPE_TIMEOUT = 1000;
    private static final int TYPE_RG_FULLVIEW = 1005;
    private static final int TYPE_REQ_HOW_LONG_FAR = 1010;

    public WecarNaviProxy(Context context, int mapType) {
        super(context, mapType);
    }

    @Override
    public void startNavigation(PoiBean poiBean) {
        AILog.d(TAG, "..........dao...." + poiBean.getLatitude() + ".." + poiBean.getLongitude());
        Intent intent = new Intent("com.tencent.wecar.navi.intentapi");
        String url = "Tnavi://destNavi?loc=" + poiBean.getLatitude() + "," + poiBean.getLongitude();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);

    }

    @Override
    public void cancelNavigation() {
        Intent intent = new Intent("WECARNAVIAUTO_STANDARD_BROADCAST_RECV");
        // Built by hand because it adds a "CMD" extra that sendBroadCastToMap cannot set.
        intent.putExtra(KEY_TYPE, 1013);
        intent.putExtra("CMD", "ok");
        context.sendBroadcast(intent);
    }

    @Override
    public void locate() {
        openMap();
    }

    @Override
    public void searchNavi(BusClient bus, String url, String sessionId) {
        bus.call("/data/navigation/poi/search", url.getBytes(), "autonav".getBytes(),
                sessionId.getBytes());
    }

    @Override
    public void searchNearby(BusClient bus, String url, String sessionId) {
        bus.call("/data/nearby/poi/search", url.getBytes(), "autonav".getBytes(),
                sessionId.getBytes());
    }
    
    @Override
	public String zoom(boolean silent, int type) {
    	// Inverts the flag: type 0 sends operation 1 and any other type sends 0. The result is ""
    	// either way.
    	sendBroadCastToMap(TYPE_MAP, 1, type == 0 ? 1 : 0);
            return "";
	}

    @Override
    public String setMapMode(String mode, boolean silent) {

        // "2D" and "NorthUp" send sub-type 2 with operation 0, and "3D" and "HeadUp" send
        // operation 1. Sub-type 3 selects day (0) or night (1). Any other mode sends nothing but
        // still returns "".
        if ("2D".equals(mode) || "NorthUp".equals(mode)) {
            sendBroadCastToMap(TYPE_MAP, 2, 0);
        } else if ("3D".equals(mode) || "HeadUp".equals(mode)) {
            sendBroadCastToMap(TYPE_MAP, 2, 1);
        } else if ("Day".equals(mode)) {
            sendBroadCastToMap(TYPE_MAP, 3, 0);
        } else if ("Night".equals(mode)) {
            sendBroadCastToMap(TYPE_MAP, 3, 1);
        }
        return "";
    }

    @Override
    public String openTraffic(boolean silent) {
        // Operation 0 opens traffic; closeTraffic sends operation 1 on the same sub-type.
        sendBroadCastToMap(TYPE_MAP, 0, 0);
        return "";
    }

    @Override
    public String closeTraffic(boolean silent) {
        sendBroadCastToMap(TYPE_MAP, 0, 1);
        return "";
    }

    @Override
    public void openMap() {
        // A running app only gets the open broadcast. Otherwise the app is launched from its
        // launch intent, and the broadcast is the fallback when the package has no launch intent.
        if (!APPUtil.getInstance().isRunning(mapPackage)) {
            // The launch intent is looked up through the application context, but startActivity
            // uses the proxy's context, so NEW_TASK is added.
            Intent intent = AdapterApplication.getContext().getPackageManager()
                    .getLaunchIntentForPackage(mapPackage);
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                sendBroadCastToMap(TYPE_NAVI_OPEN_CLOSE, -1, 0);
            }
        } else {
            sendBroadCastToMap(TYPE_NAVI_OPEN_CLOSE, -1, 0);
        }
    }

    @Override
    public boolean closeMap() {
        sendBroadCastToMap(TYPE_NAVI_OPEN_CLOSE, -1, 1);
        return true;
    }

    @Override
    public String queryFar(boolean silent) {
        // Shares its request type with queryLong: operation 1 asks for remaining distance and 0
        // for remaining time.
        sendBroadCastToMap(TYPE_REQ_HOW_LONG_FAR, -1, 1);
        return "";
    }

    @Override
    public String queryLong(boolean silent) {
        sendBroadCastToMap(TYPE_REQ_HOW_LONG_FAR, -1, 0);
        return "";
    }

    @Override
    public String displayWhole(boolean silent) {
        sendBroadCastToMap(TYPE_RG_FULLVIEW, -1, 0);
        return "";
    }

    @Override
    public String checkRunState(String type) {
        if (!APPUtil.getInstance().isInstalled(mapPackage)) {
            return super.notInstalledMap();
        }
        // Both "all" and "navigation" report busy when the process is running. Once the app is
        // installed, a null, empty or other type yields "idle".
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("all")) {
                if (APPUtil.getInstance().isRunning(mapPackage)) {
                    return "busy";
                }
            } else if (type.equals("navigation")) {
                if (APPUtil.getInstance().isRunning(mapPackage)) {
                    return "busy";
                }
            }
        }
        return "idle";
    }

    private void sendBroadCastToMap(int type, int action, int opera) {
        Intent intent = new Intent("WECARNAVIAUTO_STANDARD_BROADCAST_RECV");
        intent.putExtra(KEY_TYPE, type);
        // -1 means the extra is omitted, so the value -1 itself can never be sent.
        if (action != -1) {
            intent.putExtra(EXTRA_TYPE, action);
        }
        if (opera != -1) {
            intent.putExtra(EXTRA_OPERA, opera);
        }
        context.sendBroadcast(intent);
    }
}
