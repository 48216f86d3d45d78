/*
 * Runs song recognition over the bus for the node named "musicrecognition". Any RPC call starts
 * it: the recorder and player are stopped, the pending UI timer is cancelled, the start animation
 * is posted for one second later, and a start message carrying an echo-cancellation flag is
 * published. The end arrives as the subscribed "data.music.listen2songs.over" message, which stops
 * the music, stops the animation and schedules the UI timer task.
 */
package com.quamedex.aios.voice.node;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quavador.ailog.AILog;
import com.quavador.aios.BaseNode;
import com.quavador.aios.BusClient;
import com.quamedex.aios.voice.AdapterApplication;
import com.quamedex.aios.voice.control.MediaController;
import com.quamedex.aios.voice.control.UITimer;
import com.quamedex.aios.voice.control.UITimerTask;
import com.quamedex.aios.voice.control.UIType;
import com.quamedex.aios.voice.control.UiEventDispatcher;

public class MusicrecognitionNode extends BaseNode {
    private static final String TAG = "MusicrecognitionNode";
    private static MusicrecognitionNode mInstance = null;
    private Context mContext;

    private MusicrecognitionNode() {
        mContext = AdapterApplication.getContext();
    }

    public synchronized static MusicrecognitionNode getInstance() {
        if (mInstance == null) {
            mInstance = new MusicrecognitionNode();
        }
        return mInstance;
    }

    @Override
    public String getName() {
        return "musicrecognition";
    }


    @Override
    public void onJoin() {
        super.onJoin();
        bc.subscribe(new String[]{"data.music.listen2songs.over"});
    }

    @Override
    public void onMessage(String topic, byte[]... message) throws Exception {
        super.onMessage(topic, message);
        if (topic.equals("data.music.listen2songs.over")) {
            onOverListenToSongs();
        }
    }

    @Override
    public BusClient.RPCResult onCall(String func, byte[]... args) throws Exception {
        AILog.e(TAG, func);
        onStartListenToSongs();
        return null;
    }

    /**
     * 听歌识曲开始
     */
    public void onStartListenToSongs() {
        AILog.i(TAG, "[onStartListenToSongs] ========> start");

        // 如果存在 录音 && 语音合成则停止
        if (bc != null) {
            bc.call("/recorder/stop");
            bc.call("/player/stop");
        }
        // 关闭上一个 UI 计时器，动画等待
        UITimer.getInstance().cancelTask();
        // Posted to the main looper so the UI update runs on the UI thread after 1000 ms.
        new Handler(Looper.getMainLooper())
                .postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UiEventDispatcher.notifyUpdateUI(UIType
                                .StartListenToSongsAnim);
                    }
                }, 1000);

        // Stays false unless the AEC switch returns exactly "enable"; a null or empty result keeps
        // it false.
        boolean isAecEnabled = false;
        if (bc != null) {
            BusClient.RPCResult callResult = bc.call("/keys/switch/aec", "get");
            if (callResult != null && callResult.retval != null && callResult
                    .retval.length!=0) {
                isAecEnabled = new String(callResult.retval).equals("enable");
            }
        }

        bc.publish("music.listen.songs.playmusic");

        int curCore = MediaController.getInstance().obtainMediaKeeper();

        // AEC is only kept for these media keeper states
        if (curCore != 3 && curCore != 4 && curCore != 16 && curCore != 17) {
            isAecEnabled = false;
        }
        AILog.i(TAG, "[onStartListenToSongs] ========> isAEC" +
                ":" + isAecEnabled);
        // The flag is sent as the text "true" or "false", followed by the fixed value "8".
        bc.publish("music.listen.songs.start", isAecEnabled+"", "8");
    }


    /**
     * 听歌识曲结束
     */
    private void onOverListenToSongs() {
        BusClient bc = this.bc;
        bc.publish("music.listen.songs.stopmusic");
        UiEventDispatcher.notifyUpdateUI(UIType.StopListenToSongsAnim);
        // The UI timer task is scheduled after DELAY_MIDDLE once the animation has been stopped.
        UITimer.getInstance()
                .executeUITask(new UITimerTask(), UITimer.DELAY_MIDDLE, false);
    }
}
