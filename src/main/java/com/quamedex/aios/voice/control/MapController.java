/*
 * Fronts several navigation apps behind one MapProxy that a MapFactory builds for the current map
 * type, and forwards voice commands such as open, navigate, zoom and route options to it.
 * getMapProxy() creates the proxy lazily through setMapType(). When the type is unknown,
 * setMapType() falls back to the saved preference type, and it refreshes home and company info
 * after each call. Most user-facing actions first check that the map app is installed; if it is
 * not, they play the proxy's not-installed prompt through TTSNode. getInstance() hands out one
 * shared object, though the constructor is public.
 */
package com.quamedex.aios.voice.control;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.quavador.ailog.AILog;
import com.quavador.aios.BusClient;
import com.quavador.aios.common.bean.MapInfo;
import com.quavador.aios.common.bean.PoiBean;
import com.quamedex.aios.voice.AdapterApplication;
import com.quamedex.aios.voice.R;
import com.quamedex.aios.voice.config.Configs;
import com.quamedex.aios.voice.node.NavigationNode;
import com.quamedex.aios.voice.node.TTSNode;
import com.quamedex.aios.voice.util.APPUtil;
import com.quamedex.aios.voice.util.ClientHelper;
import com.quamedex.aios.voice.util.PreferenceHelper;
import com.quamedex.aios.voice.util.StringUtil;
import com.quamedex.aios.voice.util.map.AiosMapFactory;
import com.quamedex.aios.voice.util.map.MapFactory;
import com.quamedex.aios.voice.util.map.MapListener;
import com.quamedex.aios.voice.util.map.proxy.MapProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 几个地图一起做兼容吧。
 */

public class MapController {

    public static final int MAPTYPE_UNKNOWN = -1; // 未知类型

    private static final String TAG = "AIOS-Adapter-MapController";

    private MapProxy mapProxy;
    /**
     * Taken from the application once, when the controller is built, and passed to the factory for
     * each proxy it creates.
     */
    private Context mContext = AdapterApplication.getContext();

    /**
     * Changed only when setMapType() receives MAPTYPE_UNKNOWN and resolves it from preferences;
     * used when getMapProxy() has to create a proxy.
     */
    private int currentMapType = MAPTYPE_UNKNOWN;
    private MapFactory mapFactory = new AiosMapFactory();
    /**
     * Set by closeMapWithAccoff() when it closes an active navigation, and cleared by
     * openMapWithAccon() after it reopens the map.
     */
    private boolean isCloseAutoLiteMap = false;

    /**
     * Map info keyed by map type, filled by setNewMaps() or loaded lazily from
     * Configs.obtainMapCache().
     */
    private SparseArray<MapInfo> newMaps;

    /**
     * Construction already builds the proxy. updateMapInfos() calls getMapProxy(), which calls
     * setMapType(), which calls updateMapInfos() again. So home and company are queried first by
     * the nested call and then by the outer one.
     */
    public MapController() {
        currentMapType = MAPTYPE_UNKNOWN;
        mapProxy = null;
        updateMapInfos();
    }

    private static MapController instance;

    /**
     * Creates the shared controller on the first call and returns that same object afterwards.
     */
    static public MapController getInstance() {
        if (instance == null) {
            instance = new MapController();
        }
        return instance;
    }

    /**
     * 获取安装的地图应用的索引
     *
     * @return index
     */
    public static int getInstallMapIndex() {
        // Scans the map types in Configs order and returns the first installed one, or
        // MAPTYPE_UNKNOWN (-1) when none is installed.
        int mapType = MAPTYPE_UNKNOWN;
        for (int i = 0; i < Configs.getMapTypeCount(); i++) {
            if (APPUtil.getInstance().isInstalled(Configs.getMapPackage(i))) {
                mapType = i;
                break;
            }
        }
        return mapType;
    }

    /**
     * 获取安装的地图应用的索引，支持同时存在多个
     *
     * @return index
     */
    public static Integer[] getInstallMapIndexs() {
        List<Integer> mapTypes = new ArrayList<>();
        for (int i = 0; i < Configs.getMapTypeCount(); i++) {
            if (APPUtil.getInstance().isInstalled(Configs.getMapPackage(i))) {
                mapTypes.add(i);
            }
        }
        // Returns null, not an empty array, when nothing is installed; past this check toArray
        // yields an array exactly as long as the list.
        if (mapTypes.size() == 0) {
            return null;
        }
        return mapTypes.toArray(new Integer[1]);
    }

