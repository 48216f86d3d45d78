/*
 * Serves as IOTAnnouncer.CREATOR, rebuilding announcers from a parcel through the protected
 * constructor and allocating typed arrays of the requested size.
 */
package com.ximalaya.ting.android.opensdk.model.IOT;

import android.os.Parcel;
import android.os.Parcelable;

final class IOTAnnouncerCreator implements Parcelable.Creator<IOTAnnouncer> {

    @Override
    public IOTAnnouncer createFromParcel(Parcel source) {
        return new IOTAnnouncer(source);
    }

    @Override
    public IOTAnnouncer[] newArray(int size) {
        return new IOTAnnouncer[size];
    }
}
