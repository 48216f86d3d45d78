package com.quamedex.aios.voice.business;

import com.quamedex.aios.voice.business.base.BaseBusiness;
import com.quamedex.aios.voice.business.base.BaseTravelBusiness;
import com.quamedex.aios.voice.business.base.IVehicleBusiness;
import com.quamedex.aios.voice.business.bean.ExaminedInfoBean;
import com.quamedex.aios.voice.business.bean.IllegalInfoToSpeechBean;
import com.quamedex.aios.voice.business.bean.VehicleDataBean;
import com.quamedex.aios.voice.business.request.ICallBack;
import com.quamedex.aios.voice.business.request.TravelBusinessCallBack;

/**
 * 功能描述: 车辆业务
 */
public class VehicleBusinessImpl extends BaseTravelBusiness implements IVehicleBusiness {

    //请求码
    private static final int RC_ACHIEVE_VEHICLE_INFO        = 0x01;
    private static final int RC_ACHIEVE_ILLEGAL_INFO        = 0x02;
    private static final int RC_ANNUAL_EXAMINATION_INFO     = 0x03;

    /**
     * QuameDexTravelBusiness routes vehicle info, annual examination, illegal info and rescue status
     * replies here. A new request code here needs a matching case there.
     */
    public VehicleBusinessImpl(BaseBusiness mainBusiness) {
        super(mainBusiness);
    }

    /**
     * 获取车辆信息
     *
     * @param reqId    请求标识
     * @param callBack 回调接口(子线程中返回)
     */
    @Override
    public void achieveVehicleInfo(int reqId, TravelBusinessCallBack<VehicleDataBean> callBack) {
        sendRequest(reqId, QuameDexTravelBusiness.RCC_VEHICLE_INFO, callBack);
    }

    /**
     * 获取车辆违章信息
     *
     * @param reqId    请求标识
     * @param callBack 回调接口(子线程中返回)
     */
    @Override
    public void achieveIllegalInfo(int reqId, TravelBusinessCallBack<IllegalInfoToSpeechBean> callBack) {
        sendRequest(reqId, QuameDexTravelBusiness.RCC_ILLEGAL_INFO, callBack);
    }

    /**
     * 获取车辆年审信息
     *
     * @param reqId    请求标识
     * @param callBack 回调接口(子线程中返回)
     */
    @Override
    public void achieveAnnualExaminationInfo(int reqId, TravelBusinessCallBack<ExaminedInfoBean> callBack) {
        sendRequest(reqId, QuameDexTravelBusiness.RCC_ANNUALEXAMINATION_INFO, callBack);
    }

    /**
     * 救援状态
     *
     * @param reqId    请求标识
     * @param callBack 回调接口
     */
    @Override
    public void achieveRescueStatus(int reqId, ICallBack callBack) {
        // The only request here that takes a plain ICallBack rather than a typed
        // TravelBusinessCallBack.
        sendRequest(reqId, QuameDexTravelBusiness.RCC_RESCUE_STATUS, callBack);
    }

    @Override
    public int getBusinessType() {
        // Matches the key QuameDexTravelBusiness stores this sub-business under, SBT_VEHICLE.
        return QuameDexTravelBusiness.SBT_VEHICLE;
    }

    @Override
    public boolean isSubBusiness() {
        return true;
    }
}
