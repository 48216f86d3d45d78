/*
 * Root type for businesses: each one reports an int type and whether it is a sub-business.
 */
package com.quamedex.aios.voice.business.base;

/**
 * 业务基类
 * */
public abstract class BaseBusiness {
  public abstract int getBusinessType();
  public abstract boolean isSubBusiness();
  
  
}
