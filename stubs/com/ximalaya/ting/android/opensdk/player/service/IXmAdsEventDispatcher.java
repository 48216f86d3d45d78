/*
 * Stand-in for the Ximalaya open SDK's binder interface IXmAdsEventDispatcher: the player's advert
 * events, sent to the client. Its Stub is the local binder object.
 */
package com.ximalaya.ting.android.opensdk.player.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;
import com.ximalaya.ting.android.opensdk.model.advertis.AdvertisList;

public interface IXmAdsEventDispatcher extends IInterface {
    void onError(int what, int extra) throws RemoteException;

    void onStartGetAdsInfo() throws RemoteException;

    void onGetAdsInfo(AdvertisList ads) throws RemoteException;

    void onAdsStartBuffering() throws RemoteException;

    void onAdsStopBuffering() throws RemoteException;

    void onStartPlayAds(Advertis ad, int position) throws RemoteException;

    void onCompletePlayAds() throws RemoteException;


    /**
     * With no onTransact, calls from another process reach none of these methods, unlike an
     * AIDL-generated Stub, which unmarshals and dispatches them.
     */
    abstract class Stub extends Binder implements IXmAdsEventDispatcher {
        private static final String DESCRIPTOR = "com.ximalaya.ting.android.opensdk.player.service.IXmAdsEventDispatcher";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
