package com.pelvolio.sdk.client;

/**
 * Aidl播放结果回调适配器
 */
public abstract class PlayResultAdapter extends PlayResult.PlayResultStub {
}
