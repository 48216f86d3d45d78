/*
 * Stand-in for the Ximalaya open SDK's binder interface IXmPlayer: the app's player service, which
 * MediaControler drives. The Stub serves callers in this process only: asInterface hands back the
 * local object, and there is no proxy for another process.
 */
package com.ximalaya.ting.android.opensdk.player.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.ximalaya.ting.android.opensdk.model.track.Track;

public interface IXmPlayer extends IInterface {
    void registeMainDataSupportCallBack(IXmMainDataSupportDataCallback callback) throws RemoteException;

    void registeCustomDataCallBack(IXmCustomDataCallBack callback) throws RemoteException;

    void addAudioFocusChangeListener(IXmAudioFocusChangeListener listener) throws RemoteException;

    void removeAudioFocusChangeListener(IXmAudioFocusChangeListener listener) throws RemoteException;

    void registePlayerListener(IXmPlayerEventDispatcher listener) throws RemoteException;

    void registeAdsListener(IXmAdsEventDispatcher listener) throws RemoteException;

    boolean startPlay() throws RemoteException;

    boolean pausePlay() throws RemoteException;

    boolean playNext() throws RemoteException;

    boolean playPre() throws RemoteException;

    boolean play(int index) throws RemoteException;

    boolean hasNextSound() throws RemoteException;

    boolean hasPreSound() throws RemoteException;

    Track getTrack(int index) throws RemoteException;

    int getCurrIndex() throws RemoteException;

    int getPlayListSize() throws RemoteException;

    int getDuration() throws RemoteException;

    int getPlayCurrPosition() throws RemoteException;

    boolean seekTo(int position) throws RemoteException;

    boolean isOnlineSource() throws RemoteException;

    boolean isPlaying() throws RemoteException;

    boolean isAdsActive() throws RemoteException;

    int getPlayerStatus() throws RemoteException;


    /**
     * With no onTransact, a call from another process runs none of the methods above, whereas an
     * AIDL-generated Stub decodes it and dispatches it.
     */
    abstract class Stub extends Binder implements IXmPlayer {
        private static final String DESCRIPTOR = "com.ximalaya.ting.android.opensdk.player.service.IXmPlayer";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * This returns null for a binder that lives in another process, where an AIDL-generated
         * asInterface wraps it in a Proxy, so a player is found only when the service's binder
         * lives in this process.
         */
        public static IXmPlayer asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IXmPlayer ? (IXmPlayer) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
