/*
 * Deferred resume command: execute calls resume on client.service and then reports onSuccess if a
 * callback was given. A RemoteException from either call is printed, and the callback is not told
 * of it.
 */
package com.pelvolio.sdk.client;

import android.os.RemoteException;

class ResumeCallback implements KLClientApi.ConnectionCallback {
    final KLClientApi client;
    final PlayResultAdapter callback;

    ResumeCallback(KLClientApi client, PlayResultAdapter callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void execute() {
        try {
            client.service.resume();
            if (callback != null) {
                callback.onSuccess();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
