/*
 * Binder interface in the AIDL style for a TPMS service. Clients call asInterface and get either
 * the local object or a Proxy that writes each call into a Parcel and sends it with a fixed
 * transaction code. A service extends Stub, whose onTransact reads the same arguments back in the
 * same order and calls the real method. setDefaultImpl installs a fallback that a Proxy uses when
 * the remote side does not handle a transaction; Default is a no-op implementation.
 */
package com.quamedex.tpms;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOperate extends android.os.IInterface {
    void setOnTPMSListener(TPMSListener listener) throws RemoteException;

    void changeTireLoction(int tire1, int tire2) throws RemoteException;

    void matchTire(int position) throws RemoteException;

    void cancelMatchTire() throws RemoteException;

    void onDestory(String packageName) throws RemoteException;

    abstract class Stub extends Binder implements IOperate {
        /**
         * Every Proxy call writes this descriptor as the interface token and onTransact checks it
         * with enforceInterface, so both processes must use the same string.
         */
        private static final String DESCRIPTOR = "com.quamedex.tpms.IOperate";
        /**
         * Each code must be identical in Proxy and onTransact; they begin at 1, which equals
         * FIRST_CALL_TRANSACTION, and are listed here out of numeric order.
         */
        static final int TRANSACTION_cancelMatchTire = 4;
        static final int TRANSACTION_changeTireLoction = 2;
        static final int TRANSACTION_matchTire = 3;
        static final int TRANSACTION_onDestory = 5;
        static final int TRANSACTION_setOnTPMSListener = 1;

        public Stub() {
            // attachInterface makes queryLocalInterface on this binder return the Stub itself, so
            // callers in the same process skip marshalling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.quamedex.tpms.IOperate interface,
         * generating a proxy if needed.
         */
        public static IOperate asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A binder living in this process yields the local IOperate directly; any other binder
            // is wrapped in a new Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IOperate))) {
                return ((IOperate) iin);
            }
            return new Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION is the framework's descriptor query and is answered
                // without an interface token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_setOnTPMSListener: {
                    data.enforceInterface(DESCRIPTOR);
                    TPMSListener _arg0;
                    // The listener arrives as a strong binder and is turned back into a
                    // TPMSListener, local or proxied, by its own Stub.
                    _arg0 = com.quamedex.tpms.TPMSListener.Stub.asInterface(data.readStrongBinder());
                    this.setOnTPMSListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_changeTireLoction: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    // Arguments are read in exactly the order the Proxy wrote them: tire1 first,
                    // then tire2.
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    this.changeTireLoction(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_matchTire: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.matchTire(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cancelMatchTire: {
                    data.enforceInterface(DESCRIPTOR);
                    this.cancelMatchTire();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onDestory: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    this.onDestory(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes go to Binder's default handling, which returns false for them.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Only the first non-null implementation is kept; later calls return false and leave it
         * unchanged.
         */
        public static boolean setDefaultImpl(IOperate impl) {
            if (Stub.Proxy.sDefaultImpl == null && impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IOperate getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }

        private static class Proxy implements IOperate {
            /**
             * Static, so a single fallback is shared by every Proxy in the process.
             */
            public static IOperate sDefaultImpl;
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
            public void setOnTPMSListener(TPMSListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null listener is sent as a null binder.
                    _data.writeStrongBinder(((listener != null)) ? (listener.asBinder()) : (null));
                    // Flags 0 makes this a two-way call that blocks until the reply arrives. A
                    // false result means the remote side did not handle the code; if a default
                    // impl is set, the call is redirected to it and the reply is not read.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setOnTPMSListener, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setOnTPMSListener(listener);
                        return;
                    }
                    // Rethrows an exception the service wrote into the reply; after
                    // writeNoException in onTransact it returns normally.
                    _reply.readException();
                } finally {
                    // Both parcels come from the pool and are recycled on every path, including
                    // the early return and thrown exceptions.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void changeTireLoction(int tire1, int tire2) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writing tire1 before tire2 must mirror the read order in onTransact.
                    _data.writeInt(tire1);
                    _data.writeInt(tire2);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_changeTireLoction, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().changeTireLoction(tire1, tire2);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void matchTire(int position) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(position);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_matchTire, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().matchTire(position);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void cancelMatchTire() throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // No arguments follow the interface token, so the service side only checks the
                    // descriptor before calling cancelMatchTire.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_cancelMatchTire, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().cancelMatchTire();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onDestory(String packageName) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null packageName is written as a null string and read back as null by
                    // readString.
                    _data.writeString(packageName);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onDestory, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onDestory(packageName);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Every method does nothing and asBinder returns null, so an instance can serve as a harmless
     * fallback for setDefaultImpl.
     */
    class Default implements IOperate {
        @Override
        public void setOnTPMSListener(TPMSListener listener) throws RemoteException {
        }

        @Override
        public void changeTireLoction(int tire1, int tire2) throws RemoteException {
        }

        @Override
        public void matchTire(int position) throws RemoteException {
        }

        @Override
        public void cancelMatchTire() throws RemoteException {
        }

        @Override
        public void onDestory(String packageName) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
