/*
 * Contract for fetching a main business by its int type, plus destory and fullDose operations.
 */
package com.quamedex.aios.voice.business.base;

public interface IBusinessCenter {
  public BaseBusiness obtainMainBusiness(int mainBusinessType);
  public void destory();
  public void fullDose();
}
