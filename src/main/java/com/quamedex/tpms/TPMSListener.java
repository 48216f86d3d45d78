/*
 * Carries tire-pressure callbacks from the TPMS service process to a client over Binder. The
 * service holds a Proxy that wraps the client's binder. Each Proxy method writes the interface
 * token and its arguments into a Parcel in a fixed order, then calls transact with a numeric code.
 * In the client, Stub.onTransact checks the token, reads the arguments back in the same order and
 * calls the matching method of the client's subclass. The Parcel layout and the codes on both
 * sides must stay in step, or calls land on the wrong method or read wrong values.
 */
package com.quamedex.tpms;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.quamedex.tpms.bean.TirePressureBean;

/**
 * Binder interface the TPMS service calls back on: a client hands it over with
 * IOperate.setOnTPMSListener. Stub receives the calls in the client, Proxy sends them from the
 * service through mRemote.
 */
public interface TPMSListener extends android.os.IInterface {
    /**
     * The service has finished its own start; connectionResult is its state code.
     */
    void onInitComplete(int connectionResult) throws RemoteException;

    /**
     * A new reading of one tire; tireBean.getLocTire() says which.
     */
    void onDataChange(TirePressureBean tireBean) throws RemoteException;

    /**
     * Sent as code 3 with oldLocTire, then newLocTire, as two ints.
     */
    void onChangeTireLocationBefore(int oldLocTire, int newLocTire) throws RemoteException;

    /**
     * Sent as code 4 with the same two-int layout as code 3; only the code tells them apart.
     */
    void onChangeTireLocation(int oldLocTire, int newLocTire) throws RemoteException;

    /**
     * Sent as code 5: the two locations, then result as the int 1 or 0.
     */
    void onChangeTireLocationResult(int oldLocTire, int newLocTire, boolean result) throws RemoteException;

    /**
     * Sent as code 6 with tirePosition as a single int.
     */
    void onMatchTireBefore(int tirePosition) throws RemoteException;

    /**
     * Sent as code 7 with the same single-int layout as code 6.
     */
    void onMatchingTire(int tirePosition) throws RemoteException;

    /**
     * Sent as code 8: tirePosition, then result as the int 1 or 0.
     */
    void onMatchTireResult(int tirePosition, boolean result) throws RemoteException;

    /**
     * Sent as code 9 with nothing after the interface token.
     */
    void onMatchingCancelLearn() throws RemoteException;

    /**
     * Who is listening: the client's package name. The service matches it against
     * IOperate.onDestory(packageName).
     */
    String getIdentity() throws RemoteException;

    /**
     * Client side: subclass it with the callback bodies and pass the instance to the service. For
     * calls from another process, the methods run on a Binder thread, not the main thread.
     */
    abstract class Stub extends Binder implements TPMSListener {
        /**
         * Proxy writes this first into every request, and enforceInterface checks it here.
         * attachInterface also registers this object under it, so changing it on one side only
         * makes every call fail.
         */
        private static final String DESCRIPTOR = "com.quamedex.tpms.TPMSListener";
        /**
         * These codes must match on both processes.
         */
        static final int TRANSACTION_onInitComplete = 1;
        /**
         * Codes run from 1 to 10 in declaration order, and 1 equals Binder.FIRST_CALL_TRANSACTION,
         * so none collides with system codes such as INTERFACE_TRANSACTION.
         */
        static final int TRANSACTION_onDataChange = 2;
        static final int TRANSACTION_onChangeTireLocationBefore = 3;
        static final int TRANSACTION_onChangeTireLocation = 4;
        static final int TRANSACTION_onChangeTireLocationResult = 5;
        static final int TRANSACTION_onMatchTireBefore = 6;
        static final int TRANSACTION_onMatchingTire = 7;
        static final int TRANSACTION_onMatchTireResult = 8;
        static final int TRANSACTION_onMatchingCancelLearn = 9;
        /**
         * The only code with a reply value: Proxy reads a string after the exception header.
         */
        static final int TRANSACTION_getIdentity = 10;

