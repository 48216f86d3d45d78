/*
 * Turns voice-assistant map commands into broadcast intents for a navigation app, and turns that
 * app's search replies into POI lists published on a message bus. Most commands build an intent
 * with the action AUTONAVI_STANDARD_BROADCAST_RECV, a numeric KEY_TYPE and a few extras, then
 * return a spoken tip from CustomizeNode or an empty string. Navigation state, remaining distance
 * and remaining time are read from PreferenceHelper rather than asked of the app. A POI search
 * builds a cache key and answers from PoiDBHelper when caching is on; otherwise it broadcasts a
 * query, and the reply arrives later in mapSearched. mapSearched normalizes the reply with
 * adjustGDResult, publishes it and caches it, and for an address-based nearby search it runs a
 * second query, carrying state between rounds in instance fields.
 */
package com.quamedex.aios.voice.util.map.proxy;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.quavador.ailog.AILog;
import com.quavador.aios.BusClient;
import com.quavador.aios.common.bean.PoiBean;
import com.quamedex.aios.voice.AdapterApplication;
import com.quamedex.aios.voice.control.UITimer;
import com.quamedex.aios.voice.control.UITimerTask;
import com.quamedex.aios.voice.node.CustomizeNode;
import com.quamedex.aios.voice.node.SystemNode;
import com.quamedex.aios.voice.node.TTSNode;
import com.quamedex.aios.voice.util.APPUtil;
import com.quamedex.aios.voice.util.CitysDbUtil;
import com.quamedex.aios.voice.util.LocationUtil;
import com.quamedex.aios.voice.util.PoiDBHelper;
import com.quamedex.aios.voice.util.PreferenceHelper;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自带的精简版高德对接协议
 */
public class AmapAutoLiteProxy extends MapProxy {
    private static final String TAG = "AmapAutoLiteProxy";


    /**
     * True between the first round of an address-based nearby search (finding the address) and its
     * reply in mapSearched, which then starts the second round instead of publishing.
     */
    private boolean isAddressNearbySearch = false;

    /**
     * Keyword held across the two rounds of an address-based nearby search, used once the first
     * round has found the address.
     */
    private String mSecondNearbySearchKeyword = "";
    /**
     * Distance in metres from the user to the found address; adjustGDResult adds it to each
     * second-round distance and then resets it to 0.
     */
    private int mSecondNearbySearchDistance = 0;

    /**
     * Written by setMapMode for orientation changes; the shown code does not read it back.
     */
    private String mapDimension = "2D";

    /**
     * Result count requested in each search broadcast; adjustGDResult caps parsed replies at the
     * same figure of 20.
     */
    private static final int EXTRA_MAXCOUNT = 20;
    private String direction = "NorthUp";

    public AmapAutoLiteProxy(Context context, int mapType) {
        super(context, mapType);

    }


    @Override
    public void startNavigation(PoiBean poi) {
        AILog.d(TAG, "startNavigation ...");
        // Sets the navi state to -1, so isInNavi reports false until some other component writes 8
        // or 10 to the preference store.
        PreferenceHelper.getInstance().setAmapPrepareNavi(true);
        PreferenceHelper.getInstance().setNaviState(-1);
        Intent intent = new Intent("AUTONAVI_STANDARD_BROADCAST_RECV");
        intent.putExtra("KEY_TYPE", 10038);
        intent.putExtra("SOURCE_APP", "AIOS-Adapter");
        intent.putExtra("LAT", poi.getLatitude());
        intent.putExtra("LON", poi.getLongitude());
        intent.putExtra("DEV", 0);
        intent.putExtra("STYLE", 2);
        // Falls back to the destination name when the POI has no name of its own.
        intent.putExtra("POINAME", TextUtils.isEmpty(poi.getName()) ? poi.getDstName() : poi.getName());
        context.sendBroadcast(intent);
    }


    /**
     * The explicit package limits delivery to mapPackage, and NEW_TASK is needed because the
     * stored context may not be an Activity.
     */
    private void startAMapActivity(String category, String dataUri) {
        Intent intent = new Intent();
        intent.addCategory(category);
        intent.setData(Uri.parse(dataUri));
        intent.setPackage(mapPackage);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }


