/*
 * Supplies a Parcelable.Creator for ProgramModel: createFromParcel builds one through its Parcel
 * constructor, and newArray returns a ProgramModel array of the requested length.
 */
package com.tellalix.rearview.services.api;

import android.os.Parcel;
import android.os.Parcelable;

final class ProgramModelCreator
	implements Parcelable.Creator {
	public ProgramModel createModel(Parcel parcel) {
		return new ProgramModel(parcel);
	}

	public ProgramModel[] newModelArray(int size) {
		return new ProgramModel[size];
	}

	@Override
	public Object createFromParcel(Parcel parcel) {
		return this.createModel(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return this.newModelArray(size);
	}
}
