/*
 * Turns a tire pressure bean into display text: each method reads the bean's unit code and picks
 * the matching value or label. A value and its unit text agree only when both calls see the same
 * unit code.
 */
package com.quamedex.aios.voice.util;

import com.quamedex.aios.voice.R;
import com.quamedex.tpms.bean.TirePressureBean;

public class TpmsHelper {
    public static String getPressureValueText(TirePressureBean mBean) {
        switch (mBean.getPressureUnit()) {
            case 0:
                return String.valueOf(mBean.getKpa());
            case 1:
                return String.valueOf(mBean.getPsi());
            case 2:
                return String.valueOf(mBean.getBar());
        }
        // A pressure unit code other than 0, 1 or 2 falls through to null, so callers must handle
        // null text.
        return null;
    }

    public static String getPressureUnitText(TirePressureBean mBean) {
        switch (mBean.getPressureUnit()) {
            case 0:
                return "Kpa";
            case 1:
                return "Psi";
            case 2:
                return "Bar";
        }
        return null;
    }

    public static String getTemperatureValueText(TirePressureBean mBean) {
        // Only unit code 0 selects Celsius; every other code shows Fahrenheit.
        if (mBean.getTemperatureUnit() == 0)
            return String.valueOf(mBean.getTemperature_C());
        else
            return String.valueOf(mBean.getTemperature_F());
    }

    public static String getTemperatureUnitText(TirePressureBean mBean) {
        if (mBean.getTemperatureUnit() == 0)
            return StringUtil.getString(R.string.tpms_c);
        else
            return StringUtil.getString(R.string.tpms_f);
    }
}
