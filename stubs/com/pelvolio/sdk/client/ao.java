/*
 * Stand-in for the FM client SDK's search callback in its obfuscated form: a(List) with the hits,
 * a(ErrorInfo) on failure. It is the readable SearchDataCallback binder under the obfuscated method
 * names, so the results reach it through onSearchDataResult/onError.
 */
package com.pelvolio.sdk.client;

import android.os.RemoteException;

import java.util.List;

public abstract class ao extends SearchDataCallback {

    public abstract void a(List<SearchData> result) throws RemoteException;

    public abstract void a(ErrorInfo error) throws RemoteException;

    @Override
    public void onSearchDataResult(List<SearchData> list) throws RemoteException {
        a(list);
    }

    @Override
    public void onError(ErrorInfo errorInfo) throws RemoteException {
        a(errorInfo);
    }
}
