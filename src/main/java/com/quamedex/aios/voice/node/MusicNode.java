/*
 * Connects the voice bus to the music player as a single node named "music": it answers music RPC
 * calls, relays search results and turns a chosen song into a play request. onCall first checks
 * whether a music app is available, and if not it answers every path except "/music" with a
 * delayed spoken tip instead of acting. Otherwise it dispatches by path to paging, play, search or
 * list display. Searches go either to SDKManager or to AIMedia's music control, whose results come
 * back through the SearchListnner callbacks and are republished on the bus. Shared state (the last
 * query in mParam, a copy of the search in mSearch, and whether a result list is showing in
 * mIsMusicList) decides what a later "/music/play" plays.
 */
package com.quamedex.aios.voice.node;

import android.content.Context;
import android.text.TextUtils;

import com.quavador.ailog.AILog;
import com.quavador.aios.BaseNode;
import com.quavador.aios.BusClient;
import com.quavador.aios.aimedia.AIMedia;
import com.quavador.aios.aimedia.bean.FMInfo;
import com.quavador.aios.aimedia.bean.MusicInfo;
import com.quavador.aios.aimedia.listenner.SearchListnner;
import com.quavador.aios.common.config.PkgName;
import com.quavador.aios.common.utils.AnrTestUtil;
import com.quamedex.aios.voice.AdapterApplication;
import com.quamedex.aios.voice.adapter.ChatRecordAdapter;
import com.quamedex.aios.voice.adapter.SearchVPAdapter;
import com.quamedex.aios.voice.bean.ListShowBean;
import com.quamedex.aios.voice.control.MediaController;
import com.quamedex.aios.voice.control.UITimer;
import com.quamedex.aios.voice.control.UITimerTask;
import com.quamedex.aios.voice.control.UIType;
import com.quamedex.aios.voice.control.UiEventDispatcher;
import com.quamedex.aios.voice.manage.SDKManager;
import com.quamedex.aios.voice.ui.MyWindowManager;
import com.quamedex.aios.voice.util.APPUtil;
import com.quamedex.aios.voice.util.LogUtils;
import com.quamedex.aios.voice.util.PreferenceHelper;
import com.quamedex.aios.voice.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MusicNode extends BaseNode implements SearchListnner {
    private static final String TAG = "MusicNode";
    /**
     * Lazily created by getInstance and reused for every caller.
     */
    private static MusicNode mInstance = null;
    /**
     * Id of the pending "no music" timer, or -1 when none was set; kept so a repeated call can
     * kill the earlier timer first.
     */
    private long timeId = -1;
    /**
     * Last query's title and artist, set from an SDK search result or a local search; fillList
     * reads it and "/music" clears it.
     */
    private MusicInfo mParam;
    /**
     * Separate copy of the last local search request, used by "/music/play" as the fallback item.
     */
    private MusicInfo mSearch = new MusicInfo();
    /**
     * Set by fillList once a non-empty list is shown and cleared by each new search; decides
     * whether "/music/play" uses the spoken item or the saved search.
     */
    private boolean mIsMusicList = false;
    private List<String> mMusicPathList = new ArrayList<String>() {
        {
        }
    };
    private String mTitle = null;
    private Context mContext;
    /**
     * Last MusicInfo parsed from a play or search call.
     */
    MusicInfo music;

    private MusicNode() {
        mContext = AdapterApplication.getContext();
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public synchronized static MusicNode getInstance() {
        if (mInstance == null) {
            mInstance = new MusicNode();
        }
        return mInstance;
    }

    @Override
    public String getName() {
        return "music";
    }

    @Override
    public void onMessage(String topic, byte[]... message) throws Exception {
        super.onMessage(topic, message);
        AILog.i(TAG, topic, message);
        if (LogUtils.DEBUG) {
            LogUtils.e(TAG + " topic = " + topic);
        }
        switch (topic) {
            // Subscribed in onJoin but ignored here.
            case "wakeup.result":

                break;
            case "tts.state":
                String state = StringUtil.getEncodedString(message[0]);
                // On "wait" the node stops listening for tts.state before pausing the UI, so the
                // pause fires once per subscription.
                if ("wait".equals(state)) {
                    bc.unsubscribe("tts.state");
                    bc.publish("ui.pause");
                }
                break;
            case "sdk.music.songs.search.result":
                UiEventDispatcher.notifyUpdateUI(UIType.CancelLoadingUI);
                // Needs three parts: message[0] the result list, message[1] a JSON tip with title
                // and artist, message[2] forwarded unchanged; with fewer parts only the loading UI
                // is cancelled.
                if (message.length > 2) {
                    JSONObject tipInfo = new JSONObject(StringUtil.getEncodedString(message[1]));
                    mParam = new MusicInfo();
                    mParam.setTitle(tipInfo.optString("title"));
                    mParam.setArtist(tipInfo.optString("artist"));
                    // The tip part is dropped and the same topic as onMusicSearched is used, so
                    // listeners see one topic for both search paths.
                    bc.publish("music.songs.search.result", message[0], message[2]);

                }
                break;
            case "sdk.music.display.list.enable":
                if (message.length > 0) {
                    String enable = StringUtil.getEncodedString(message[0]);
                    // Boolean.valueOf is true only for "true" (any case), so any other text turns
                    // the list switch off.
                    boolean isEnable = Boolean.valueOf(enable);
                    bc.call("/keys/switch/music/list", "set", isEnable ? "enable" : "disable");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onJoin() {
        super.onJoin();
        bc.subscribe(new String[]{"wakeup.result", "sdk.music.songs.search.result", "sdk.music.display.list.enable"});
    }

    @Override
    public BusClient.RPCResult onCall(String func, byte[]... args) throws Exception {
        AnrTestUtil.getInstance().testAnr(getName(), func);
        AILog.i(TAG, func, args);
        if (LogUtils.DEBUG) {
            for (byte[] arg : args) {
                LogUtils.e(TAG + " url = " + func + " - " + new String(arg, "utf-8"));
            }
        }
        // Refresh the media configuration before reading the configured music package.
        MediaController.getInstance().checkIfMediaConfigChange();
        // No music available means the configured package is missing and either no local music
        // info is saved or the local player is not installed.
        if (!APPUtil.getInstance().isInstalled(AIMedia.getIntance().getCurrentConf().getMusicPackage())) {
            if (TextUtils.isEmpty(PreferenceHelper.getInstance().getLocalMusicInfo())
                    || !(APPUtil.getInstance().isInstalled(PkgName.MusicPkgName.MUSIC_LOCAL))) {
                if (!("/music".equals(func))) {
                    // Killing the previous timer means calls repeated within 500 ms produce a
                    // single tip.
                    if (timeId != -1) {
                        bc.killTimer(timeId);
                    }
                    timeId = bc.setTimer(new Runnable() {
                        @Override
                        public void run() {
                            bc.publish("ui.pause");
                            UiEventDispatcher.notifyUpdateUI(UIType.DismissWindow);
                            TTSNode.getInstance().play(CustomizeNode.getTtsTipById("no_music"));
                            bc.unsubscribe("tts.state");
                        }
                    }, 500);
                    // Returns at once; the tip, UI dismissal and pause happen when the timer
                    // fires.
                    return null;
                }
            }
        } else {
            AILog.d(TAG, "AIMedia : " + AIMedia.getIntance().getCurrentConf().getMusicPackage());
            AILog.d(TAG, "Local : " + PreferenceHelper.getInstance().getLocalMusicInfo());
            AILog.d(TAG, "MUSIC_LOACL : " + PkgName.MusicPkgName.MUSIC_LOCAL);
            AILog.d(TAG, "music app is installed");
        }

        // Only wakes the UI and drops the previous query, so a later list is not labelled with a
        // stale one.
        if (func.equals("/music")) {
            UiEventDispatcher.notifyUpdateUI(UIType.Awake);
            if (mParam != null) {
                mParam = null;
            }

        } else if (func.equals("/music/songs/select/prevpage")) {
            AILog.d(TAG, "next page");
            // On the first page an "error" result is returned instead of paging, telling the
            // caller nothing moved.
            boolean firstPage = UiEventDispatcher.isListViewFirstPage();
            if (firstPage) {
                return new BusClient.RPCResult("error");
            }
            UiEventDispatcher.notifyUpdateUI(UIType.ListViewPrePage);
        } else if (func.equals("/music/songs/select/nextpage")) {
            AILog.d(TAG, "next page");
            boolean lastPage = UiEventDispatcher.isListViewLastPage();
            if (lastPage) {
                return new BusClient.RPCResult("error");
            }
            UiEventDispatcher.notifyUpdateUI(UIType.ListViewNextPage);
        } else if (func.equals("/music/play")) {
            // With no arguments, play goes either through the SDK with an empty payload or to a
            // random local song.
            if (args == null || args.length == 0) {
                if (hasMusicAppSetting()) {
                    SDKManager.getInstance().publishAfterChecked("sdk.music.play", "");
                } else {
                    AIMedia.getIntance().getMusicControl().playRandom();
                }
            } else {
                // Only the first parsed entry is used.
                List<MusicInfo> musicInfos = MusicInfo.jsonToList(StringUtil.getEncodedString(args[0]));
                music = musicInfos.get(0);
                // Example: a list was shown, the spoken item has artist "B" and the saved search
                // has artist "A", so the saved search is played with artist and album cleared; an
                // empty search artist is contained in every string and keeps the item.
                MusicInfo item = mIsMusicList ? music : null;
                if (!music.artist.contains(mSearch.artist)) {
                    item = mSearch;
                    item.artist = "";
                    item.album = "";
                }
                if (LogUtils.DEBUG) {
                    LogUtils.e("music = " + item);
                    LogUtils.e("mSearch = " + mSearch);
                }
                // With no list shown and matching artists, item is still null here and the saved
                // search is played.
                item = item == null ? mSearch : item;
                onItemSelect(item, false);
            }

            // The window closes first; the UI timer task runs after DELAY_MIDDLE, which is why
            // onItemSelect is called with close false.
            UiEventDispatcher.notifyUpdateUI(UIType.DismissWindow);
            UITimer.getInstance().executeAppTask(new UITimerTask(), UITimer.DELAY_MIDDLE);
        } else if (func.equals("/music/play/hot")) {
            UiEventDispatcher.notifyUpdateUI(UIType.DismissWindow);
            // "/music/play/hot" and "/music/play/new" both just open the media app and return its
            // result string.
            String musicStartSuccess = MediaController.getInstance().openMediaApp("音乐");
            return new BusClient.RPCResult(musicStartSuccess);
        } else if (func.equals("/music/play/new")) {
            UiEventDispatcher.notifyUpdateUI(UIType.DismissWindow);
            String musicStartSuccess = MediaController.getInstance().openMediaApp("音乐");
            return new BusClient.RPCResult(musicStartSuccess);
        } else if ("/music/songs/search".equals(func)) {
            UiEventDispatcher.notifyUpdateUI(UIType.LoadingUI);
            // Cleared so that a later play uses this search until fillList shows a new list.
            mIsMusicList = false;
            if (hasMusicAppSetting()) {
                // Raw args are forwarded; the results return as "sdk.music.songs.search.result".
                SDKManager.getInstance().publishAfterChecked("sdk.music.search", args);
            } else {
                String text = new String(args[0], "utf-8");
                List<MusicInfo> musicInfos = MusicInfo.jsonToList(text);
                music = musicInfos.get(0);
                AILog.e(TAG, "search info : " + music.toString());
                // Copied into a separate object, so clearing artist and album of mSearch in
                // "/music/play" leaves mParam (which points at music) intact.
                copyMusicInfo(music, mSearch);
                mParam = music;
                // Results arrive through onMusicSearched or onSearchError on this node.
                AIMedia.getIntance().getMusicControl().search(music, this);

            }
        } else if ("/music/songs/list".equals(func)) {
            String value = StringUtil.getEncodedString(args[0]);
            fillList(value);
        }
        return null;
    }

    /**
     * Field-by-field copy; the parameter mSearch shadows the field of the same name.
     */
    private void copyMusicInfo(MusicInfo music, MusicInfo mSearch) {
        mSearch.id = music.id;
        mSearch.title = music.title;
        mSearch.artist = music.artist;
        mSearch.album = music.album;
        mSearch.duration = music.duration;
        mSearch.size = music.size;
        mSearch.url = music.url;
        mSearch.type = music.type;
        mSearch.style = music.style;
        mSearch.setLocal(music.getLocal());
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MediaController.getInstance().checkIfMediaConfigChange();
        AIMedia.getIntance().getMusicControl().destroy();
    }


    /**
     * Reads the array at data.dbdata; malformed JSON is logged and the method returns without
     * publishing anything.
     */
    private void fillList(String value) {
        AILog.d(TAG, value);
        List<MusicInfo> musicInfos = null;
        try {
            musicInfos = MusicInfo.jsonToList(new JSONObject(value)
                    .getJSONObject("data").getJSONArray("dbdata").toString());
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        int musicSize = musicInfos.size();
        int pageItemNum = SearchVPAdapter.PAGE_SIZE;
        // Number of items on the first page; e.g. 3 results with a larger PAGE_SIZE give sum 3.
        int sum = (musicSize > pageItemNum ? pageItemNum : musicSize);
        // Published even for an empty result, before the size check.
        getBusClient().publish("music.result.page.index", "1", pageItemNum + "", sum + "");
        if (musicInfos.size() != 0) {
            AILog.e(TAG, "悬浮窗显示音乐列表:" + musicInfos.toString());

            if (mParam == null) mParam = new MusicInfo();
            String artist = mParam.getArtist();
            String title = mParam.getTitle();
            String type = mParam.getType();
            String style = mParam.getStyle();
            // Label priority: "artist - title", then artist, title, type and style alone.
            StringBuilder tip = new StringBuilder();
            if (!TextUtils.isEmpty(artist) && !TextUtils.isEmpty(title)) {
                tip.append(artist).append(" - ").append(title);
            } else if (!TextUtils.isEmpty(artist)) {
                tip.append(artist);
            } else if (!TextUtils.isEmpty(title)) {
                tip.append(title);
            } else if (!TextUtils.isEmpty(type)) {
                tip.append(type);
            } else if (!TextUtils.isEmpty(style)) {
                tip.append(style);
            }
            UiEventDispatcher.notifyUpdateUI("音乐搜索列表", true, true, ChatRecordAdapter.TYPE_MUSIC_SEARCH_LIST, new ListShowBean(musicInfos));
            mIsMusicList = true;
        }
    }

    /**
     * close true schedules the UI timer task after playback starts; "/music/play" passes false
     * because it schedules its own.
     */
    public void onItemSelect(MusicInfo info, boolean close) {
        MediaController.getInstance().checkIfMediaConfigChange();
        AILog.d(TAG, "onItemSelect item : " + info.toString());
        // SDK path: the single item is wrapped in a JSON list and sent, returning before the local
        // player is touched; a JSON error is only logged.
        if (hasMusicAppSetting()) {
            List<MusicInfo> musicInfos = new ArrayList<>();
            musicInfos.add(info);
            try {
                String musicPlayInfo = MusicInfo.listToJson(musicInfos).toString();
                SDKManager.getInstance().publishAfterChecked("sdk.music.play", musicPlayInfo);
            } catch (JSONException e) {
                AILog.d(TAG, "音乐数据解析有误");
            }
            return;
        } else {
            MyWindowManager.getInstance().removeSmallWindow();
        }
        AILog.d(TAG,"getMusicStyle() : " + getMusicStyle());
        // Play method follows which fields are set: list style on with a title uses playByItem;
        // without album, title alone plays by name, artist alone by artist, anything else by name
        // and artist; album without artist plays by album; otherwise album and artist.
        if (getMusicStyle() && !TextUtils.isEmpty(info.getTitle())) {
            AIMedia.getIntance().getMusicControl().playByItem(info);
        } else if (TextUtils.isEmpty(info.getAlbum())) {
            if (TextUtils.isEmpty(info.getArtist()) && !TextUtils.isEmpty(info.getTitle())) {
                AIMedia.getIntance().getMusicControl().playByName(info.getTitle());
            } else if (!TextUtils.isEmpty(info.getArtist()) && TextUtils.isEmpty(info.getTitle())) {
                AIMedia.getIntance().getMusicControl().playByArtist(info.getArtist());
            } else {
                AIMedia.getIntance().getMusicControl().playByNameAndArtist(info);
            }
        } else if (TextUtils.isEmpty(info.getArtist())) {
            AIMedia.getIntance().getMusicControl().playByAlbum(info.getAlbum());
        } else {
            AIMedia.getIntance().getMusicControl().playAlbumAndArtist(info);
        }
        // play() is called after the item is queued, then the controller is told music is playing.
        AIMedia.getIntance().getMusicControl().play();
        MediaController.getInstance().setMediaMusicPlaying(true);
        if (close) {
            UITimer.getInstance().executeAppTask(new UITimerTask(), UITimer.DELAY_MIDDLE);
        }

    }

    /**
     * True whenever the MUSIC_LOCAL constant is non-empty; no stored setting is read.
     */
    private boolean hasMusicAppSetting() {
        AILog.d(TAG, "Has music App Setting : " + PkgName.MusicPkgName.MUSIC_LOCAL);
        return !TextUtils.isEmpty(PkgName.MusicPkgName.MUSIC_LOCAL);
    }

    @Override
    public void onMusicSearched(List<MusicInfo> infos) {
        AILog.d(TAG, "[MusicNode#onMusicSearched()] with: infos = [" + (infos == null ? null : infos.toString()) + "]");
        // A null result is still published, with a null payload, so listeners are not left
        // waiting.
        if (infos == null) {
            getBusClient().publish("music.songs.search.result", null, String.valueOf(1));
        } else {
            try {
                AILog.e(TAG, "search result :" + infos.toString());
                getBusClient().publish("music.songs.search.result", MusicInfo.listToJson(infos).toString(), String.valueOf(1));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSearchError() {
        TTSNode.getInstance().play(CustomizeNode.getTtsTipById("tips_3times_error_on_fm_music_search"), "0");
        // The window is dismissed 500 ms later.
        UiEventDispatcher.notifyUpdateUI(UIType.DismissWindow, 500L);
    }

    @Override
    public void onFMSearched(String s, List<FMInfo> list) {

    }

    /**
     * Reads the music list switch; true only for "enable", while an empty, "nil" or other value
     * gives false.
     */
    private boolean getMusicStyle() {
        BusClient.RPCResult result = bc.call("/keys/switch/music/list", "get");
        if (result.retval == null || result.retval.length == 0 || new String(result.retval).equals("nil")) {
            return false;
        }
        String liststate = StringUtil.getEncodedString(result.retval).toString();
        if ("enable".equals(liststate)) {
            return true;
        } else {
            AILog.e(TAG,"get music style : "+StringUtil.getEncodedString(result.retval).toString());
            return false;
        }
    }

}
