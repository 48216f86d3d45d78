/*
 * Carries a single callback, onImageReceived(long, String), between processes through Binder, with
 * asInterface choosing the local stub or a marshalling proxy. The proxy writes the token, the long
 * and then the String. The stub reads them back in that order and replies only with a no-exception
 * marker, so the call returns nothing but still blocks until the receiver finishes.
 */
package com.tellalix.rearview.services.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ImageListener extends IInterface {
 
  abstract class ImageListenerStub extends Binder implements
      ImageListener {
    private static final String DESCRIPTOR =
        "com.tellalix.rearview.services.api.IKWImageListener";

    static final int TRANSACTION_onImageReceived = 1;
    public ImageListenerStub()
    {
      attachInterface(this, DESCRIPTOR);
    }
    public static ImageListener asInterface(IBinder binder)
    {

      if (binder == null) {
        return null;
      }
      IInterface iin = binder
          .queryLocalInterface(DESCRIPTOR);
      if (((iin != null))
          && ((iin instanceof ImageListener))) {
        return (ImageListener) iin;
      }
      return new ImageListenerProxy(binder);
    }

    @Override
    public IBinder asBinder()
    {
      return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch (code) {
      case INTERFACE_TRANSACTION:
        reply.writeString(DESCRIPTOR);
        return true;
      case TRANSACTION_onImageReceived:
        data.enforceInterface(DESCRIPTOR);
        // Reads must mirror the proxy's writes exactly, long first and then String; any other
        // order would reinterpret the bytes and yield wrong values.
        long path = data.readLong();
        String value = data.readString();
        onImageReceived(path, value);
        reply.writeNoException();
        return true;
      default:
        return super.onTransact(code, data, reply, flags);
      }
    }

    private static class ImageListenerProxy implements ImageListener {
      private IBinder remote;

      ImageListenerProxy(IBinder binder)
      {
        this.remote = binder;
      }

      public String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }

      @Override
      public void onImageReceived(long path, String value)
          throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {

          data.writeInterfaceToken(DESCRIPTOR);
          data.writeLong(path);
          data.writeString(value);
          // Flag 0 makes the sender wait for onImageReceived to return on the other side, even
          // though no result comes back.
          remote.transact(TRANSACTION_onImageReceived, data, reply, 0);
          // Rethrows an exception recorded by the receiving side instead of dropping it.
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public IBinder asBinder() { return this.remote; }
    }
  }

  void onImageReceived(long path, String value)
      throws RemoteException;
}
