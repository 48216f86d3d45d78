/*
 * Contract for a tire display: a numeric state, pressure and temperature text with units,
 * unit-change callbacks, and binding a TirePressureBean with a title ImageView.
 */
package com.quamedex.aios.voice.ui.view;

import android.widget.ImageView;

import com.quamedex.tpms.bean.TirePressureBean;

public interface ITireState {
    void setDefaultState();
    void setState(int state);
    void setPressureValue(String value);
    void setTemperatureValue(String value);

    void setTemperatureUnit(String temperatureUnit);

    void setPressureUnit(String pressureUnit);

    void onTemperatureUnitChange(String temperatureValue);

    void onPressureUnitChange(String pressureValue);
    void bindData(TirePressureBean bean, ImageView imgTitle);
}
