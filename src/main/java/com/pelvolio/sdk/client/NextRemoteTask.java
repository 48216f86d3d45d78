package com.pelvolio.sdk.client;

import android.os.RemoteException;

class NextRemoteTask implements KLClientApi.ConnectionCallback {
	final KLClientApi client;

	NextRemoteTask(KLClientApi client) {
		this.client = client;
	}

	/**
	 * Runs only once client.service is bound. A RemoteException is printed and dropped.
	 */
	@Override
	public void execute() {
		try {
			client.service.previous();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
