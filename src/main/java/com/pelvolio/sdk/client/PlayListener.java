/*
 * Defines the binder interface for playback events (start, pause, progress, resume, track change,
 * stop and error) together with its two transport halves. A receiver subclasses PlayListenerStub
 * and implements the seven methods, and the stub's onTransact decodes each incoming call and
 * invokes them. A sender calls asInterface on a binder and gets the local object in the same
 * process or a PlayListenerProxy otherwise. The proxy writes the token and the arguments, makes a
 * blocking transact and rethrows any exception the receiver reported. Both halves must agree on
 * the descriptor, the transaction codes and the argument layout.
 */
package com.pelvolio.sdk.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PlayListener extends IInterface {

    void onStart() throws RemoteException;

    void onPause() throws RemoteException;

    /**
     * The value crosses as one long: the proxy writes it and the stub reads it back with no
     * conversion.
     */
    void onProgress(long progress) throws RemoteException;

    void onResume() throws RemoteException;

    /**
     * track is null when the sender passed null, which is signalled by a 0 marker on the wire.
     */
    void onMusicChanged(Music track) throws RemoteException;

    void onStop() throws RemoteException;

    /**
     * errorInfo may also be null, signalled by the same 0 marker.
     */
    void onError(ErrorInfo errorInfo) throws RemoteException;

    public abstract static class PlayListenerStub extends Binder implements PlayListener {
        /**
         * Each descriptor string in this file is written as a literal equal to this value. The
         * proxy's token and the stub's enforceInterface checks must match it, so a change has to
         * reach every copy and every peer.
         */
        private static final String DESCRIPTOR = "com.pelvolio.sdk.client.PlayListener";
        /**
         * These codes are the wire contract.
         */
        static final int TRANSACTION_onStart = 1;
        static final int TRANSACTION_onPause = 2;
        static final int TRANSACTION_onProgress = 3;
        static final int TRANSACTION_onResume = 4;
        static final int TRANSACTION_onMusicChanged = 5;
        static final int TRANSACTION_onStop = 6;
        static final int TRANSACTION_onError = 7;

        /**
         * Registering this object under the descriptor lets queryLocalInterface in asInterface
         * find it when the caller and the receiver share a process.
         */
        public PlayListenerStub() {
            this.attachInterface(this, "com.pelvolio.sdk.client.PlayListener");
        }

        /**
         * Example: a binder from this process yields the stub itself, so calls become direct
         * method calls with no parceling. A binder from another process has no local interface, so
         * each call wraps it in a new proxy. A null binder gives null.
         */
        public static PlayListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.pelvolio.sdk.client.PlayListener");
                return iin != null && iin instanceof PlayListener ? (PlayListener) iin : new PlayListener.PlayListenerStub.PlayListenerProxy(obj);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case checks the caller's token, reads the arguments in the order the proxy wrote
         * them, calls the matching method and writes the no-exception header that the proxy's
         * readException expects. Returning true marks the code as handled, and unknown codes go to
         * Binder's default handling.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onStart:
                    data.enforceInterface("com.pelvolio.sdk.client.PlayListener");
                    this.onStart();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onPause:
                    data.enforceInterface("com.pelvolio.sdk.client.PlayListener");
                    this.onPause();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onProgress:
                    data.enforceInterface("com.pelvolio.sdk.client.PlayListener");
                    // Example: onProgress(1500) on the proxy writes the token and then 1500 as a
                    // long, which is read back here as 1500.
                    long _arg0 = data.readLong();
                    this.onProgress(_arg0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onResume:
                    data.enforceInterface("com.pelvolio.sdk.client.PlayListener");
                    this.onResume();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onMusicChanged:
                    data.enforceInterface("com.pelvolio.sdk.client.PlayListener");
                    Music _arg00;
                    // A non-zero int means the twelve Music fields follow in writeToParcel order,
                    // and 0 means the sender passed null and nothing follows.
                    if (0 != data.readInt()) {
                        _arg00 = Music.CREATOR.createFromParcel(data);
                    } else {
                        _arg00 = null;
                    }

                    this.onMusicChanged(_arg00);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onStop:
                    data.enforceInterface("com.pelvolio.sdk.client.PlayListener");
                    this.onStop();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onError:
                    data.enforceInterface("com.pelvolio.sdk.client.PlayListener");
                    ErrorInfo e = null;
                    // The error uses the same marker rule, so e stays null when the marker is 0.
                    if (0 != data.readInt()) {
                        e = ErrorInfo.CREATOR.createFromParcel(data);
                    }
                    onError(e);
                    reply.writeNoException();
                    return true;
                // Answers with the descriptor so the peer can check which interface it reached.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.pelvolio.sdk.client.PlayListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Stands in for a listener in another process. Each method takes two pooled Parcels,
         * writes the token and the arguments, sends them with flags 0 so the call waits for the
         * receiver to finish, and then reads the reply header.
         */
        private static class PlayListenerProxy implements PlayListener {
            private IBinder remote;

            PlayListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped binder, so passing this proxy on sends the original remote
                // object rather than a new one.
                return this.remote;
            }

            public String getInterfaceDescriptor() {
                return "com.pelvolio.sdk.client.PlayListener";
            }

            @Override
            public void onStart() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.pelvolio.sdk.client.PlayListener");
                    this.remote.transact(TRANSACTION_onStart, _data, _reply, 0);
                    // Throws here when the receiver's side reported an exception; otherwise it
                    // consumes the header written by writeNoException.
                    _reply.readException();
                } finally {
                    // Recycling in finally returns both Parcels to the pool even when transact
                    // throws, and a recycled Parcel must not be touched again.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onProgress(long progress) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.pelvolio.sdk.client.PlayListener");
                    // The long goes after the token, which is where the stub's onProgress case
                    // reads it.
                    _data.writeLong(progress);
                    this.remote.transact(TRANSACTION_onProgress, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) throws RemoteException {
                // The Parcels start as null and are obtained inside try, so the finally block
                // checks for null before recycling them.
                Parcel _data = null;
                Parcel _reply = null;
                try {
                    _data = Parcel.obtain();
                    _reply = Parcel.obtain();
                    _data.writeInterfaceToken("com.pelvolio.sdk.client.PlayListener");
                    // Writes the marker that the stub's onError case tests: 1 followed by the
                    // error's fields, or 0 alone for null.
                    if (errorInfo != null) {
                        _data.writeInt(1);
                        errorInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.remote.transact(TRANSACTION_onError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    if (_reply != null) {
                        _reply.recycle();
                    }

                    if (_data != null) {
                        _data.recycle();
                    }
                }
            }

            @Override
            public void onMusicChanged(Music track) throws RemoteException {
                Parcel _data = null;
                Parcel _reply = null;
                try {
                    _data = Parcel.obtain();
                    _reply = Parcel.obtain();
                    _data.writeInterfaceToken("com.pelvolio.sdk.client.PlayListener");
                    // The track uses the same marker scheme: 1 followed by the twelve Music
                    // fields, or 0 alone for null.
                    if (track != null) {
                        _data.writeInt(1);
                        track.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.remote.transact(TRANSACTION_onMusicChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    if (_reply != null) {
                        _reply.recycle();
                    }

                    if (_data != null) {
                        _data.recycle();
                    }
                }
            }

            @Override
            public void onStop() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.pelvolio.sdk.client.PlayListener");
                    this.remote.transact(TRANSACTION_onStop, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onResume() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.pelvolio.sdk.client.PlayListener");
                    this.remote.transact(TRANSACTION_onResume, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onPause() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.pelvolio.sdk.client.PlayListener");
                    this.remote.transact(TRANSACTION_onPause, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