    @Override
    public void locate() {
        // Brings the app to the front first; the locate broadcast goes only outside navigation, so
        // an active guidance view is left alone.
        startAMapActivity();
        if (!isInNavi()) {
            Intent intent = new Intent("AUTONAVI_STANDARD_BROADCAST_RECV");
            intent.putExtra("KEY_TYPE", 10008);
            context.sendBroadcast(intent);
        }
    }

    @Override
    public void searchNavi(BusClient busClient, String keyword, String city) {
        // Search type 0 is set before the query so the broadcast and the later mapSearched reply
        // are treated as a navigation search, not a nearby one.
        setSearchType(0);
        queryNavigation(busClient, keyword, city);
    }

    @Override
    public void searchNearby(BusClient busClient, String keyword, String city) {
        // Delegates to the bus service rather than broadcasting; the Strings are encoded with the
        // platform default charset, and keyword and city must be non-null.
        busClient.call("/data/nearby/poi/search",
                keyword.getBytes(), "autonav".getBytes(), city.getBytes());
    }

    @Override
    public void setHomeOrCompany(String type, PoiBean poiBean) {
        // The type string must be non-null; "home" maps to EXTRA_TYPE 1 and any other value to 2,
        // the same codes queryHome and queryCompany send.
        AILog.d(TAG, "[AmapAutoLiteProxy#setHomeOrCompany()] with: type = [" + type + "], bean = [" + poiBean + "]");
        Intent intent = new Intent();
        intent.setAction("AUTONAVI_STANDARD_BROADCAST_RECV");
        intent.putExtra("KEY_TYPE", 10058);
        intent.putExtra("LAT", poiBean.getLatitude());
        intent.putExtra("LON", poiBean.getLongitude());
        intent.putExtra("POINAME", TextUtils.isEmpty(poiBean.getName()) ? poiBean.getDstName() : poiBean.getName());
        intent.putExtra("ADDRESS", poiBean.getAddress());
        intent.putExtra("EXTRA_TYPE", type.equals("home") ? 1 : 2);
        intent.putExtra("DEV", 0);
        sendBroadcast(intent);
    }

    @Override
    public void queryHome() {
        Intent intent = new Intent();
        intent.setAction("AUTONAVI_STANDARD_BROADCAST_RECV");
        intent.putExtra("KEY_TYPE", 10045);
        intent.putExtra("EXTRA_TYPE", 1);
        sendBroadcast(intent);
    }

    @Override
    public void queryCompany() {
        Intent intent = new Intent();
        intent.setAction("AUTONAVI_STANDARD_BROADCAST_RECV");
        intent.putExtra("KEY_TYPE", 10045);
        intent.putExtra("EXTRA_TYPE", 2);
        sendBroadcast(intent);
    }

    @Override
    public void openMap() {
        // Uses the hard-coded launch package, not mapPackage; if the package has no launch intent,
        // startActivityForPackage returns without doing anything.
        startActivityForPackage(AdapterApplication.getContext(), "com.autonavi.amapautolite");
    }

    private void startAMapActivity() {
        startActivityForPackage(AdapterApplication.getContext(), "com.autonavi.amapautolite");
    }

    @Override
    public boolean closeMap() {
        Intent intent = new Intent("AUTONAVI_STANDARD_BROADCAST_RECV");
        intent.putExtra("KEY_TYPE", 10021);
        context.sendBroadcast(intent);
        return true;
    }

    @Override
    public String displayWhole(boolean isInNavi) {
        Intent intent = new Intent("AUTONAVI_STANDARD_BROADCAST_RECV");
        intent.putExtra("KEY_TYPE", 10006);
        context.sendBroadcast(intent);
        // Always returns the overview tip, whether or not the app acts on the broadcast.
        return CustomizeNode.getTtsTipById("tips_overview");
    }

    @Override
    public void cancelNavigation() {
        Intent intent = new Intent("AUTONAVI_STANDARD_BROADCAST_RECV");
        intent.putExtra("KEY_TYPE", 10010);
        context.sendBroadcast(intent);
        // Stopping guidance (10010) is sent first, then the app is told to close (10021), so the
        // two steps are always issued in this order.
        closeMap();
    }

