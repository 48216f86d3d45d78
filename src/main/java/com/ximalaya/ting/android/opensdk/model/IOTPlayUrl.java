/*
 * Holds four stream URL strings that Gson maps from the keys aac24, aac64, ts24 and ts64, and
 * carries them between processes as a Parcelable. writeToParcel and the Parcel constructor both
 * use the order aac24, aac64, ts24, ts64. Reordering one side silently swaps URLs, because all
 * four are plain strings and no type check catches the mismatch.
 */
package com.ximalaya.ting.android.opensdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class IOTPlayUrl implements Parcelable {
    @SerializedName("aac24")
    private String aac24;
    @SerializedName("aac64")
    private String aac64;
    @SerializedName("ts24")
    private String ts24;
    @SerializedName("ts64")
    private String ts64;

    public static final Creator<IOTPlayUrl> CREATOR = new Creator<IOTPlayUrl>() {
        @Override
        public IOTPlayUrl createFromParcel(Parcel in) {
            return new IOTPlayUrl(in);
        }

        @Override
        public IOTPlayUrl[] newArray(int size) {
            return new IOTPlayUrl[size];
        }
    };

    public IOTPlayUrl() {

    }

    protected IOTPlayUrl(Parcel in) {
        // A null URL is written by writeString and read back as null by readString, so unset
        // fields stay unset after the round trip.
        aac24 = in.readString();
        aac64 = in.readString();
        ts24 = in.readString();
        ts64 = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(aac24);
        dest.writeString(aac64);
        dest.writeString(ts24);
        dest.writeString(ts64);
    }

    public String getAac24() {
        return aac24;
    }

    public String getAac64() {
        return aac64;
    }

    public String getTs24() {
        return ts24;
    }

    public String getTs64() {
        return ts64;
    }

    public void setAac24(String aac24) {
        this.aac24 = aac24;
    }

    public void setAac64(String aac64) {
        this.aac64 = aac64;
    }

    public void setTs24(String ts24) {
        this.ts24 = ts24;
    }

    public void setTs64(String ts64) {
        this.ts64 = ts64;
    }
}
