/*
 * Binds to a remote player service over AIDL, exposes play-control calls on it, and relays the
 * service's player, ad and audio-focus events to local listeners. init starts the service (as a
 * foreground service on API 26 and up) and binds it. The connection callback stores the binder
 * proxy, registers the subclass's data callbacks and the three event stubs, then posts success to
 * the bind-status callback. Each control method first calls checkConnectionStatus, which re-runs
 * init when not connected, and returns a fallback value (false, 0, -1 or null) when disconnected
 * or on RemoteException. Player and ad event stubs only pack their arguments into Messages;
 * UIHandler unpacks them on the main looper and fans them out over copy-on-write listener lists.
 */
package com.ximalaya.speechcontrol.mediacontrol;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.ximalaya.speechcontrol.IAudioFocusChangeListener;
import com.ximalaya.speechcontrol.IMainDataCallback;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;
import com.ximalaya.ting.android.opensdk.model.advertis.AdvertisList;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.advertis.IXmAdsStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.IXmAdsEventDispatcher;
import com.ximalaya.ting.android.opensdk.player.service.IXmAudioFocusChangeListener;
import com.ximalaya.ting.android.opensdk.player.service.IXmCustomDataCallBack;
import com.ximalaya.ting.android.opensdk.player.service.IXmMainDataSupportDataCallback;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayer;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerEventDispatcher;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Subclasses supply the target package, the service class and the data callbacks. init must run
 * once with a real context before any control method, because mUiHandler and mContext stay null
 * until then and checkConnectionStatus re-invokes init with the stored context.
 */
public abstract class MediaControler implements IMediaControler {


    private static final String TAG = "MediaControler";
    protected Context mContext;
    protected UIHandler mUiHandler;
    /**
     * True once bindService has returned true or the connection arrived. init skips bindService
     * while it is set; death, disconnect and destroy clear it.
     */
    boolean mBindRet = false;
    /**
     * Set only in onServiceConnected. checkConnectionStatus needs this flag, mBindRet and a
     * non-null proxy all at once.
     */
    boolean mConnected = false;

    /**
     * What-codes for UIHandler: 1 to 10 carry player events and 12 to 18 carry ad events. They
     * must stay distinct because a single switch dispatches both groups.
     */
    private static final int MSG_PLAY_START = 1;
    private static final int MSG_PLAY_PAUSE = 2;
    private static final int MSG_PLAY_STOP = 3;
    private static final int MSG_PLAY_COMPLETE = 4;
    private static final int MSG_SOUND_PREPARED = 5;
    private static final int MSG_BUFFER_STATUS_CHANGE = 6;
    private static final int MSG_PROGRESS_CHANGE = 7;
    private static final int MSG_SOUND_CHANGE = 8;
    private static final int MSG_BUFFER_PROGRESS_CHANGE = 9;
    private static final int MSG_PLAY_ERROR = 10;


    private static final int MSG_START_GET_ADS_INFO = 12;
    private static final int MSG_GET_ADS_INFO = 13;
    private static final int MSG_ADS_BUFFERING_START = 14;
    private static final int MSG_ADS_BUFFERING_STOP = 15;
    private static final int MSG_START_PLAY_ADS = 16;
    private static final int MSG_COMPLETE_PLAY_ADS = 17;
    private static final int MSG_PLAY_ADS_ERROR = 18;


    /**
     * Proxy to the remote player. It is null before the first connection and after disconnect,
     * death or destroy, and every control method reads it only after checkConnectionStatus.
     */
    protected IXmPlayer mSpeechControler;
    /**
     * Holds the new model from the latest sound-switch event; handleSoundChange sets it on the
     * main thread.
     */
    private PlayableModel mCurModel;
    /**
     * Copy-on-write, so each handle method iterates a snapshot. A listener that adds or removes
     * listeners during a callback does not break the loop, and the change applies from the next
     * event.
     */
    private List<IXmPlayerStatusListener> mPlayerStatusListeners = new CopyOnWriteArrayList<>();
    private List<IXmAdsStatusListener> mAdsStatusListeners = new CopyOnWriteArrayList<>();
    /**
     * Called directly from the focus stub rather than through mUiHandler, so it runs on whatever
     * thread delivers the binder call.
     */
    IAudioFocusChangeListener mFocusChangeListener;


