/*
 * Runs once the service is bound and asks it to skip to the next item, printing any remote
 * failure.
 */
package com.pelvolio.sdk.client;

import android.os.RemoteException;

class NextRemoteTask implements KLClientApi.ConnectionCallback {
	final KLClientApi client;

	NextRemoteTask(KLClientApi client) {
		this.client = client;
	}

	@Override
	public void execute() {
		try {
			client.service.next();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
