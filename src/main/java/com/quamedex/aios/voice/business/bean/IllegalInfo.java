/*
 * Carries one traffic fine record and lets Android copy it across process or component boundaries
 * through Parcel. writeToParcel writes the seventeen fields in a fixed order, and the Parcel
 * constructor reads them back in the same order with matching types. CREATOR is what the platform
 * calls to run that constructor, while the getters and setters only store and return values.
 */
package com.quamedex.aios.voice.business.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 罚单信息封装
 */
public class IllegalInfo implements Parcelable {

  /**
   * The numeric types matter for parceling: serviceFee is a double, cache_time a long, and the
   * rest are ints or Strings, each written with its own Parcel call.
   */
  private double serviceFee;
  private String zhinajin;
  private String address;
  private String wzChannel;
  private String processStatus;
  /**
   * canHandle, status and sort are plain ints with no meaning enforced here; any value round-trips
   * through the parcel unchanged.
   */
  private int canHandle;
  private int deductPoint;
  private String wz_behavior;
  private String recordId;
  private String cityName;
  private int fine;
  private String carNo;
  private String time;
  private String paymentStatus;
  private int status;
  private long cache_time;
  private int sort;

  public double getServiceFee() {
    return serviceFee;
  }

  public void setServiceFee(double serviceFee) {
    this.serviceFee = serviceFee;
  }

  public String getZhinajin() {
    return zhinajin;
  }

  public void setZhinajin(String zhinajin) {
    this.zhinajin = zhinajin;
  }

  public String getAddress() {
    return address;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public String getWzChannel() {
    return wzChannel;
  }

  public void setWzChannel(String wzChannel) {
    this.wzChannel = wzChannel;
  }

  public String getProcessStatus() {
    return processStatus;
  }

  public void setProcessStatus(String processStatus) {
    this.processStatus = processStatus;
  }

  public int getCanHandle() {
    return canHandle;
  }

  public void setCanHandle(int canHandle) {
    this.canHandle = canHandle;
  }

  public int getDeductPoint() {
    return deductPoint;
  }

  public void setDeductPoint(int deductPoint) {
    this.deductPoint = deductPoint;
  }

  public String getWz_behavior() {
    return wz_behavior;
  }

  public void setWz_behavior(String wz_behavior) {
    this.wz_behavior = wz_behavior;
  }

  public String getRecordId() {
    return recordId;
  }

  public void setRecordId(String recordId) {
    this.recordId = recordId;
  }

  public String getCityName() {
    return cityName;
  }

  public void setCityName(String cityName) {
    this.cityName = cityName;
  }

  public int getFine() {
    return fine;
  }

  public void setFine(int fine) {
    this.fine = fine;
  }

  public String getCarNo() {
    return carNo;
  }

  public void setCarNo(String carNo) {
    this.carNo = carNo;
  }

  public String getTime() {
    return time;
  }

  public void setTime(String time) {
    this.time = time;
  }

  public String getPaymentStatus() {
    return paymentStatus;
  }

  public void setPaymentStatus(String paymentStatus) {
    this.paymentStatus = paymentStatus;
  }

  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public long getCache_time() {
    return cache_time;
  }

  public void setCache_time(long cache_time) {
    this.cache_time = cache_time;
  }

  public int getSort() {
    return sort;
  }

  public void setSort(int sort) {
    this.sort = sort;
  }


  /**
   * Returns 0 because no field is a file descriptor.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * The write order is the wire format, because Parcel stores no field names. Inserting, removing
   * or reordering a write here without the same change in the Parcel constructor shifts every
   * later read; a new String written after address, for example, would be read into wzChannel.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeDouble(this.serviceFee);
    dest.writeString(this.zhinajin);
    dest.writeString(this.address);
    dest.writeString(this.wzChannel);
    dest.writeString(this.processStatus);
    dest.writeInt(this.canHandle);
    dest.writeInt(this.deductPoint);
    dest.writeString(this.wz_behavior);
    dest.writeString(this.recordId);
    dest.writeString(this.cityName);
    dest.writeInt(this.fine);
    dest.writeString(this.carNo);
    dest.writeString(this.time);
    dest.writeString(this.paymentStatus);
    dest.writeInt(this.status);
    dest.writeLong(this.cache_time);
    dest.writeInt(this.sort);
  }

  /**
   * Lets callers build instances directly, since the only other constructor reads from a Parcel.
   */
  public IllegalInfo() {}

  /**
   * Reads in exactly the order writeToParcel writes, so a Parcel with a different layout yields
   * wrong field values.
   */
  protected IllegalInfo(Parcel in) {
    this.serviceFee = in.readDouble();
    this.zhinajin = in.readString();
    this.address = in.readString();
    this.wzChannel = in.readString();
    this.processStatus = in.readString();
    this.canHandle = in.readInt();
    this.deductPoint = in.readInt();
    this.wz_behavior = in.readString();
    this.recordId = in.readString();
    this.cityName = in.readString();
    this.fine = in.readInt();
    this.carNo = in.readString();
    this.time = in.readString();
    this.paymentStatus = in.readString();
    this.status = in.readInt();
    this.cache_time = in.readLong();
    this.sort = in.readInt();
  }

  /**
   * The Parcelable contract requires a public static field named CREATOR; without it, unparceling
   * this class fails at runtime.
   */
  public static final Parcelable.Creator<IllegalInfo> CREATOR =
      new Parcelable.Creator<IllegalInfo>() {
        @Override
        public IllegalInfo createFromParcel(Parcel source) {
          return new IllegalInfo(source);
        }

        @Override
        public IllegalInfo[] newArray(int size) {
          return new IllegalInfo[size];
        }
      };
}
