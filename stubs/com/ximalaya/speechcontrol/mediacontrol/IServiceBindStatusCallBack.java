/*
 * Stand-in for the speech-control SDK's IServiceBindStatusCallBack: told whether the binding to
 * the app's service came up or went down.
 */
package com.ximalaya.speechcontrol.mediacontrol;

public interface IServiceBindStatusCallBack {
    void success();

    void failed();
}
