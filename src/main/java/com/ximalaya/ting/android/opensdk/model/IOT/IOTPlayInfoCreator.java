/*
 * Supplies IOTPlayInfo.CREATOR, rebuilding play info from a parcel through the protected
 * constructor and allocating typed arrays of any requested size.
 */
package com.ximalaya.ting.android.opensdk.model.IOT;

import android.os.Parcel;
import android.os.Parcelable;

final class IOTPlayInfoCreator implements Parcelable.Creator<IOTPlayInfo> {

    @Override
    public IOTPlayInfo createFromParcel(Parcel source) {
        return new IOTPlayInfo(source);
    }

    @Override
    public IOTPlayInfo[] newArray(int size) {
        return new IOTPlayInfo[size];
    }
}
