/*
 * Runs once the service is bound and passes the stored result adapter to the service's playRadio
 * call. Remote failures are only printed.
 */
package com.pelvolio.sdk.client;

import android.os.RemoteException;

class PlayAlbumTask implements KLClientApi.ConnectionCallback {
	final KLClientApi client;
    final RadioResultAdapter album;

	PlayAlbumTask(KLClientApi client, RadioResultAdapter album) {
		this.client = client;
		this.album = album;
	}

	@Override
	public void execute() {
		try {
			client.service.playRadio(album);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
