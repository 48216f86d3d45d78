/*
 * Talks to a remote travel-data service over Messenger. The constructor sets the context, starts a
 * background HandlerThread whose Handler backs the reply Messenger, registers the user and vehicle
 * sub-businesses, and then binds. That order matters because the connection callback hands mClient
 * and mService to every registered sub-business. Replies arrive on the worker thread and are
 * routed by msg.what to one sub-business. If the binder dies, the service is rebound unless
 * destory() ran first.
 */
package com.quamedex.aios.voice.business;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.Process;
import android.os.RemoteException;
import android.support.v4.util.SparseArrayCompat;

import com.quamedex.aios.voice.AdapterApplication;
import com.quamedex.aios.voice.business.base.BaseBusiness;
import com.quamedex.aios.voice.business.base.BaseTravelBusiness;
import com.quamedex.aios.voice.util.QuamedexComponentsUtils;
import com.quamedex.aios.voice.util.LogUtils;

public class QuameDexTravelBusiness extends BaseBusiness{

    public static final int RRC_SUCCESS              =   1;

    public static final int RRC_NETWORK_ERROR        =  -1;
    public static final int RRC_NO_LOGIN             =  -2;
    public static final int RRC_NO_REGISTER          =  -3;
    public static final int RRC_NO_VEHICLE_INFO      =  -4;
    public static final int RRC_NO_ANNUALEXAMINATION_INFO = -5;
    public static final int RRC_FUNCTION_CLOSE       =  -6;
    public static final int RRC_VEHILCE_NO_BINDING   =  -7;


    //子业务类型
    public static final int SBT_USER                 = 1;
    public static final int SBT_VEHICLE              = 2;

    //请求码
    public static final int RCC_PERSONAL_INFO        = 10;
    /**
     * These request codes are also the msg.what of the replies. Each must appear in the switch in
     * onHandleServerMessage, or its reply is dropped.
     */
    public static final int RCC_VEHICLE_INFO         = 11;
    public static final int RCC_ANNUALEXAMINATION_INFO = 12;
    public static final int RCC_DRIVING_EVALUATION_INFO = 13;
    public static final int RCC_ILLEGAL_INFO         = 14;
    public static final int RCC_RESCUE_STATUS        = 15;

    private Handler  mWorkHandler;
    private Messenger mService;
    private Messenger mClient;
    private Context mContext;
    private boolean mConnect;
    private boolean mManualDestory = false;

    private SparseArrayCompat<BaseTravelBusiness> mBusinesses;

    public QuameDexTravelBusiness(){
        mBusinesses = new SparseArrayCompat<>();
        init();
        initWorker();
        initBusinesses();
        connectService();
    }


    private void init(){
        mContext = AdapterApplication.getContext();
    }


    private void initWorker(){
        HandlerThread thread = new HandlerThread("business_worker", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        // Messages sent to mClient land here on the business_worker thread, so dealResult calls
        // and anything they trigger run off the main thread.
        mWorkHandler = new Handler(thread.getLooper()) {

            @Override
            public void handleMessage(Message msg) {
                onHandleServerMessage(msg);
            }
        };
        mClient = new Messenger(mWorkHandler);
    }


    private void onHandleServerMessage(Message msg){
        if(LogUtils.DEBUG){
            LogUtils.e("接收到兜风出行数据响应 : what : " + msg.what +" code : " + msg.arg1 + " data : " + msg.getData().getString("Travel_Data"));
        }

        // Any other what value is ignored. User-related codes go to the user business;
        // vehicle-related ones, including rescue status, go to the vehicle business.
        switch (msg.what){
            case RCC_PERSONAL_INFO:
            case RCC_DRIVING_EVALUATION_INFO:
                getUserBusiness().dealResult(msg);
                break;

            case RCC_VEHICLE_INFO:
            case RCC_ANNUALEXAMINATION_INFO:
            case RCC_ILLEGAL_INFO:
            case RCC_RESCUE_STATUS:
                getVehicleBusiness().dealResult(msg);
                break;
        }
    }


    private void initBusinesses(){
        // The keys match each sub-business's getBusinessType(), and getUserBusiness and
        // getVehicleBusiness cast by these keys.
        mBusinesses.put(SBT_USER, new UserBusinessImpl(this));
        mBusinesses.put(SBT_VEHICLE, new VehicleBusinessImpl(this));
    }

    public UserBusinessImpl getUserBusiness(){
        return (UserBusinessImpl) mBusinesses.get(SBT_USER);
    }

    public VehicleBusinessImpl getVehicleBusiness(){
        return (VehicleBusinessImpl) mBusinesses.get(SBT_VEHICLE);
    }


    public void connectService(){
        Intent intent = new Intent("com.quamedex.dofunassistant.MainService");
        // The action alone is resolved to an explicit intent. When that yields null, nothing is
        // bound and no connection callback arrives for this attempt.
        Intent eintent = QuamedexComponentsUtils.getExplicitIntent(intent);
        if(eintent != null){
            mContext.bindService(eintent, mConn, Context.BIND_AUTO_CREATE);

            if(LogUtils.DEBUG){
                LogUtils.e("bindService invoked !");
            }
        }
    }



    private IBinder.DeathRecipient mRecipient = new IBinder.DeathRecipient(){
        @Override
        public void binderDied() {
            if(mService != null){
                mService.getBinder().unlinkToDeath(mRecipient, 0);
            }
            mService = null;

            // destory() sets mManualDestory before unbinding, so a death after a deliberate
            // shutdown does not trigger a fresh bindService.
            if(!mManualDestory){
                connectService();
            }

            if(LogUtils.DEBUG){
                LogUtils.e("binderDied()");
            }
        }
    };

    private ServiceConnection mConn  = new ServiceConnection(){

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // A failed linkToDeath is only logged. The connection still proceeds, but
                // binderDied will not fire for this binder.
                service.linkToDeath(mRecipient, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            /**
             * 服务连接成功后将返回 一个 Messenger(对应服务端 Handler), 客户端请求信息只需将 信息由此 Messenger
             * 发送到服务端 即可
             */
            mService = new Messenger(service);
            mConnect = true;



            // Every sub-business gets the reply Messenger and the service Messenger so it can send
            // its own requests. They were registered in the constructor before binding, so none
            // are missed.
            final int size = mBusinesses.size();
            for(int i = 0; i < size; i++){
                mBusinesses.valueAt(i).onConnectRemoteService(mClient, mService);
            }

            if(LogUtils.DEBUG){
                LogUtils.e("connected!");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mConnect = false;
            final int size = mBusinesses.size();
            for(int i = 0; i < size; i++){
                mBusinesses.valueAt(i).onDisconnectedRemoteService();
            }

            if(LogUtils.DEBUG){
                LogUtils.e("disconnected!");
            }
        }
    };

    public void destory(){
        // The flag is set before unbinding so binderDied cannot rebind. Quitting the looper ends
        // the worker thread, after which replies sent to mClient are no longer handled.
        mManualDestory = true;
        mContext.unbindService(mConn);
        mWorkHandler.getLooper().quit();
    }

    @Override
    public int getBusinessType() {
        return BusinessCenter.BT_QUAMEDEX_TRAVEL;
    }

    @Override
    public boolean isSubBusiness() {
        return false;
    }
}
