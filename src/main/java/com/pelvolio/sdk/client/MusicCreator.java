/*
 * Builds Music objects from Parcels for Music.CREATOR. The raw Creator methods forward to typed
 * helpers, so newArray yields a real Music[].
 */
package com.pelvolio.sdk.client;

import android.os.Parcel;
import android.os.Parcelable;

final class MusicCreator implements Parcelable.Creator {

    @Override
    public Music createFromParcel(Parcel p) {
        return createMusic(p);
    }

    public Music createMusic(Parcel p) {
        return new Music(p);
    }

    @Override
    public Object[] newArray(int size) {
        return newMusicArray(size);
    }

    public Music[] newMusicArray(int size) {
        return new Music[size];
    }
}
