/*
 * Describes the state of one travel service and passes it between Android components as a
 * Parcelable. The state covers whether the service is open and normal, a progress duration, a
 * percentage, a type code, three text fields and an icon id. The Parcel constructor reads the nine
 * fields in the same order writeToParcel writes them, since a Parcel stores values by position
 * only. toString prints all nine fields on one line.
 */
package com.quamedex.aios.voice.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TravelServiceStateBean implements Parcelable {
    private boolean isOpen;
    private boolean isServiceStateNormal;
    private int serviceProgressduration;
    private int servicePercent;
    private int serviceType;
    private String bottomServiceContext;
    private String serviceContent;
    private String serviceStateDetail;
    private int serviceIconID;

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public boolean isServiceStateNormal() {
        return isServiceStateNormal;
    }

    public void setServiceStateNormal(boolean serviceStateNormal) {
        isServiceStateNormal = serviceStateNormal;
    }

    public int getServiceProgressduration() {
        return serviceProgressduration;
    }

    public void setServiceProgressduration(int serviceProgressduration) {
        this.serviceProgressduration = serviceProgressduration;
    }

    public int getServicePercent() {
        return servicePercent;
    }

    public void setServicePercent(int servicePercent) {
        this.servicePercent = servicePercent;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public String getBottomServiceContext() {
        return bottomServiceContext;
    }

    public void setBottomServiceContext(String bottomServiceContext) {
        this.bottomServiceContext = bottomServiceContext;
    }

    public String getServiceContent() {
        return serviceContent;
    }

    public void setServiceContent(String serviceContent) {
        this.serviceContent = serviceContent;
    }

    public String getServiceStateDetail() {
        return serviceStateDetail;
    }

    public void setServiceStateDetail(String serviceStateDetail) {
        this.serviceStateDetail = serviceStateDetail;
    }

    public int getServiceIconID() {
        return serviceIconID;
    }

    public void setServiceIconID(int serviceIconID) {
        this.serviceIconID = serviceIconID;
    }

    /**
     * Leaves both flags false, the four ints 0 and the three strings null.
     */
    public TravelServiceStateBean() {
    }

    /**
     * Must mirror writeToParcel exactly: two bytes, three ints, three strings, then one int.
     * Reordering either side shifts every later value.
     */
    protected TravelServiceStateBean(Parcel in) {
        // A nonzero byte means true.
        this.isOpen = in.readByte() != 0;
        this.isServiceStateNormal = in.readByte() != 0;
        this.serviceProgressduration = in.readInt();
        this.servicePercent = in.readInt();
        this.serviceType = in.readInt();
        // writeString and readString keep null as null, so unset text fields round-trip unchanged.
        this.bottomServiceContext = in.readString();
        this.serviceContent = in.readString();
        this.serviceStateDetail = in.readString();
        // The icon id is read last because it is written last, after the strings.
        this.serviceIconID = in.readInt();
    }

    /**
     * Required static creator that Android calls to rebuild the bean; newArray only allocates an
     * empty array.
     */
    public static final Creator<TravelServiceStateBean> CREATOR = new Creator<TravelServiceStateBean>() {
        @Override
        public TravelServiceStateBean createFromParcel(Parcel source) {
            return new TravelServiceStateBean(source);
        }

        @Override
        public TravelServiceStateBean[] newArray(int size) {
            return new TravelServiceStateBean[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans go out as 1 or 0 and are decoded by the != 0 test on read.
        dest.writeByte(this.isOpen ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isServiceStateNormal ? (byte) 1 : (byte) 0);
        dest.writeInt(this.serviceProgressduration);
        dest.writeInt(this.servicePercent);
        dest.writeInt(this.serviceType);
        dest.writeString(this.bottomServiceContext);
        dest.writeString(this.serviceContent);
        dest.writeString(this.serviceStateDetail);
        dest.writeInt(this.serviceIconID);
    }

    @Override
    public String toString() {
        // String fields appear inside single quotes, so an empty value shows as '' and a null as
        // 'null'. Numbers and flags are printed bare.
        return "TravelServiceStateBean{" +
                "isOpen=" + isOpen +
                ", isServiceStateNormal=" + isServiceStateNormal +
                ", serviceProgressduration=" + serviceProgressduration +
                ", servicePercent=" + servicePercent +
                ", serviceType=" + serviceType +
                ", bottomServiceContext='" + bottomServiceContext + '\'' +
                ", serviceContent='" + serviceContent + '\'' +
                ", serviceStateDetail='" + serviceStateDetail + '\'' +
                ", serviceIconID=" + serviceIconID +
                '}';
    }
}