    /**
     * 设置地图类型
     *
     * @param mapType 地图类型
     */
    public void setMapType(int mapType) {
        // An unknown type is resolved from the saved preference, and only this path updates
        // currentMapType; a known type leaves it unchanged.
        if (mapType == MAPTYPE_UNKNOWN) {
            mapType = PreferenceHelper.getInstance().getCurrentMapType();
            currentMapType = mapType;
        }

        // A new proxy is built only when there is none or its type differs, so repeated calls with
        // the same type keep the current proxy; the info refresh below runs either way.
        if (null == mapProxy || mapProxy.getMapType() != mapType) {
            mapProxy = mapFactory.createMapProxy(mContext, mapType);

            /*
             * 地图类型已知时刷新设置页的帮助信息。
             */
            if (mapType != MAPTYPE_UNKNOWN) {
                UiEventDispatcher.notifyUpdateUI(UIType.UpdateSettingHelpLayout);
            }
        }

        updateMapInfos();
    }

    public void setMapFactory(MapFactory mapFactory) {
        this.mapFactory = mapFactory;
    }

    public MapProxy getMapProxy() {
        // Creating the proxy here also runs setMapType()'s home and company queries.
        if (null == mapProxy) {
            AILog.d(TAG, "Map proxy is null, create it use type: " + currentMapType);
            setMapType(currentMapType);
        }

        return mapProxy;
    }

    public void setNewMaps(SparseArray<MapInfo> newMaps) {
        this.newMaps = newMaps;
    }

    /**
     * 获取地图信息
     *
     * @param type MapType
     */
    public MapInfo getMapInfo(int type) {
        AILog.d(TAG, "getMapInfo type: " + type);
        // Prefers the list given to setNewMaps(); otherwise loads the cached list from Configs and
        // keeps it for later calls. A type with no entry, or no list at all, gives null.
        if (null != newMaps) {
            AILog.d(TAG, "New map : " + newMaps.toString());
            return newMaps.get(type);
        } else {
            AILog.w(TAG, "New map list is null!!!");
            newMaps = Configs.obtainMapCache();
            if (null != newMaps) return newMaps.get(type);
        }
        return null;
    }

    private boolean isInstalled() {
        return APPUtil.getInstance().isInstalled(getMapProxy().getMapPackage());
    }

    private boolean isRunningInTop() {
        return APPUtil.getInstance().isRunningInTop(getMapProxy().getMapPackage());
    }

    public void openMap() {
        // For the "HW" client the proxy is bypassed. The navigation package from APPUtil is
        // opened, or a settings activity when that name is empty.
        if ("HW".equals(ClientHelper.clientNumber())){
            if (TextUtils.isEmpty(APPUtil.getInstance().getNaviPackageName())) {
                APPUtil.getInstance().openApplication("com.android.settings","com.android.settings.NaviActivity");
            }else {
                APPUtil.getInstance().openApplication(APPUtil.getInstance().getNaviPackageName());
            }
        }else {
            MapProxy proxy = getMapProxy();
            AILog.i(TAG, "Open map , current map package name : "
                    + Configs.getMapName(proxy.getMapType()) + " mapProxy : " + proxy.getClass().getSimpleName());
            if (isInstalled()) {
                proxy.openMap();
            } else {
                TTSNode.getInstance().play(proxy.notInstalledMap());
            }
        }
    }

    public void closeMap() {
        if ("HW".equals(ClientHelper.clientNumber())) {
            // The "HW" client closes an app only when a navigation package name is known;
            // otherwise nothing happens.
            if (!TextUtils.isEmpty(APPUtil.getInstance().getNaviPackageName())) {
                APPUtil.getInstance().closeApplication(APPUtil.getInstance().getNaviPackageName());
            }
        } else {
            MapProxy proxy = getMapProxy();
            AILog.i(TAG, "Close map , current map package name : "
                    + Configs.getMapName(proxy.getMapType()));
            if (isInstalled()) {
                proxy.closeMap();
            } else {
                TTSNode.getInstance().play(proxy.notInstalledMap());
            }
        }
    }

    public void locateByMap() {
        MapProxy proxy = getMapProxy();
        AILog.i(TAG, "Locate by map , current map package name : "
                + Configs.getMapName(proxy.getMapType()));
        if (isInstalled()) {
            proxy.locate();
        } else {
            TTSNode.getInstance().play(proxy.notInstalledMap());
        }
    }

