/*
 * Adapts the MusicProxy commands to the Kuwo car SDK held in kwApi, as a singleton. Most commands
 * post a small task to a main-looper Handler, so SDK calls run on the main thread in the order
 * they were issued; search instead calls the SDK on the caller's thread. The tasks share three
 * fields: playlist, filled by the last successful search; playerStatus, copied from the SDK
 * callback; and pendingPause, which makes a pause outlast playback that starts afterwards.
 */
package com.quavador.aios.aimedia.proxy.music;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.kuwo.autosdk.api.KWAPI;
import cn.kuwo.autosdk.api.OnPlayEndListener;
import cn.kuwo.autosdk.api.OnPlayerStatusListener;
import cn.kuwo.autosdk.api.PlayEndType;
import cn.kuwo.autosdk.api.PlayerStatus;
import cn.kuwo.autosdk.bean.Music;

import com.quavador.ailog.AILog;
import com.quavador.aios.aimedia.bean.MusicInfo;
import com.quavador.aios.aimedia.listenner.SearchListnner;

import java.util.ArrayList;
import java.util.List;

/**
 * 酷我音乐接口调用类
 */
public class KuwoMediaProxy extends DefaultMediaProxy implements OnPlayEndListener, OnPlayerStatusListener {

    private static final String TAG = "AIOS-AIMedia-KuwoProxy";
    private static KuwoMediaProxy instance;
    /**
     * Its indices are the ids handed to callers, and KuwoPlayMusicTask parses an id back into an
     * index here.
     */
    List<Music> playlist;
    /**
     * Set true only by KuwoPauseTask and cleared by each task that plays, skips, opens or stops;
     * while it is set, a PLAYING status triggers one extra pause.
     */
    boolean pendingPause;
    /**
     * Stays INIT until the first status callback, and KuwoPlayRandomTask opens the app instead of
     * resuming while it is INIT.
     */
    PlayerStatus playerStatus;
    Context context;
    KWAPI kwApi;
    private Handler handler;

    private KuwoMediaProxy(Context context) {
        pendingPause = false;
        playerStatus = PlayerStatus.INIT;
        playlist = new ArrayList<>();
        handler = new Handler(Looper.getMainLooper());
        this.context = context;
        kwApi = KWAPI.createKWAPI(context, "auto");
        // Registered once, because the constructor runs only on the first getInstance call;
        // release removes both.
        kwApi.registerPlayerStatusListener(this.context, this);
        kwApi.registerPlayEndListener(this.context, this);
    }

    /**
     * The first caller's context is kept for the life of the instance, and later arguments are
     * ignored.
     */
    public static synchronized KuwoMediaProxy getInstance(Context context) {
        if (instance == null) {
            instance = new KuwoMediaProxy(context);
        }
        return instance;
    }

    @Override
    public void openApp() {
        handler.post(new KuwoStartAppTask(this));
    }

    @Override
    public void playMusicInfo(MusicInfo item) {
        handler.post(new KuwoPlayMusicTask(this, item));
    }

    @Override
    public void search(MusicInfo item, SearchListnner listnner) {
        AILog.d(TAG, "[KuwoProxy#search()] with: info = [" + item.toString() + "], listnner = [" + listnner + "]");
        if (TextUtils.isEmpty(item.getArtist()) && TextUtils.isEmpty(item.getTitle())
                && TextUtils.isEmpty(item.getAlbum()) && TextUtils.isEmpty(item.getType())
                && TextUtils.isEmpty(item.getStyle())) {  //如果播放歌曲信息都为空，不支持这种搜，直接返回空结果
            listnner.onMusicSearched(null);
        } else {
            //综合参数为艺术家、专辑、歌曲名称、类型和曲风
            String keyword = item.getArtist() + item.getAlbum()
                    + item.getTitle();
            // Parts are joined with no separator. For example, artist "A", album "", title "B ",
            // type "pop" and style "" give "AB" after the trim, then "ABpop".
            keyword = keyword.trim() + item.getType().trim() + item.getStyle().trim();
            kwApi.searchOnlineMusic(keyword, new KuwoSearchListener(this, listnner));
        }
    }

    //根据名字播放
    @Override
    public void playByName(final String item) {
        handler.post(new KuwoPlayByNameTask(this, item));
    }

    @Override
    public void closeApp() {
        handler.post(new KuwoExitAppTask(this));
    }

    @Override
    public void playByTitleArtist(MusicInfo item) {
        handler.post(new KuwoPlayByTitleArtistTask(this, item));
    }

    @Override
    public void playByArtist(String item) {
        handler.post(new KuwoPlayByArtistTask(this, item));
    }

    @Override
    public void release() {
        // The instance stays cached, so getInstance after this returns it without registering the
        // listeners again.
        kwApi.unRegisterPlayEndListener(context);
        kwApi.unRegisterPlayerStatusListener(context);
    }

    @Override
    public void playByAlbumArtist(MusicInfo item) {
        handler.post(new KuwoPlayByTitleArtistAlbumTask(this, item));
    }

    //根据专辑名称播放
    @Override
    public void playByAlbum(String item) {
        handler.post(new KuwoPlayByAlbumTask(this, item));
    }

    //播放本地歌曲
    @Override
    public void playLocal(MusicInfo item) {
        handler.post(new KuwoPlayLocalTask(this, item));
    }

    @Override
    public void setPlayMode(String mode) {
        handler.post(new KuwoPlayModeTask(this, mode));
        // Posted after the mode task, so the mode is set before playback resumes; the resume also
        // clears pendingPause.
        resume();
    }

    @Override
    public void playRandom() {
        handler.post(new KuwoPlayRandomTask(this));
    }

    @Override
    public void resume() {
        handler.post(new KuwoResumeTask(this));
    }

    @Override
    public void pause() {
        handler.post(new KuwoPauseTask(this));
    }

    @Override
    public String previous() {
        handler.post(new KuwoPreviousTask(this));
        // Returns at once, before the posted task has run.
        return "";
    }

    @Override
    public String next() {
        handler.post(new KuwoNextTask(this));
        return "";
    }

    @Override
    public void stop() {
        // Unlike pause, this clears pendingPause, so later playback is not paused again.
        handler.post(new KuwoPauseClearTask(this));

    }

    @Override
    public void onPlayEnd(PlayEndType type) {

    }

    @Override
    public void onPlayerStatus(PlayerStatus status, Music music) {
        playerStatus = status;
        // For example, pause is called and then playback starts again: the PLAYING status posts
        // one pause task, and that task clears the flag.
        if (pendingPause && status == PlayerStatus.PLAYING) {
            handler.post(new KuwoPauseAfterPlayTask(this));
        }
    }
}
