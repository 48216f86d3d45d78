package com.tellalix.rearview.services.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback that delivers one image event as a long and a string.
 */
public interface ImageListener extends IInterface {
 
  abstract class ImageListenerStub extends Binder implements
      ImageListener {
    /**
     * Must match the other process exactly, or enforceInterface rejects the call.
     */
    private static final String DESCRIPTOR =
        "com.tellalix.rearview.services.api.IKWImageListener";

    static final int TRANSACTION_onImageReceived = 1;
    public ImageListenerStub()
    {
      attachInterface(this, DESCRIPTOR);
    }
    public static ImageListener asInterface(IBinder localBinder)
    {

      if (localBinder == null) {
        return null;
      }
      IInterface localIn = localBinder
          .queryLocalInterface(DESCRIPTOR);
      if (((localIn != null))
          && ((localIn instanceof ImageListener))) {
        return (ImageListener) localIn;
      }
      return new ImageListenerProxy(localBinder);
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
        // The long is read before the string, the same order the proxy writes them. Changing the
        // order on one side only misreads both values.
        long localLong = data.readLong();
        String localString = data.readString();
        onImageReceived(localLong, localString);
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
      public void onImageReceived(long path, String paramString)
          throws RemoteException {
        Parcel localRequest2 = Parcel.obtain();
        Parcel localReply2 = Parcel.obtain();
        try {

          localRequest2.writeInterfaceToken(DESCRIPTOR);
          localRequest2.writeLong(path);
          localRequest2.writeString(paramString);
          // Synchronous: the caller blocks until the listener's onImageReceived has returned.
          remote.transact(TRANSACTION_onImageReceived, localRequest2, localReply2, 0);
          localReply2.readException();
        } finally {
          // Recycled in finally so a failed transact does not leak pooled parcels.
          localReply2.recycle();
          localRequest2.recycle();
        }
      }

      @Override
      public IBinder asBinder() { return this.remote; }
    }
  }

  void onImageReceived(long path, String paramString)
      throws RemoteException;
}
