/*
 * Handles a broadcast. It calls the client's screen-off handling first, so that handling still
 * reads the previous screenOn value, and only then clears the flag.
 */
package com.pelvolio.sdk.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScreenOffReceiver extends BroadcastReceiver {
	final KLClientApi client;

	ScreenOffReceiver(KLClientApi client) {
		this.client = client;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		client.handleScreenOff();
		client.screenOn = false;
	}
}
