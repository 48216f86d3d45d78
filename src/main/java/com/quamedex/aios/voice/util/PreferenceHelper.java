package com.quamedex.aios.voice.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.provider.Settings;

import com.quamedex.aios.voice.AdapterApplication;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The adapter's stored settings and states, in one SharedPreferences file. Each getter pairs with
 * the setter of the same name; the defaults are what the callers read before anything was stored.
 */
public class PreferenceHelper {

    private static final String PREFS_NAME = "adapter_settings";

    private static final String KEY_AMAP_PREPARE_NAVI = "amap_prepare_navi";
    private static final String KEY_NAVI_STATE = "navi_state";
    private static final String KEY_NAVI_DISTANCE = "navi_distance";
    private static final String KEY_NAVI_TIME = "navi_time";
    private static final String KEY_CURRENT_LIMITED_SPEED = "current_limited_speed";
    private static final String KEY_MAP_USE_SEARCH_CACHE = "map_use_search_cache";
    private static final String KEY_CURRENT_MAP_TYPE = "current_map_type";
    private static final String KEY_MAP_CACHE = "map_cache";
    private static final String KEY_HOME_POI = "home_poi";
    private static final String KEY_COMPANY_POI = "company_poi";
    private static final String KEY_UI_PRIORITY_CACHE = "ui_priority_cache";
    private static final String KEY_LOCAL_MUSIC_INFO = "local_music_info";
    private static final String KEY_LOCAL_FM_INFO = "local_fm_info";
    private static final String KEY_LOCAL_MUSIC_SCAN_ENABLE = "local_music_scan_enable";
    private static final String KEY_AWAKE_WORD_SWITCH = "awake_word_switch";
    private static final String KEY_WIFI_STATE = "wifi_state";
    private static final String KEY_BRIGHTNESS = "brightness";
    private static final String KEY_VOLUME = "volume";
    private static final String KEY_TTS_RES = "tts_res";
    private static final String KEY_DEFAULT_CHAT_STYLE = "default_chat_style";
    private static final String KEY_VOICE_SPEED = "voice_speed";
    private static final String KEY_VOICE_THRESH = "voice_thresh";
    private static final String KEY_MIC_ICON = "mic_icon";
    private static final String KEY_SHOW_GLOBAL_MIC = "show_global_mic";
    private static final String KEY_TRAFFIC_SHOW_STATE = "traffic_show_state";
    private static final String KEY_BASIC_CONFIGS = "basic_configs";
    private static final String KEY_TIME = "time";

    /**
     * Map type used until one is chosen: 0, the type the map factory also falls back to.
     */
    private static final int DEFAULT_MAP_TYPE = 0;
    /**
     * Chat styles are 1-based; 1 is the first entry of the settings spinner.
     */
    private static final int DEFAULT_CHAT_STYLE = 1;
    /**
     * The copyright year shown until the settings page has fetched one.
     */
    private static final int DEFAULT_TIME = 2016;

    private static PreferenceHelper instance;

    private final SharedPreferences preferences;

