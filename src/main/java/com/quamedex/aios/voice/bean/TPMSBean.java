/*
 * Carries either a set of tire-pressure readings or a "no device" marker to the chat UI as a
 * TYPE_TPMS record. Each static helper builds a fresh bean through the chaining setters, which
 * return this. It then hands the bean to UiEventDispatcher.notifyUpdateUI with the same title
 * string and both flags true.
 */
package com.quamedex.aios.voice.bean;

import android.support.v4.util.SparseArrayCompat;

import com.quamedex.aios.voice.adapter.ChatRecordAdapter;
import com.quamedex.aios.voice.control.UiEventDispatcher;
import com.quamedex.tpms.bean.TirePressureBean;

public class TPMSBean extends BaseBean{
    private SparseArrayCompat<TirePressureBean> mTirePressureBeans;
    private boolean hasTPMSDevice;

    public boolean isHasTPMSDevice() {
        return hasTPMSDevice;
    }

    public TPMSBean setHasTPMSDevice(boolean hasTPMSDevice) {
        this.hasTPMSDevice = hasTPMSDevice;
        return this;
    }

    public SparseArrayCompat<TirePressureBean> getTirePressureBeans() {
        return mTirePressureBeans;
    }

    public TPMSBean setTirePressureBeans(SparseArrayCompat<TirePressureBean> mTirePressureBeans) {
        this.mTirePressureBeans = mTirePressureBeans;
        return this;
    }

    public static void updateNoDevice() {
        UiEventDispatcher.notifyUpdateUI("胎压检测",true,true, ChatRecordAdapter.TYPE_TPMS, new TPMSBean().setHasTPMSDevice(false));
    }

    /**
     * The bean keeps the caller's array object itself, so changes the caller makes to it later are
     * visible through the bean.
     */
    public static void updateTpmsData(SparseArrayCompat<TirePressureBean> tireInfos) {
        UiEventDispatcher.notifyUpdateUI("胎压检测",true,true, ChatRecordAdapter.TYPE_TPMS, new TPMSBean().setHasTPMSDevice(true).setTirePressureBeans(tireInfos));
    }
}
