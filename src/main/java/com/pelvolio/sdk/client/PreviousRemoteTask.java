/*
 * Runs once the service is bound and asks it to go back to the previous item, printing any remote
 * failure.
 */
package com.pelvolio.sdk.client;

import android.os.RemoteException;

class PreviousRemoteTask implements KLClientApi.ConnectionCallback {
	final KLClientApi client;

	PreviousRemoteTask(KLClientApi client) {
		this.client = client;
	}

	@Override
	public void execute() {
		try {
			client.service.previous();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