    private ServiceConnection mServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.w(TAG, "语音控制服务连接!");
            mConnected = true;
            mBindRet = true;
            // Wraps the raw binder in a proxy implementing IXmPlayer; every later remote call goes
            // through this object.
            mSpeechControler = IXmPlayer.Stub.asInterface(service);
            try {
                // Registers for remote process death with flags 0. If linking throws, the
                // exception is only printed and registration of the callbacks below still
                // proceeds.
                mSpeechControler.asBinder().linkToDeath(new IBinder.DeathRecipient() {

                    @Override
                    public void binderDied() {
                        Log.e(TAG, "语音控制服务死亡！！！!");
                        mBindRet = false;
                        mConnected = false;
                        // The handle is cleared on the main thread so a caller there never sees it
                        // turn null between the connection check and the remote call.
                        mUiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mSpeechControler = null;
                            }
                        });
                        // Posted after the nulling Runnable, so in queue order the failed callback
                        // runs once the proxy is already null.
                        if (serviceBindSuccessCallBack != null) {
                            mUiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    serviceBindSuccessCallBack.failed();
                                }
                            });
                        }
                    }
                }, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If any registration call throws, the remaining ones are skipped and success is not
            // posted, while the connected flags stay set.
            try {
                // The subclass may return null to skip this registration; the getter is called a
                // second time for the actual argument.
                if (getMainDataCallBack() != null) {
                    mSpeechControler.registeMainDataSupportCallBack(getMainDataCallBack());
                }
                if (getCustomDataCallBack() != null) {
                    mSpeechControler.registeCustomDataCallBack(getCustomDataCallBack());
                }
                mSpeechControler.addAudioFocusChangeListener(mFocusListenerStub);
                mSpeechControler.registePlayerListener(mListenerStub);
                mSpeechControler.registeAdsListener(mAdsListenerStub);

                // Success goes through the main-thread handler, so the bind callback runs on the
                // main thread only after every listener is registered with the service.
                if (serviceBindSuccessCallBack != null) {
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            serviceBindSuccessCallBack.success();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "mServiceConnection.onServiceConnected()调用出错！");
            }
        }

        // ServiceConnection callbacks arrive on the main thread, so here the proxy can be cleared
        // directly instead of through a posted Runnable.
        public void onServiceDisconnected(ComponentName className) {
            Log.w(TAG, "语音控制服务断开!");
            mConnected = false;
            mSpeechControler = null;
            mBindRet = false;
            if (serviceBindSuccessCallBack != null) {
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        serviceBindSuccessCallBack.failed();
                    }
                });
            }
        }
    };


    /**
     * Receives focus changes over binder and calls mFocusChangeListener on the incoming binder
     * thread, without a handler hop.
     */
    IXmAudioFocusChangeListener mFocusListenerStub = new IXmAudioFocusChangeListener.Stub() {

        @Override
        public void onAudioFocusChange(int focusChange) throws RemoteException {
            //处理焦点变化事件
            if (mFocusChangeListener != null) {
                // The focus code is forwarded unchanged; with no listener set the event is
                // dropped.
                mFocusChangeListener.onAudioFocusChange(focusChange);
            }
        }
    };

    /**
     * 播放广告情况 callback
     */
    IXmAdsEventDispatcher.Stub mAdsListenerStub = new IXmAdsEventDispatcher.Stub() {
        // Ad events use the same Message layout that UIHandler reads back: error codes go in arg1
        // and arg2, objects go in obj.
        @Override
        public void onError(int what, int extra) throws RemoteException {
            Message message = mUiHandler.obtainMessage(MSG_PLAY_ADS_ERROR);
            message.arg1 = what;
            message.arg2 = extra;
            message.sendToTarget();
        }

        @Override
        public void onStartGetAdsInfo() throws RemoteException {
            mUiHandler.obtainMessage(MSG_START_GET_ADS_INFO).sendToTarget();
        }

        @Override
        public void onGetAdsInfo(AdvertisList advertisList) throws RemoteException {
            // The list is handed to listeners as the same object, with no copy made here.
            Message message = mUiHandler.obtainMessage(MSG_GET_ADS_INFO);
            message.obj = advertisList;
            message.sendToTarget();
        }

        @Override
        public void onAdsStartBuffering() throws RemoteException {
            //广告开始缓冲
            mUiHandler.obtainMessage(MSG_ADS_BUFFERING_START).sendToTarget();
        }

        @Override
        public void onAdsStopBuffering() throws RemoteException {
            //广告停止缓冲（广告缓冲完成）
            mUiHandler.obtainMessage(MSG_ADS_BUFFERING_STOP).sendToTarget();
        }


        @Override
        public void onStartPlayAds(Advertis advertis, int position) throws RemoteException {
            Message message = mUiHandler.obtainMessage(MSG_START_PLAY_ADS);
            // Position goes in arg1 and the ad in obj; handleMessage reads them back in this
            // layout for handleStartPlayAds.
            message.arg1 = position;
            message.obj = advertis;
            message.sendToTarget();
        }

        @Override
        public void onCompletePlayAds() throws RemoteException {
            mUiHandler.obtainMessage(MSG_COMPLETE_PLAY_ADS).sendToTarget();
        }
    };


    /**
     * 播控 callback
     */
    IXmPlayerEventDispatcher.Stub mListenerStub = new IXmPlayerEventDispatcher.Stub() {

        // Player events arrive on binder threads. Each one becomes exactly one Message so
        // listeners are only ever called on the main looper, in arrival order.
        @Override
        public void onPlayStart() throws RemoteException {
            mUiHandler.obtainMessage(MSG_PLAY_START).sendToTarget();
        }

        @Override
        public void onPlayPause() throws RemoteException {
            mUiHandler.obtainMessage(MSG_PLAY_PAUSE).sendToTarget();
        }

        @Override
        public void onPlayStop() throws RemoteException {
            mUiHandler.obtainMessage(MSG_PLAY_STOP).sendToTarget();
        }

        @Override
        public void onSoundPlayComplete(boolean hasMore) throws RemoteException {
            Message message = mUiHandler.obtainMessage(MSG_PLAY_COMPLETE);
            // The boolean is encoded as 1 or 0 because Message int fields avoid allocating an
            // object.
            message.arg1 = hasMore ? 1 : 0;
            message.sendToTarget();
        }

        @Override
        public void onSoundPrepared() throws RemoteException {
            mUiHandler.obtainMessage(MSG_SOUND_PREPARED).sendToTarget();
        }

        @Override
        public void onBufferingStart() throws RemoteException {
            Message message = mUiHandler.obtainMessage(MSG_BUFFER_STATUS_CHANGE);
            // Start and stop share one what-code. The autoboxed Boolean in obj selects the branch,
            // and handleMessage unboxes it.
            message.obj = true;
            message.sendToTarget();
        }

        @Override
        public void onBufferingStop() throws RemoteException {
            Message message = mUiHandler.obtainMessage(MSG_BUFFER_STATUS_CHANGE);
            message.obj = false;
            message.sendToTarget();
        }

        @Override
        public void onPlayProgress(int position, int duration) throws RemoteException {
            // Position and duration travel as-is in arg1 and arg2, with no unit conversion in this
            // class.
            Message message = mUiHandler.obtainMessage(MSG_PROGRESS_CHANGE);
            message.arg1 = position;
            message.arg2 = duration;

            message.sendToTarget();
        }

        @Override
        public void onSoundSwitch(Track oldTrack, Track newTrack) throws RemoteException {
            Message message = mUiHandler.obtainMessage(MSG_SOUND_CHANGE);
            // Both tracks are packed into one array, old at index 0 and new at index 1. UIHandler
            // casts each element to PlayableModel.
            message.obj = new Object[]{oldTrack, newTrack};
            message.sendToTarget();
        }

        @Override
        public void onBufferProgress(int position) throws RemoteException {
            Message message = mUiHandler.obtainMessage(MSG_BUFFER_PROGRESS_CHANGE);
            message.arg1 = position;
            message.sendToTarget();
        }

        @Override
        public void onError(XmPlayerException what) throws RemoteException {
            Message message = mUiHandler.obtainMessage(MSG_PLAY_ERROR);
            message.obj = what;
            message.sendToTarget();
        }
    };

    /**
     * Each ad handler loops over the current ad listeners in registration order on the main
     * thread. A listener that throws stops delivery to the listeners after it.
     */
    private void handleStartGetAdsInfo() {
        for (IXmAdsStatusListener listener : mAdsStatusListeners) {
            listener.onStartGetAdsInfo();
        }
    }

    private void handleGetAdsInfo(AdvertisList advertisList) {
        for (IXmAdsStatusListener listener : mAdsStatusListeners) {
            listener.onGetAdsInfo(advertisList);
        }
    }

    private void handleAdsBufferingStart() {
        for (IXmAdsStatusListener listener : mAdsStatusListeners) {
            listener.onAdsStartBuffering();
        }
    }

    private void handleAdsBufferingStop() {
        for (IXmAdsStatusListener listener : mAdsStatusListeners) {
            listener.onAdsStopBuffering();
        }
    }

    private void handleStartPlayAds(Advertis advertis, int position) {
        for (IXmAdsStatusListener listener : mAdsStatusListeners) {
            listener.onStartPlayAds(advertis, position);
        }
    }

    private void handleCompletePlayAds() {
        for (IXmAdsStatusListener listener : mAdsStatusListeners) {
            listener.onCompletePlayAds();
        }
    }

    private void handlePlayAdsError(int what, int extra) {
        for (IXmAdsStatusListener listener : mAdsStatusListeners) {
            listener.onError(what, extra);
        }
    }

    /**
     * 播放开始 Ui 处理
     */
    private void handlePlayStart() {
        // Player handlers follow the same pattern: main thread only, registration order, one call
        // per listener.
        for (IXmPlayerStatusListener listener : mPlayerStatusListeners) {
            listener.onPlayStart();
        }
    }

    private void handlePlayPause() {
        for (IXmPlayerStatusListener listener : mPlayerStatusListeners) {
            listener.onPlayPause();
        }
    }

    private void handlePlayStop() {
        for (IXmPlayerStatusListener listener : mPlayerStatusListeners) {
            listener.onPlayStop();
        }
    }

    private void handlePlayComplete() {
        for (IXmPlayerStatusListener listener : mPlayerStatusListeners) {
            listener.onSoundPlayComplete();
        }
    }

    private void handleSoundPrepared() {
        for (IXmPlayerStatusListener listener : mPlayerStatusListeners) {
            listener.onSoundPrepared();
        }
    }

    /**
     * A single message type covers both buffering edges; the flag picks onBufferingStart or
     * onBufferingStop for every listener.
     */
    private void handleBufferStatusChange(boolean isBuffering) {
        for (IXmPlayerStatusListener listener : mPlayerStatusListeners) {
            if (isBuffering) {
                listener.onBufferingStart();
            } else {
                listener.onBufferingStop();
            }
        }
    }

    private void handlePlayProgressChange(int current, int total) {
        for (IXmPlayerStatusListener listener : mPlayerStatusListeners) {
            listener.onPlayProgress(current, total);
        }
    }

    private void handleSoundChange(PlayableModel oldMdoel, PlayableModel newModel) {
        // The new model is stored before listeners are called, so it is already current while they
        // run.
        mCurModel = newModel;
        for (IXmPlayerStatusListener listener : mPlayerStatusListeners) {
            listener.onSoundSwitch(oldMdoel, newModel);
        }
    }

    private void handleBufferChange(int progress) {
        for (IXmPlayerStatusListener listener : mPlayerStatusListeners) {
            listener.onBufferProgress(progress);
        }
    }

    private void handlePlayError(XmPlayerException e) {
        for (IXmPlayerStatusListener listener : mPlayerStatusListeners) {
            listener.onError(e);
        }
    }


    /**
     * Shared pattern for remote calls: a failed connection check (which also triggers a rebind)
     * returns false at once, and a RemoteException is printed and also gives false.
     */
    @Override
    public boolean play() {
        if (!checkConnectionStatus())
            return false;
        try {
            return mSpeechControler.startPlay();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean pause() {
        Log.i(TAG, "MediaControler.pause()");
        if (!checkConnectionStatus()) {
            Log.i(TAG, "尚未连接！");
            return false;
        }
        Log.i(TAG, "调用暂停！");
        try {
            return mSpeechControler.pausePlay();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean playNext() {
        if (!checkConnectionStatus())
            return false;
        try {
            return mSpeechControler.playNext();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean playPre() {
        if (!checkConnectionStatus())
            return false;
        try {
            return mSpeechControler.playPre();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public Track getCurrentTrack() {
        if (!checkConnectionStatus())
            return null;
        try {
            // Two remote calls are made: the service's current index, then the track at that
            // index. The track is returned only if its kind matches one of the five strings
            // case-insensitively. For example, kind "Radio" passes and kind "album" gives null.
            Track currTrack = mSpeechControler.getTrack(mSpeechControler.getCurrIndex());
            if (currTrack == null)
                return null;
            else if ("paid_track".equalsIgnoreCase(currTrack.getKind())
                    || "track".equalsIgnoreCase(currTrack.getKind())
                    || "radio".equalsIgnoreCase(currTrack.getKind())
                    || "schedule".equalsIgnoreCase(currTrack.getKind())
                    || "live_flv".equalsIgnoreCase(currTrack.getKind()))
                return currTrack;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean hasNext() {
        if (!checkConnectionStatus())
            return false;
        try {
            return mSpeechControler.hasNextSound();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public int getDuration() {
        // 0 doubles as the value when disconnected or when the remote call fails.
        if (!checkConnectionStatus())
            return 0;
        try {
            return mSpeechControler.getDuration();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public boolean play(int index) {
        if (!checkConnectionStatus())
            return false;
        try {
            // The index is passed to the service unchecked; range handling is left to the remote
            // side.
            return mSpeechControler.play(index);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean isOnlineSource() {
        if (!checkConnectionStatus())
            return false;
        try {
            return mSpeechControler.isOnlineSource();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean isPlaying() {
        if (!checkConnectionStatus()) {
            Log.i(TAG, "尚未连接！");
            return false;
        }
        // Logged only after the connection check passes, right before the remote query.
        Log.i(TAG, "调用播放！");
        try {
            return mSpeechControler.isPlaying();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * A new main-looper handler is created on each call, and stubs post to whichever handler is
     * current when the event arrives.
     */
    @Override
    public void init(Context context, IServiceBindStatusCallBack callBack) {
        mContext = context;
        mUiHandler = new UIHandler(Looper.getMainLooper());
        // An empty service name fails fast, before any start or bind attempt.
        if (TextUtils.isEmpty(getPlayServiceName())) {
            throw new RuntimeException("请传入 PlayServiceName");
        }

        // The intent is made explicit with package and component, since Android rejects implicit
        // service intents from API 21 on.
        Intent service = new Intent(getPlayServiceName());
        service.setPackage(getPageName());
        service.setComponent(new ComponentName(getPageName(), getPlayServiceName()));
        // From API 26 background apps cannot plain-start services, so the foreground variant is
        // used there.
        if (Build.VERSION.SDK_INT >= 26) {
            mContext.startForegroundService(service);
        } else {
            mContext.startService(service);
        }
        // bindService only begins binding; a true result sets mBindRet, while mConnected waits for
        // the asynchronous onServiceConnected. A pending bind is not repeated.
        if (!mBindRet)
            mBindRet = mContext.bindService(service, mServiceConnection, Context.BIND_AUTO_CREATE);

        // A null callBack keeps the previously stored one, so re-running init from
        // checkConnectionStatus preserves it.
        if (callBack != null) {
            serviceBindSuccessCallBack = callBack;
        }
    }

    /**
     * While the proxy exists, the audio-focus listener is removed from the service; then the
     * service is unbound and the local flags and proxy are cleared. Listener lists and the bind
     * callback are kept, so a later init reuses them.
     */
    public void destroy() {
        if (mFocusListenerStub != null && mSpeechControler != null) {
            try {
                mSpeechControler.removeAudioFocusChangeListener(mFocusListenerStub);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // The binding stays registered after a disconnect, so unbind whether or not a bind is
        // recorded; unbindService on an unregistered connection throws. The connection is kept, so
        // a later call binds again.
        if (mContext != null) {
            try {
                mContext.unbindService(mServiceConnection);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            mBindRet = false;
        }
        mConnected = false;


        // Cleared directly here, so control calls after destroy fail the connection check and
        // trigger a fresh init.
        mSpeechControler = null;
    }


    /**
     * 包名
     */
    protected abstract String getPageName();

    /**
     * 播放服务名 全路径
     */
    protected abstract String getPlayServiceName();


    /**
     * 获取 播放相关的回调
     */
    protected abstract IXmMainDataSupportDataCallback.Stub getMainDataCallBack();


    /**
     * Returning null skips custom-data registration on connect.
     */
    protected abstract IXmCustomDataCallBack.Stub getCustomDataCallBack();


    /**
     * 获取回调方法标记
     */
    protected abstract long getCallBackMap(IMainDataCallback<?> callBack, int type);


    /**
     * Bind outcome callback. success and failed are always posted to mUiHandler, and it is
     * replaced only by a non-null argument to init.
     */
    IServiceBindStatusCallBack serviceBindSuccessCallBack;

    /**
     * -1 signals no usable index, both when disconnected and on RemoteException.
     */
    @Override
    public int getCurrIndex() {
        if (!checkConnectionStatus())
            return -1;
        try {
            return mSpeechControler.getCurrIndex();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public int getPlayListSize() {
        if (!checkConnectionStatus())
            return 0;
        try {
            return mSpeechControler.getPlayListSize();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * Builds a Track from a Radio, with kind "radio" so that getCurrentTrack's kind filter accepts
     * it. A null input returns null.
     */
    public static Track radioToTrack(Radio raido, boolean isLive) {
        if (raido == null)
            return null;
        Track t = new Track();
        t.setDataId(raido.getDataId());
        t.setKind("radio");
        t.setTrackTitle(raido.getRadioName());
        t.setTrackIntro(raido.getRadioDesc());
        t.setScheduleId(raido.getScheduleID());
        t.setRadioRate24AacUrl(raido.getRate24AacUrl());
        t.setRadioRate24TsUrl(raido.getRate24TsUrl());
        t.setRadioRate64AacUrl(raido.getRate64AacUrl());
        t.setRadioRate64TsUrl(raido.getRate64TsUrl());
        t.setPlayCount(raido.getRadioPlayCount());
        t.setCoverUrlLarge(raido.getCoverUrlLarge());
        t.setCoverUrlSmall(raido.getCoverUrlSmall());
        t.setUpdatedAt(raido.getUpdateAt());
        t.setPlayCount(raido.getRadioPlayCount());
        t.setExtraa(isLive);

        return t;
    }

    /**
     * On failure this also calls init, which starts the service again and rebinds only if mBindRet
     * is false. The current call still returns false, so callers should retry after the bind
     * callback reports success. Example: with a bind pending (mBindRet true, mConnected false),
     * init restarts the service but does not bind a second time.
     */
    public boolean checkConnectionStatus() {
        if (mConnected && mBindRet && mSpeechControler != null)
            return true;
        else {
            Log.e(TAG, "checkConnectionStatus---disconnected---" + mConnected);
            init(mContext, serviceBindSuccessCallBack);
            return false;
        }

    }

    /**
     * Position is forwarded as given; false covers disconnect, RemoteException or a false remote
     * result.
     */
    @Override
    public boolean seekTo(int position) {
        if (!checkConnectionStatus())
            return false;
        try {
            return mSpeechControler.seekTo(position);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public int getCurPosition() {
        if (!checkConnectionStatus())
            return 0;
        try {
            return mSpeechControler.getPlayCurrPosition();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public boolean hasPre() {
        if (!checkConnectionStatus())
            return false;
        try {
            return mSpeechControler.hasPreSound();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The contains check makes a repeated add a no-op, so each listener gets each event once.
     */
    @Override
    public void addAdsStatusListener(IXmAdsStatusListener listener) {
        if (!mAdsStatusListeners.contains(listener)) {
            mAdsStatusListeners.add(listener);
        }
    }

    @Override
    public void removeAdsStatusListener(IXmAdsStatusListener listener) {
        // Removing a listener that is absent changes nothing.
        mAdsStatusListeners.remove(listener);
    }

    @Override
    public void addPlayerStatusListener(IXmPlayerStatusListener listener) {
        if (!mPlayerStatusListeners.contains(listener)) {
            mPlayerStatusListeners.add(listener);
        }
    }

    @Override
    public void removePlayerStatusListener(IXmPlayerStatusListener listener) {
        mPlayerStatusListeners.remove(listener);
    }

    @Override
    public boolean isAdsActive() {
        if (!checkConnectionStatus())
            return false;
        try {
            return mSpeechControler.isAdsActive();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * -1 means unknown status, both when disconnected and on a remote error.
     */
    @Override
    public int getPlayerStatus() {
        if (!checkConnectionStatus())
            return -1;
        try {
            return mSpeechControler.getPlayerStatus();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * The focus stub reads this field on every event, so the listener may be set before or after
     * connecting, and null stops forwarding.
     */
    @Override
    public void setOnFocusChangeListener(IAudioFocusChangeListener focusChangeListener) {
        mFocusChangeListener = focusChangeListener;
    }

    /**
     * Created by init on the main looper, so every handle method and its listener calls run on the
     * main thread.
     */
    public class UIHandler extends Handler {

        public UIHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Codes with no case here, such as 11, are silently ignored.
            switch (msg.what) {
                case MSG_PLAY_START:
                    handlePlayStart();
                    break;
                case MSG_PLAY_PAUSE:
                    handlePlayPause();
                    break;
                case MSG_PLAY_STOP:
                    handlePlayStop();
                    break;
                case MSG_PLAY_COMPLETE:
                    handlePlayComplete();
                    break;
                case MSG_SOUND_PREPARED:
                    handleSoundPrepared();
                    break;
                case MSG_BUFFER_STATUS_CHANGE:
                    // Unboxes the Boolean the buffering stubs stored in obj.
                    handleBufferStatusChange((Boolean) msg.obj);
                    break;
                case MSG_PROGRESS_CHANGE:
                    handlePlayProgressChange(msg.arg1, msg.arg2);
                    break;
                case MSG_SOUND_CHANGE:
                    // Unpacks the two-element array built in onSoundSwitch: index 0 is the old
                    // model and index 1 is the new one.
                    Object[] models = (Object[]) msg.obj;
                    handleSoundChange((PlayableModel) models[0], (PlayableModel) models[1]);
                    break;

                case MSG_BUFFER_PROGRESS_CHANGE:
                    handleBufferChange(msg.arg1);
                    break;

                case MSG_PLAY_ERROR:
                    handlePlayError((XmPlayerException) msg.obj);
                    break;

                case MSG_START_GET_ADS_INFO:
                    handleStartGetAdsInfo();
                    break;
                case MSG_GET_ADS_INFO:
                    handleGetAdsInfo((AdvertisList) msg.obj);
                    break;
                case MSG_ADS_BUFFERING_START:
                    handleAdsBufferingStart();
                    break;
                case MSG_ADS_BUFFERING_STOP:
                    handleAdsBufferingStop();
                    break;
                case MSG_START_PLAY_ADS:
                    // The ad comes from obj and its position from arg1, matching onStartPlayAds.
                    handleStartPlayAds((Advertis) msg.obj, msg.arg1);
                    break;
                case MSG_COMPLETE_PLAY_ADS:
                    handleCompletePlayAds();
                    break;
                case MSG_PLAY_ADS_ERROR:
                    handlePlayAdsError(msg.arg1, msg.arg2);
                    break;
            }

        }
    }
}
