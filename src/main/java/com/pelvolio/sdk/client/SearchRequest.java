/*
 * Deferred search: execute passes the query and the callback to the service's
 * registerSearchCallback, so results arrive later through that callback. A RemoteException is
 * printed, and the callback hears nothing.
 */
package com.pelvolio.sdk.client;

import android.os.RemoteException;

class SearchRequest implements KLClientApi.ConnectionCallback {
    final KLClientApi client;
    final String query;
    final MusicSearchCallback callback;

    SearchRequest(KLClientApi client, String query, MusicSearchCallback callback) {
        this.client = client;
        this.query = query;
        this.callback = callback;
    }

    @Override
    public void execute() {
        try {
            client.service.registerSearchCallback(query, callback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
