/*
 * Links the client object to the remote playback service. When the binder arrives, it is wrapped
 * as the service interface. The playlist callback is then registered or dropped according to the
 * client's flag. After that, the client, the pending connection callback and the optional state
 * listener are notified in that order. On disconnect, the service reference is cleared before
 * anyone is notified, so code that checks it sees no service.
 */
package com.pelvolio.sdk.client;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;
import android.util.Log;

class ClientServiceConnection implements ServiceConnection {
    final KLClientApi client;
    final KLClientApi.ConnectionCallback connectedCallback;

    ClientServiceConnection(KLClientApi client, KLClientApi.ConnectionCallback connectedCallback) {
        this.client = client;
        this.connectedCallback = connectedCallback;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        Log.d("pelvolio.clientsdk", Process.myPid() + ":KLClientAPI: onServiceConnected.");
        // The wrapped interface is stored on the client before any notification, because the
        // callbacks below call into client.service.
        client.service = ClientApi.ClientApiStub.asInterface(service);
        try {
            if(client.playlistCallbackEnabled){
                client.service.registerPlaylistCallback(client.playlistCallback);
            }else{
                // If the unregister call throws, the catch skips the null assignment below, and
                // the connection is still reported as made.
                client.service.unregisterPlaylistCallback(client.playlistCallback);
                client.playlistCallback  = null;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // The client is marked connected before the queued task runs, so that task works against a
        // client already in its connected state.
        client.notifyConnected();
        // The task handed in with this connection may be null, for example when binding was
        // started without a follow-up command.
        if (connectedCallback != null) {
            connectedCallback.execute();
        }
        if (client.stateListener != null) {
            client.stateListener.onServiceConnected(className);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        Log.d("pelvolio.clientsdk", Process.myPid() + ":KLClientAPI: onServiceDisconnected.");
        client.service = null;
        client.notifyDisconnected();
        if (client.stateListener != null) {
            client.stateListener.onServiceDisconnected(className);
        }
    }
}
