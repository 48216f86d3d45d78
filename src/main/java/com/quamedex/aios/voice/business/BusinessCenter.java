/*
 * Holds one BaseBusiness per business type in a map and hands them out by type. The single
 * instance is built when the class is first initialised, and its constructor creates the travel
 * and TPMS businesses at once, so their service bindings start then. obtainMainBusiness looks an
 * entry up and rebuilds a missing one, and the typed accessors below call it and cast the result.
 */
package com.quamedex.aios.voice.business;

import android.support.v4.util.ArrayMap;

import com.quamedex.aios.voice.business.base.BaseBusiness;
import com.quamedex.aios.voice.business.base.IBusinessCenter;
import com.quamedex.aios.voice.util.LogUtils;

/**
 * 功能描述: 所有业务类的集合 在此类中取得各自的 业务接口
 */
public class BusinessCenter implements IBusinessCenter {

    /**
     * Map keys. Each must equal the getBusinessType() of the business stored under it, because the
     * casts in the accessors below depend on that.
     */
    public static final int BT_QUAMEDEX_TRAVEL = 100;
    public static final int BT_QUAMEDEX_TPMS   = 200;

    private static final BusinessCenter      INSTANCE   = new BusinessCenter();
    private              ArrayMap<Integer, BaseBusiness> mBusinesses = new ArrayMap<>();


    /**
     * Runs during class initialisation, on whichever thread first touches BusinessCenter; the
     * debug log records that thread.
     */
    private BusinessCenter(){
        if(LogUtils.DEBUG){
            LogUtils.e("----------------- thread : " + Thread.currentThread());
        }
        initMainBusiness();
    }

    public static BusinessCenter getInstance(){
        return INSTANCE;
    }

    private void initMainBusiness(){
        BaseBusiness quamedexTravelBusiness = new QuameDexTravelBusiness();
        BaseBusiness tpmsBusiness        = new TPMSBusinessImpl();

        mBusinesses.put(quamedexTravelBusiness.getBusinessType(), quamedexTravelBusiness);
        mBusinesses.put(tpmsBusiness.getBusinessType(), tpmsBusiness);
    }

    @Override
    public BaseBusiness obtainMainBusiness(int businessType) {
        BaseBusiness business = mBusinesses.get(businessType);
        if(business != null){
            return business;
        }

        // Only the two known types can be rebuilt. For example, type 300 leaves business null and
        // throws below.
        if(businessType == BT_QUAMEDEX_TRAVEL){
            business = new QuameDexTravelBusiness();
        }else if(businessType == BT_QUAMEDEX_TPMS){
            business = new TPMSBusinessImpl();
        }

        if(business == null){
            throw new IllegalArgumentException("未知业务类型");
        }
        mBusinesses.put(business.getBusinessType(), business);
        return business;
    }

    @Override
    public void fullDose() {

    }

    @Override
    public void destory() {

    }


    /**
     * The cast holds because the BT_QUAMEDEX_TRAVEL entry is always keyed by
     * QuameDexTravelBusiness.getBusinessType().
     */
    public UserBusinessImpl obtainUserBusiness(){
        return ((QuameDexTravelBusiness)obtainMainBusiness(BT_QUAMEDEX_TRAVEL)).getUserBusiness();
    }

    public VehicleBusinessImpl obtainVehicleBusiness(){
        return ((QuameDexTravelBusiness)obtainMainBusiness(BT_QUAMEDEX_TRAVEL)).getVehicleBusiness();
    }

    /**
     * The cast holds because TPMSBusinessImpl.getBusinessType() returns BT_QUAMEDEX_TPMS, which is
     * the key it is stored under.
     */
    public TPMSBusinessImpl obtainTPMSBusiness(){
        return (TPMSBusinessImpl)obtainMainBusiness(BT_QUAMEDEX_TPMS);
    }

}
