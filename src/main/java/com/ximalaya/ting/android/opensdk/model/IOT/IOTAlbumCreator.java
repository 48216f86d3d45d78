/*
 * Rebuilds IOTAlbum objects from a parcel through the protected constructor and makes typed
 * arrays, serving as IOTAlbum.CREATOR.
 */
package com.ximalaya.ting.android.opensdk.model.IOT;

import android.os.Parcel;
import android.os.Parcelable;

final class IOTAlbumCreator implements Parcelable.Creator<IOTAlbum> {

    @Override
    public IOTAlbum createFromParcel(Parcel source) {
        return new IOTAlbum(source);
    }

    @Override
    public IOTAlbum[] newArray(int size) {
        return new IOTAlbum[size];
    }
}
