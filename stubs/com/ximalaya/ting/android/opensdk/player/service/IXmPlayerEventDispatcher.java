/*
 * Stand-in for the Ximalaya open SDK's binder interface IXmPlayerEventDispatcher: the player's
 * events, sent to the client. Its Stub is the local binder object.
 */
package com.ximalaya.ting.android.opensdk.player.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.ximalaya.ting.android.opensdk.model.track.Track;

public interface IXmPlayerEventDispatcher extends IInterface {
    void onPlayStart() throws RemoteException;

    void onPlayPause() throws RemoteException;

    void onPlayStop() throws RemoteException;

    void onSoundPlayComplete(boolean hasMore) throws RemoteException;

    void onSoundPrepared() throws RemoteException;

    void onBufferingStart() throws RemoteException;

    void onBufferingStop() throws RemoteException;

    void onPlayProgress(int position, int duration) throws RemoteException;

    void onSoundSwitch(Track oldTrack, Track newTrack) throws RemoteException;

    void onBufferProgress(int position) throws RemoteException;

    void onError(XmPlayerException exception) throws RemoteException;


    /**
     * With no onTransact, events sent from another process never reach these methods, unlike an
     * AIDL-generated Stub, which unmarshals and dispatches each one.
     */
    abstract class Stub extends Binder implements IXmPlayerEventDispatcher {
        private static final String DESCRIPTOR = "com.ximalaya.ting.android.opensdk.player.service.IXmPlayerEventDispatcher";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
