/*
 * Adapts the MusicProxy commands to the Tellalix MediaAPI as a singleton, calling the API directly
 * on the caller's thread except for the delayed resume in openApp. Most play requests become one
 * text query, sent both as a plain name and as a JSON object with a single text field. Commands it
 * cannot map, such as play modes, fall back to resuming, and stop sends the same pause as pause.
 */
package com.quavador.aios.aimedia.proxy.music;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quavador.ailog.AILog;
import com.quavador.aios.aimedia.util.AppInstallChecker;
import com.quavador.aios.aimedia.bean.MusicInfo;
import com.quavador.aios.aimedia.listenner.SearchListnner;
import com.tellalix.carmedia.MediaAPI;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 车悦宝音乐接口调用类
 */
public class TellalixMediaProxy extends DefaultMediaProxy {
    private static final String TAG = "AIOS-AIMedia-CybProxy";
    private static TellalixMediaProxy instance;
    /**
     * Static but assigned in the constructor, which runs once; it runs TellalixResumeTask on the
     * main thread.
     */
    private static Handler handler;
    MediaAPI mediaApi;
    Context context;
    private TellalixMediaProxy(Context context) {
        handler = new Handler(Looper.getMainLooper());
        this.context = context;
        mediaApi = MediaAPI.createMediaAPI(context,"tellalix");
    }

    /**
     * The first caller's context is kept, and later arguments are ignored.
     */
    public static synchronized TellalixMediaProxy getInstance(Context context) {
        if (instance == null) {
            instance = new TellalixMediaProxy(context);
        }
        return instance;
    }

    //打开app，未运行时延迟后再继续播放
    @Override
    public void openApp() {
        AILog.e(TAG, ">>>>>>>>>>>>>>打开车悦宝Music " +  (context!=null));
        // If com.tellalix.rearview is not running, resume waits 1000 ms after startAPP. If it is
        // running, resume is posted with no delay but still runs after this call returns.
        AppInstallChecker checker = AppInstallChecker.getInstance(context);
        boolean isInstalled = checker.isAppRunning("com.tellalix.rearview");
        int delay = 0;
        if (!isInstalled){
            delay=1000;
        }
        // startAPP is called whether or not the app was running; only the resume delay differs.
        mediaApi.startAPP(context);
        handler.postDelayed(new TellalixResumeTask(this),delay);
    }

    //播放
    @Override
    public void playMusicInfo(MusicInfo item) {
        AILog.d(TAG, "playByItem");
        // Adds a space only after the artist and joins the other parts directly, so artist "A",
        // title "B" and album "C" give "A BC". If every field is empty, the query is an empty
        // string.
        StringBuilder nameStringBuilder = new StringBuilder("");
        final String artist = item.getArtist();
        if (!TextUtils.isEmpty(artist)) {
            nameStringBuilder.append(artist).append(" ");
        }
        final String title = item.getTitle();
        if (!TextUtils.isEmpty(title)) {
            nameStringBuilder.append(title);
        }
        final String album = item.getAlbum();
        if (!TextUtils.isEmpty(album)) {
            nameStringBuilder.append(album);
        }
        final String type = item.getType();
        if (!TextUtils.isEmpty(type)) {
            nameStringBuilder.append(type);
        }
        final String style = item.getStyle();
        if (!TextUtils.isEmpty(style)) {
            nameStringBuilder.append(style);
        }
        // JSONObject.quote escapes the text and wraps it in quotes, so quotes in a song name keep
        // the JSON valid, giving for example {"text":"A BC"}.
        mediaApi.playMusic(context,nameStringBuilder.toString(),"{\"text\":"+JSONObject.quote(nameStringBuilder.toString())+"}");
    }

    //直接把歌曲信息作为搜索结果返回
    @Override
    public void search(MusicInfo info, SearchListnner listnner) {
        AILog.d(TAG, "search temp");
        // The listener is stored even when it is null. The caller then receives, synchronously, a
        // one-item list holding the same MusicInfo it passed in.
        listener = listnner;
        if (listnner != null) {
            List<MusicInfo> list = new ArrayList<>();
            list.add(info);
            listnner.onMusicSearched(list);
        }
    }

