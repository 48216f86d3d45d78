/*
 * Stand-in for the FM client SDK's radio-list callback in its obfuscated form: a(List) with the
 * radios, a(ErrorInfo) on failure. It is the readable RadioResultAdapter binder under the
 * obfuscated method names, so the results reach it through onResult/onError.
 */
package com.pelvolio.sdk.client;

import android.os.RemoteException;

import java.util.List;

public abstract class al extends RadioResultAdapter {

    public abstract void a(List<Radio> radios) throws RemoteException;

    public abstract void a(ErrorInfo error) throws RemoteException;

    @Override
    public void onResult(List<Radio> result) throws RemoteException {
        a(result);
    }

    @Override
    public void onError(ErrorInfo errorInfo) throws RemoteException {
        a(errorInfo);
    }
}
