package com.quamedex.aios.voice.config;

import android.nfc.FormatException;
import android.util.SparseArray;

import com.quavador.ailog.AILog;
import com.quavador.aios.common.bean.MapInfo;
import com.quavador.aios.common.property.SettingProperty;
import com.quamedex.aios.voice.AdapterApplication;
import com.quamedex.aios.voice.R;
import com.quamedex.aios.voice.util.PreferenceHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The maps and TTS voices the adapter knows.
 * <p>
 * Map types 0 to 7 are the built-in maps, in the order of the map factory's proxies, named by the
 * string array maps. The maps that SDK apps register (sdk.map.local.app.info) follow as types 8,
 * 9, ... in the order they were first added; they are kept in the map cache, stored through
 * PreferenceHelper.
 */
public class Configs {
    private static final String TAG = "Configs";

    private static final String[] MAP_PACKAGES = {
            "com.autonavi.amapauto",        // 0 AmapAutoProxy
            "com.baidu.BaiduMap",           // 1 BaiduMapProxy
            "com.tencent.wecarnavi",        // 2 WecarNaviProxy
            "com.autonavi.minimap",         // 3 AmapProxy
            "cld.navi.k3618.mainframe",     // 4 CarelandProxy
            "com.mapbar.android.carnavi",   // 5 MapbarProxy
            "com.baidu.navi",               // 6 BaiduNaviProxy
            "com.autonavi.amapautolite",    // 7 AmapAutoLiteProxy
    };

    /**
     * TTS voices by name (as the settings and the SDK name them) and the engine's resource value
     * for /keys/tts/res, pairwise.
     */
    private static final String[] TTS_RES_NAMES = {
            SettingProperty.TtsResProperty.LIN_ZHILING,
            SettingProperty.TtsResProperty.GUO_DEGANG,
    };
    private static final String[] TTS_RES_VALUES = {
            "linzhiling",
            "guodegang",
    };

    /**
     * The registered maps by type; one instance for the process, so a holder of it sees every
     * change. Read from the preferences on first use.
     */
    private static SparseArray<MapInfo> mapCache;

    /**
     * Number of map types: the built-in ones and the registered ones.
     */
    public static int getMapTypeCount() {
        return MAP_PACKAGES.length + obtainMapCache().size();
    }

    /**
     * Package of the map type, "" for an unknown type.
     */
    public static String getMapPackage(int type) {
        if (type >= 0 && type < MAP_PACKAGES.length) {
            return MAP_PACKAGES[type];
        }
        MapInfo mapInfo = obtainMapCache().get(type);
        return mapInfo == null ? "" : mapInfo.getPackageName();
    }

    /**
     * Display name of the map type, "" for an unknown type.
     */
    public static String getMapName(int type) {
        if (type >= 0 && type < MAP_PACKAGES.length) {
            String[] names = AdapterApplication.getContext().getResources().getStringArray(R.array.maps);
            return type < names.length ? names[type] : MAP_PACKAGES[type];
        }
        MapInfo mapInfo = obtainMapCache().get(type);
        return mapInfo == null ? "" : mapInfo.getName();
    }

    /**
     * Type of the map with this package or display name, -1 when no map has it.
     */
    public static int getMapType(String map) {
        if (map == null || map.trim().length() == 0) {
            return -1;
        }
        String key = map.trim();
        int count = getMapTypeCount();
        for (int type = 0; type < count; type++) {
            if (key.equals(getMapPackage(type))) {
                return type;
            }
        }
        for (int type = 0; type < count; type++) {
            if (key.equals(getMapName(type))) {
                return type;
            }
        }
        return -1;
    }

    /**
     * The registered maps by type, the same instance on every call.
     */
    public static synchronized SparseArray<MapInfo> obtainMapCache() {
        if (mapCache == null) {
            mapCache = new SparseArray<>();
            loadMapCache();
        }
        return mapCache;
    }

    /**
     * Registers a map: one whose package is registered already keeps its type, a new one gets
     * the next free type. Stored by storeMapCache.
     */
    public static synchronized void addMap(MapInfo mapInfo) {
        SparseArray<MapInfo> cache = obtainMapCache();
        for (int i = 0; i < cache.size(); i++) {
            if (cache.valueAt(i).getPackageName().equals(mapInfo.getPackageName())) {
                mapInfo.setType(cache.keyAt(i));
                cache.put(cache.keyAt(i), mapInfo);
                return;
            }
        }
        int type = MAP_PACKAGES.length + cache.size();
        mapInfo.setType(type);
        cache.put(type, mapInfo);
        AILog.d(TAG, "Map added as type " + type + " : " + mapInfo.getPackageName());
    }

    /**
     * Forgets the registered maps (not yet in the preferences; see storeMapCache).
     */
    public static synchronized void cleanMapCache() {
        obtainMapCache().clear();
    }

    /**
     * Writes the registered maps to the preferences.
     */
    public static synchronized void storeMapCache() {
        SparseArray<MapInfo> cache = obtainMapCache();
        JSONArray array = new JSONArray();
        for (int i = 0; i < cache.size(); i++) {
            try {
                JSONObject object = cache.valueAt(i).toJson();
                if (object != null) {
                    array.put(object);
                }
            } catch (FormatException e) {
                AILog.e(TAG, "Map not stored : " + cache.valueAt(i));
            }
        }
        PreferenceHelper.getInstance().setMapCache(array.toString());
    }

    /**
     * Reads the registered maps again from the preferences, e.g. after they were cleaned there.
     */
    public static synchronized void updateMapData() {
        obtainMapCache().clear();
        loadMapCache();
    }

    private static void loadMapCache() {
        try {
            JSONArray array = new JSONArray(PreferenceHelper.getInstance().getMapCache());
            for (int i = 0; i < array.length(); i++) {
                try {
                    MapInfo mapInfo = new MapInfo(array.getJSONObject(i).toString());
                    mapCache.put(mapInfo.getType(), mapInfo);
                } catch (FormatException e) {
                    AILog.e(TAG, "Stored map skipped : " + array.opt(i));
                }
            }
        } catch (JSONException e) {
            AILog.e(TAG, "Stored maps unreadable");
        }
    }

    /**
     * Names of the TTS voices.
     */
    public static String[] getTTSResNames() {
        return TTS_RES_NAMES.clone();
    }

    /**
     * Name of the voice with this resource value; an unknown value is returned as it is.
     */
    public static String getTTSResName(String value) {
        for (int i = 0; i < TTS_RES_VALUES.length; i++) {
            if (TTS_RES_VALUES[i].equals(value)) {
                return TTS_RES_NAMES[i];
            }
        }
        return value;
    }

    /**
     * Resource value of the voice with this name; an unknown name is returned as it is.
     */
    public static String getTTSResValue(String name) {
        for (int i = 0; i < TTS_RES_NAMES.length; i++) {
            if (TTS_RES_NAMES[i].equals(name)) {
                return TTS_RES_VALUES[i];
            }
        }
        return name;
    }
}
