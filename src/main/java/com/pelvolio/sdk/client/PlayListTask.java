/*
 * Runs once the service is bound and sends the raw list with its starting index to the service as
 * the new playlist. Remote failures are only printed.
 */
package com.pelvolio.sdk.client;

import android.os.RemoteException;

import java.util.List;

class PlayListTask implements KLClientApi.ConnectionCallback {
	final KLClientApi client;
	final List list;
	final int startIndex;

	PlayListTask(KLClientApi client, List list, int startIndex) {
		this.client = client;
		this.list = list;
		this.startIndex = startIndex;
	}

	@Override
	public void execute() {
		try {
			client.service.setPlaylist(list, startIndex);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
