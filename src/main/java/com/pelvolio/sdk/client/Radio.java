package com.pelvolio.sdk.client;

import android.os.Parcel;
import android.os.Parcelable;

public class Radio implements Parcelable {
    public Long id;
    public String name;
    public Long sortOrder;
    /**
     * id, name and sortOrder under the names the app's FM proxy reads, copied from them when read
     * from a Parcel.
     */
    public Long a;
    public String b;
    public Long c;

    public static final Creator<Radio> CREATOR = new RadioCreator();

    public Radio() {
    }

    /**
     * Read order is id, name, sortOrder, matching writeToParcel.
     */
    protected Radio(Parcel in) {
        id = in.readLong();
        name = in.readString();
        sortOrder = in.readLong();
        a = id;
        b = name;
        c = sortOrder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeLong unboxes id and sortOrder, so both must be non-null before parceling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeLong(sortOrder);
    }

}
