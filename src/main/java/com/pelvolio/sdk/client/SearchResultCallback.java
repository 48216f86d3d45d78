/*
 * Binder interface for delivering search results across processes. A Stub subclass receives
 * transactions and dispatches them to onMusicResult or onError. asInterface returns either the
 * local object or a Proxy that turns the same calls into parcels. Both sides must agree on the
 * descriptor string, on the two transaction codes, and on the 1/0 marker written before an
 * ErrorInfo.
 */
package com.pelvolio.sdk.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * 搜索结果接口
 */
public interface SearchResultCallback extends IInterface {

	/**
	 * 搜索返回结果，外界需要对返回的List为null及为空列表的情况做处理
	 * @param list 搜索结果列表
	 */
	public void onMusicResult(List<Music> list) throws RemoteException;

	/**
	 * 搜索错误回调
	 * @param errorInfo 错误信息
	 */
	public void onError(ErrorInfo errorInfo) throws RemoteException;

	public static abstract class Stub extends Binder implements SearchResultCallback {
		/**
		 * The proxy writes this as the interface token, and enforceInterface checks it on receipt.
		 * Changing it on one side only makes every call fail.
		 */
		private static final String DESCRIPTOR = "com.pelvolio.sdk.client.ISearchResult";
		/**
		 * The codes follow from declaration order starting at FIRST_CALL_TRANSACTION. The proxy
		 * and onTransact must use the same values.
		 */
		static final int TRANSACTION_onMusicResult = (IBinder.FIRST_CALL_TRANSACTION);
		static final int TRANSACTION_onError = (IBinder.FIRST_CALL_TRANSACTION + 1);

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		private static class Proxy implements SearchResultCallback {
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
			public void onMusicResult(List<Music> list) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null list is sent as a -1 count, which createTypedArrayList turns back
					// into null. Receivers can therefore get null as well as an empty list.
					_data.writeTypedList(list);
					remote.transact(Stub.TRANSACTION_onMusicResult, _data, _reply, 0);
					// Any exception the receiver reported in the reply is thrown again on the
					// calling side.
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
					if (errorInfo != null) {
						// A leading 1 means an ErrorInfo follows and 0 means null, which matches
						// the readInt check in onTransact.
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

		public static SearchResultCallback asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			// A caller in the same process gets the Stub object itself, so no parceling happens.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && (iin instanceof SearchResultCallback)) {
				return ((SearchResultCallback) iin);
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
			case Stub.TRANSACTION_onMusicResult: {
				data.enforceInterface(DESCRIPTOR);
				List<Music> list = data.createTypedArrayList(Music.CREATOR);
				onMusicResult(list);
				reply.writeNoException();
				return true;
			}

			case Stub.TRANSACTION_onError: {
				data.enforceInterface(DESCRIPTOR);
				ErrorInfo errorInfo;
				if (0 != data.readInt()) {
					errorInfo = ErrorInfo.CREATOR.createFromParcel(data);
				} else {
					errorInfo = null;
				}
				onError(errorInfo);
				reply.writeNoException();
				return true;
			}

			// Answers the framework's request for the interface descriptor.
			case IBinder.INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			}
			// Any other code falls through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

	}

}
