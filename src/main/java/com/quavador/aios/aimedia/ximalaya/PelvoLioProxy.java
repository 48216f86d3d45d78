/*
 * Wraps a client obtained from j.a() for a radio app, as a singleton tied to the first Context.
 * The constructor registers RadioListCallback, which fills radios. search clears searchResults and
 * hands the keyword to the client with SearchCallback, which appends results and reports them to
 * listener as FMInfo entries. play and switchChannel wait on the main-thread handler when
 * com.edog.car is not running, then run PlayTask or SwitchTask, which read searchResults or
 * radios. The autoPlay flag decides whether RadioListCallback passes a random radio to the client.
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
import com.pelvolio.sdk.client.PlayState;
import com.pelvolio.sdk.client.Radio;
import com.pelvolio.sdk.client.SearchData;
import com.pelvolio.sdk.client.ai;
import com.pelvolio.sdk.client.al;
import com.pelvolio.sdk.client.ao;
import com.pelvolio.sdk.client.ap;
import com.pelvolio.sdk.client.j;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class PelvoLioProxy extends DefaultFMProxy {
    private static final String TAG = "AIOS-AIMedia-KLFMProxy" ;
    private static PelvoLioProxy instance;
    private static Handler handler;
    j client;
    private Context context;
    /**
     * Filled once by RadioListCallback, and only while it is empty; read by findRadio and
     * SwitchTask.
     */
    ArrayList<Radio> radios = new ArrayList();
    /**
     * Cleared by each search and appended to by SearchCallback; PlayTask matches ids against it.
     */
    List<SearchData> searchResults = new ArrayList();
    String keyword = "";
    private Radio currentRadio = null;
    /**
     * True from construction until the first radio list is handled or switchChannel runs; while it
     * is true, a delivered list is stored but no radio is chosen.
     */
    boolean autoPlay = false;

    private final ao searchListener = new SearchCallback(this);
    final ai playListener = new PlayCallback(this);
    final al radioListener = new RadioListCallback(this);
    
    private final ap subscribeListener = new SubscribeCallback(this);
    

    private PelvoLioProxy(Context context) {
        handler = new Handler(Looper.getMainLooper());
        // Set before radioListener is registered, so a list handled while it is still true only
        // fills radios.
        autoPlay = true;
        this.context = context;
        client = j.a();
        client.a(context, "auto");
        client.a(radioListener);
    }

    public static synchronized PelvoLioProxy getInstance(Context context) {
        if (instance == null) {
            instance = new PelvoLioProxy(context);
        }
        return instance;
    }
    
    /**
     * Returns the first radio in list order whose b field contains categoryName as a substring;
     * for example "News" matches a b of "World News". Null or empty input, an empty list or no
     * match give null.
     */
    private Radio findRadio(String categoryName) {
        if (!TextUtils.isEmpty(categoryName)) {
            Iterator iterator = this.radios.iterator();

            while (iterator.hasNext()) {
                Radio radio = (Radio) iterator.next();
                if (radio.b.contains(categoryName)) {
                    return radio;
                }
            }
        }

        return null;
    }

    final Radio findRadioByTrack(FMInfo fm) {
        return fm != null ? this.findRadio(fm.getTrack()) : null;
    }
    
    private void setAutoOpen(boolean isAuto) {
        client.a(isAuto);
    }

    @Override
    public void openApp() {
        AILog.d(TAG,"打开考拉app");
        setAutoOpen(true);
    }

    @Override
    public void play(FMInfo fm) {
        AILog.d(TAG,"播放考拉...");
        //考拉未运行时先启动, 延时后再播放
        boolean isInstalled = AppInstallChecker.getInstance(context).isAppRunning("com.edog.car")?false:true;
        if (isInstalled) {
            setAutoOpen(false);
        }
        int delay = isInstalled?1000:0;
        handler.postDelayed(new PlayTask(this,fm), delay);
    }

    @Override
    public void search(String query,  SearchListnner listenner) {
        AILog.d(TAG,"------------------KLFM搜索----------\n" + query);
        this.listener = listenner;
        if(!TextUtils.isEmpty(query)){
            // Malformed JSON is swallowed silently: nothing reaches the client and the listener,
            // already stored above, is not notified.
            try {
                JSONObject jsonObject = new JSONObject(query);
                FmSearchParam fmSearchParam = new FmSearchParam();
                // Reset on each search; it is set only when a category is given and findRadio
                // matches it.
                currentRadio = null;
                //目录
                if(jsonObject.has("category")){
                    fmSearchParam.setCategory(jsonObject.optString("category"));
                    currentRadio = findRadio(fmSearchParam.getCategory());
                }
                //专辑
                if(jsonObject.has("album")){
                    fmSearchParam.setAlbum(jsonObject.optString("album"));
                }
                //节目
                if(jsonObject.has("tracks")){
                    fmSearchParam.setTrack(jsonObject.optString("tracks"));
                }
                //歌手
                if(jsonObject.has("artist")){
                    fmSearchParam.setArtist(jsonObject.optString("artist"));
                }
                //关键字
                if(jsonObject.has("keyWord")){
                    keyword = jsonObject.optString("keyWord");
                    fmSearchParam.setKeyWord(keyword);
                }
                AILog.d(TAG,"开始考拉搜索:"+ fmSearchParam.getKeyWord());
                // Cleared before the client call, so the results SearchCallback appends belong to
                // this search.
                searchResults.clear();
                client.a(fmSearchParam.getKeyWord(), searchListener);
            }catch (Exception e){
            }
        }
    }

    @Override
    public void closeApp() {
        AILog.d(TAG,"关闭考拉app");
        client.b();
    }

    @Override
    public void switchChannel(FMInfo fm) {
        AILog.d(TAG,"switchChannel");
        boolean isInstalled = AppInstallChecker.getInstance(context).isAppRunning("com.edog.car")?false:true;
        if (isInstalled) {
            setAutoOpen(false);
        }
        // Cleared so that, if SwitchTask finds no radios yet and a list arrives later,
        // RadioListCallback picks a random radio.
        autoPlay = false;
        // Waits 3000 ms when com.edog.car is not running, longer than play's 1000 ms.
        int delay = isInstalled?3000:0;
        handler.postDelayed(new SwitchTask(this, fm), delay);
    }

    @Override
    public void resume() {
        AILog.d(TAG,"继续播放...");
        client.c();
    }

    @Override
    public void pause() {
        AILog.d(TAG,"暂停播放...");
        client.d();
    }

    @Override
    public String previous() {
        AILog.d(TAG,"playPrev...");
        client.b(playListener);
        return "";
    }

    @Override
    public String next() {
        AILog.d(TAG,"playNext...");
        client.a(playListener);
        return "";
    }

    @Override
    public void pausePlayback() {
        super.pausePlayback();
    }

    @Override
    public boolean isPlaying() {
        // True only when the code of the state from client.g() equals PlayState.PLAYING's code.
        return client.g().getCode() == PlayState.PLAYING.getCode();
    }

    @Override
    public boolean subscribe() {
        // Registers subscribeListener and returns true without waiting; SubscribeCallback only
        // logs the outcome.
        client.a(this.subscribeListener);
        return true;
    }

    @Override
    public boolean unsubscribe() {
        client.b(this.subscribeListener);
        return true;
    }
}
