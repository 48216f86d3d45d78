/*
 * Runs once the service is bound and tells the service to release, printing any remote failure.
 */
package com.pelvolio.sdk.client;

import android.os.RemoteException;

class ReleaseRemoteTask implements KLClientApi.ConnectionCallback {
	final KLClientApi client;

	ReleaseRemoteTask(KLClientApi client) {
		this.client = client;
	}

	@Override
	public void execute() {
		try {
			client.service.release();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