    public void searchNavi(BusClient busClient, String poiName, String naviType) {
        // isInstalled() goes through getMapProxy(), so mapProxy is set by the time the else branch
        // reads the field directly. When the app is missing, the prompt plays and the current
        // dialog is paused on NavigationNode's bus.
        if (isInstalled()) {
            getMapProxy().searchNavi(busClient, poiName, naviType);
        } else {
            TTSNode.getInstance().play(mapProxy.notInstalledMap());
            final BusClient client = NavigationNode.getInstance().getBusClient();
            if (null != client) {
                // 暂停当前的对话
                client.publish("ui.pause");
            }
        }
    }

    public void searchNearby(BusClient busClient, String tag, String type) {
        // Unlike searchNavi, this forwards to the proxy without an install check.
        getMapProxy().searchNearby(busClient, tag, type);
    }

    public void startNavigation(PoiBean poiBean) {
        MapProxy proxy = getMapProxy();
        AILog.i(TAG, "Start navigation , current map package name : "
                + Configs.getMapName(proxy.getMapType()));
        if (isInstalled()) {
            proxy.startNavigation(poiBean);
        } else {
            TTSNode.getInstance().play(proxy.notInstalledMap());
        }
    }

    public void cancelNavigation() {
        // The log reads the mapProxy field directly, so it relies on the proxy already existing,
        // which the constructor ensures.
        AILog.i(TAG, "Cancel navigation , current map package name : "
                + Configs.getMapName(mapProxy.getMapType()));
        getMapProxy().cancelNavigation();
    }

    public String displayWhole(boolean speech) {
        AILog.i(TAG, "Display whole journey , current map package name : "
                + Configs.getMapName(mapProxy.getMapType()));
        return getMapProxy().displayWhole(speech);
    }

    public String zoom(boolean zoomIn, int value) {
        AILog.i(TAG, "Zoom map , current map package name : "
                + Configs.getMapName(mapProxy.getMapType()));
        return getMapProxy().zoom(zoomIn, value);
    }

    public boolean isOptimizable(String value) {
        return getMapProxy().isOptimizable(value);
    }

    public String setMapMode(String value, boolean speech) {
        return getMapProxy().setMapMode(value, speech);
    }

    public String setMapTTS(int value, boolean speech) {
        return getMapProxy().setMapTTS(value, speech);
    }

    public String openTraffic(boolean speech) {
        return getMapProxy().openTraffic(speech);
    }

    public String closeTraffic(boolean speech) {
        return getMapProxy().closeTraffic(speech);
    }

    public String queryNext(boolean speech) {
        return getMapProxy().queryNext(speech);
    }

    public String queryFar(boolean speech) {
        return getMapProxy().queryFar(speech);
    }

    public String queryLong(boolean speech) {
        return getMapProxy().queryLong(speech);
    }

    public String rebackNavi(boolean speech) {
        return getMapProxy().rebackNavi(speech);
    }

    public String optimizeRoute(String optValue) {
        MapProxy proxy = getMapProxy();
        AILog.i(TAG, "Route optimize , current map package name : "
                + Configs.getMapName(proxy.getMapType()));
        proxy.optimizeRoute(optValue);
        // 部分策略有专用的提示内容。
        String tips = getOptimizeRouteTips(optValue, false);
        // Example: "DrivingHighWay" gets the highway tip. A value without a special tip gets ""
        // and falls back to the generic tip filled with MapProxy.getStrategyName(optValue).
        if (TextUtils.isEmpty(tips)) {
            tips = StringUtil.getString(R.string.tips_optimize_route,
                    MapProxy.getStrategyName(optValue));
        }
        return tips;
    }

    /**
     * Maps four strategy values to their own tip strings, and ttsSpecial picks the wakeup variant
     * of each. Any other value, null included, returns "" so the caller can fall back.
     */
    public String getOptimizeRouteTips(String optValue, boolean ttsSpecial) {
        if ("DrivingAvoidCongestion".equals(optValue)) {
            return StringUtil.getString(ttsSpecial
                    ? R.string.tips_optimize_route_wakeup_avoid_congestion
                    : R.string.tips_optimize_route_avoid_congestion);
        } else if ("DrivingHighWay".equals(optValue)) {
            return StringUtil.getString(ttsSpecial
                    ? R.string.tips_optimize_route_wakeup_highway
                    : R.string.tips_optimize_route_highway);
        } else if ("DrivingNoHighWay".equals(optValue)) {
            return StringUtil.getString(ttsSpecial
                    ? R.string.tips_optimize_route_wakeup_no_highway
                    : R.string.tips_optimize_route_no_highway);
        } else if ("DrivingSaveMoney".equals(optValue)) {
            return StringUtil.getString(ttsSpecial
                    ? R.string.tips_optimize_route_wakeup_save_money
                    : R.string.tips_optimize_route_save_money);
        }
        return "";
    }

