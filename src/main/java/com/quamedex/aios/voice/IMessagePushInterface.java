/*
 * Carries a single push message across a Binder connection. A caller holding an IBinder gets a
 * typed handle from Stub.asInterface: the local Stub itself when the binder lives in the same
 * process, otherwise a Proxy that writes the bean into a Parcel and sends it as transaction 1. On
 * the receiving side, Stub.onTransact checks the interface token, rebuilds the bean through
 * PushMessageBean.CREATOR and passes it to the concrete getPushMessageContent. A process-wide
 * fallback kept in Proxy.sDefaultImpl takes the call when the remote transact reports failure.
 */
package com.quamedex.aios.voice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMessagePushInterface extends IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends Binder implements IMessagePushInterface
  {
    private static final String DESCRIPTOR = "com.quamedex.aios.voice.IMessagePushInterface";

    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an com.quamedex.aios.voice.IMessagePushInterface interface,
     * generating a proxy if needed.
     */
    public static IMessagePushInterface asInterface(IBinder obj)
    {
      if ((obj == null)) {
        return null;
      }
      // queryLocalInterface returns the object attached in the Stub constructor only when the
      // binder lives in this process, so same-process callers skip parceling entirely.
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin != null) && (iin instanceof IMessagePushInterface))) {
        return ((IMessagePushInterface) iin);
      }
      return new Proxy(obj);
    }

    @Override public IBinder asBinder()
    {
      return this;
    }

    public static boolean setDefaultImpl(IMessagePushInterface impl) {
      // Only the first non-null implementation is kept.
      if (Proxy.sDefaultImpl == null && impl != null) {
        Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }

    public static IMessagePushInterface getDefaultImpl() {
      return Proxy.sDefaultImpl;
    }

    static final int TRANSACTION_getPushMessageContent = 1;

    @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
      switch (code) {
        case INTERFACE_TRANSACTION: {
          reply.writeString(DESCRIPTOR);
          return true;
        }
        case TRANSACTION_getPushMessageContent: {
          data.enforceInterface(DESCRIPTOR);
          PushMessageBean _arg0;
          // A leading int of 0 marks a null bean, matching the 0 or 1 flag the Proxy writes before
          // the bean's fields.
          if ((0 != data.readInt())) {
            _arg0 = PushMessageBean.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.getPushMessageContent(_arg0);
          reply.writeNoException();
          return true;
        }
        default: {
          // Codes other than these two fall through to Binder's own handling.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }

    private static class Proxy implements IMessagePushInterface {
      /** Construct the proxy at attach it to the interface. */
      Proxy(IBinder remote) {
        mRemote = remote;
      }

      @Override public IBinder asBinder() {
        return mRemote;
      }

      public String getInterfaceDescriptor() {
        return DESCRIPTOR;
      }

      @Override public void getPushMessageContent(PushMessageBean pushMessageBean) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          // The receiving Stub calls enforceInterface on this token before reading anything, so it
          // must be written first and must equal DESCRIPTOR.
          _data.writeInterfaceToken(DESCRIPTOR);
          int _flag = 0;
          if (pushMessageBean != null) {
            _data.writeInt(1);
            pushMessageBean.writeToParcel(_data, _flag);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_getPushMessageContent, _data, _reply, 0);
          // When transact returns false and a default implementation is set, the call is served
          // locally and the reply is never read; the finally block still recycles both parcels.
          if ((!_status && (Stub.getDefaultImpl() != null))) {
            Stub.getDefaultImpl().getPushMessageContent(pushMessageBean);
            return;
          }
          // Rethrows an exception the remote side wrote into the reply; a normal call only
          // consumes the marker written by writeNoException.
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      private IBinder mRemote;
      public static IMessagePushInterface sDefaultImpl;
    }
  }

  public void getPushMessageContent(PushMessageBean pushMessageBean) throws RemoteException;

  /** Default implementation for IMessagePushInterface. */
  class Default implements IMessagePushInterface {
    @Override public void getPushMessageContent(PushMessageBean pushMessageBean) throws RemoteException {
    }

    @Override public IBinder asBinder() {
      return null;
    }
  }
}
