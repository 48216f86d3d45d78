package com.pelvolio.sdk.client;

/**
 * Aidl回调适配器
 */
public abstract class RadioResultAdapter extends RadioResult.RadioResultStub {
}
