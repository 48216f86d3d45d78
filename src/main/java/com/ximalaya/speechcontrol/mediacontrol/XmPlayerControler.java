/*
 * Connects to a player-control service in another package over an AIDL binder, forwards playback,
 * search and account commands to it, and hands the service's asynchronous answers back to the
 * caller's callbacks on the main thread. init starts and binds the service. The ServiceConnection
 * and a binder death recipient set and clear the shared flags mConnected, mBindRet and mControler.
 * Each command first passes checkConnected, which also starts a rebind when the link is down, and
 * then makes the remote call. Requests that expect a result register their callback under a
 * numeric key. The service echoes that key to DataCallbackStub, and loadSuccessBack or loadErrBack
 * use it to find the callback, decode the JSON by request type and post the result to the UI
 * thread.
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
import android.os.RemoteException;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.car.carbusiness.service.IControler;
import com.ximalaya.ting.android.opensdk.model.IOTRadio;
import com.ximalaya.ting.android.opensdk.model.PlayMode;
import com.ximalaya.ting.android.opensdk.model.PostResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * One binder connection and one callback table are shared by every command, so instances are meant
 * to come from getInstance.
 */
public class XmPlayerControler implements IPlayerControler {
    private static final String TAG = "XmPlayerControler";

    /**
     * Set by init and reused by checkConnected when it rebinds after the link has dropped.
     */
    private Context mContext;

    private static XmPlayerControler instance = null;

