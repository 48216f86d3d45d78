/*
 * Stand-in for the Ximalaya open SDK's IOTImage: one picture, by its url, read by Gson and carried
 * in a Parcel.
 */
package com.ximalaya.ting.android.opensdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class IOTImage implements Parcelable {
    @SerializedName("url")
    private String url;

    public static final Creator<IOTImage> CREATOR = new Creator<IOTImage>() {
        @Override
        public IOTImage createFromParcel(Parcel in) {
            IOTImage image = new IOTImage();
            image.url = in.readString();
            return image;
        }

        @Override
        public IOTImage[] newArray(int size) {
            return new IOTImage[size];
        }
    };

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }
}
