/*
 * Builds Radio objects from Parcels for Radio.CREATOR. The raw Creator methods forward to typed
 * helpers, so newArray yields a real Radio[].
 */
package com.pelvolio.sdk.client;

import android.os.Parcel;
import android.os.Parcelable;

final class RadioCreator implements Parcelable.Creator {

    @Override
    public Radio createFromParcel(Parcel p) {
        return createRadio(p);
    }

    public Radio createRadio(Parcel p) {
        return new Radio(p);
    }

    @Override
    public Object[] newArray(int size) {
        return newRadioArray(size);
    }

    public Radio[] newRadioArray(int size) {
        return new Radio[size];
    }
}
