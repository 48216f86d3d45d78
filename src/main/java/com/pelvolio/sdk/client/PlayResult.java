/*
 * Defines the binder interface for a one-shot play result, success or error, with a stub that
 * decodes incoming calls and a proxy that encodes outgoing ones. asInterface picks the local
 * object in the same process or a proxy otherwise. The two halves must agree on the descriptor, on
 * codes 1 and 2, and on the null marker written before the ErrorInfo.
 */
package com.pelvolio.sdk.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PlayResult extends IInterface {
    void onSuccess() throws RemoteException;

    void onError(ErrorInfo errorInfo) throws RemoteException;

    public abstract static class PlayResultStub extends Binder implements PlayResult {
        /**
         * The wire name ends in IPlayResult, not PlayResult. Peers match on this string rather
         * than on the Java type name, and each literal copy in this file must stay equal to it.
         */
        private static final String DESCRIPTOR = "com.pelvolio.sdk.client.IPlayResult";
        static final int TRANSACTION_onSuccess = 1;
        static final int TRANSACTION_onError = 2;

        public PlayResultStub() {
            this.attachInterface(this, "com.pelvolio.sdk.client.IPlayResult");
        }

        /**
         * A null binder gives null, a same-process binder yields the stub itself, and any other
         * binder is wrapped in a new PlayResultProxy.
         */
        public static PlayResult asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.pelvolio.sdk.client.IPlayResult");
                return iin != null && iin instanceof PlayResult ? (PlayResult) iin : new PlayResult.PlayResultStub.PlayResultProxy(obj);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case checks the token, decodes the arguments and writes the no-exception header,
         * and unknown codes go to Binder.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case TRANSACTION_onSuccess:
                    data.enforceInterface("com.pelvolio.sdk.client.IPlayResult");
                    this.onSuccess();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onError:
                    data.enforceInterface("com.pelvolio.sdk.client.IPlayResult");
                    ErrorInfo _arg0;
                    // A non-zero marker means the ErrorInfo fields, code then message, follow; a
                    // marker of 0 gives null.
                    if (0 != data.readInt()) {
                        _arg0 = ErrorInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }

                    this.onError(_arg0);
                    reply.writeNoException();
                    return true;
                // Replies with the descriptor.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.pelvolio.sdk.client.IPlayResult");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Forwards calls to a receiver in another process with blocking two-way transactions, and
         * recycles both Parcels in finally even when transact throws.
         */
        private static class PlayResultProxy implements PlayResult {
            private IBinder remote;

            PlayResultProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public String getInterfaceDescriptor() {
                return "com.pelvolio.sdk.client.IPlayResult";
            }

            public void onSuccess() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.pelvolio.sdk.client.IPlayResult");
                    this.remote.transact(TRANSACTION_onSuccess, _data, _reply, 0);
                    // Rethrows an exception reported by the receiver; otherwise it consumes the
                    // reply header.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void onError(ErrorInfo errorInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.pelvolio.sdk.client.IPlayResult");
                    // Writes 1 followed by the error's code and message, or 0 alone, matching the
                    // test in the stub.
                    if (errorInfo != null) {
                        _data.writeInt(1);
                        errorInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    this.remote.transact(TRANSACTION_onError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
