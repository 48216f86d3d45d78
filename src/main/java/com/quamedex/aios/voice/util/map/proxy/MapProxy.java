package com.quamedex.aios.voice.util.map.proxy;

import android.app.Application;
import android.content.Context;

import com.quavador.ailog.AILog;
import com.quavador.aios.BusClient;
import com.quavador.aios.common.bean.PoiBean;
import com.quamedex.aios.voice.R;
import com.quamedex.aios.voice.config.Configs;
import com.quamedex.aios.voice.node.CustomizeNode;
import com.quamedex.aios.voice.node.TTSNode;
import com.quamedex.aios.voice.util.APPUtil;
import com.quamedex.aios.voice.util.SystemOperateUtil;
import com.quamedex.aios.voice.util.map.MapListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Base for per-app map adapters. Optional commands default to the "not supported" tip, either
 * spoken or returned, so a subclass overrides only what its app handles. Also serves as the
 * MapListener for search results.
 */
public abstract class MapProxy implements MapListener {
    private static final String TAG = "MapProxy";

    protected Context context;

    protected int mapType = -1;

    protected String mapPackage = "";

    /**
     * Maps route-strategy ids to their spoken Chinese names and is shared by all proxies. The keys
     * are the same four ids that isOptimizeRoute accepts.
     */
    protected static Map<String, String> strategyMap = new HashMap<String, String>();
    static {
        strategyMap.put("DrivingAvoidCongestion", "躲避拥堵");
        strategyMap.put("DrivingSaveMoney", "避免收费");
        strategyMap.put("DrivingNoHighWay", "不走高速");
        strategyMap.put("DrivingHighWay", "高速优先");
    }

    /**
     * Runs when a search has not answered in time. It reports a null result through the same path
     * as a real one, so mapSearched must accept null.
     */
    protected class MapSearchQueryTask extends TimerTask {

        @Override
        public void run() {
            mapSearched(null);
        }
    }

    /**
     * In milliseconds, i.e. 14 seconds.
     */
    protected static final int SEARCH_TIMEOUT = 14000;

    protected MapSearchQueryTask mQueryTask = null;
    /**
     * A single static Timer thread is shared by every proxy. A cancelled TimerTask cannot be
     * scheduled again, so each search needs a fresh MapSearchQueryTask.
     */
    protected static Timer mTimer = new Timer();
    protected int mSearchTpye = 153;
    protected String dbSearchKey = "";

    /**
     * Keep right use of third-party client instance, Map Proxy for example
     * 
     * @param context
     *            application context
     * @param mapType
     *            map type
     */
    public MapProxy(Context context, int mapType) {
        // This only warns; the context is kept anyway. An Activity passed here stays referenced
        // for the proxy's lifetime.
        if (!(context instanceof Application)) {
            AILog.w(TAG, "Context for map proxy should be Application instance...");
        }

        this.context = context;
        this.mapType = mapType;
        // Resolved once, so mapPackage stays fixed for this instance.
        mapPackage = Configs.getMapPackage(mapType);

    }

    /**
     * Set whether use local search or db search
     * 
     * @param type
     */
    public void setSearchType(int type) {
        mSearchTpye = type;
    }

    protected void setDbSearchKey(String key) {
        dbSearchKey = key;
    }

    /**
     * start map application
     */
    public void openMap() {
        APPUtil.getInstance().openApplication(mapPackage);
    }

    /**
     * close map
     */
    public boolean closeMap() {
        AILog.d(TAG, "Current map package name : " + mapPackage);

        // Returns whatever APPUtil reports about closing the package.
        return APPUtil.getInstance().closeApplication(mapPackage);

    }

    /**
     * call map api to navigate route to destination
     * 
     * @param poiBean
     *            params needed for navigation
     */
    public abstract void startNavigation(PoiBean poiBean);

    /**
     * call map api to cancel current navigation
     */
    public abstract void cancelNavigation();

    /**
     * call map api to query current location
     */
    public abstract void locate();

    /**
     * inquiry place query by key word
     * 
     * @param bus
     *            {@link BusClient}
     * @param url
     *            'key word'
     * @param sessionId
     *            identification of current session
     */
    public abstract void searchNavi(BusClient bus, String url, String sessionId);

    /**
     * inquiry nearby place query by key word
     * 
     * @param busClient
     *            {@link BusClient}
     * @param url
     *            'key word'
     * @param sessionId
     *            identification of current session
     */
    public abstract void searchNearby(BusClient busClient, String url, String sessionId);

    /**
     * call map api to overview current navigation route
     */
    public String displayWhole(boolean silent) {
        return nonSupport(silent);
    }

    /**
     * whether route strategy is supported
     * 
     * @param strategy
     */
    public boolean isOptimizable(String strategy) {
        return false;
    }

    /**
     * call map api to optimize current route in specific strategy
     * 
     * @param strategy
     */
    public void optimizeRoute(String strategy) {
        nonSupport();
    }

    /**
     * call map api to zoom in/out current navigation
     * 
     * @param silent
     *            return string if false, or string will be ignored
     * @param flag
     *            zoom in or zoom out
     */
    public String zoom(boolean silent, int flag) {
        return nonSupport(silent);
    }