        /**
         * attachInterface makes queryLocalInterface(DESCRIPTOR) return this object, which lets
         * asInterface hand back the object itself instead of a proxy when client and service share
         * a process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into a com.quamedex.tpms.TPMSListener interface, generating a
         * proxy if needed. A binder of this process is returned as it is.
         */
        public static TPMSListener asInterface(IBinder obj) {
            // A null binder gives null rather than a proxy around nothing.
            if ((obj == null)) {
                return null;
            }
            // Non-null only when the binder lives in this process and was attached under the same
            // descriptor; the instanceof check also rejects an object under that descriptor that
            // is not a TPMSListener.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof TPMSListener))) {
                return ((TPMSListener) iin);
            }
            // A binder from another process, so every call becomes a transact; each call here
            // makes a new Proxy, so two proxies for one binder are different objects.
            return new Stub.Proxy(obj);
        }

        /**
         * Lets a local Stub be handed to the service as its own binder.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Parcel values carry no names, so each case must read exactly what the matching Proxy
            // method wrote, in the same order.
            switch (code) {
                // A system query for the interface name, answered with the descriptor and no token
                // check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onInitComplete: {
                    // Throws SecurityException when the request's token differs from DESCRIPTOR,
                    // for example a binder of another interface; the callback does not run then.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.onInitComplete(_arg0);
                    // The header Proxy's readException consumes; it is written after the callback
                    // has returned.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onDataChange: {
                    data.enforceInterface(DESCRIPTOR);
                    TirePressureBean _arg0;
                    // A leading 0 stands for a null bean.
                    if ((0 != data.readInt())) {
                        // A non-zero flag means the bean's fields follow, so TirePressureBean's
                        // writeToParcel and CREATOR must agree field for field.
                        _arg0 = TirePressureBean.CREATOR.createFromParcel(data);
                    } else {
                        // Proxy sends the 0 flag for a null bean, so onDataChange can receive
                        // null.
                        _arg0 = null;
                    }
                    this.onDataChange(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onChangeTireLocationBefore: {
                    data.enforceInterface(DESCRIPTOR);
                    // The first int is oldLocTire and the second is newLocTire, matching the
                    // Proxy's write order.
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    this.onChangeTireLocationBefore(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onChangeTireLocation: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    this.onChangeTireLocation(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onChangeTireLocationResult: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    // Booleans travel as ints: Proxy writes 1 or 0, and any non-zero value reads
                    // as true.
                    boolean _arg2 = (0 != data.readInt());
                    this.onChangeTireLocationResult(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onMatchTireBefore: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.onMatchTireBefore(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onMatchingTire: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.onMatchingTire(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onMatchTireResult: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    // The second int is result, again read as non-zero means true.
                    boolean _arg1 = (0 != data.readInt());
                    this.onMatchTireResult(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onMatchingCancelLearn: {
                    data.enforceInterface(DESCRIPTOR);
                    // There is nothing to read after the token; the callback takes no arguments.
                    this.onMatchingCancelLearn();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getIdentity: {
                    data.enforceInterface(DESCRIPTOR);
                    // The callback runs first, and its string, possibly null, follows the
                    // exception header, which is the order in which Proxy reads them.
                    String _result = this.getIdentity();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
            }
            // Unknown codes go to Binder's own handling, which returns false for codes it does not
            // know; the calling Proxy then sees a false status.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Only the first non-null implementation is kept.
         */
        public static boolean setDefaultImpl(TPMSListener impl) {
            // The field is static on Proxy, so the chosen implementation covers every proxy in
            // this process; later calls return false without replacing it.
            if (Stub.Proxy.sDefaultImpl == null && impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * Null until setDefaultImpl has succeeded; each Proxy method checks it after a false
         * status.
         */
        public static TPMSListener getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }

        /**
         * Service side: wraps the client's binder and turns each callback into one transaction
         * that waits for the client.
         */
        private static class Proxy implements TPMSListener {
            /**
             * Used when transact returns false, meaning the remote did not handle the call.
             */
            public static TPMSListener sDefaultImpl;
            /**
             * The client's binder; if the client process has died, transact throws
             * DeadObjectException, a RemoteException, back to the service's caller.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, not this wrapper, so identity checks and death links
                // act on the client's binder.
                return mRemote;
            }

            /**
             * The same descriptor the Stub enforces; it is not part of the TPMSListener interface.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onInitComplete(int connectionResult) throws RemoteException {
                // Parcels come from a shared pool; the finally block returns both on every path,
                // including the early return and a thrown RemoteException.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token goes first, because Stub's enforceInterface reads it before any
                    // argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(connectionResult);
                    // Flags 0 make a two-way call: this thread waits here until the client's
                    // onInitComplete has returned.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onInitComplete, _data, _reply, 0);
                    // A false status means the client did not handle the code; with a default set,
                    // the default takes the call locally and the reply is never read.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onInitComplete(connectionResult);
                        return;
                    }
                    // Rethrows an exception the client wrote into the reply, and returns quietly
                    // after writeNoException.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onDataChange(TirePressureBean tireBean) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes flag 1 followed by the bean's fields, or flag 0 alone, so that Stub
                    // can rebuild a null bean.
                    if ((tireBean != null)) {
                        _data.writeInt(1);
                        tireBean.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onDataChange, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        // The default implementation receives the original bean object, not the
                        // parcel copy.
                        getDefaultImpl().onDataChange(tireBean);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onChangeTireLocationBefore(int oldLocTire, int newLocTire) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // oldLocTire goes before newLocTire; swapping these writes would swap the
                    // values the client sees, since Stub reads two ints in order.
                    _data.writeInt(oldLocTire);
                    _data.writeInt(newLocTire);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onChangeTireLocationBefore, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onChangeTireLocationBefore(oldLocTire, newLocTire);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onChangeTireLocation(int oldLocTire, int newLocTire) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(oldLocTire);
                    _data.writeInt(newLocTire);
                    // Code 4 carries the same layout as code 3, so using the wrong constant would
                    // call the other callback with valid-looking values.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onChangeTireLocation, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onChangeTireLocation(oldLocTire, newLocTire);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onChangeTireLocationResult(int oldLocTire, int newLocTire, boolean result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(oldLocTire);
                    _data.writeInt(newLocTire);
                    // The boolean is sent as the int 1 or 0 and read back as non-zero.
                    _data.writeInt(((result) ? (1) : (0)));
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onChangeTireLocationResult, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onChangeTireLocationResult(oldLocTire, newLocTire, result);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onMatchTireBefore(int tirePosition) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A single int, the same layout that onMatchingTire sends under code 7.
                    _data.writeInt(tirePosition);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onMatchTireBefore, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onMatchTireBefore(tirePosition);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onMatchingTire(int tirePosition) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(tirePosition);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onMatchingTire, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onMatchingTire(tirePosition);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onMatchTireResult(int tirePosition, boolean result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(tirePosition);
                    // result follows tirePosition, matching Stub's read order for code 8.
                    _data.writeInt(((result) ? (1) : (0)));
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onMatchTireResult, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onMatchTireResult(tirePosition, result);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onMatchingCancelLearn() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token is sent, and Stub still checks it before calling
                    // onMatchingCancelLearn.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onMatchingCancelLearn, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onMatchingCancelLearn();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getIdentity() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                // Assigned only inside try; the default-implementation branch returns its own
                // value instead.
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The client's getIdentity runs in the client process while this thread waits
                    // for the answer.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getIdentity, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        // Returning here still runs the finally block, so both parcels are
                        // recycled.
                        return getDefaultImpl().getIdentity();
                    }
                    _reply.readException();
                    // Read after readException, in the order Stub writes them; the value may be
                    // null.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
