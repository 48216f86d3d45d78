/*
 * Keeps a per-tire cache of pressure readings pushed by a separate TPMS service over AIDL. The
 * constructor binds to that service, passing the package name as identity. On connection it
 * registers mListener, whose onDataChange fills the cache keyed by tire location. A broadcast that
 * the service is receiving no data clears the cache. getTirePressureDatas returns a copy of
 * whatever is cached, rebinding first when not connected. The cache is locked on itself because
 * the receiver and the binder callbacks run on different threads.
 */
package com.quamedex.aios.voice.business;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.util.SparseArrayCompat;

import com.quamedex.aios.voice.AdapterApplication;
import com.quamedex.aios.voice.business.base.BaseBusiness;
import com.quamedex.aios.voice.business.base.ITPMSBusiness;
import com.quamedex.aios.voice.util.LogUtils;
import com.quamedex.tpms.IOperate;
import com.quamedex.tpms.TPMSListener;
import com.quamedex.tpms.bean.TirePressureBean;

/**
 * 功能描述: 胎压监测系统业务类
 */
public class TPMSBusinessImpl extends BaseBusiness implements ITPMSBusiness{

    private boolean mConnect;
    private IOperate                                 mIOperate;
    /**
     * Keyed by TirePressureBean.getLocTire(), holding at most one reading per tire location; the
     * initial capacity is 4.
     */
    private SparseArrayCompat<TirePressureBean> mTirePressureBeans = new SparseArrayCompat<>(4);

    public TPMSBusinessImpl() {
        // The field initialisers for mConn, mReceiver, mRecipient and mListener run before this
        // body, so they are set when binding and registering use them.
        initDataSource();
        AdapterApplication.getContext().registerReceiver(mReceiver, new IntentFilter("tpms.intent.action.NO_RECEIVE_DATA"));
    }

    private void initDataSource() {

        try {
            final Intent intent = new Intent();
            // getIdentity() is called locally on the stub here and yields this app's package name.
            intent.putExtra("identity",mListener.getIdentity());
            intent.setComponent(new ComponentName("com.quamedex.tpms", "com.quamedex.tpms.service.TPMSService"));

            AdapterApplication.getContext().bindService(intent, mConn, Context.BIND_AUTO_CREATE);
        }catch (Exception e){
            e.printStackTrace();
        }

        if(LogUtils.DEBUG){
            LogUtils.e(" TPMSBusinessImpl bindService invoked !");
        }
    }

    private ServiceConnection mConn  = new ServiceConnection(){

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                service.linkToDeath(mRecipient, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            mIOperate = IOperate.Stub.asInterface(service);
            if(mIOperate != null){
                try {
                    // Registering mListener is what makes the service push readings into the
                    // cache; a RemoteException here is only logged.
                    mIOperate.setOnTPMSListener(mListener);
                    if(LogUtils.DEBUG){
                        LogUtils.e("设置监听到服务端");
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            mConnect = true;

            if(LogUtils.DEBUG){
                LogUtils.e(" TPMSBusinessImpl connected!");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing mConnect makes the next getTirePressureDatas call rebind. Cached readings
            // are kept.
            mConnect = false;
            if(LogUtils.DEBUG){
                LogUtils.e("disconnected!");
            }
        }
    };


    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The service reports no incoming data, so stale readings are dropped. Later reads get
            // an empty copy until onDataChange fills the cache again.
            synchronized (mTirePressureBeans) {
                mTirePressureBeans.clear();
            }
        }
    };


    private IBinder.DeathRecipient mRecipient = new IBinder.DeathRecipient(){
        @Override
        public void binderDied() {
           // Only logs. mConnect is reset by onServiceDisconnected, not here.
           if(LogUtils.DEBUG){
               LogUtils.e("binderDied()");
           }
        }
    };

    private final TPMSListener mListener = new TPMSListener.Stub() {
        @Override
        public void onInitComplete(int connectionResult) throws RemoteException {
            if(LogUtils.DEBUG){
                LogUtils.e("onInitComplete()");
            }
        }

        @Override
        public void onDataChange(TirePressureBean tireBean) throws RemoteException {
            // Null beans are ignored. Others overwrite the entry for their tire location, so a
            // newer reading replaces the older one.
            if(tireBean != null){
                synchronized (mTirePressureBeans) {
                    mTirePressureBeans.put(tireBean.getLocTire(), tireBean);
                }
            }
        }

        @Override
        public void onChangeTireLocationBefore(int oldLocTire, int newLocTire) throws RemoteException {

        }

        @Override
        public void onChangeTireLocation(int oldLocTire, int newLocTire) throws RemoteException {

        }

        @Override
        public void onChangeTireLocationResult(int oldLocTire, int newLocTire, boolean result) throws RemoteException {

        }


        @Override
        public void onMatchTireBefore(int tirePosition) throws RemoteException {
            if(LogUtils.DEBUG){
                LogUtils.e("onMatchTireBefore()");
            }
        }

        @Override
        public void onMatchingTire(int tirePosition) throws RemoteException {
            if(LogUtils.DEBUG){
                LogUtils.e("onMatchingTire()");
            }
        }

        @Override
        public void onMatchTireResult(int tirePosition, boolean result) throws RemoteException {
            if(LogUtils.DEBUG){
                LogUtils.e("onMatchTireResult()");
            }
        }

        @Override
        public void onMatchingCancelLearn() throws RemoteException {
            if(LogUtils.DEBUG){
                LogUtils.e("onMatchingCancelLearn()");
            }
        }


        @Override
        public String getIdentity() throws RemoteException {
            return AdapterApplication.getContext().getPackageName();
        }


    };

    @Override
    public int getBusinessType() {
        return BusinessCenter.BT_QUAMEDEX_TPMS;
    }

    @Override
    public boolean isSubBusiness() {
        return false;
    }

    @Override
    public SparseArrayCompat<TirePressureBean> getTirePressureDatas() {
        // bindService is asynchronous, so a rebind here does not fill the cache in time for this
        // call; the result reflects what was cached before.
        if(!mConnect){
            initDataSource();
        }
        synchronized (mTirePressureBeans) {
            // Callers get a separate SparseArrayCompat made under the lock, so later puts or
            // clears by the listener or receiver do not affect it.
            return mTirePressureBeans.clone();
        }
    }
}
