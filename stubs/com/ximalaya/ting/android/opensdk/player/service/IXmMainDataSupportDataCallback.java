/*
 * Stand-in for the Ximalaya open SDK's binder interface IXmMainDataSupportDataCallback: the
 * client's callback for the app's main data; no member of it is called. Its Stub is the local
 * binder object.
 */
package com.ximalaya.ting.android.opensdk.player.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IXmMainDataSupportDataCallback extends IInterface {

    abstract class Stub extends Binder implements IXmMainDataSupportDataCallback {
        private static final String DESCRIPTOR = "com.ximalaya.ting.android.opensdk.player.service.IXmMainDataSupportDataCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
