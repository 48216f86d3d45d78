/*
 * Binder interface reporting the outcome of a subscribe or unsubscribe request. The Stub receives
 * transactions and calls onSuccess, which has no payload, or onError, which carries an ErrorInfo
 * behind a 1/0 null marker. asInterface hands same-process callers the Stub itself, and gives
 * everyone else a Proxy that marshals the same two calls. The descriptor and transaction codes
 * must match on both sides.
 */
package com.pelvolio.sdk.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 订阅、取消订阅结果接口
 */
public interface SubscribeResultCallback extends IInterface{
	/**
	 * 订阅成功
	 * @throws RemoteException
	 */
	void onSuccess() throws RemoteException;
	
	/**
	 * 订阅失败
	 * @throws RemoteException
	 */
	void onError(ErrorInfo errorInfo) throws RemoteException;
	
	static abstract class Stub extends Binder implements SubscribeResultCallback {
		/**
		 * The proxy sends this as the interface token, and enforceInterface checks it on receipt.
		 * A mismatch makes every call fail.
		 */
		private static final String DESCRIPTOR = "com.pelvolio.sdk.client.ISubscribeResult";
		/**
		 * Codes follow declaration order from FIRST_CALL_TRANSACTION, and the proxy and onTransact
		 * must use the same values.
		 */
		static final int TRANSACTION_onSuccess = (IBinder.FIRST_CALL_TRANSACTION);
		static final int TRANSACTION_onError = (IBinder.FIRST_CALL_TRANSACTION + 1);

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		private static class Proxy implements SubscribeResultCallback {
			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			public IBinder asBinder() {
				return remote;
			}

			@Override
			public void onSuccess() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Only the interface token is sent, since success carries no data.
					remote.transact(Stub.TRANSACTION_onSuccess, _data, _reply, 0);
					// An exception the receiver reported is thrown again on the calling side.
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
					// A leading 1 or 0 tells onTransact whether an ErrorInfo follows, so a null
					// argument arrives as null.
					if (errorInfo != null) {
						_data.writeInt(1);
						errorInfo.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					remote.transact(Stub.TRANSACTION_onError, _data, _reply, 0);
					_reply.readException();
				} finally {
					// Both pooled parcels are returned even when transact or readException throws.
					_reply.recycle();
					_data.recycle();
				}
			}

		}

		public static SubscribeResultCallback asInterface(IBinder ibinder) {
			if (ibinder == null) {
				return null;
			}
			// A same-process Stub is found through the descriptor attached in the constructor and
			// is used without parceling.
			IInterface iInterface = ibinder.queryLocalInterface(DESCRIPTOR);
			if (iInterface != null && (iInterface instanceof SubscribeResultCallback)) {
				return ((SubscribeResultCallback) iInterface);
			}
			return new Proxy(ibinder);
		}

		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case Stub.TRANSACTION_onSuccess: {
				data.enforceInterface(DESCRIPTOR);
				onSuccess();
				reply.writeNoException();
				return true;
			}
			case Stub.TRANSACTION_onError: {
				data.enforceInterface(DESCRIPTOR);
				ErrorInfo errorInfo;
				// A zero flag means the sender passed null, so the ErrorInfo is not read.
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
			// Unrecognised codes go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}
	}
}
