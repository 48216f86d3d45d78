/*
 * Stand-in for the Ximalaya open SDK's binder interface IXmAudioFocusChangeListener: the player's
 * audio focus changes, sent to the client. Its Stub is the local binder object.
 */
package com.ximalaya.ting.android.opensdk.player.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IXmAudioFocusChangeListener extends IInterface {
    void onAudioFocusChange(int focusChange) throws RemoteException;


    abstract class Stub extends Binder implements IXmAudioFocusChangeListener {
        private static final String DESCRIPTOR = "com.ximalaya.ting.android.opensdk.player.service.IXmAudioFocusChangeListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
