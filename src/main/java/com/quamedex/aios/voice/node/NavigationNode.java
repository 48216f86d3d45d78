package com.quamedex.aios.voice.node;

import com.quavador.ailog.AILog;
import com.quavador.aios.BaseNode;
import com.quavador.aios.BusClient;
import com.quavador.aios.common.bean.PoiBean;
import com.quavador.aios.common.utils.AnrTestUtil;
import com.quamedex.aios.voice.adapter.ChatRecordAdapter;
import com.quamedex.aios.voice.adapter.SearchVPAdapter;
import com.quamedex.aios.voice.bean.ListShowBean;
import com.quamedex.aios.voice.control.MapController;
import com.quamedex.aios.voice.control.UIType;
import com.quamedex.aios.voice.control.UiEventDispatcher;
import com.quamedex.aios.voice.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Node "navigation": the engine's map commands (/navigation/...) go to MapController, and the POI search results
 * of the engine's data service (data.navigation.poi.search.result [json, status]) show as the navigation card.
 * The POI cards publish their paging and the map receiver its sticky dialogs through it.
 */
public class NavigationNode extends BaseNode {

    private static final String TAG = "NavigationNode";
    private static NavigationNode mInstance;

    /**
     * The POI list card shown last (navigation or nearby); a row picked by its number is on its current page.
     */
    private volatile ListShowBean<PoiBean> mShown;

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
    public void onJoin() {
        super.onJoin();
        bc.subscribe("data.navigation.poi.search.result");
    }

    @Override
    public void onMessage(String topic, byte[]... data) throws Exception {
        super.onMessage(topic, data);
        AILog.i(TAG, topic, data);
        if ("data.navigation.poi.search.result".equals(topic)) {
            showResult(ChatRecordAdapter.TYPE_NAVIGATION, data);
        }
    }

    /**
     * Booleans are "true" or "false" and numbers decimal, in the order the MapController methods take them. A
     * search answers on its result topic; the other commands answer with the text to speak ("" for none).
     */
    @Override
    public BusClient.RPCResult onCall(String path, byte[]... args) throws Exception {
        AnrTestUtil.getInstance().testAnr(getName(), path);
        AILog.i(TAG, path, args);
        MapController map = MapController.getInstance();
        String value = arg(args, 0);
        String result = "";
        if ("/navigation/search".equals(path)) {
            UiEventDispatcher.notifyUpdateUI(UIType.LoadingUI);
            map.searchNavi(bc, value, arg(args, 1));
            return null;
        } else if ("/navigation/start".equals(path)) {
            // a row number of the card's current page, or the place itself as the search results give it
            PoiBean poi = StringUtil.isNumeric(value) ? shownRow(Integer.parseInt(value))
                    : toPoi(new JSONArray(value).getJSONObject(0));
            if (poi == null) {
                return new BusClient.RPCResult("error");
            }
            map.startNavigation(poi);
            UiEventDispatcher.notifyUpdateUI(UIType.DismissWindow);
        } else if ("/navigation/cancel".equals(path)) {
            map.cancelNavigation();
        } else if ("/navigation/overview".equals(path)) {
            result = map.displayWhole(flag(value));
        } else if ("/navigation/zoom".equals(path)) {
            result = map.zoom(flag(value), Integer.parseInt(arg(args, 1)));
        } else if ("/navigation/mode".equals(path)) {
            result = map.setMapMode(value, flag(arg(args, 1)));
        } else if ("/navigation/tts".equals(path)) {
            result = map.setMapTTS(Integer.parseInt(value), flag(arg(args, 1)));
        } else if ("/navigation/traffic/open".equals(path)) {
            result = map.openTraffic(flag(value));
        } else if ("/navigation/traffic/close".equals(path)) {
            result = map.closeTraffic(flag(value));
        } else if ("/navigation/query/next".equals(path)) {
            result = map.queryNext(flag(value));
        } else if ("/navigation/query/far".equals(path)) {
            result = map.queryFar(flag(value));
        } else if ("/navigation/query/long".equals(path)) {
            result = map.queryLong(flag(value));
        } else if ("/navigation/reback".equals(path)) {
            result = map.rebackNavi(flag(value));
        } else if ("/navigation/route".equals(path)) {
            // a strategy this map can't take gets its not-supported tip; a quick-wake command its short tip
            if (!map.isOptimizable(value)) {
                result = String.format(CustomizeNode.getTtsTipById("nonsupport_map"), map.getMapProxy().getMapName());
            } else {
                result = map.optimizeRoute(value);
                if (flag(arg(args, 1))) {
                    result = map.getOptimizeRouteTips(value, true);
                }
            }
        } else if ("/navigation/locate".equals(path)) {
            map.locateByMap();
        } else if ("/navigation/home".equals(path)) {
            map.queryHome();
        } else if ("/navigation/company".equals(path)) {
            map.queryCompany();
        } else if ("/navigation/state".equals(path)) {
            result = String.valueOf(map.checkState(flag(value)));
        } else {
            return null;
        }
        return new BusClient.RPCResult(result);
    }

    /**
     * A search result [json, status]: a non-empty list (status 0) shows as the card of chatType (1004 navigation,
     * 1005 nearby); otherwise the not-found tip is spoken.
     */
    void showResult(int chatType, byte[]... data) throws JSONException {
        UiEventDispatcher.notifyUpdateUI(UIType.CancelLoadingUI);
        List<PoiBean> pois = new ArrayList<>();
        if (data.length > 1 && "0".equals(StringUtil.getEncodedString(data[1]))) {
            JSONArray items = new JSONArray(StringUtil.getEncodedString(data[0]));
            for (int i = 0; i < items.length(); i++) {
                pois.add(toPoi(items.getJSONObject(i)));
            }
        }
        if (pois.isEmpty()) {
            TTSNode.getInstance().play(CustomizeNode.getTtsTipById("not_find_the_corresponding_results"));
            return;
        }
        mShown = new ListShowBean<>(pois);
        UiEventDispatcher.notifyUpdateUI("", true, true, chatType, mShown);
    }

    /**
     * Row 1 to 4 of the page the card shows; null when there is no such row.
     */
    private PoiBean shownRow(int row) {
        ListShowBean<PoiBean> shown = mShown;
        int index = row - 1 + (shown == null ? 0 : shown.getCurPage() * SearchVPAdapter.PAGE_SIZE);
        if (shown == null || row < 1 || row > SearchVPAdapter.PAGE_SIZE || index >= shown.getList().size()) {
            return null;
        }
        return shown.getList().get(index);
    }

    /**
     * A place as the search results carry it: name (or dst_name), address, latitude, longitude, distance, tel.
     */
    private static PoiBean toPoi(JSONObject item) {
        PoiBean poi = new PoiBean();
        poi.setName(item.optString("name"));
        poi.setDstName(item.optString("dst_name"));
        poi.setAddress(item.optString("address"));
        poi.setLatitude(item.optDouble("latitude"));
        poi.setLongitude(item.optDouble("longitude"));
        poi.setDistance(item.optInt("distance"));
        poi.setTelephone(item.optString("tel"));
        return poi;
    }

    /**
     * The trimmed argument at index i, or "" when the call has fewer.
     */
    static String arg(byte[][] args, int i) {
        return args.length > i ? StringUtil.getEncodedString(args[i]).trim() : "";
    }

    private static boolean flag(String value) {
        return Boolean.parseBoolean(value);
    }
}
