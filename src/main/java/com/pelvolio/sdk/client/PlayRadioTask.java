/*
 * Runs once the service is bound and hands the stored radio to the service to play. Remote
 * failures are only printed.
 */
package com.pelvolio.sdk.client;

import android.os.RemoteException;

class PlayRadioTask implements KLClientApi.ConnectionCallback {
	final KLClientApi client;
	final Radio radio;

	PlayRadioTask(KLClientApi client, Radio radio) {
		this.client = client;
		this.radio = radio;
	}

	@Override
	public void execute() {
		try {
			client.service.playRadio(radio);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
