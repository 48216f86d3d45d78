/*
 * Describes one business request through chained setters: main, sub and request business type
 * ints, a callback, and whether the request is passive (0, the default) or active (1). Each setter
 * returns the same instance, and the getters hand the values back to whatever processes the
 * request.
 */
package com.quamedex.aios.voice.business.request;

import com.quamedex.aios.voice.business.base.BaseBusiness;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Request {
    /**
     * Public and set to true only by cancel(); nothing here resets it, so any effect depends on
     * code that checks the field.
     */
    public boolean mCancel = false;
    private int mMainBusinessType;
    private int mSubBusinessType;
    private int mRequestBusinessType;
    private ICallBack mCallBack;
    public static final int REQUEST_METHOD_PASSIVE = 0;

    /**
     * Retained only in source, so it marks setRequestMethod's parameter for tooling and has no
     * effect at run time; it lists no allowed values itself.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RequestMethod {
    }

    public static final int REQUEST_METHOD_ACTIVE = 1;

    private int mRequestMethod = REQUEST_METHOD_PASSIVE;

    public Request setMainBusinessType(int businessType) {
        mMainBusinessType = businessType;
        return this;
    }

    /**
     * Takes the type from baseBusiness.getBusinessType(), so passing null throws
     * NullPointerException.
     */
    public Request setMainBusinessType(BaseBusiness baseBusiness) {
        mMainBusinessType = baseBusiness.getBusinessType();
        return this;
    }

    public Request setRequestBusinessType(int businessType) {
        mRequestBusinessType = businessType;
        return this;
    }

    public Request setSubBusinessType(int subBusinessType) {
        mSubBusinessType = subBusinessType;
        return this;
    }

    public Request setCallBack(ICallBack callBack) {
        mCallBack = callBack;
        return this;
    }

    public Request setRequestMethod(@RequestMethod int requestMethod) {
        mRequestMethod = requestMethod;
        return this;
    }

    public int getRequestMethod() {
        return mRequestMethod;
    }

    public int getMainBusinessType() {
        return mMainBusinessType;
    }

    public int getSubBusinessType() {
        return mSubBusinessType;
    }

    public ICallBack getCallBack() {
        return mCallBack;
    }

    public int getRequestBusinessType() {
        return mRequestBusinessType;
    }

    public void cancel() {
        mCancel = true;
    }

    @Override
    public String toString() {
        return "Request{" +
                "mCancel=" + mCancel +
                ", mMainBusinessType=" + mMainBusinessType +
                ", mSubBusinessType=" + mSubBusinessType +
                ", mRequestBusinessType=" + mRequestBusinessType +
                ", mCallBack=" + mCallBack +
                ", mRequestMethod=" + mRequestMethod +
                '}';
    }
}
