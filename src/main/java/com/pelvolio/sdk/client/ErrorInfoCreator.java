/*
 * Builds ErrorInfo objects from Parcels for ErrorInfo.CREATOR. Each raw Creator method forwards to
 * a typed helper, so newArray returns an array whose runtime type is ErrorInfo[].
 */
package com.pelvolio.sdk.client;

import android.os.Parcel;
import android.os.Parcelable;

final class ErrorInfoCreator implements Parcelable.Creator {

    @Override
    public ErrorInfo createFromParcel(Parcel p) {
        return createErrorInfo(p);
    }

    public ErrorInfo createErrorInfo(Parcel p) {
        return new ErrorInfo(p);
    }

    @Override
    public Object[] newArray(int size) {
        return newErrorInfoArray(size);
    }

    public ErrorInfo[] newErrorInfoArray(int size) {
        return new ErrorInfo[size];
    }
}
