package com.pelvolio.sdk.client;

import android.content.ComponentName;

/**
 * <p>service的状态监听器</p>
 */
public interface ServiceStateListener {

    /**
     * 与Service建立连接时回调
     */
    void onServiceConnected(ComponentName className);

    /**
     * 与Service断开连接时回调
     */
    void onServiceDisconnected(ComponentName className);
}
