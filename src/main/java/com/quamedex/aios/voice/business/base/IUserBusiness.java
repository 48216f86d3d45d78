/*
 * User queries answered asynchronously: each takes a method id and a typed callback and returns
 * void, so data arrives only through that callback.
 */
package com.quamedex.aios.voice.business.base;

import com.quamedex.aios.voice.business.bean.UserBean;
import com.quamedex.aios.voice.business.request.TravelBusinessCallBack;

public interface IUserBusiness {
  /**
   * 获取用户驾驶评价数据
   */
  public void achieveDrivingEvalutionData(int method,
      TravelBusinessCallBack<DrivingEvaluationBean> callBack);

  /**
   * 获取用户信息
   */
  public void achieveUserInfo(int method, TravelBusinessCallBack<UserBean> callBack);
}
