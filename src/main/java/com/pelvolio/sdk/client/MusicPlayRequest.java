/*
 * Deferred play command: execute asks client.service to play the stored track. A RemoteException
 * is only printed, and the caller gets no result.
 */
package com.pelvolio.sdk.client;

import android.os.RemoteException;

class MusicPlayRequest implements KLClientApi.ConnectionCallback {
    final KLClientApi client;
    final Music music;

    MusicPlayRequest(KLClientApi client, Music music) {
        this.client = client;
        this.music = music;
    }

    @Override
    public void execute() {
        try {
            client.service.playMusic(music);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
