/*
 * Bundles a list of IllegalInfo records with two counts and two float charges, using setters that
 * return this so that calls can be chained.
 */
package com.quamedex.aios.voice.business.bean;

import com.quamedex.aios.voice.bean.BaseBean;

import java.util.List;

public class IllegalInfoToSpeechBean extends BaseBean{

  /**
   * Holds the caller's list reference: neither the setter nor the getter copies it, so later
   * changes to that list show through.
   */
  private List<IllegalInfo> illegalInfos;
  private int canNotHandlerNum;
  private int canHandlerNum;
  /**
   * Both charges are float rather than double, unlike IllegalInfo.serviceFee, so they keep only
   * about seven significant digits.
   */
  private float totalCharge;
  private float serviceCharge;
  
  public List<IllegalInfo> getIllegalInfos() {
    return illegalInfos;
  }
  public IllegalInfoToSpeechBean setIllegalInfos(List<IllegalInfo> illegalInfos) {
    this.illegalInfos = illegalInfos;
    return this;
  }
  public int getCanNotHandlerNum() {
    return canNotHandlerNum;
  }
  public IllegalInfoToSpeechBean setCanNotHandlerNum(int canNotHandlerNum) {
    this.canNotHandlerNum = canNotHandlerNum;
    return this;
  }
  public int getCanHandlerNum() {
    return canHandlerNum;
  }
  public IllegalInfoToSpeechBean setCanHandlerNum(int canHandlerNum) {
    this.canHandlerNum = canHandlerNum;
    return this;
  }
  public float getTotalCharge() {
    return totalCharge;
  }
  public IllegalInfoToSpeechBean setTotalCharge(float totalCharge) {
    this.totalCharge = totalCharge;
    return this;
  }
  public float getServiceCharge() {
    return serviceCharge;
  }
  public IllegalInfoToSpeechBean setServiceCharge(float serviceCharge) {
    this.serviceCharge = serviceCharge;
    return this;
  }
  
  /**
   * Sets every field to its own current value and returns this, so the object is unchanged by the
   * call, and no field is computed or checked.
   */
  public IllegalInfoToSpeechBean build() {
    this.setServiceCharge(serviceCharge)
    .setTotalCharge(totalCharge)
    .setCanHandlerNum(canHandlerNum)
    .setCanNotHandlerNum(canNotHandlerNum)
    .setIllegalInfos(illegalInfos);
    return this;
  }
  @Override
  public String toString() {
    return "IllegalInfoToSpeechBean{illegalInfos=" + illegalInfos + ", canNotHandlerNum="
	+ canNotHandlerNum + ", canHandlerNum=" + canHandlerNum + ", totalCharge=" + totalCharge
	+ ", serviceCharge=" + serviceCharge + "}";
  }
  
  
}
