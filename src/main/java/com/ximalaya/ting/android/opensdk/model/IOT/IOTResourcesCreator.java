/*
 * Serves as IOTResources.CREATOR, recreating a resource from a parcel through the protected
 * constructor and building typed arrays on request.
 */
package com.ximalaya.ting.android.opensdk.model.IOT;

import android.os.Parcel;
import android.os.Parcelable;

final class IOTResourcesCreator implements Parcelable.Creator<IOTResources> {

    @Override
    public IOTResources createFromParcel(Parcel source) {
        return new IOTResources(source);
    }

    @Override
    public IOTResources[] newArray(int size) {
        return new IOTResources[size];
    }
}