    @Override
    public String zoom(boolean isInNavi, int value) {
        // KEY_TYPE 10027 is shared by several map settings: EXTRA_TYPE 1 selects zoom here, 2
        // selects orientation and 0 selects traffic, with EXTRA_OPERA picking between 0 and 1.
        Intent intent = new Intent("AUTONAVI_STANDARD_BROADCAST_RECV");
        intent.putExtra("KEY_TYPE", 10027);
        intent.putExtra("EXTRA_TYPE", 1);
        // A value of 0 sends EXTRA_OPERA 1 and any other value sends 0; the spoken tip is zoom-in
        // only for value 1, so value 0 gives EXTRA_OPERA 1 with the zoom-out tip.
        if (value == 0) {
            intent.putExtra("EXTRA_OPERA", 1);
        } else {
            intent.putExtra("EXTRA_OPERA", 0);
        }
        context.sendBroadcast(intent);
        return CustomizeNode.getTtsTipById(value == 1 ? "tips_zoom_in" : "tips_zoom_out");
    }

    @Override
    public void optimizeRoute(String action) {
        // Route preference needs an active route, so outside navigation the user hears the
        // no-destination tip and nothing is broadcast.
        if (!isInNavi()) {
            TTSNode.getInstance().play(CustomizeNode.getTtsTipById("failure_map_nodest"));
            return;
        }
        Intent intent = new Intent("AUTONAVI_STANDARD_BROADCAST_RECV");
        intent.putExtra("KEY_TYPE", 10005);
        if ("DrivingAvoidCongestion".equals(action)) {
            intent.putExtra("NAVI_ROUTE_PREFER", 4); //躲避拥堵
        } else if ("DrivingSaveMoney".equals(action)) {
            intent.putExtra("NAVI_ROUTE_PREFER", 1); //省费用
        } else if ("DrivingHighWay".equals(action)) {
            intent.putExtra("NAVI_ROUTE_PREFER", 20); //高速优先
        } else if ("DrivingNoHighWay".equals(action)) {
            intent.putExtra("NAVI_ROUTE_PREFER", 3);//不走高速
        } else {//默认推荐
            intent.putExtra("NAVI_ROUTE_PREFER", 2);
        }
        context.sendBroadcast(intent);
    }

    @Override
    public String setMapMode(String mode, boolean isInNavi) {
        // 2D and 3D requests are accepted but send nothing and return an empty tip.
        if ("2D".equals(mode) || "3D".equals(mode)) {
            return "";
        } else if ("NorthUp".equals(mode)) {//北向朝上
            Intent intent = new Intent("AUTONAVI_STANDARD_BROADCAST_RECV");
            intent.putExtra("KEY_TYPE", 10027);
            intent.putExtra("EXTRA_TYPE", 2);
            intent.putExtra("EXTRA_OPERA", 1);
            context.sendBroadcast(intent);
            // Orientation changes record 2D as the dimension and remember the chosen direction in
            // the instance fields.
            mapDimension = "2D";
            direction = mode;
            return CustomizeNode.getTtsTipById("tips_northup");
        } else if ("HeadUp".equals(mode)) {
            Intent intent = new Intent("AUTONAVI_STANDARD_BROADCAST_RECV");
            intent.putExtra("KEY_TYPE", 10027);
            intent.putExtra("EXTRA_TYPE", 2);
            intent.putExtra("EXTRA_OPERA", 0);
            mapDimension = "2D";
            context.sendBroadcast(intent);
            direction = mode;
            return CustomizeNode.getTtsTipById("tips_headup");
        } else if ("Day".equals(mode)) {
            // Day is sent as display mode 1 and Night as 2 through the 10048 command.
            swichMapDisplay(1);
            return CustomizeNode.getTtsTipById("tips_day_model");
        } else if ("Night".equals(mode)) {
            swichMapDisplay(2);
            return CustomizeNode.getTtsTipById("tips_night_model");
        }
        return "";
    }

    @Override
    public String setMapTTS(int state, boolean isInNavi) {
        // The state is passed through unchanged as the voice role; no tip is returned.
        swichTTS(state);
        return "";
    }

    @Override
    public String openTraffic(boolean isInNavi) {
        Intent intent = new Intent("AUTONAVI_STANDARD_BROADCAST_RECV");
        intent.putExtra("KEY_TYPE", 10027);
        // Traffic uses EXTRA_TYPE 0 under 10027; EXTRA_OPERA 0 turns it on here and 1 turns it off
        // in closeTraffic.
        intent.putExtra("EXTRA_TYPE", 0);
        intent.putExtra("EXTRA_OPERA", 0);
        context.sendBroadcast(intent);
        return CustomizeNode.getTtsTipById("tips_open_traffic");
    }

