/*
 * Runs once the service is bound. It registers the given adapter with the service as the error
 * callback for one resource id, and remote failures are only printed.
 */
package com.pelvolio.sdk.client;

import android.os.RemoteException;

class LoadResourceTask implements KLClientApi.ConnectionCallback {
	final KLClientApi client;
	final String resourceId;
	final PlayResultAdapter callback;

	LoadResourceTask(KLClientApi client, String resourceId, PlayResultAdapter callback) {
		this.client = client;
		this.resourceId = resourceId;
		this.callback = callback;
	}

	@Override
	public void execute() {
		try {
			client.service.registerErrorCallback(resourceId, callback);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
