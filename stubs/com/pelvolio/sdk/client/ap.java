/*
 * Stand-in for the FM client SDK's subscribe-result callback in its obfuscated form: a() on
 * success, a(ErrorInfo) on failure. It is the readable ListenerAdapter binder under the obfuscated
 * method names, so the results reach it through onSuccess/onError.
 */
package com.pelvolio.sdk.client;

import android.os.RemoteException;

public abstract class ap extends ListenerAdapter {

    public abstract void a() throws RemoteException;

    public abstract void a(ErrorInfo error) throws RemoteException;

    @Override
    public void onSuccess() throws RemoteException {
        a();
    }

    @Override
    public void onError(ErrorInfo errorInfo) throws RemoteException {
        a(errorInfo);
    }
}
