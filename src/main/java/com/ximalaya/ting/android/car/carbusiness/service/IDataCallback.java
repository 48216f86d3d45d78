/*
 * Defines a Binder callback that delivers either a result or an error for a numbered request,
 * possibly across processes. The receiving side extends Stub, whose onTransact unpacks each
 * incoming call and invokes the matching method on itself. A caller that holds only an IBinder
 * goes through asInterface. It returns the local Stub when the binder lives in this process, and
 * otherwise wraps the binder in Proxy, whose methods pack their arguments into a Parcel and send
 * it. Proxy and Stub must use the same transaction codes and must write and read arguments in the
 * same order.
 */
package com.ximalaya.ting.android.car.carbusiness.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDataCallback extends IInterface {
    void onSuccess(String result ,int requestId,long dataId) throws RemoteException;

    void onError(int requestId,String message ,long dataId) throws RemoteException;

    static abstract class Stub extends Binder implements IDataCallback {
        /**
         * Proxy writes this token first and enforceInterface in onTransact checks it, so a parcel
         * meant for another interface is rejected. Changing it on one side only breaks every call.
         */
        private static final String DESCRIPTOR = "com.ximalaya.ting.android.car.carbusiness.service.IDataCallback";
        /**
         * These codes tell onTransact which method a transact call targets, so they must be
         * identical in Proxy and Stub.
         */
        static final int TRANSACTION_onSuccess = 1;
        static final int TRANSACTION_onError = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDataCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface returns non-null only for a binder created in this process,
            // which lets same-process calls skip parceling entirely.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IDataCallback) {
                return (IDataCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's request for this binder's descriptor.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onSuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the reads happen as string, int,
                    // long, matching the order Proxy.onSuccess writes them.
                    onSuccess(data.readString(), data.readInt(), data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    // onError's wire order is int, string, long, unlike onSuccess. Reusing the
                    // onSuccess read order here would misparse the parcel.
                    onError(data.readInt(), data.readString(), data.readLong());
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled above fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IDataCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onSuccess(String result, int requestId, long dataId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(result);
                    data.writeInt(requestId);
                    data.writeLong(dataId);
                    // Flag 0 makes the call synchronous, so it waits for the remote side to
                    // finish. readException then rethrows any exception the remote onTransact
                    // reported.
                    mRemote.transact(TRANSACTION_onSuccess, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onError(int requestId, String message, long dataId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(requestId);
                    data.writeString(message);
                    data.writeLong(dataId);
                    mRemote.transact(TRANSACTION_onError, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
