/*
 * Deferred stop command: execute calls stop on client.service and then reports onSuccess if a
 * callback was given. A RemoteException from either call is printed and not passed on.
 */
package com.pelvolio.sdk.client;

import android.os.RemoteException;

class StopCallback implements KLClientApi.ConnectionCallback {
    final KLClientApi client;
    final PlayResultAdapter callback;

    StopCallback(KLClientApi client, PlayResultAdapter callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void execute() {
        try {
            client.service.stop();
            if (callback != null) {
                callback.onSuccess();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
