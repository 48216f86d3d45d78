/*
 * Groups up to three IOTImage sizes of one album cover, which Gson fills and which are parcelled
 * as three nested parcelables. They are written and read in the fixed order small, middle, large.
 */
package com.ximalaya.ting.android.opensdk.model.IOT;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 专用于IOT的专辑封面
 */
public class IOTCover extends XimaIotDataResponse implements Parcelable {

    @SerializedName("small")
    private IOTImage small;
    @SerializedName("middle")
    private IOTImage middle;
    @SerializedName("large")
    private IOTImage large;

    public IOTCover() {
    }

    /**
     * Any slot may be null, because writeParcelable stores a null marker that readParcelable
     * returns as null. Swapping the read order would mix up the sizes.
     */
    protected IOTCover(Parcel in) {
        small = in.readParcelable(IOTImage.class.getClassLoader());
        middle = in.readParcelable(IOTImage.class.getClassLoader());
        large = in.readParcelable(IOTImage.class.getClassLoader());
    }

    /**
     * Android looks up this field by name, and IOTCoverCreator builds instances through the
     * protected constructor.
     */
    public static final Creator<IOTCover> CREATOR = new IOTCoverCreator();

    public IOTImage getLarge() {
        return large;
    }

    public IOTImage getMiddle() {
        return middle;
    }

    public IOTImage getSmall() {
        return small;
    }

    public void setLarge(IOTImage large) {
        this.large = large;
    }

    public void setMiddle(IOTImage middle) {
        this.middle = middle;
    }

    public void setSmall(IOTImage small) {
        this.small = small;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(small, flags);
        dest.writeParcelable(middle, flags);
        dest.writeParcelable(large, flags);
    }
}
