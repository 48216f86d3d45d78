/*
 * Carries one notification, OnPlayStateChange with a single int, across processes through Binder.
 * asInterface returns the local stub when the binder is in this process and a proxy otherwise. The
 * proxy writes the interface token and the int, sends code 1 and waits for the reply. onTransact
 * checks the token, reads the int, calls the abstract method and writes only the no-exception
 * marker.
 */
package com.tellalix.rearview.services.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PlayStatusListener extends IInterface {
	abstract class PlayStatusListenerStub extends Binder implements PlayStatusListener {
		/**
		 * The proxy writes this as the token and enforceInterface checks it, so both ends must use
		 * the same string or the call is refused.
		 */
		private static final String DESCRIPTOR = "com.tellalix.rearview.services.api.PlayStatusListener";

		static final int TRANSACTION_OnPlayStateChange = 1;
		public PlayStatusListenerStub()
		{
			attachInterface(this, DESCRIPTOR);
		}
		public static PlayStatusListener asInterface(IBinder obj)
		{

			if (obj == null) {
				return null;
			}
			IInterface iin = obj
					.queryLocalInterface(DESCRIPTOR);
			if (((iin != null)) && ((iin instanceof PlayStatusListener))) {
				return (PlayStatusListener) iin;
			}
			return new PlayStatusListenerProxy(obj);
		}
		@Override
		public IBinder asBinder()
		{
			return this;
		}
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException
		{
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_OnPlayStateChange:
				data.enforceInterface(DESCRIPTOR);
				int state = data.readInt();
				OnPlayStateChange(state);
				reply.writeNoException();
				return true;
			default:
				return super.onTransact(code, data, reply, flags);
			}
		}

		private static class PlayStatusListenerProxy implements PlayStatusListener {
			private IBinder remote;

			PlayStatusListenerProxy(IBinder binder)
			{
				this.remote = binder;
			}

			@Override
			public IBinder asBinder()
			{
				return this.remote;
			}
			@Override
			public void OnPlayStateChange(int state) throws RemoteException
			{
				Parcel reply;
				Parcel data;
				data = Parcel.obtain();
				reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(state);
					remote.transact(TRANSACTION_OnPlayStateChange, data, reply, 0);
					// Rethrows any exception the receiver recorded, so a failed notification
					// reaches the caller as an exception.
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}
		}

	}
	void OnPlayStateChange(int arg0) throws RemoteException;
}
