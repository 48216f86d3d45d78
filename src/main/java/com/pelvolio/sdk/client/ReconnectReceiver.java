/*
 * Handles a broadcast. If the client has no service but does have a context, it calls setPlaylist
 * again with the stored start index. In every case it marks the screen as on.
 */
package com.pelvolio.sdk.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ReconnectReceiver extends BroadcastReceiver {
	final KLClientApi client;

	ReconnectReceiver(KLClientApi client) {
		this.client = client;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (this.client.service == null) {
			if (this.client.context != null) {
				this.client.setPlaylist(this.client.context, this.client.startIndex);
			}
		}
		client.screenOn = true;
	}
}