    /**
     * Returns true when the map may take the command. Both modes return false when the app is
     * missing or not in front, and both announce a missing app. Only the non-forced check also
     * plays the wrong-session prompt.
     */
    public boolean checkState(boolean force) {
        MapProxy proxy = getMapProxy();
        // 特殊的，类型 7 的地图处于导航忙碌状态时无视掉此次检查。
        if (proxy.getMapType() == 7 && proxy.checkRunState("navigation").equals("busy")) {
            return true;
        }
        // 特殊的，类型 2 的地图处于导航忙碌状态时无视掉此次检查。
        if (proxy.getMapType() == 2 && proxy.checkRunState("navigation").equals("busy")) {
            return true;
        }
        // 强制检查时，地图不在前台不播报提示。
        if (force) {
            if (!isInstalled()) {
                TTSNode.getInstance().play(proxy.notInstalledMap());
                return false;
            } else if (!isRunningInTop()) {
                return false;
            }
        } else {
            if (!isInstalled()) {
                TTSNode.getInstance().play(proxy.notInstalledMap());
                return false;
            } else if (!isRunningInTop()) {
                TTSNode.getInstance().play(proxy.wrongSession());
                return false;
            }
        }
        return true;
    }

    public String checkRunState(String client) {
        return getMapProxy().checkRunState(client);
    }

    public void setHomeOrCompany(String key, PoiBean mapPoi) {
        AILog.d(TAG, "setHomeOrCompany type :" + key + ", bean :" + mapPoi);
        MapProxy proxy = getMapProxy();
        // Does nothing when the POI is null.
        if (proxy != null && mapPoi != null) {
            proxy.setHomeOrCompany(key, mapPoi);
        }
    }

    public int getCurrentLimitedSpeed() {
        AILog.d(TAG, "getCurrentLimitedSpeed");
        MapProxy proxy = getMapProxy();
        // -1 is returned only when no proxy could be obtained.
        if (proxy != null) {
            return proxy.getCurrentLimitedSpeed();
        } else {
            return -1;
        }
    }

    public boolean isInNavi() {
        MapProxy proxy = getMapProxy();
        if (proxy != null) {
            return proxy.isInNavi();
        } else {
            return false;
        }
    }

    public void continueJourney(boolean speech) {
        getMapProxy().continueJourney(speech);
    }

    public MapListener getMapSearchListener() {
        return getMapProxy().getMapSearchListener();
    }

    /**
     * Reopens the map only if closeMapWithAccoff() closed a type 7 map during navigation. Example:
     * navigating at ACC off sets the flag and closes the map; ACC on reopens it and clears the
     * flag; a second ACC on does nothing.
     */
    public void openMapWithAccon() {
        MapProxy proxy = getMapProxy();
        if (proxy != null && proxy.getMapType() == 7 && isCloseAutoLiteMap) { // ACC 关闭时关掉的导航，ACC 打开时重新唤起。
            AILog.i(TAG, "Open map , current map package name : "
                    + Configs.getMapName(proxy.getMapType()));
            proxy.openMap();
            isCloseAutoLiteMap = false; // 这里重新恢复默认值。
        }
    }

    public void closeMapWithAccoff() {
        MapProxy proxy = getMapProxy();
        AILog.i(TAG, "Close map ");
        // The flag is set only when navigation is active, so a map that is open but idle stays
        // running and is not reopened later.
        if (proxy != null && proxy.getMapType() == 7 && isInNavi()) {   // 标记一下 ACC 关闭前是否在导航。
            isCloseAutoLiteMap = true;
            AILog.i(TAG, "Close map , current map package name : "
                    + Configs.getMapName(proxy.getMapType()));
            proxy.closeMap();
        }
    }

    /**
     * Home is queried before company; both go through getMapProxy() and so can create the proxy.
     */
    private void updateMapInfos() {
        queryHome();
        queryCompany();
    }

    public void queryHome() {
        getMapProxy().queryHome();
    }

    public void queryCompany() {
        getMapProxy().queryCompany();
    }
}
