package com.pelvolio.sdk.client;

/**
 * Aidl播放事件回调适配器
 */
public abstract class PlayListenerAdapter extends PlayListener.PlayListenerStub {
}
