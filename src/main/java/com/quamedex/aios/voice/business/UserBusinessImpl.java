package com.quamedex.aios.voice.business;

import com.quamedex.aios.voice.business.base.BaseBusiness;
import com.quamedex.aios.voice.business.base.BaseTravelBusiness;
import com.quamedex.aios.voice.business.base.DrivingEvaluationBean;
import com.quamedex.aios.voice.business.base.IUserBusiness;
import com.quamedex.aios.voice.business.bean.UserBean;
import com.quamedex.aios.voice.business.request.TravelBusinessCallBack;

/**
 * 功能描述: 用户业务
 */
public class UserBusinessImpl extends BaseTravelBusiness implements IUserBusiness {
    //请求码
    private static final int RC_ACHIEVE_USER_INFO           = 0x01;


    /**
     * mainBusiness is the QuameDexTravelBusiness, which routes RCC_PERSONAL_INFO and
     * RCC_DRIVING_EVALUATION_INFO replies here.
     */
    public UserBusinessImpl(BaseBusiness mainBusiness) {
        super(mainBusiness);
    }


    /**
     * 获取个人信息
     *
     * @param reqId    请求标识
     * @param callBack 回调接口(子线程中返回)
     */
    @Override
    public void achieveUserInfo(int reqId, TravelBusinessCallBack<UserBean> callBack) {
        // The request code must be one that QuameDexTravelBusiness routes to the user business, or
        // the reply never reaches this sub-business.
        sendRequest(reqId, QuameDexTravelBusiness.RCC_PERSONAL_INFO, callBack);
    }

    /**
     * 获取用户驾驶行为分析
     *
     * @param reqId    请求标识
     * @param callBack 回调接口(子线程中返回)
     */
    @Override
    public void achieveDrivingEvalutionData(int reqId,TravelBusinessCallBack<DrivingEvaluationBean> callBack){
        sendRequest(reqId, QuameDexTravelBusiness.RCC_DRIVING_EVALUATION_INFO, callBack);
    }

    @Override
    public int getBusinessType() {
        return QuameDexTravelBusiness.SBT_USER;
    }

    @Override
    public boolean isSubBusiness() {
        return true;
    }
}