    private PreferenceHelper(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceHelper getInstance() {
        if (instance == null) {
            instance = new PreferenceHelper(AdapterApplication.getContext());
        }
        return instance;
    }

    private void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    private void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    private void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    // ---- navigation state, written by MapReceiver and the map proxies ----

    /**
     * A navigation was asked of the map and it has not reported navigating or stopping yet.
     */
    public void setAmapPrepareNavi(boolean prepare) {
        putBoolean(KEY_AMAP_PREPARE_NAVI, prepare);
    }

    public boolean isAmapPrepareNavi() {
        return preferences.getBoolean(KEY_AMAP_PREPARE_NAVI, false);
    }

    /**
     * The map's state code while navigating (8 or 10), or -1.
     */
    public void setNaviState(int state) {
        putInt(KEY_NAVI_STATE, state);
    }

    public int getNaviState() {
        return preferences.getInt(KEY_NAVI_STATE, -1);
    }

    /**
     * Remaining distance in metres, -1 when there is none.
     */
    public void setNaviDistance(int distance) {
        putInt(KEY_NAVI_DISTANCE, distance);
    }

    public int getNaviDistance() {
        return preferences.getInt(KEY_NAVI_DISTANCE, -1);
    }

    /**
     * Remaining time in seconds, -1 when there is none.
     */
    public void setNaviTime(int time) {
        putInt(KEY_NAVI_TIME, time);
    }

    public int getNaviTime() {
        return preferences.getInt(KEY_NAVI_TIME, -1);
    }

    /**
     * Speed limit of the current road or camera, -1 when unknown.
     */
    public void setCurrentLimitedSpeed(int speed) {
        putInt(KEY_CURRENT_LIMITED_SPEED, speed);
    }

    public int getCurrentLimitedSpeed() {
        return preferences.getInt(KEY_CURRENT_LIMITED_SPEED, -1);
    }

    public void setHomePoi(String poiJsonArray) {
        putString(KEY_HOME_POI, poiJsonArray);
    }

    public void setCompanyPoi(String poiJsonArray) {
        putString(KEY_COMPANY_POI, poiJsonArray);
    }

    // ---- map choice ----

    /**
     * Whether POI searches may be answered from the local search cache; on unless the
     * MAP_OFFLINE broadcast turned it off.
     */
    public void setMapUseSearchCache(boolean use) {
        putBoolean(KEY_MAP_USE_SEARCH_CACHE, use);
    }

    public boolean isMapUseSearchCache() {
        return preferences.getBoolean(KEY_MAP_USE_SEARCH_CACHE, true);
    }

    public void setCurrentMapType(int mapType) {
        putInt(KEY_CURRENT_MAP_TYPE, mapType);
    }

    public int getCurrentMapType() {
        return preferences.getInt(KEY_CURRENT_MAP_TYPE, DEFAULT_MAP_TYPE);
    }

    /**
     * The maps registered through the SDK, as a JSON array of MapInfo objects (Configs).
     */
    public void setMapCache(String mapsJsonArray) {
        putString(KEY_MAP_CACHE, mapsJsonArray);
    }

    public String getMapCache() {
        return preferences.getString(KEY_MAP_CACHE, "[]");
    }

    public void cleanMapCache() {
        preferences.edit().remove(KEY_MAP_CACHE).apply();
    }

    // ---- UI priorities registered through the SDK ----

    /**
     * The cached priorities as a JSON array text, "[]" when none.
     */
    public String getUIPriorityCache() {
        return preferences.getString(KEY_UI_PRIORITY_CACHE, "[]");
    }

    /**
     * With replace the array becomes the whole cache; otherwise its entries are appended to the
     * cached ones (APPUtil.initPriority lets the last entry of a package win).
     */
    public void setUIPriorityCache(JSONArray priorities, boolean replace) {
        JSONArray cache = new JSONArray();
        if (!replace) {
            try {
                cache = new JSONArray(getUIPriorityCache());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (priorities != null) {
            for (int i = 0; i < priorities.length(); i++) {
                cache.put(priorities.opt(i));
            }
        }
        putString(KEY_UI_PRIORITY_CACHE, cache.toString());
    }

    public void cleanUIPriorityCache() {
        preferences.edit().remove(KEY_UI_PRIORITY_CACHE).apply();
    }

    // ---- local media apps ----

    /**
     * Package of the local music app, "" when none.
     */
    public void setLocalMusicInfo(String packageName) {
        putString(KEY_LOCAL_MUSIC_INFO, packageName);
    }

    public String getLocalMusicInfo() {
        return preferences.getString(KEY_LOCAL_MUSIC_INFO, "");
    }

    /**
     * Package of the local FM app, "" when none.
     */
    public void setLocalFmInfo(String packageName) {
        putString(KEY_LOCAL_FM_INFO, packageName);
    }

    public String getLocalFmInfo() {
        return preferences.getString(KEY_LOCAL_FM_INFO, "");
    }

    /**
     * Whether the LOCAL_MUSIC_SCAN broadcast starts a scan; on until an SDK turns it off.
     */
    public void setLocalMusicScanEnable(boolean enable) {
        putBoolean(KEY_LOCAL_MUSIC_SCAN_ENABLE, enable);
    }

    public boolean isLocalMusicScanEnable() {
        return preferences.getBoolean(KEY_LOCAL_MUSIC_SCAN_ENABLE, true);
    }

    // ---- voice settings ----

    /**
     * The quick wake-up words switch; on by default, as the settings bean's canQuickAwake.
     */
    public void setAwakeWordSwitch(boolean open) {
        putBoolean(KEY_AWAKE_WORD_SWITCH, open);
    }

    public boolean getAwakeWordSwitch() {
        return preferences.getBoolean(KEY_AWAKE_WORD_SWITCH, true);
    }

    /**
     * Name of the TTS voice (Configs.getTTSResNames), null until one is chosen.
     */
    public void setTTSRes(String name) {
        putString(KEY_TTS_RES, name);
    }

    public String getTTSRes() {
        return preferences.getString(KEY_TTS_RES, null);
    }

    /**
     * 1-based dialogue style.
     */
    public void setDefaultChatStyle(int style) {
        putInt(KEY_DEFAULT_CHAT_STYLE, style);
    }

    public int getDefaultChatStyle() {
        return preferences.getInt(KEY_DEFAULT_CHAT_STYLE, DEFAULT_CHAT_STYLE);
    }

    /**
     * Speech rate as sent by the car settings page; null until it sent one, which the settings
     * page reads back as "null", i.e. unchanged.
     */
    public void setVoiceSpeed(String speed) {
        putString(KEY_VOICE_SPEED, speed);
    }

    public String getVoiceSpeed() {
        return preferences.getString(KEY_VOICE_SPEED, null);
    }

    /**
     * Wake-up sensitivity as sent by the car settings page; null until it sent one.
     */
    public void setVoiceThresh(String sensitivity) {
        putString(KEY_VOICE_THRESH, sensitivity);
    }

    public String getVoiceThresh() {
        return preferences.getString(KEY_VOICE_THRESH, null);
    }

    public void setMicIcon(String micIcon) {
        putString(KEY_MIC_ICON, micIcon);
    }

    public void setShowGlobalMic(boolean show) {
        putBoolean(KEY_SHOW_GLOBAL_MIC, show);
    }

    /**
     * Whether the global mic button may show (sdk.ui.show.global.mic); on until an SDK client
     * turns it off.
     */
    public boolean isShowGlobalMic() {
        return preferences.getBoolean(KEY_SHOW_GLOBAL_MIC, true);
    }

    public void setTrafficShowState(boolean show) {
        putBoolean(KEY_TRAFFIC_SHOW_STATE, show);
    }

    /**
     * The customize_params configuration text of the CUSTOMIZE broadcast.
     */
    public void setBasicConfigs(String configs) {
        putString(KEY_BASIC_CONFIGS, configs);
    }

    /**
     * The stored configuration text, or defaultConfigs when none was stored.
     */
    public String getBasicConfigs(String defaultConfigs) {
        return preferences.getString(KEY_BASIC_CONFIGS, defaultConfigs);
    }

    // ---- device ----

    /**
     * Wi-Fi state saved before the hotspot turned it off, restored with the hotspot off.
     */
    public void setWifiState(boolean enabled) {
        putBoolean(KEY_WIFI_STATE, enabled);
    }

    public boolean getWifiState() {
        return preferences.getBoolean(KEY_WIFI_STATE, false);
    }

    /**
     * Screen brightness (0-255) last set by voice; until then the system's brightness setting.
     */
    public void setBrightness(int brightness) {
        putInt(KEY_BRIGHTNESS, brightness);
    }

    public int getBrightness() {
        if (preferences.contains(KEY_BRIGHTNESS)) {
            return preferences.getInt(KEY_BRIGHTNESS, 255);
        }
        return Settings.System.getInt(AdapterApplication.getContext().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 255);
    }

    /**
     * Music stream volume last saved; until then the stream's current volume.
     */
    public void setVolume(int volume) {
        putInt(KEY_VOLUME, volume);
    }

    public int getVolume() {
        if (preferences.contains(KEY_VOLUME)) {
            return preferences.getInt(KEY_VOLUME, 0);
        }
        AudioManager audioManager = (AudioManager) AdapterApplication.getContext()
                .getSystemService(Context.AUDIO_SERVICE);
        return audioManager == null ? 0 : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Year shown in the settings page's copyright line.
     */
    public void setTime(int year) {
        putInt(KEY_TIME, year);
    }

    public int getTime() {
        return preferences.getInt(KEY_TIME, DEFAULT_TIME);
    }
}
