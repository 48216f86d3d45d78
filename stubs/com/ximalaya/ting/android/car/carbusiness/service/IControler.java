/*
 * Stand-in for the Ximalaya car app's binder interface IControler: its business service, which
 * XmPlayerControler drives. Requests that answer carry a key, and the app answers through the
 * registered IDataCallback with that key. The Stub serves callers in this process only: asInterface
 * hands back the local object, and there is no proxy for another process.
 */
package com.ximalaya.ting.android.car.carbusiness.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IControler extends IInterface {
    void registerDataCallback(IDataCallback callback) throws RemoteException;

    boolean forward15s() throws RemoteException;

    boolean reverse15s() throws RemoteException;

    void goBack() throws RemoteException;

    int getCurrentPage() throws RemoteException;

    void showPlayFragment() throws RemoteException;

    void playNext(long key) throws RemoteException;

    void playPrevious(long key) throws RemoteException;

    void collectOrNot(boolean hasCollect, long key) throws RemoteException;

    void getRadioListByLocation(double latitude, double longitude, float radius, long key) throws RemoteException;

    void getNLUSearch(String keyword, long key) throws RemoteException;

    void getRecommendTrackList(int trackId, long key) throws RemoteException;

    void setPlayKeyword(String keyword, int category, long key) throws RemoteException;

    void setPlayMode(String playMode) throws RemoteException;

    void setPlayListId(int playListId) throws RemoteException;

    void setDeviceId(String id) throws RemoteException;

    void setPeteoInfo(String uid, String nickName, String avatar, String phone, boolean hasPurchase, int gender,
                      String token, String refreshToken, int consumer) throws RemoteException;

    void setPeteoToken(String token) throws RemoteException;

    void setPeteoUserInfo(String uid, String nickName, String smallLogo) throws RemoteException;

    void setPeteoLogout() throws RemoteException;

    abstract class Stub extends Binder implements IControler {
        private static final String DESCRIPTOR = "com.ximalaya.ting.android.car.carbusiness.service.IControler";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IControler asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IControler ? (IControler) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
