/*
 * Stand-in for the speech-control SDK's IDataCallback: the answer to one request to the app.
 */
package com.ximalaya.speechcontrol.mediacontrol;

public interface IDataCallback<T> {
    void success(T data);

    void error(int code, String message);
}
