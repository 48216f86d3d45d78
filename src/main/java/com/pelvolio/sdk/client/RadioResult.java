/*
 * Defines the binder interface that returns a radio list or an error, with a stub that decodes
 * incoming calls and a proxy that encodes outgoing ones. The list crosses as a typed list, written
 * by writeTypedList and rebuilt by createTypedArrayList with Radio.CREATOR. Every element
 * therefore goes through Radio's parcel layout of id, name and sortOrder.
 */
package com.pelvolio.sdk.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface RadioResult extends IInterface {
    /**
     * result may be null: a null list written by the proxy comes back as null, and an empty list
     * comes back empty.
     */
    void onResult(List<Radio> result) throws RemoteException;

    void onError(ErrorInfo errorInfo) throws RemoteException;

    public abstract static class RadioResultStub extends Binder implements RadioResult {
        /**
         * The wire name ends in IRadioResult. Peers match on this exact string, and each literal
         * copy in this file must stay equal to it.
         */
        private static final String DESCRIPTOR = "com.pelvolio.sdk.client.IRadioResult";
        static final int TRANSACTION_onResult = 1;
        static final int TRANSACTION_onError = 2;

        public RadioResultStub() {
            this.attachInterface(this, "com.pelvolio.sdk.client.IRadioResult");
        }

        /**
         * A null binder gives null, a same-process binder returns the stub itself, and any other
         * binder gets a new RadioResultProxy.
         */
        public static RadioResult asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.pelvolio.sdk.client.IRadioResult");
                return iin != null && iin instanceof RadioResult ? (RadioResult) iin : new RadioResult.RadioResultStub.RadioResultProxy(obj);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case TRANSACTION_onResult:
                    data.enforceInterface("com.pelvolio.sdk.client.IRadioResult");
                    // Reads the element count and then, for each element, a null marker and the
                    // Radio fields; the whole list is built before onResult runs.
                    this.onResult(data.createTypedArrayList(Radio.CREATOR));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onError:
                    data.enforceInterface("com.pelvolio.sdk.client.IRadioResult");
                    ErrorInfo _arg0;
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
                    reply.writeString("com.pelvolio.sdk.client.IRadioResult");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Forwards calls to a receiver in another process with one blocking transaction per call,
         * and recycles the Parcels in finally.
         */
        private static class RadioResultProxy implements RadioResult {
            private IBinder remote;

            RadioResultProxy(IBinder remote) {
                this.remote = remote;
            }

            public String getInterfaceDescriptor() {
                return "com.pelvolio.sdk.client.IRadioResult";
            }

            public void onResult(List<Radio> result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.pelvolio.sdk.client.IRadioResult");
                    // Writes the count, or -1 for a null list, and then for each element a marker
                    // and its fields.
                    _data.writeTypedList(result);
                    this.remote.transact(TRANSACTION_onResult, _data, _reply, 0);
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
                    _data.writeInterfaceToken("com.pelvolio.sdk.client.IRadioResult");
                    if (errorInfo != null) {
                        _data.writeInt(1);
                        errorInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    // Sends code 2 with marker 1 and the error's fields, or marker 0 alone for
                    // null.
                    this.remote.transact(TRANSACTION_onError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Returns the wrapped remote binder rather than a new one.
             */
            public IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
