/*
 * Drives the Ximalaya SDK for the media layer. A single shared instance holds the application
 * context and both SDK controllers, registers the status and play/pause listeners, and then binds
 * both services in initSdk. Playback commands go through SpeechControler. Keyword search,
 * subscribe and unsubscribe go through XmPlayerControler, and their results come back later
 * through callback objects that keep this proxy as owner. search stores the caller's listener in
 * the inherited searchListener field, which TingSearchCallback reads when the result arrives, so a
 * newer search replaces the listener of one still pending.
 */
package com.quavador.aios.aimedia.ximalaya;

import android.content.Context;
import android.text.TextUtils;

import com.quavador.ailog.AILog;
import com.quavador.aios.aimedia.bean.FMInfo;
import com.quavador.aios.aimedia.listenner.SearchListnner;
import com.quavador.aios.aimedia.util.AppInstallChecker;
import com.ximalaya.speechcontrol.SpeechControler;
import com.ximalaya.speechcontrol.mediacontrol.XmPlayerControler;

import org.json.JSONObject;

/**
 * desc: 喜马拉雅 听节目 工具类
 */

public class TingProxy extends DefaultFMProxy {
    private static final String TAG = "AIOS-AIMedia-XimalayaProxy-Ting";

    private static TingProxy instance = null;

    private Context context;
    private SpeechControler speechControler;
    private XmPlayerControler playerControler;

    /**
     * synchronized so that concurrent first calls create only one instance. After that, the
     * context passed by later callers is ignored.
     */
    public static synchronized TingProxy getInstance(Context context) {
        if (instance == null) {
            instance = new TingProxy(context);
        }
        return instance;
    }

    private TingProxy(Context context) {
        super();
        // Keeps only the application context, so the long-lived singleton does not hold the
        // Activity or Service context the caller passed in.
        this.context = context.getApplicationContext();
        speechControler = SpeechControler.getInstance();
        playerControler = XmPlayerControler.getInstance();

        // Listeners are added only in the constructor and not in initSdk, so later rebinds from
        // openApp do not register duplicates.
        speechControler.addPlayerStatusListener(new PlayerStatusListener(this));
        playerControler.setPlayPauseListener(new PlayPauseListener(this));
        initSdk();
    }

    @Override
    public void play(FMInfo mFMInfo) {

    }

    @SuppressWarnings("unused")
    @Override
    public void selectChannel(String aChannelNameAlias, int aChannelIndex) {}

    @Override
    public void search(String aKeyword, SearchListnner aSearchListnner) {
        AILog.d(TAG, "------------------ net fm  根据关键字搜索声音----------");
        // The listener is stored before the empty-key check, so a rejected search still replaces
        // the stored listener, and that listener is never called.
        searchListener = aSearchListnner;

        String searchKey = extractKeyword(aKeyword);
        if (TextUtils.isEmpty(searchKey)) {
            AILog.e(TAG, "用于搜索的关键字为空，不进行搜索！");
            return;
        }
        // The second argument is fixed at 0. The result arrives later on a TingSearchCallback that
        // carries the same key.
        playerControler.setPlayKeyword(searchKey, 0, new TingSearchCallback(this, searchKey));
    }

    /**
     * Builds the search key from NLU JSON. A non-empty keyWord wins; otherwise category, album,
     * tracks and artist are joined in that order with no separator. Example:
     * {"album":"A","artist":"B"} gives "AB", and adding "keyWord":"K" gives "K". Null or empty
     * input, or text that is not JSON, gives null. JSON with none of these keys gives "". search
     * rejects both.
     */
    private String extractKeyword(String aKeyword) {
        String keyword = "";

        // 关键词为空处理 ....
        if (TextUtils.isEmpty(aKeyword)) {
            AILog.e(TAG, "关键字为空！");
            return null;
        }
        try {
            StringBuilder wordBuilder = new StringBuilder();

            JSONObject nlgobj = new JSONObject(aKeyword);

            // 1. 分类
            if (nlgobj.has("category")) {
                wordBuilder.append(nlgobj.optString("category"));  //分类
            }

            // 2. 专辑
            if (nlgobj.has("album")) {
                wordBuilder.append(nlgobj.optString("album")); //专辑
            }

            // 3. 节目
            if (nlgobj.has("tracks")) {
                wordBuilder.append(nlgobj.optString("tracks")); //节目
            }
            // 4. 用户
            if (nlgobj.has("artist")) {
                wordBuilder.append(nlgobj.optString("artist")); //用户
            }

            // 5. keyword
            if (nlgobj.has("keyWord")) {
                keyword = nlgobj.optString("keyWord"); //关键字
            }

            // A keyWord that is present but empty also falls back to the joined fields.
            if (TextUtils.isEmpty(keyword)) {
                keyword = wordBuilder.toString();
            }
            AILog.d(TAG, " mKeyword = " + keyword);

        } catch (Exception e) {
            e.printStackTrace();
            keyword = null;
        }

        return keyword;
    }