    @Override
    public String closeTraffic(boolean isInNavi) {
        Intent intent = new Intent("AUTONAVI_STANDARD_BROADCAST_RECV");
        intent.putExtra("KEY_TYPE", 10027);
        intent.putExtra("EXTRA_TYPE", 0);
        intent.putExtra("EXTRA_OPERA", 1);
        context.sendBroadcast(intent);
        return CustomizeNode.getTtsTipById("tips_close_traffic");
    }

    @Override
    public String queryNext(boolean isInNavi) {
        //延迟一秒钟等待播报
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                AILog.e(TAG,"怎么走");
                if (isInNavi()) {
                    AILog.e(TAG,"导航状态怎么走");
                    Intent intent = new Intent("AUTONAVI_STANDARD_BROADCAST_RECV");
                    intent.putExtra("KEY_TYPE", 10003);
                    context.sendBroadcast(intent);
                }
            }
        }).start();

        return "";
    }

    @Override
    public String queryFar(boolean isInNavi) {
        // Distance is in metres, with -1 meaning none is known; time is in seconds.
        int i = PreferenceHelper.getInstance().getNaviDistance();
        double l = PreferenceHelper.getInstance().getNaviTime();

        AILog.e(TAG, "l==" + l);
        int day = 0, hour = 0, min = 0;
        String str = "";
        // Over one day, whole days are taken off first and the rest is rounded to hours, e.g.
        // 100800 s gives 1 day, 14400 s left, hour = 4, so "1天4小时".
        if (l >= 86400) { //超过一天
            day = (int) Math.floor(l / (24 * 3600));
            l = l - day * 24 * 3600;
            if (l > 3600) {
                hour = (int) Math.round(l / 3600);
                if (hour == 0) {
                    str += day + "天";
                } else {
                    str += day + "天" + hour + "小时";
                }
            } else {
                min = (int) l / 60;
                str += day + "天" + min + "分钟";
            }
        } else if (l <= 24 * 3600 && l > 3600) {
            hour = (int) Math.floor(l / 3600);
            l = l - hour * 3600;
            min = (int) l / 60;
            str = hour + "小时" + min + "分钟";
        } else if (l <= 3600 && l >= 60) {
            min = (int) Math.round(l / 60);
            str += min + "分钟";
        }
        if (i == -1) {
            return CustomizeNode.getTtsTipById("no_query_distance_of_the_navi");
        } else {
            // Metres become kilometres rounded half-up to one decimal, e.g. 12345 becomes 12.345
            // and then 12.3.
            return "距离目的地还有" + new java.math.BigDecimal(i / 1000.0).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "公里,大约" + str;
        }
    }

    @Override
    public String queryLong(boolean isInNavi) {
        // Same conversion as queryFar, but the time comes first in the spoken sentence and
        // distance second.
        double l = PreferenceHelper.getInstance().getNaviTime();
        int i = PreferenceHelper.getInstance().getNaviDistance();
        AILog.e(TAG, "l==" + l);
        int day = 0, hour = 0, min = 0;
        String str = "";
        if (l >= 86400) { //超过一天
            day = (int) Math.floor(l / (24 * 3600));
            l = l - day * 24 * 3600;
            if (l > 3600) {
                hour = (int) Math.round(l / 3600);
                if (hour == 0) {
                    str += day + "天";
                } else {
                    str += day + "天" + hour + "小时";
                }
            } else {
                min = (int) l / 60;
                str += day + "天" + min + "分钟";
            }
        } else if (l <= 24 * 3600 && l > 3600) {
            hour = (int) Math.floor(l / 3600);
            l = l - hour * 3600;
            min = (int) l / 60;
            str = hour + "小时" + min + "分钟";
        } else if (l <= 3600 && l >= 60) {
            min = (int) Math.round(l / 60);
            str += min + "分钟";
        }
        // The check is made on the time value left after the branches above; a stored time of -1
        // matches none of them, so it reaches here as -1.
        if (l == -1) {
            return CustomizeNode.getTtsTipById("no_query_time_of_the_navi");
        } else {
            // Distance is rounded the same way as in queryFar, e.g. 2050 m is spoken as 2.1 km.
            return "距离目的地大约" + str + ",还有" + new java.math.BigDecimal(i / 1000.0).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "公里";
        }
    }

    @Override
    public String checkRunState(String broadcast) {
        String result = "idle";
        // A missing app is reported before any state query, using the parent's not-installed
        // reply.
        if (!APPUtil.getInstance().isInstalled(AmapAutoLiteProxy.this.mapPackage)) {
            return super.notInstalledMap();
        }
        if (!TextUtils.isEmpty(broadcast)) {
            // "all" means busy when the app is in the foreground, "navigation" means busy while
            // guiding; any other value, or an empty one, stays "idle".
            switch (broadcast) {
                case "all":
                    if (APPUtil.getInstance().isRunningInTop(AmapAutoLiteProxy.this.mapPackage)) {
                        result = "busy";
                    }
                    break;
                case "navigation":
                    if (isInNavi()) {
                        result = "busy";
                    }
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    @Override
    public String rebackNavi(boolean isInNavi) {
        String rebackNavi = "";
        // Relaunches only when navigation is active and the app is not already in front; otherwise
        // an empty tip tells the caller nothing was done.
        if (!APPUtil.getInstance().isRunningInTop(this.mapPackage) && isInNavi()) {
            openMapApp(this.mapPackage);
            rebackNavi = CustomizeNode.getTtsTipById("tips_return_navi");
        }
        return rebackNavi;
    }

    // 跳转向特定地图启动
    private boolean openMapApp(String packageName) {
        // A missing package triggers a spoken install prompt; an empty name or a package without a
        // launch intent fails silently.
        if (!APPUtil.getInstance().isInstalled(packageName)) {
            TTSNode.getInstance().play(CustomizeNode.getTtsTipById("please_install_app"));
            return false;
        }
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        AILog.i(TAG, "The package will be open : " + packageName);
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // After launching, a UITimerTask is queued on UITimer with the medium delay.
        UITimer.getInstance().executeAppTask(new UITimerTask(), UITimer.DELAY_MIDDLE);
        return true;
    }


    /**
     * 切换语音
     */
    private void swichTTS(int role) {
        Intent intent = new Intent();
        intent.setAction("AUTONAVI_STANDARD_BROADCAST_RECV");
        intent.putExtra("KEY_TYPE", 10044);
        intent.putExtra("VOICE_ROLE", role);
        context.sendBroadcast(intent);
    }

    /**
     * 切换昼夜模式
     */
    private void swichMapDisplay(int type) {
        Intent intent = new Intent();
        intent.setAction("AUTONAVI_STANDARD_BROADCAST_RECV");
        intent.putExtra("KEY_TYPE", 10048);
        intent.putExtra("EXTRA_DAY_NIGHT_MODE", type);
        context.sendBroadcast(intent);
    }


    @Override
    public boolean isOptimizable(String action) {
        // Every route action is reported as supported, whatever its value.
        return true;
    }

    @Override
    public boolean isInNavi() {
        // Only states 8 and 10 count as navigating; -1, as written by startNavigation, and any
        // other value do not.
        int state = PreferenceHelper.getInstance().getNaviState();
        AILog.d(TAG, " state : " + state);
        return state == 8 || state == 10;
    }

    @Override
    public int getCurrentLimitedSpeed() {
        // Read from the preference store, like the navigation state and remaining distance and
        // time.
        return PreferenceHelper.getInstance().getCurrentLimitedSpeed();
    }


    /**
     * 继续导航
     */
    @Override
    public void continueJourney(boolean is) {
        //10049
        AILog.d(TAG, "继续导航" + is);
        Intent intent = new Intent();
        intent.setAction("AUTONAVI_STANDARD_BROADCAST_RECV");
        // The boolean is passed to the app unchanged as EXTRA_ENDURANCE_DATA.
        intent.putExtra("KEY_TYPE", 10049);
        intent.putExtra("EXTRA_ENDURANCE_DATA", is);
        sendBroadcast(intent);
    }

    private void queryNavigation(BusClient busClient, String keyWords, String city) {
        String k;
        // With no keyword, the city name itself becomes the search word, so "go to Hangzhou" still
        // searches.
        if (TextUtils.isEmpty(keyWords) && !TextUtils.isEmpty(city)) {
            k = city;
        } else {
            k = keyWords;
        }
        // Nothing to search for: a failure with code 1 is published right away and no broadcast or
        // timer is started.
        if (TextUtils.isEmpty(k) && TextUtils.isEmpty(city)) {
            if (busClient != null) {
                busClient.publish("data.navigation.poi.search.result",
                        "poi not found", String.valueOf(1));
            }
            AILog.e(TAG, "queryNavigation() params NULL");
            return;
        }
        // The city is normalized through the city database before use in the cache key and the
        // broadcast.
        city = CitysDbUtil.getInstance().findCityByCityName(city);
        AILog.d(TAG, "queryNavigation() keyWords:" + k + ",city:" + city + ",mapType:" + mapType);
        double lat = 0.0, lon = 0.0;
        PoiBean poi = LocationUtil.getLocation();
        if (poi != null) {
            lat = poi.getLatitude();
            lon = poi.getLongitude();
        }

        // With no usable city, the current location's city is used so the cache key and search
        // stay local.
        if (TextUtils.isEmpty(city) && poi != null) {
            city = poi.getCityName();
        }

        // The key joins keyword, longitude, latitude and city, e.g. "park_120.1_30.2_Hangzhou", so
        // the same words from another position miss the cache.
        dbSearchKey = k + "_" + lon + "_" + lat + "_" + city;
        setDbSearchKey(dbSearchKey);
        if (PreferenceHelper.getInstance().isMapUseSearchCache()) {
            String key = dbSearchKey;
            String poiResult = PoiDBHelper.getInstance(AdapterApplication.getContext()).searchCachePoiByKey(key, mapType);
            // A cache hit is published with code 0 and returns before any broadcast, so
            // mapSearched is not involved for this query.
            if (!TextUtils.isEmpty(poiResult)) {
                busClient.publish("data.navigation.poi.search.result", poiResult, String.valueOf(0));
                return;
            }
        }

        AILog.d(TAG, "dbSearchKey ///" + dbSearchKey);
        AILog.v("aiosprof ", "\tdata\t-\tfuncstart\trequest_navigation_poi_wait\t" + k);
        AILog.d(TAG, "\tdata\t-\tfuncstart\trequest_navigation_poi_wait\t" + k);
        Intent intent = new Intent();
        intent.setAction("AUTONAVI_STANDARD_BROADCAST_RECV");
        intent.putExtra("KEY_TYPE", 10023);
        intent.putExtra("EXTRA_SEARCHTYPE", mSearchTpye);
        intent.putExtra("EXTRA_KEYWORD", k);
        // Zero coordinates mean no fix, so those extras are left out and the app uses its own
        // position.
        if (lat != 0.0) {
            intent.putExtra("EXTRA_MYLOCLAT", lat);
        }
        if (lon != 0.0) {
            intent.putExtra("EXTRA_MYLOCLON", lon);
        }
        intent.putExtra("EXTRA_DEV", 0);
        if (!TextUtils.isEmpty(city)) {
            intent.putExtra("EXTRA_CITY", city);
        }
        intent.putExtra("EXTRA_MAXCOUNT", EXTRA_MAXCOUNT);
        intent.putExtra("EXTRA_SORTORDER", 0);
        sendBroadcast(intent);
        // The task is kept in mQueryTask and scheduled on mTimer to run 14 seconds after the
        // broadcast.
        mQueryTask = new MapSearchQueryTask();
        mTimer.schedule(mQueryTask, 14000L);
    }

    private void queryNearby(PoiBean ori, BusClient busClient, String keyWords, String city) {
        // An empty keyword fails at once with code 1 on the nearby result topic.
        if (TextUtils.isEmpty(keyWords)) {
            if (busClient != null) {
                busClient.publish("data.nearby.poi.search.result", "poi not found", String.valueOf(1));
            }
            AILog.e(TAG, "queryNearby() poi NULL");
            return;
        }
        AILog.d(TAG, "queryNearby() keyWords:" + keyWords + ",city:" + city + ",mapType:" + mapType);

        // With a city or address, the first round searches for that place as a navigation keyword;
        // the real keyword waits in mSecondNearbySearchKeyword until mapSearched gets the place's
        // coordinates.
        if (!TextUtils.isEmpty(city)) {
            isAddressNearbySearch = true;
            mSecondNearbySearchKeyword = keyWords;
            setSearchType(0);
            queryNavigation(busClient, city, "");
            return;
        }

        double lat = 0.0, lon = 0.0;
        // A centre POI passed from mapSearched takes priority over the device location.
        PoiBean poi = ori != null ? ori : LocationUtil.getLocation();
        if (poi != null) {
            lat = poi.getLatitude();
            lon = poi.getLongitude();
        }

        if (TextUtils.isEmpty(city) && poi != null) {
            city = poi.getCityName();
        }

        // Built in the same format as the navigation key, so both kinds of search share one cache
        // table per mapType.
        dbSearchKey = keyWords + "_" + lon + "_" + lat + "_" + city;
        setDbSearchKey(dbSearchKey);

        if (PreferenceHelper.getInstance().isMapUseSearchCache()) {
            String key = dbSearchKey;
            String poiResult = PoiDBHelper.getInstance(AdapterApplication.getContext()).searchCachePoiByKey(key, mapType);
            if (!TextUtils.isEmpty(poiResult)) {
                busClient.publish("data.nearby.poi.search.result", poiResult, String.valueOf(0));
                return;
            }
        }

        AILog.d(TAG, "dbSearchKey ///" + dbSearchKey);
        AILog.v("aiosprof ", "\tdata\t-\tfuncstart\trequest_nearby_poi_wait\t" + keyWords);
        AILog.d(TAG, "\tdata\t-\tfuncstart\trequest_nearby_poi_wait\t" + keyWords);
        Intent intent = new Intent();
        intent.setAction("AUTONAVI_STANDARD_BROADCAST_RECV");
        // KEY_TYPE 10024 asks for a nearby search; otherwise the extras match the navigation
        // query.
        intent.putExtra("KEY_TYPE", 10024);
        intent.putExtra("EXTRA_SEARCHTYPE", mSearchTpye);
        intent.putExtra("EXTRA_KEYWORD", keyWords);
        if (lat != 0.0) {
            intent.putExtra("EXTRA_MYLOCLAT", lat);
        }
        if (lon != 0.0) {
            intent.putExtra("EXTRA_MYLOCLON", lon);
        }
        intent.putExtra("EXTRA_DEV", 0);
        if (!TextUtils.isEmpty(city)) {
            intent.putExtra("EXTRA_CITY", city);
        }
        intent.putExtra("EXTRA_MAXCOUNT", EXTRA_MAXCOUNT);
        intent.putExtra("EXTRA_SORTORDER", 0);
        sendBroadcast(intent);

        mQueryTask = new MapSearchQueryTask();
        mTimer.schedule(mQueryTask, 14000L);
    }

    @Override
    public void mapSearched(JSONObject jsonObject) {
        super.mapSearched(jsonObject);
        AILog.d(TAG, "MapSearched back Success !!!" + (jsonObject != null ? jsonObject.toString() : "没有搜索到数据"));
        BusClient busClient = SystemNode.getInstance().getBusClient();
        // Search type 153 marks that no query is pending, so late or unrequested replies are
        // dropped; with no bus client nothing can be published.
        if (mSearchTpye == 153 || busClient == null) {
            return;
        }

        String destination = "data.navigation.poi.search.result";
        // Type 1 replies, and the first round of an address search, go to the nearby topic even
        // though that round was a keyword search.
        if (mSearchTpye == 1 || isAddressNearbySearch) {
            destination = "data.nearby.poi.search.result";
        }
        JSONObject resultErrorJson = adjustGDResult(jsonObject);
        // adjustGDResult returns an empty object rather than null on bad input, so a missing
        // "result" is the real failure test.
        if (resultErrorJson == null || (resultErrorJson != null && !resultErrorJson.has("result"))) {
            isAddressNearbySearch = false;
            busClient.publish(destination, "poi not found", String.valueOf(1));
        } else {
            if (isAddressNearbySearch) {
                isAddressNearbySearch = false;
                setSearchType(1);
                AILog.d(TAG, "根据新的POI再次搜索附近!!!" + mSecondNearbySearchKeyword);
                // The nearest-ranked first hit becomes the centre for round two; its distance is
                // stored so second-round distances count from the user, e.g. 800 m to the address
                // plus 300 m gives 1100.
                JSONArray jsonArray = (JSONArray) resultErrorJson.opt("result");
                if (jsonArray.length() > 0) {
                    try {
                        JSONObject jsonObject1 = (JSONObject) jsonArray.get(0);
                        double lat = jsonObject1.getDouble("latitude");
                        double lon = jsonObject1.getDouble("longitude");
                        int distance = jsonObject1.getInt("distance");
                        PoiBean poiBean = new PoiBean();
                        poiBean.setLatitude(lat);
                        poiBean.setLongitude(lon);
                        mSecondNearbySearchDistance = distance;
                        // Returns before the reset below, so the search type stays 1 and the
                        // second-round reply comes back through this method.
                        queryNearby(poiBean, busClient, mSecondNearbySearchKeyword, "");
                        return;
                    } catch (JSONException e) {
                    }
                }
                // The address was found but gave no usable first entry, so the nearby search fails
                // and state is reset here, because this branch returns before the shared reset.
                busClient.publish(destination, "poi not found", String.valueOf(1));
                setSearchType(153);
                setDbSearchKey("");
                return;
            }

            AILog.d(TAG, "SEND MESSAGE TO DAEMON !!!");
            busClient.publish(destination, resultErrorJson.opt("result").toString(), String.valueOf(0));
            // The result is cached under dbSearchKey before the reset below, so later identical
            // searches can be served from PoiDBHelper.
            PoiDBHelper.getInstance(AdapterApplication.getContext()).insertPoiResult(dbSearchKey, resultErrorJson.opt("result").toString(), mapType);
        }
        setSearchType(153);
        setDbSearchKey("");
    }

    private JSONObject adjustGDResult(JSONObject jsonObject) {
        // Input without a "result" array gives an empty object, which mapSearched treats as "poi
        // not found".
        if (jsonObject != null && jsonObject.has("result")) {
            try {
                JSONObject js = new JSONObject();
                JSONArray tmp = new JSONArray();
                JSONArray jsonArray = (JSONArray) jsonObject.opt("result");
                int length = jsonArray.length();
                // At most 20 entries are converted, matching EXTRA_MAXCOUNT.
                if (length > 20) { //最大返回20个sug
                    length = 20;
                }
                for (int i = 0; i < length; i++) {
                    // 查询结果项
                    JSONObject jsonItem = (JSONObject) jsonArray.get(i);

                    // Every listed field must be present; one missing field throws, the catch
                    // below logs it, and the whole reply becomes an empty object.
                    String id = jsonItem.getString("poiid");
                    String name = jsonItem.getString("name");
                    String address = jsonItem.getString("address");
                    double lat = jsonItem.getDouble("latitude");
                    double lon = jsonItem.getDouble("longitude");
                    int distance = jsonItem.getInt("distance");
                    String phone = jsonItem.getString("tel");
                    int type = jsonItem.getInt("poitype");

                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("name", name);
                    jsonObject1.put("latitude", lat);
                    jsonObject1.put("longitude", lon);
                    // Adds the first-round distance of an address search; this is 0 for plain
                    // searches, so distances pass through unchanged.
                    jsonObject1.put("distance", distance + mSecondNearbySearchDistance);
                    jsonObject1.put("address", address);
                    jsonObject1.put("tel", phone);
                    // Coordinates are labelled GCJ02 for downstream users; the poiid and poitype
                    // read above are not copied into the output.
                    jsonObject1.put("coordtype", "GCJ02");
                    tmp.put(jsonObject1);
                }
                // Reset only after a full parse, so the offset applies to one reply; if parsing
                // throws, the stored value is left unchanged.
                mSecondNearbySearchDistance = 0;
                js.put("result", tmp);
                return js;
            } catch (Exception e) {
                AILog.e(TAG, "adjustGDResult parse error !!!");
            }
        }
        return new JSONObject();
    }

    private synchronized void startActivityForPackage(Context context, String packname) {
        // No launch intent for the package means the call does nothing and gives no signal to the
        // caller.
        Intent intent1 = context.getPackageManager().getLaunchIntentForPackage(packname);
        if (intent1 == null) {
            return;
        }
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent1);
    }

    /**
     * 发送广播
     */
    private synchronized void sendBroadcast(Intent intent) {
        // All broadcasts sent through this helper log their extras; methods that call
        // context.sendBroadcast directly are not logged here.
        AILog.d(TAG, "[AmapAutoLiteProxy#sendBroadcast()] with: intent = [" + intent.getExtras() + "]");
        context.sendBroadcast(intent);
    }
}
