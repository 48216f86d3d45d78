/*
 * Runs once the service is bound and asks the service to rewind, printing any remote failure.
 */
package com.pelvolio.sdk.client;

import android.os.RemoteException;

class RewindRemoteTask implements KLClientApi.ConnectionCallback {
	final KLClientApi client;

	RewindRemoteTask(KLClientApi client) {
		this.client = client;
	}

	@Override
	public void execute() {
		try {
			client.service.rewind();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