    @Override
    public boolean forward15s() {
        // When the link is down this returns false without a remote call, and checkConnected has
        // already started a rebind, so a later retry may succeed.
        if (!checkConnected()) return false;
        try {
            return mControler.forward15s();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // A RemoteException means the binder transaction failed, and it is reported to the caller
        // as false.
        return false;
    }


    @Override
    public boolean reverse15s() {
        if (!checkConnected()) return false;
        try {
            return mControler.reverse15s();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }


    @Override
    public void goBack() {
        if (!checkConnected()) return;
        try {
            mControler.goBack();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getCurrentPage() {
        // -1 means there was no connection, while a failed remote call falls through to 0 below.
        if (!checkConnected()) return -1;
        try {
            return mControler.getCurrentPage();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }


    @Override
    public void playNext(IDataCallback<String> callback) {
        if (!checkConnected()) return;
        try {
            // The callback itself never crosses the process boundary; only the key returned by
            // putMapCallBack is sent, and the service hands it back with the result.
            mControler.playNext(putMapCallBack(callback, TYPE_PLAY_NEXT));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void collectOrUncollect(boolean hasCollect, IDataCallback<PostResponse> iDataCallback) {
        if (!checkConnected()) return;
        try {
            mControler.collectOrNot(hasCollect, putMapCallBack(iDataCallback, TYPE_COLLECT_OR_NOT));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void playPrevious(IDataCallback<String> callback) {
        if (!checkConnected()) return;
        try {
            mControler.playPrevious(putMapCallBack(callback, TYPE_PLAY_PREVIOUS));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void getRadioListByLocation(double latitude, double longitude, float radius, IDataCallback<IOTRadio> iDataCallback) {
        if (!checkConnected()) return;
        try {
            mControler.getRadioListByLocation(latitude, longitude, radius, putMapCallBack(iDataCallback, TYPE_GET_RADIO_DATA));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void getNLUSearch(String keyword, IDataCallback<PostResponse> iDataCallback) {
        if (!checkConnected()) return;
        try {
            mControler.getNLUSearch(keyword, putMapCallBack(iDataCallback, TYPE_GET_NLU_SEARCH));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void getRecommendTrackList(int trackId, IDataCallback<String> iDataCallback) {
        if (!checkConnected()) return;
        try {
            mControler.getRecommendTrackList(trackId, putMapCallBack(iDataCallback, TYPE_RECOMMEND_TRACK_LIST));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void setPeteoInfo(String uid, String nickName, String avatar, String phone, boolean hasPurchase, int gender, String token, String refreshToken, int consumer) {
        if (!checkConnected()) return;
        try {
            mControler.setPeteoInfo(uid, nickName, avatar, phone, hasPurchase, gender, token, refreshToken, consumer);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void setPeteoToken(String token) {
        if (!checkConnected()) return;
        try {
            mControler.setPeteoToken(token);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void setPeteoUserInfo(String uid, String nickName, String smallLogo) {
        if (!checkConnected()) return;
        try {
            mControler.setPeteoUserInfo(uid, nickName, smallLogo);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void setPeteoLogout() {
        if (!checkConnected()) return;
        try {
            mControler.setPeteoLogout();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setDeviceId(String id) {
        if (!checkConnected()) return;
        try {
            mControler.setDeviceId(id);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void setPlayListId(int playListId) {
        if (!checkConnected()) return;
        try {
            mControler.setPlayListId(playListId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * This callback is untyped, and its type code has no case in getSuccessInfo, so it receives
     * the raw result string.
     */
    @Override
    public void setPlayKeyword(String keyword, int category, IDataCallback callback) {
        if (!checkConnected()) return;
        try {
            mControler.setPlayKeyword(keyword, category, putMapCallBack(callback, TYPE_PLAY_KEYWORD));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPlayMode(PlayMode playMode) {
        if (!checkConnected()) return;
        try {
            // The remote interface takes the play mode as a String, so its toString form is sent.
            mControler.setPlayMode(playMode.toString());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * Receives play/pause pushes of type TYPE_PLAY_PAUSE, which are not tied to any request key.
     */
    IPlayPauseListener mPlayPauseListener;

    @Override
    public void setPlayPauseListener(IPlayPauseListener playPauseListener) {
        this.mPlayPauseListener = playPauseListener;
    }

    /**
     * Receives pushes of type TYPE_FRAGMENT_REFRESH together with their content string.
     */
    IFragmentRefreshListener mFragmentRefreshListener;

    @Override
    public void setFragmentRefreshListener(IFragmentRefreshListener listener) {
        this.mFragmentRefreshListener = listener;
    }

    @Override
    public void showPlayFragment() {
        if (!checkConnected()) return;
        try {
            mControler.showPlayFragment();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    // 跨应用包名和服务名
    private String CONTROLER_SERVICE_NAME = "com.ximalaya.ting.android.car.carbusiness.service.XmPlayerControler";
    /**
     * Target package for the explicit intent that init builds.
     */
    private String PACKAGE_NAME = "com.ximalaya.ting.android.dingwei";
    private String PACKAGE_NAME_ECARX = "com.ximalaya.ting.android.ecarx";

    // 远程播放控制接口
    IControler mControler;
    // 服务是否链接成功
    boolean mConnected;
    /**
     * True once bindService has accepted the request, and cleared on disconnect or binder death.
     * init binds only while it is false, which keeps repeated reconnect attempts from stacking
     * bindings.
     */
    boolean mBindRet;
    private ServiceConnection mServiceConnection = new ServiceConnection() {


        @Override
        public void onServiceConnected(ComponentName componentName, IBinder binder) {
            Log.w(TAG, "onServiceConnected: ");
            mConnected = true;
            mBindRet = true;
            // asInterface wraps the raw binder in a proxy, so calls on mControler become
            // cross-process transactions.
            mControler = IControler.Stub.asInterface(binder);

            // 设置死亡回调
            try {
                // If the service process dies, the same state as onServiceDisconnected is cleared
                // and a failure is posted, so the next command triggers a rebind.
                mControler.asBinder().linkToDeath(new IBinder.DeathRecipient() {
                    @Override
                    public void binderDied() {
                        mBindRet = false;
                        mControler = null;
                        mConnected = false;
                        Log.w(TAG, "link death: ");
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
                // 注册回调
                mControler.registerDataCallback(mDataCallback);
                // Success is reported only after the death link and the data callback registration
                // have both succeeded. If either throws, the catch below logs the error and no
                // success is posted.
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
                Log.e(TAG, "mServiceConnection.onServiceConnected() bind error");
            }
        }


        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.w(TAG, "onServiceDisconnected: ");
            // The system calls this when the service goes away. Clearing the flags makes the next
            // command go through checkConnected's rebind path.
            mConnected = false;
            mBindRet = false;
            mControler = null;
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


    // ---------------- 请求回调 start ------------------
    IServiceBindStatusCallBack serviceBindSuccessCallBack;

    /**
     * Created in init before any binding, so it is already set when results arrive.
     */
    private Gson mGson;
    // 请求码
    private static final int TYPE_FRAGMENT_REFRESH = 201;
    /**
     * Codes 201 and 301 are pushes handled directly in DataCallbackStub. Codes 105, 106 and 108
     * are decoded from JSON in getSuccessInfo, and the rest are delivered as plain strings.
     */
    private static final int TYPE_PLAY_NEXT = 202;
    private static final int TYPE_PLAY_PREVIOUS = 203;
    private static final int TYPE_PLAY_KEYWORD = 204;
    private static final int TYPE_PLAY_PAUSE = 301;

    private static final int TYPE_GET_RADIO_DATA = 105;
    private static final int TYPE_COLLECT_OR_NOT = 106;
    private static final int TYPE_RECOMMEND_TRACK_LIST = 107;
    private static final int TYPE_GET_NLU_SEARCH = 108;

    // 回调Map
    final Map<Long, IDataCallback> mCallbackMap = new HashMap<>();

    private Map<Integer, Long> callBackType = new HashMap<>();


    /**
     * The key is the current time in milliseconds. Two requests in the same millisecond get the
     * same key, and the later callback replaces the earlier one in the map. A null callback still
     * gets a key but nothing is stored, so its result finds no entry and is dropped.
     */
    private <T> long putMapCallBack(IDataCallback<T> callback, int type) {
        synchronized (mCallbackMap) {
            long curTime = System.currentTimeMillis();
            if (callback != null) {
                mCallbackMap.put(curTime, callback);
                callBackType.put(type, curTime);
            }
            return curTime;
        }
    }

    /**
     * A normal key delivers the error on the main thread only to the matching callback. A key of
     * -100 sends code -1 to every pending callback and removes none of them.
     */
    final void loadErrBack(int code, String errMsg, long key) {
        synchronized (mCallbackMap) {
            if (key != -100) {
                IDataCallback callback = mCallbackMap.get(key);
                if (callback != null) {
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.error(code, errMsg);
                            // The entry is removed inside the posted runnable, after the error has
                            // been delivered.
                            mCallbackMap.remove(key);
                        }
                    });
                }
            } else {
                // key 为 -100 时通知所有回调
                for (Map.Entry<Long, IDataCallback> entry : mCallbackMap.entrySet()) {
                    // This broadcast runs directly on the calling binder thread instead of being
                    // posted to the UI handler.
                    entry.getValue().error(-1, errMsg);
                }
            }
        }
    }

    /**
     * Decodes the payload on the binder thread, then delivers it and removes the entry on the main
     * thread. A key with no entry is ignored.
     */
    final void loadSuccessBack(String successmsg, int type, long key) {
        synchronized (mCallbackMap) {
            IDataCallback callback = mCallbackMap.get(key);
            if (callback != null) {
                final Object successInfo = getSuccessInfo(type, successmsg);
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // This catch covers exceptions thrown by the caller's success handler,
                        // such as a cast failure when the decoded type does not fit, and reports
                        // them as error -2.
                        try {
                            callback.success(successInfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.error(-2, "Json格式出错");
                        }
                        mCallbackMap.remove(key);
                    }
                });
            }
        }
    }

    /**
     * Picks the result type from the request code. For example, type 106 with a JSON body becomes
     * a PostResponse, while type 202 falls to the default and the string is passed through
     * unchanged.
     */
    private Object getSuccessInfo(int type, String successmsg) {
        Object obj = null;
        switch (type) {
            case TYPE_GET_RADIO_DATA:
                obj = mGson.fromJson(successmsg, new TypeToken<IOTRadio>() {
                }.getType());
                break;
            case TYPE_COLLECT_OR_NOT:
                obj = mGson.fromJson(successmsg, PostResponse.class);
                break;
            case TYPE_GET_NLU_SEARCH:
                obj = mGson.fromJson(successmsg, PostResponse.class);
                break;
            default:
                obj = successmsg;
                break;
        }
        return obj;
    }

    /**
     * Handler on the main looper, so listener and callback code runs on the UI thread rather than
     * on binder threads.
     */
    Handler mUiHandler = new Handler(Looper.getMainLooper());
    DataCallbackStub mDataCallback = new DataCallbackStub();

    /**
     * Registered with the service in onServiceConnected. Its methods run on binder threads, which
     * is why every delivery is handed to mUiHandler.
     */
    class DataCallbackStub extends com.ximalaya.ting.android.car.carbusiness.service.IDataCallback.Stub {
        @Override
        public void onError(int code, String message, long key) throws RemoteException {
            loadErrBack(code, message, key);
        }

        @Override
        public void onSuccess(final String content, final int type, long key) throws RemoteException {
            // Push-type results skip the key lookup, and the key is ignored for them.
            if (type == TYPE_FRAGMENT_REFRESH) {
                if (mFragmentRefreshListener != null) {
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mFragmentRefreshListener.showFragment(content);
                        }
                    });
                }
            } else if (type == TYPE_PLAY_PAUSE && mPlayPauseListener != null) {
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The content is expected to be a decimal integer string. parseInt throws
                        // inside the posted runnable if it is not.
                        mPlayPauseListener.playPause(Integer.parseInt(content));
                    }
                });
            } else {
                // Everything else goes through the key lookup. This includes TYPE_PLAY_PAUSE when
                // no listener is set.
                loadSuccessBack(content, type, key);
            }
        }
    }

    // ---------------- 请求回调 end ------------------

    private boolean checkConnected() {
        // The link counts as usable only if all three are true.
        if (!mConnected || !mBindRet || mControler == null) {
            // 尝试重连
            init(this.mContext, serviceBindSuccessCallBack);
            return false;
        }
        return true;
    }


    /**
     * The check and the creation both run under the class lock, so concurrent first calls produce
     * a single instance.
     */
    public static XmPlayerControler getInstance() {
        synchronized (XmPlayerControler.class) {
            if (instance == null) {
                synchronized (XmPlayerControler.class) {
                    instance = new XmPlayerControler();
                }
            }
            return instance;
        }
    }

    public void init(Context context, IServiceBindStatusCallBack serviceBindSuccessCallBack) {
        mContext = context;

        // An explicit component is needed because the service is in another package.
        Intent intent = new Intent(CONTROLER_SERVICE_NAME);
        intent.setPackage(PACKAGE_NAME);
        intent.setComponent(new ComponentName(PACKAGE_NAME, CONTROLER_SERVICE_NAME));
        // From API 26, starting a service while the app may be in the background requires
        // startForegroundService, and the started service must then call startForeground.
        if (Build.VERSION.SDK_INT >= 26) {
            mContext.startForegroundService(intent);
        } else {
            mContext.startService(intent);
        }

        // Skips bindService while a binding is pending or active.
        if (!mBindRet) {
            // 服务断开后支持重连
            mBindRet = mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        }
        // A null argument keeps the callback set earlier, which is what lets reconnect calls from
        // checkConnected keep notifying the original listener.
        if (serviceBindSuccessCallBack != null) {
            this.serviceBindSuccessCallBack = serviceBindSuccessCallBack;
        }
        if (mGson == null) {
            mGson = new Gson();
        }
    }

    @Override
    public void onDestroy() {
        // Unbinds only when bindService had succeeded and the connection object still exists.
        if (mBindRet && mServiceConnection!=null) {
            mContext.unbindService(mServiceConnection);
            mBindRet = false;
        }
        mConnected = false;
        mControler = null;
        // Clears the connection object and the singleton, so the next getInstance builds a fresh
        // object with its own connection.
        mServiceConnection = null;
        instance = null;
    }
}
