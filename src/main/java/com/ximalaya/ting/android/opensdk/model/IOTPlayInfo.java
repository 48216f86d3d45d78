/*
 * Collects a set of IOTResources entries, one per JSON key such as play_32 or download_url, mapped
 * by Gson and sent between processes as a Parcelable. Each field is written as a nested parcelable
 * and read back one by one in the Parcel constructor. The parcel order differs from the field
 * declarations: play32, play64, play24M4a, play64M4a, playAmr, downloadUrl, play24Aac, play64Aac,
 * play128Aac. A field that is added or moved must sit at the same position in both methods, or
 * every later entry is read into the wrong field. Any entry is null when its key is absent from
 * the JSON.
 */
package com.ximalaya.ting.android.opensdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.opensdk.model.IOT.IOTResources;

public class IOTPlayInfo implements Parcelable {
    @SerializedName("play_32")
    private IOTResources play32;
    @SerializedName("download_url")
    private IOTResources downloadUrl;
    @SerializedName("play_64")
    private IOTResources play64;
    @SerializedName("play_24_m4a")
    private IOTResources play24M4a;
    @SerializedName("play_64_m4a")
    private IOTResources play64M4a;
    @SerializedName("play_amr")
    private IOTResources playAmr;
    @SerializedName("play_24_aac")
    private IOTResources play24Aac;
    @SerializedName("play_64_aac")
    private IOTResources play64Aac;
    @SerializedName("play_128_aac")
    private IOTResources play128Aac;

    /**
     * The framework's entry point, which rebuilds an instance through the protected Parcel
     * constructor. newArray only allocates an array of nulls.
     */
    public static final Creator<IOTPlayInfo> CREATOR = new Creator<IOTPlayInfo>() {
        @Override
        public IOTPlayInfo createFromParcel(Parcel in) {
            return new IOTPlayInfo(in);
        }

        @Override
        public IOTPlayInfo[] newArray(int size) {
            return new IOTPlayInfo[size];
        }
    };

    public IOTPlayInfo() {

    }

    /**
     * Each read passes IOTResources' class loader to locate its CREATOR. A null written by
     * writeParcelable comes back as null, so absent entries survive the round trip.
     */
    protected IOTPlayInfo(Parcel in) {
        play32 = in.readParcelable(IOTResources.class.getClassLoader());
        play64 = in.readParcelable(IOTResources.class.getClassLoader());
        play24M4a = in.readParcelable(IOTResources.class.getClassLoader());
        play64M4a = in.readParcelable(IOTResources.class.getClassLoader());
        playAmr = in.readParcelable(IOTResources.class.getClassLoader());
        // downloadUrl is read sixth, between playAmr and play24Aac, mirroring its position in
        // writeToParcel rather than in the field list.
        downloadUrl = in.readParcelable(IOTResources.class.getClassLoader());
        play24Aac = in.readParcelable(IOTResources.class.getClassLoader());
        play64Aac = in.readParcelable(IOTResources.class.getClassLoader());
        play128Aac = in.readParcelable(IOTResources.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags are passed unchanged to each nested entry's own writeToParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(play32, flags);
        dest.writeParcelable(play64, flags);
        dest.writeParcelable(play24M4a, flags);
        dest.writeParcelable(play64M4a, flags);
        dest.writeParcelable(playAmr, flags);
        dest.writeParcelable(downloadUrl, flags);
        dest.writeParcelable(play24Aac, flags);
        dest.writeParcelable(play64Aac, flags);
        dest.writeParcelable(play128Aac, flags);
    }

    public IOTResources getDownloadUrl() {
        return downloadUrl;
    }

    public IOTResources getPlay128Aac() {
        return play128Aac;
    }

    public IOTResources getPlay24Aac() {
        return play24Aac;
    }

    public IOTResources getPlay24M4a() {
        return play24M4a;
    }

    public IOTResources getPlay32() {
        return play32;
    }

    public IOTResources getPlay64() {
        return play64;
    }

    public IOTResources getPlay64Aac() {
        return play64Aac;
    }

    public IOTResources getPlay64M4a() {
        return play64M4a;
    }

    public IOTResources getPlayAmr() {
        return playAmr;
    }

    public void setDownloadUrl(IOTResources downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setPlay128Aac(IOTResources play128Aac) {
        this.play128Aac = play128Aac;
    }

    public void setPlay24Aac(IOTResources play24Aac) {
        this.play24Aac = play24Aac;
    }

    public void setPlay24M4a(IOTResources play24M4a) {
        this.play24M4a = play24M4a;
    }

    public void setPlay32(IOTResources play32) {
        this.play32 = play32;
    }

    public void setPlay64(IOTResources play64) {
        this.play64 = play64;
    }

    public void setPlay64Aac(IOTResources play64Aac) {
        this.play64Aac = play64Aac;
    }

    public void setPlay64M4a(IOTResources play64M4a) {
        this.play64M4a = play64M4a;
    }

    public void setPlayAmr(IOTResources playAmr) {
        this.playAmr = playAmr;
    }
}
