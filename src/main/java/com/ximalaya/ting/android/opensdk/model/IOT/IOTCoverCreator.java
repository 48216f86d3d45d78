/*
 * Acts as IOTCover.CREATOR, turning a parcel back into a cover through the protected constructor
 * and creating typed arrays.
 */
package com.ximalaya.ting.android.opensdk.model.IOT;

import android.os.Parcel;
import android.os.Parcelable;

final class IOTCoverCreator implements Parcelable.Creator<IOTCover> {

    @Override
    public IOTCover createFromParcel(Parcel source) {
        return new IOTCover(source);
    }

    @Override
    public IOTCover[] newArray(int size) {
        return new IOTCover[size];
    }
}