    /**
     * call map api to change map display mode
     * 
     * @param mode
     *            display mode
     * @param silent
     *            return string if false, or string will be ignored
     */
    public String setMapMode(String mode, boolean silent) {
        return nonSupport(silent);
    }

    /**
     * call map api to set map tts option
     * 
     * @param flag
     *            tts option
     * @param silent
     *            return string if false, or string will be ignored
     */
    public String setMapTTS(int flag, boolean silent) {
        return nonSupport(silent);
    }

    /**
     * call map api to open road traffic condition
     * 
     * @param silent
     *            return string if false, or string will be ignored
     */
    public String openTraffic(boolean silent) {
        return nonSupport(silent);
    }

    /**
     * call map api to close road traffic condition
     * 
     * @param silent
     *            return string if false, or string will be ignored
     */
    public String closeTraffic(boolean silent) {
        return nonSupport(silent);
    }

    /**
     * call map api to query remaining mileage and time for destination
     * 
     * @param silent
     *            return string if false, or string will be ignored
     */
    public String queryNext(boolean silent) {
        return nonSupport(silent);
    }

    /**
     * call map api to query remaining distance for destination
     * 
     * @param silent
     *            return string if false, or string will be ignored
     */
    public String queryFar(boolean silent) {
        return nonSupport(silent);
    }

    /**
     * call map api to query remaining time for destination
     * 
     * @param silent
     *            return string if false, or string will be ignored
     */
    public String queryLong(boolean silent) {
        return nonSupport(silent);
    }

    /**
     * call map api to continue navigation when current navigation is interrupted
     * 
     * @param silent
     *            return string if false, or string will be ignored
     */
    public void continueJourney(boolean silent) {
    }

    /**
     * call map api to go back to navigation page
     * 
     * @param silent
     *            return string if false, or string will be ignored
     */
    public String rebackNavi(boolean silent) {
        return nonSupport(silent);
    }

    /**
     * not supported tts tips
     */
    protected void nonSupport() {
        String tips_nonsupport = CustomizeNode.getTtsTipById("nonsupport_map");
        // The tip is a format string whose only argument is the map name.
        String tts = String.format(tips_nonsupport, Configs.getMapName(mapType));
        TTSNode.getInstance().play(tts);
    }

    /**
     * return not supported tips
     */
    protected String nonSupport(boolean silent) {
        // When silent is set, an empty string replaces the tip so that nothing needs to be spoken.
        if (!silent) {
            String tips_nonsupport = CustomizeNode.getTtsTipById("nonsupport_map");
            return String.format(tips_nonsupport, Configs.getMapName(mapType));
        } else {
            return "";
        }
    }

    /**
     * tts tips when third-party application is not installed
     */
    public String notInstalledMap() {
        String tips = CustomizeNode.getTtsTipById("failure_map_common");
        String minorWakeUp = SystemOperateUtil.getInstance().getMinorWakeup();
        // Only the first comma-separated wake word is used, with the greeting prefixes 你好 and 您好
        // stripped. An empty wake-up string still splits into one element, so index 0 always
        // exists.
        String[] minorWakeUps = minorWakeUp.split(",");
        String name = minorWakeUps[0].replace("你好", "").replace("您好", "").replace(",", "");
        tips = String.format(tips, name);
        return tips;
    }

    /**
     * tips for a route request in the wrong session
     */
    public String wrongSession() {
        return context.getString(R.string.nonsupport_route_wrong_session);
    }

    /**
     * name of current map
     */
    public String getMapName() {
        return Configs.getMapName(mapType);
    }

    public int getMapType() {
        return mapType;
    }

    /**
     * check whether the map application is installed and running in top
     */
    public String checkRunState(String type) {
        // When the app is not installed, this returns the spoken failure tip instead of a state
        // word. Anything other than "busy" or "idle" is that tip.
        if (!APPUtil.getInstance().isInstalled(mapPackage)) {
            return notInstalledMap();
        } else {
            return APPUtil.getInstance().isRunningInTop(mapPackage) ? "busy" : "idle";
        }
    }

    public String getMapPackage() {
        return mapPackage;
    }

    /**
     * Returns null for an unknown strategy id.
     */
    public static String getStrategyName(String strategy) {
        return strategyMap.get(strategy);
    }

    /**
     * Says only whether the id is one of the four known route strategies. Whether this map
     * supports it is decided by isOptimizable.
     */
    public static boolean isOptimizeRoute(String strategy) {
        return "DrivingAvoidCongestion".equals(strategy) || "DrivingNoHighWay".equals(strategy)
                || "DrivingHighWay".equals(strategy) || "DrivingSaveMoney".equals(strategy);
    }

    public boolean isInNavi() {
        return false;
    }

    public void setHomeOrCompany(String type, PoiBean poiBean) {

    }

    public int getCurrentLimitedSpeed() {
        return -1;
    }

    public void queryHome() {

    }

    public void queryCompany() {

    }

    public MapListener getMapSearchListener() {
        return this;
    }

    @Override
    public void mapSearched(JSONObject result) {
        // Drops the pending timeout so it does not report a second, null result. When the timeout
        // itself calls this, cancelling a running TimerTask only stops later runs.
        MapSearchQueryTask task = mQueryTask;
        if (task != null) {
            task.cancel();
            mQueryTask = null;
        }
    }

}
