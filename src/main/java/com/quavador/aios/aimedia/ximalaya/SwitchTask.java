/*
 * Runs a delayed channel switch for PelvoLioProxy. While radios is still empty it only passes
 * radioListener to the client. Otherwise it picks the radio whose b field contains the FMInfo's
 * track, falls back to a random radio, and passes that radio to the client.
 */
package com.quavador.aios.aimedia.ximalaya;

import com.quavador.ailog.AILog;
import com.quavador.aios.aimedia.bean.FMInfo;
import com.pelvolio.sdk.client.Radio;

class SwitchTask implements Runnable {
    final PelvoLioProxy outer;
    final FMInfo info;
    SwitchTask(PelvoLioProxy outer, FMInfo info) {
        this.outer = outer;
        this.info = info;
    }
    @Override
    public void run() {
        if (outer.radios.isEmpty()) {
            outer.client.a(outer.radioListener);
        } else {
            Radio radio = outer.findRadioByTrack(info);
            if (radio == null) {
                // No match or a null info falls back to a uniform random index from 0 to size-1;
                // the list is non-empty in this branch, so the index is always in range.
                radio = outer.radios.get((int) (Math.random() * outer.radios.size()));
            }
            if(radio!= null) {
                AILog.d("AIOS-AIMedia-KLFMProxy", "switchChannel [id:" + radio.a + ",name:" + radio.b + ",categoryId:" + radio.c + "]");
            }
            outer.client.a(radio);
        }
    }
}
