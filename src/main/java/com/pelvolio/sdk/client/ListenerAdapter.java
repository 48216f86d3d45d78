package com.pelvolio.sdk.client;

/**
 * Aidl接口实现类
 */
public abstract class ListenerAdapter extends SubscribeResultCallback.Stub {
}