    //根据歌名播放
    @Override
    public void playByName(String item) {
        AILog.d(TAG, "playByName");
        // Name, artist and album commands all send the raw text in the same request shape, so the
        // API gets no hint of which field it is.
        mediaApi.playMusic(context,item,"{\"text\":"+JSONObject.quote(item)+"}");
    }

    //关闭app
    @Override
    public void closeApp() {
        AILog.e(TAG, ">>>>>>>>>>>>>>关闭车悦宝Music " +  (context!=null));
        mediaApi.exitAPP(context);
    }

    //根据歌名和歌手
    @Override
    public void playByTitleArtist(MusicInfo item) {
        AILog.d(TAG, "playByNameAndArtist");
        // Goes through the full query builder, so album, type and style are appended too when they
        // are set.
        playMusicInfo(item);
    }

    //根据歌手播放
    @Override
    public void playByArtist(String item) {
        AILog.d(TAG, "playByArtist");
        mediaApi.playMusic(context,item,"{\"text\":"+JSONObject.quote(item)+"}");
    }

    @Override
    public void release() {

    }

    @Override
    public void playByAlbumArtist(MusicInfo item) {
        AILog.d(TAG, "playByAlbumAndArtist");
        // Uses only artist and album, so "A" and "C" give "A C".
        StringBuilder nameStringBuilder = new StringBuilder("");
        final String artist = item.getArtist();
        if (!TextUtils.isEmpty(artist)) {
            nameStringBuilder.append(artist).append(" ");
        }
        final String album = item.getAlbum();
        if (!TextUtils.isEmpty(album)) {
            nameStringBuilder.append(album);
        }
        mediaApi.playMusic(context,nameStringBuilder.toString(),"{\"text\":"+JSONObject.quote(nameStringBuilder.toString())+"}");
    }

    //根据专辑播放
    @Override
    public void playByAlbum(String item) {
        AILog.d(TAG, "playByAlbum");
        mediaApi.playMusic(context,item,"{\"text\":"+JSONObject.quote(item)+"}");
    }

    //本地歌曲
    @Override
    public void playLocal(MusicInfo item) {
        AILog.d(TAG, "播放本地歌曲");

        // Uses only artist and title; the MusicInfo URL is not used.
        StringBuilder nameStringBuilder = new StringBuilder("");
        final String artist = item.getArtist();
        if (!TextUtils.isEmpty(artist)) {
            nameStringBuilder.append(artist).append(" ");
        }
        final String title = item.getTitle();
        if (!TextUtils.isEmpty(title)) {
            nameStringBuilder.append(title);
        }
        mediaApi.playMusic(context,nameStringBuilder.toString(),"{\"text\":"+JSONObject.quote(nameStringBuilder.toString())+"}");
    }

    //不支持设置播放模式，只继续播放
    @Override
    public void setPlayMode(String mode) {
        AILog.d(TAG, "切换播放模式，现在不支持。");
        // The mode argument is ignored.
        mediaApi.PlayResume(context);
    }

    //随机播放
    @Override
    public void playRandom() {
        AILog.d(TAG, "随便来首歌");
        String item = "随便来首歌";
        // The fixed phrase needs no escaping, so the JSON is built by plain concatenation.
        mediaApi.playMusic(context,item,"{\"text\":\""+item+"\"}");
    }

    //继续播放
    @Override
    public void resume() {
        AILog.d(TAG, "play");
        mediaApi.PlayResume(context);
    }

    //暂停
    @Override
    public void pause() {
        AILog.e(TAG, ">>>>>>>>>>>>>>车悦宝Music 暂停");
        mediaApi.PlayPause(context);
    }

    //前一首
    @Override
    public String previous() {
        AILog.d(TAG, "上一首");
        mediaApi.PlayPrevious(context);
        return "";
    }

    //下一首
    @Override
    public String next() {
        AILog.d(TAG, "下一首");
        mediaApi.PlayNext(context);
        return "";
    }

    //停止播放（暂停）
    @Override
    public void stop() {
        AILog.e(TAG, ">>>>>>>>>>>>>>车悦宝Music 暂停");
        mediaApi.PlayPause(context);
    }
}
