/*
 * Defines a Binder interface of four no-argument calls that each return a String, with a stub for
 * the serving side and a proxy for callers. asInterface gives null for a null binder, the stub
 * itself when it lives in this process, and a proxy otherwise. The proxy writes the interface
 * token, sends the call's code, then reads an exception marker and the String. onTransact checks
 * the token, runs the abstract method and writes the marker and then the String.
 */
package com.tellalix.rearview.services.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface GpsManager extends IInterface {
	abstract class GpsManagerStub extends Binder implements GpsManager {
		/**
		 * The proxy writes this string as the token and the stub's enforceInterface checks it, so
		 * both ends must be built with exactly this value or calls are refused.
		 */
		private static final String DESCRIPTOR = "com.tellalix.rearview.services.api.IGPSManager";

		/**
		 * These codes are the wire contract.
		 */
		static final int TRANSACTION_getLocation = 1;

		static final int TRANSACTION_getSatellites = 2;

		static final int TRANSACTION_getSpeed = 3;

		static final int TRANSACTION_getTime = 4;

		public GpsManagerStub()
		{
			// Registering under the descriptor lets queryLocalInterface find this object, which is
			// how asInterface skips the proxy within one process.
			attachInterface(this, DESCRIPTOR);
		}

		public static GpsManager asInterface(IBinder obj)
		{

			if (obj == null) {
				return null;
			}
			IInterface iin = obj
					.queryLocalInterface(DESCRIPTOR);
			if (((iin != null)) && ((iin instanceof GpsManager))) {
				return (GpsManager) iin;
			}
			// Used when the binder is remote or its local interface is some other type, so every
			// call then goes through transact.
			return new GpsManagerProxy(obj);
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
			String result;
			switch (code) {
			case INTERFACE_TRANSACTION:
			reply.writeString(DESCRIPTOR);
			return true;
		case TRANSACTION_getLocation:
			data.enforceInterface(DESCRIPTOR);
			result = getLocation();
			// The marker must come before the result, because the proxy's readException consumes
			// it before readString; swapping them would make the client misread the reply.
			reply.writeNoException();
			reply.writeString(result);
			return true;
		case TRANSACTION_getSatellites:
			data.enforceInterface(DESCRIPTOR);
			result = getSatellites();
			reply.writeNoException();
			reply.writeString(result);
			return true;
		case TRANSACTION_getSpeed:
			data.enforceInterface(DESCRIPTOR);
			result = getSpeed();
			reply.writeNoException();
			reply.writeString(result);
			return true;
		case TRANSACTION_getTime:
			data.enforceInterface(DESCRIPTOR);
			result = getTime();
			reply.writeNoException();
			reply.writeString(result);
			return true;
		default:
			return super.onTransact(code, data, reply, flags);
		}
		}
		private static class GpsManagerProxy implements GpsManager {
			private IBinder remote;

			GpsManagerProxy(IBinder binder)
			{
				this.remote = binder;
			}

			@Override
			public IBinder asBinder()
			{
				return this.remote;
			}
			@Override
			public String getLocation() throws RemoteException
			{
				Parcel reply;
				Parcel data;
				data = Parcel.obtain();
				reply = Parcel.obtain();
				String result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(TRANSACTION_getLocation, data, reply, 0);
					// Rethrows any exception recorded in the reply in place of the no-exception
					// marker, so a failure surfaces here rather than as a bad string.
					reply.readException();
					result = reply.readString();
					return result;
				} finally {
					// The finally block returns both parcels to the pool even when transact or
					// readException throws.
					reply.recycle();
					data.recycle();
				}
			}
			@Override
			public String getSatellites() throws RemoteException
			{
				Parcel reply;
				Parcel data;
				data = Parcel.obtain();
				reply = Parcel.obtain();
				String result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(TRANSACTION_getSatellites, data, reply, 0);
					reply.readException();
					result = reply.readString();
					return result;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			@Override
			public String getSpeed() throws RemoteException
			{
				Parcel reply;
				Parcel data;
				data = Parcel.obtain();
				reply = Parcel.obtain();
				String result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(TRANSACTION_getSpeed, data, reply, 0);
					reply.readException();
					result = reply.readString();
					return result;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
			@Override
			public String getTime() throws RemoteException
			{
				Parcel reply;
				Parcel data;
				data = Parcel.obtain();
				reply = Parcel.obtain();
				String result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(TRANSACTION_getTime, data, reply, 0);
					reply.readException();
					result = reply.readString();
					return result;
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
	String getLocation() throws RemoteException;
	String getSatellites() throws RemoteException;
	String getSpeed() throws RemoteException;
	String getTime() throws RemoteException;
}
