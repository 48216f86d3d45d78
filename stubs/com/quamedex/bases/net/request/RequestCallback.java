/*
 * Stand-in for the shared library's RequestCallback (the library is not served): the outcome of an
 * HttpUtils request, delivered on the main thread.
 */
package com.quamedex.bases.net.request;

public interface RequestCallback<T> {

    void onSuccess(T response);

    void onError(Exception e);
}
