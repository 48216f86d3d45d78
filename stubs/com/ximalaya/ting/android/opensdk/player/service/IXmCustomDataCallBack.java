/*
 * Stand-in for the Ximalaya open SDK's binder interface IXmCustomDataCallBack: the client's
 * callback for the app's custom data; no member of it is called. Its Stub is the local binder
 * object.
 */
package com.ximalaya.ting.android.opensdk.player.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IXmCustomDataCallBack extends IInterface {

    abstract class Stub extends Binder implements IXmCustomDataCallBack {
        private static final String DESCRIPTOR = "com.ximalaya.ting.android.opensdk.player.service.IXmCustomDataCallBack";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
