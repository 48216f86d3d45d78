/*
 * Carries one notification, onProgramChanged with a single String, across processes through
 * Binder. asInterface returns the local stub for a binder in this process and a proxy otherwise.
 * The proxy writes the interface token and the String, sends code 1 and waits for the reply.
 * onTransact checks the token, reads the String, calls the abstract method and writes only the
 * no-exception marker.
 */
package com.tellalix.rearview.services.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ProgramListener extends IInterface {
	abstract class ProgramListenerStub extends Binder implements ProgramListener {
		private static final String DESCRIPTOR = "com.tellalix.rearview.services.api.ProgramListener";

		static final int TRANSACTION_onProgramChanged = 1;
		public ProgramListenerStub()
		{
			attachInterface(this, DESCRIPTOR);
		}
		public static ProgramListener asInterface(IBinder obj)
		{

			if (obj == null) {
				return null;
			}
			IInterface iin = obj
					.queryLocalInterface(DESCRIPTOR);
			if (((iin != null)) && ((iin instanceof ProgramListener))) {
				return (ProgramListener) iin;
			}
			// Used when the binder is remote or its local interface is some other type, so every
			// call goes through transact.
			return new ProgramListenerProxy(obj);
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
			case TRANSACTION_onProgramChanged:
				data.enforceInterface(DESCRIPTOR);
				String path = data.readString();
				onProgramChanged(path);
				reply.writeNoException();
				return true;
			default:
				return super.onTransact(code, data, reply, flags);
			}
		}

		private static class ProgramListenerProxy implements ProgramListener {
			private IBinder remote;

			ProgramListenerProxy(IBinder binder)
			{
				this.remote = binder;
			}

			@Override
			public IBinder asBinder()
			{
				return this.remote;
			}
			@Override
			public void onProgramChanged(String path) throws RemoteException
			{
				Parcel reply;
				Parcel data;
				data = Parcel.obtain();
				reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(path);
					remote.transact(TRANSACTION_onProgramChanged, data, reply, 0);
					// Rethrows an exception recorded by the receiving side; the finally block then
					// still returns both parcels to the pool.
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
	void onProgramChanged(String arg0) throws RemoteException;
}
