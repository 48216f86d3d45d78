/*
 * Drives an external FM app through a MediaAPI client created with the "tellalix" key, as a
 * singleton built from the first Context passed to getInstance. Playback commands map one to one
 * onto MediaAPI calls. openApp launches the app and, through a ResumeTask posted on the
 * main-thread handler, resumes playback once the app has had time to start. search does no lookup:
 * it echoes the keyword back to the listener as a single result, and that result's track, handed
 * later to play, becomes the text MediaAPI plays. Members not overridden here keep
 * DefaultFMProxy's empty behaviour.
 */
package com.quavador.aios.aimedia.ximalaya;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quavador.ailog.AILog;
import com.quavador.aios.aimedia.util.AppInstallChecker;
import com.quavador.aios.aimedia.bean.FMInfo;
import com.quavador.aios.aimedia.bean.FmSearchParam;
import com.quavador.aios.aimedia.listenner.SearchListnner;
import com.tellalix.carmedia.MediaAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CybFMProxy extends DefaultFMProxy {
    private static final String TAG = "AIOS-AIMedia-CybFMProxy" ;
    private static CybFMProxy instance;
    /**
     * Static but assigned in the constructor, which runs once per process because of the
     * singleton; the main looper makes delayed tasks run on the UI thread.
     */
    private static Handler handler;
    Context context;
    MediaAPI mediaApi;
    private String keyWord = "";

    private CybFMProxy(Context context) {
        handler = new Handler(Looper.getMainLooper());
        this.context = context;
        mediaApi = MediaAPI.createMediaAPI(context,"tellalix");
    }

    /**
     * Later calls ignore their Context argument and return the proxy bound to the first one.
     */
    public static synchronized CybFMProxy getInstance(Context context) {
        if (instance == null) {
            instance = new CybFMProxy(context);
        }
        return instance;
    }
    
    @Override
    public void openApp() {
        AILog.d(TAG,">>>>>>>>>>>>>>打开车悦宝FM" + (context != null));
        //打开车悦宝, 未运行时等待启动后再继续播放
        boolean propKey = AppInstallChecker.getInstance(context).isAppRunning("com.tellalix.rearview");
        mediaApi.startAPP(context);
        // Waits 1000 ms when the app was not running before startAPP, otherwise resumes at once
        // with a delay of 0.
        int delay = !propKey ? 1000 : 0;
        handler.postDelayed(new ResumeTask(this), delay);
    }

    @Override
    public void selectChannel(String channel, int fmType) {
    }

    @Override
    public void search(String query,  SearchListnner listenner) {
        AILog.d("------------------ net fm  根据关键字搜索声音----------");
        this.listener = listenner;
        // Empty or null queries are ignored and the listener is not called; malformed JSON is
        // caught and only its stack trace is printed.
        if (!TextUtils.isEmpty(query)) {
            try {
                JSONObject jsonObject = new JSONObject(query);
                FmSearchParam fmSearchParam = new FmSearchParam();
                if (jsonObject.has("category")) {
                    fmSearchParam.setCategory(jsonObject.optString("category"));
                }
                if (jsonObject.has("album")) {
                    fmSearchParam.setAlbum(jsonObject.optString("album"));
                }
                if (jsonObject.has("tracks")) {
                    fmSearchParam.setTrack(jsonObject.optString("tracks"));
                }
                if (jsonObject.has("artist")) {
                    fmSearchParam.setArtist(jsonObject.optString("artist"));
                }
                // keyWord is a field, so a query without a keyWord entry reports the value kept
                // from an earlier call.
                if (jsonObject.has("keyWord")) {
                    keyWord = jsonObject.optString("keyWord");
                    fmSearchParam.setKeyWord(keyWord);
                }
                if (listenner != null) {
                    // One FMInfo carrying only the keyword as its track; for example
                    // {"keyWord":"news"} yields one result with track "news", reported under
                    // "news".
                    List<FMInfo> results = new ArrayList();
                    FMInfo fmInfo = new FMInfo();
                    fmInfo.setTrack(fmSearchParam.getKeyWord());
                    results.add(fmInfo);
                    listenner.onFMSearched(keyWord, results);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void play(FMInfo fm) {
        // The track goes both as the plain argument and inside a JSON object; track "news" sends
        // {"text":"news"}.
        mediaApi.playMusic(context, fm.getTrack(), "{\"text\":\"" + fm.getTrack() + "\"}");

    }

    @Override
    public void closeApp() {
        AILog.d(TAG,">>>>>>>>>>>>>>关闭车悦宝FM" + (context != null));
        mediaApi.exitAPP(context);
    }

    @Override
    public void release() {
    }

    @Override
    public void resume() {
        mediaApi.PlayResume(context);
    }

    @Override
    public void pause() {
        AILog.d(TAG,">>>>>>>>>>>>>>车悦宝FM 暂停");
        mediaApi.PlayPause(context);
    }

    /**
     * Returns an empty string rather than a title, as next does.
     */
    @Override
    public String previous() {
        mediaApi.PlayPrevious(context);
        return "";
    }

    @Override
    public String next() {
        mediaApi.PlayNext(context);
        return "";
    }

    @Override
    public void pausePlayback() {
        AILog.d(TAG,">>>>>>>>>>>>>>车悦宝FM 暂停");
        mediaApi.PlayPause(context);
    }

    /**
     * Always false; no state is read from MediaAPI.
     */
    @Override
    public boolean isPlaying() {
        return false;
    }
}
