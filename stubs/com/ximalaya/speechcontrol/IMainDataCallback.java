/*
 * Stand-in for the speech-control SDK's IMainDataCallback: handed the data asked for.
 */
package com.ximalaya.speechcontrol;

public interface IMainDataCallback<T> {
    void successCallBack(T data);
}
