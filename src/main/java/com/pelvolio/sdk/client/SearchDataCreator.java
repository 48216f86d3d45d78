/*
 * Builds SearchData objects from Parcels for SearchData.CREATOR. The raw createFromParcel and
 * newArray methods forward to typed helpers, so the arrays are real SearchData[] instances.
 */
package com.pelvolio.sdk.client;

import android.os.Parcel;
import android.os.Parcelable;

final class SearchDataCreator implements Parcelable.Creator {

    public SearchData createSearchData(Parcel p) {
        return new SearchData(p);
    }

    public SearchData[] newSearchDataArray(int size) {
        return new SearchData[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return createSearchData(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newSearchDataArray(size);
    }

}
