/*
 * Vehicle queries answered asynchronously: each takes a method id and a callback and returns void,
 * so results arrive only through the callback.
 */
package com.quamedex.aios.voice.business.base;

import com.quamedex.aios.voice.business.bean.ExaminedInfoBean;
import com.quamedex.aios.voice.business.bean.IllegalInfoToSpeechBean;
import com.quamedex.aios.voice.business.bean.VehicleDataBean;
import com.quamedex.aios.voice.business.request.ICallBack;
import com.quamedex.aios.voice.business.request.TravelBusinessCallBack;

public interface IVehicleBusiness {
  /**
   * Declares the untyped ICallBack, so no bean type is named for the rescue status result.
   */
  public void achieveRescueStatus(int method, ICallBack callBack);
  public void achieveVehicleInfo(int method,TravelBusinessCallBack<VehicleDataBean> callBack);
  


  
  /**
   * 获取车辆年检信息
   */
  void achieveAnnualExaminationInfo(int method, TravelBusinessCallBack<ExaminedInfoBean> callBack);

  /**
   * 查询待处理罚单信息
   */
  void achieveIllegalInfo(int method, TravelBusinessCallBack<IllegalInfoToSpeechBean> callBack);

}
