/*
 * Binder interface for delivering search results as SearchData items rather than Music. A Stub
 * subclass in the receiving process unpacks each transaction and calls onSearchDataResult or
 * onError. Callers in another process use the Proxy, which writes the descriptor token, the
 * arguments and the transaction code into a parcel and waits for the reply. The descriptor differs
 * from the Music version, so a binder of one kind is not accepted as the other.
 */
package com.pelvolio.sdk.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * 搜索结果接口V2版本
 */
public interface SearchResultV2Callback extends IInterface {

    /**
     * 搜索返回结果，外界需要对返回的List为null及为空列表的情况做处理
     * @param list 搜索结果列表
     */
    public void onSearchDataResult(List<SearchData> list) throws RemoteException;

    /**
     * 搜索错误回调
     * @param errorInfo 错误信息
     */
    public void onError(ErrorInfo errorInfo) throws RemoteException;

    public static abstract class Stub extends Binder implements SearchResultV2Callback {
        /**
         * The proxy writes this as the interface token, and enforceInterface checks it on receipt.
         * Both processes need the identical string or every call is rejected.
         */
        private static final String DESCRIPTOR = "com.pelvolio.sdk.client.ISearchResultV2";
        /**
         * Codes start at FIRST_CALL_TRANSACTION in declaration order. The proxy and onTransact
         * must agree on them.
         */
        static final int TRANSACTION_onSearchDataResult = (IBinder.FIRST_CALL_TRANSACTION);
        static final int TRANSACTION_onError = (IBinder.FIRST_CALL_TRANSACTION + 1);

        /**
         * Attaching the descriptor lets queryLocalInterface in asInterface find this object when
         * the caller is in the same process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        private static class Proxy implements SearchResultV2Callback {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onSearchDataResult(List<SearchData> list) throws RemoteException {
                // Both parcels come from the shared pool and are returned in the finally block,
                // even when transact throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null list is sent as a -1 count and comes back as null from
                    // createTypedArrayList, so receivers must handle null as well as empty.
                    _data.writeTypedList(list);
                    remote.transact(Stub.TRANSACTION_onSearchDataResult, _data, _reply, 0);
                    // An exception the receiver wrote into the reply is thrown again here, so
                    // remote failures surface to the caller.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A 1 written before the object means it follows, and 0 means null. onTransact
                    // reads the same flag before calling createFromParcel.
                    if (errorInfo != null) {
                        _data.writeInt(1);
                        errorInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(Stub.TRANSACTION_onError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }

        /**
         * A null binder gives null.
         */
        public static SearchResultV2Callback asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A same-process Stub is returned directly, so calls run without parceling.
            if (iin != null && (iin instanceof SearchResultV2Callback)) {
                return ((SearchResultV2Callback) iin);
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
                case Stub.TRANSACTION_onSearchDataResult: {
                    data.enforceInterface(DESCRIPTOR);
                    // The list is rebuilt with SearchData.CREATOR, which must read fields in the
                    // order writeTypedList wrote them.
                    List<SearchData> list = data.createTypedArrayList(SearchData.CREATOR);
                    onSearchDataResult(list);
                    reply.writeNoException();
                    return true;
                }

                case Stub.TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    ErrorInfo errorInfo;
                    // A zero flag means the sender passed null, so no ErrorInfo is read.
                    if (0 != data.readInt()) {
                        errorInfo = ErrorInfo.CREATOR.createFromParcel(data);
                    } else {
                        errorInfo = null;
                    }
                    onError(errorInfo);
                    // An empty reply with no exception lets the proxy's readException return
                    // normally.
                    reply.writeNoException();
                    return true;
                }

                case IBinder.INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }
            // Other codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

    }
}
