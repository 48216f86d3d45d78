/*
 * Pairs one resource URL with a size value, which Gson fills from the url and size keys, and
 * parcels them as a string followed by a long.
 */
package com.ximalaya.ting.android.opensdk.model.IOT;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 专用于IOT的资源
 */
public class IOTResources extends XimaIotDataResponse implements Parcelable {

    @SerializedName("url")
    private String url;

    @SerializedName("size")
    private long size;

    public IOTResources() {
    }

    /**
     * Reads url then size, matching writeToParcel, and a null url written by writeString comes
     * back as null.
     */
    protected IOTResources(Parcel in) {
        url = in.readString();
        size = in.readLong();
    }

    public static final Creator<IOTResources> CREATOR = new IOTResourcesCreator();

    public long getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeLong(size);
    }
}
