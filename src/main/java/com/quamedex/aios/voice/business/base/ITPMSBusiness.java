/*
 * Exposes tire-pressure readings as TirePressureBean values keyed by int in a SparseArrayCompat.
 */
package com.quamedex.aios.voice.business.base;

import android.support.v4.util.SparseArrayCompat;

import com.quamedex.tpms.bean.TirePressureBean;

public interface ITPMSBusiness {
  public SparseArrayCompat<TirePressureBean> getTirePressureDatas();
}