    // 初始化 喜马拉雅FM
    private void initSdk() {
        // SpeechControler is bound with PlayerBindCallback and XmPlayerControler with
        // BusinessBindCallback. Both calls return before the bind result arrives on those
        // callbacks.
        speechControler.init(context, new PlayerBindCallback(this));
        playerControler.init(context, new BusinessBindCallback(this));
    }

    @Override
    public void openApp() {
        AILog.d(TAG, "openApp");
        try {
            // Rebinds both services only when this package is not installed, then asks the SDK to
            // open the app and continue playback. Any exception is printed and swallowed.
            if (!AppInstallChecker.getInstance(context).isInstalled("com.ximalaya.ting.android.dingwei")) {
                initSdk();
            }
            speechControler.openAppAndContinuePlay(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void closeApp() {
        AILog.d(TAG,"exitApp");
        if (speechControler != null) speechControler.exitApp();
    }

    @Override
    public void release() {
        if (speechControler != null) {
            // Only SpeechControler is destroyed. XmPlayerControler and the static instance stay in
            // place, so getInstance keeps returning this same object afterwards.
            speechControler.destroy();
        }
    }

    @Override
    public void resume() {
        AILog.d(TAG, "Ting play...");
        if (speechControler != null) {
            // 未在播放时直接播放，正在播放时打开应用
            if (!isPlaying()) {
                speechControler.play();
            } else {
                openApp();
            }
        }
    }

    @Override
    public void pause() {
        AILog.d(TAG, "Ting pause...");
        if (speechControler != null) {
            speechControler.pause();
        }
    }

    /**
     * Returns a user-facing message when there is no previous item. Otherwise it starts the
     * previous item and returns an empty string; next() follows the same pattern.
     */
    @Override
    public String previous() {
        AILog.e(TAG, "Ting playPrev...");
        if (speechControler != null) {
            if (speechControler.hasPre()) {
                speechControler.playPre();
            } else {
                return "已经是第一首了";
            }
        }
        return "";
    }

    @Override
    public String next() {
        AILog.e(TAG, "Ting playNext...");
        if (speechControler != null) {
            if (speechControler.hasNext()) {
                speechControler.playNext();
            } else {
                return "已经是最后一首了";
            }
        }
        return "";
    }

    @Override
    public void pausePlayback() {
        AILog.d(TAG, "Ting stop...");

        if (speechControler != null) {
            // Makes the same call as pause(), so playback is paused, not stopped.
            speechControler.pause();
        }
    }

    @Override
    public boolean isPlaying() {
        return speechControler != null && speechControler.isPlaying();
    }

    @Override
    public boolean subscribe() {
        // Returns true as soon as the request is sent, not when it succeeds; the outcome arrives
        // only in TingSubscribeCallback.
        if (playerControler != null) {
            playerControler.collectOrUncollect(true, new TingSubscribeCallback(this));
            return true;
        } else {
            // The inherited DefaultFMProxy behaviour is reached only when playerControler is null.
            return super.subscribe();
        }
    }

    @Override
    public boolean unsubscribe() {
        // As with subscribe, true means only that the uncollect request was sent.
        if (playerControler != null) {
            playerControler.collectOrUncollect(false, new UnsubscribeCallback(this));
            return true;
        } else {
            return super.unsubscribe();
        }
    }

}
