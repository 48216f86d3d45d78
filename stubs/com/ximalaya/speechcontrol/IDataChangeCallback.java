/*
 * Stand-in for the speech-control SDK's IDataChangeCallback: told of a change in the app's shared
 * data.
 */
package com.ximalaya.speechcontrol;

public interface IDataChangeCallback<T> {
    void change(T data);
}
