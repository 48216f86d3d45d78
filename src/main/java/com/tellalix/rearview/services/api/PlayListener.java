/*
 * Defines a six-call Binder interface: three queries that take int arguments and return an int,
 * one notification carrying an int and a String, and two with no arguments. asInterface returns
 * the stub itself when the binder lives in this process and a proxy otherwise. The proxy packs the
 * interface token and arguments, sends codes 1 to 6, and reads the exception marker and, for the
 * queries, the int result. onTransact unpacks in the same order, calls the abstract method and
 * writes the reply. Every call uses flag 0, so even the notifications block until the other side
 * returns.
 */
package com.tellalix.rearview.services.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PlayListener extends IInterface {
	abstract class PlayListenerStub extends Binder implements PlayListener {
		/**
		 * Written as the token on every call and checked with enforceInterface on receipt, so both
		 * ends must be built with this exact string.
		 */
		private static final String DESCRIPTOR = "com.tellalix.rearview.services.api.IPlayListener";

		/**
		 * Stub and proxy share these numbers, so renumbering one side changes which method a
		 * peer's call lands on.
		 */
		static final int TRANSACTION_getStatus = 1;
		static final int TRANSACTION_getIndex = 2;
		static final int TRANSACTION_getSeekPosition = 3;
		static final int TRANSACTION_onEvent = 4;
		static final int TRANSACTION_onStart = 5;
		static final int TRANSACTION_onStop = 6;
		
		public PlayListenerStub()
		{
			attachInterface(this, DESCRIPTOR);
		}

		public static PlayListener asInterface(IBinder obj)
		{

			if (obj == null) {
				return null;
			}
			IInterface iin = obj
					.queryLocalInterface(DESCRIPTOR);
			if (((iin != null)) && ((iin instanceof PlayListener))) {
				return (PlayListener) iin;
			}
			return new PlayListenerProxy(obj);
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
			case TRANSACTION_getStatus:
				data.enforceInterface(DESCRIPTOR);
				// One int is read and passed through; the int result follows the no-exception
				// marker, matching the proxy's readException then readInt.
				int status = getStatus(data.readInt());
				reply.writeNoException();
				reply.writeInt(status);
				return true;
			case TRANSACTION_getIndex:
				data.enforceInterface(DESCRIPTOR);
				int index = getIndex(data.readInt());
				reply.writeNoException();
				reply.writeInt(index);
				return true;
			case TRANSACTION_getSeekPosition:
				data.enforceInterface(DESCRIPTOR);
				// Java evaluates arguments left to right, so the two readInt calls take the values
				// in the order the proxy wrote them, index and then step.
				int position = getSeekPosition(data.readInt(), data.readInt());
				reply.writeNoException();
				reply.writeInt(position);
				return true;
			case TRANSACTION_onEvent:
				data.enforceInterface(DESCRIPTOR);
				// By the same left-to-right rule, the int is read before the String, as the proxy
				// writes them.
				onEvent(data.readInt(), data.readString());
				reply.writeNoException();
				return true;
			case TRANSACTION_onStart:
				data.enforceInterface(DESCRIPTOR);
				onStart();
				reply.writeNoException();
				return true;
			case TRANSACTION_onStop:
				data.enforceInterface(DESCRIPTOR);
				onStop();
				reply.writeNoException();
				return true;
			// The descriptor query carries no token, so it is answered without an enforceInterface
			// check.
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			default:
				return super.onTransact(code, data, reply, flags);
			}
		}
		private static class PlayListenerProxy implements PlayListener {
			private IBinder remote;

			PlayListenerProxy(IBinder binder)
			{
				this.remote = binder;
			}

			@Override
			public IBinder asBinder()
			{
				return this.remote;
			}

			@Override
			public int getStatus(int index) throws RemoteException
			{
				Parcel reply;
				Parcel data;
				data = Parcel.obtain();
				reply = Parcel.obtain();
				int result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(index);
					remote.transact(TRANSACTION_getStatus, data, reply, 0);
					// readException must come before readInt because the stub writes the marker
					// first; it also rethrows any exception the service recorded.
					reply.readException();
					result = reply.readInt();
					return result;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			@Override
			public int getIndex(int index) throws RemoteException
			{
				Parcel reply;
				Parcel data;
				data = Parcel.obtain();
				reply = Parcel.obtain();
				int result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(index);
					remote.transact(TRANSACTION_getIndex, data, reply, 0);
					reply.readException();
					result = reply.readInt();
					return result;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			@Override
			public int getSeekPosition(int index, int step) throws RemoteException
			{
				Parcel reply;
				Parcel data;
				data = Parcel.obtain();
				reply = Parcel.obtain();
				int result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(index);
					data.writeInt(step);
					remote.transact(TRANSACTION_getSeekPosition, data, reply, 0);
					reply.readException();
					result = reply.readInt();
					return result;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			@Override
			public void onEvent(int index, String event) throws RemoteException
			{
				Parcel reply;
				Parcel data;
				data = Parcel.obtain();
				reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(index);
					data.writeString(event);
					// Even with no result to read, flag 0 waits for the service, and readException
					// below surfaces any failure it reported.
					remote.transact(TRANSACTION_onEvent, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			@Override
			public void onStart() throws RemoteException
			{
				Parcel reply;
				Parcel data;
				data = Parcel.obtain();
				reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(TRANSACTION_onStart, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			@Override
			public void onStop() throws RemoteException
			{
				Parcel reply;
				Parcel data;
				data = Parcel.obtain();
				reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(TRANSACTION_onStop, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public String getInterfaceDescriptor()
			{
				return DESCRIPTOR;
			}
		}
	}
	int getStatus(int arg) throws RemoteException;
	int getIndex(int arg) throws RemoteException;
	int getSeekPosition(int index, int pos) throws RemoteException;
	void onEvent(int code, String event) throws RemoteException;
	void onStart() throws RemoteException;
	void onStop() throws RemoteException;
}
