/*
 * Groups three IOTImage objects for a cover in large, middle and small sizes, filled by Gson from
 * the JSON keys of the same names and passed between processes as a Parcelable. Each image is
 * written as a nested parcelable in the order small, middle, large, and the Parcel constructor
 * must read them back in that same order.
 */
package com.ximalaya.ting.android.opensdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class IOTCover implements Parcelable {
	@SerializedName("large")
	private IOTImage large;
	@SerializedName("middle")
	private IOTImage middle;
	@SerializedName("small")
	private IOTImage small;

	public static final Creator<IOTCover> CREATOR = new Creator<IOTCover>() {
		@Override
		public IOTCover createFromParcel(Parcel in) {
			return new IOTCover(in);
		}

		@Override
		public IOTCover[] newArray(int size) {
			return new IOTCover[size];
		}
	};

	public IOTCover() {}

	protected IOTCover(Parcel in) {
		// IOTImage's class loader is passed so its CREATOR can be found. A null image written by
		// writeParcelable reads back as null.
		small = in.readParcelable(IOTImage.class.getClassLoader());
		middle = in.readParcelable(IOTImage.class.getClassLoader());
		large = in.readParcelable(IOTImage.class.getClassLoader());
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
}
