package com.pelvolio.sdk.client;

/**
 * Aidl搜索结果回调适配器
 */
public abstract class MusicSearchCallback extends SearchResultCallback.Stub {
}
