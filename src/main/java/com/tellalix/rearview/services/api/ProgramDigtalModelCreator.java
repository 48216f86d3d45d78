/*
 * Supplies a Parcelable.Creator for ProgramDigtalModel: createFromParcel builds one through its
 * Parcel constructor, and newArray allocates a ProgramDigtalModel array of the requested size.
 */
package com.tellalix.rearview.services.api;

import android.os.Parcel;
import android.os.Parcelable;

final class ProgramDigtalModelCreator
	implements Parcelable.Creator {
	public ProgramDigtalModel createModel(Parcel parcel) {
		return new ProgramDigtalModel(parcel);
	}

	public ProgramDigtalModel[] newModelArray(int size) {
		return new ProgramDigtalModel[size];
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
