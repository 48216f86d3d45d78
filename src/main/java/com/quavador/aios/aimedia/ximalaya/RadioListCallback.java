/*
 * Receives the radio list for PelvoLioProxy. An error only raises the retry count. A non-empty
 * list is stored once and logged, and unless autoPlay is still set, one radio is picked at random
 * and passed to the client; autoPlay is then cleared either way.
 */
package com.quavador.aios.aimedia.ximalaya;

import android.os.RemoteException;

import com.quavador.ailog.AILog;
import com.pelvolio.sdk.client.ErrorInfo;
import com.pelvolio.sdk.client.Radio;
import com.pelvolio.sdk.client.al;

import java.util.Iterator;
import java.util.List;

class RadioListCallback extends al {
    final PelvoLioProxy outer;
    RadioListCallback(PelvoLioProxy outer) {
        this.outer = outer;
    }

    @Override
    public void a(ErrorInfo errorCode) throws RemoteException {
        this.outer.increment();
    }

    @Override
    public void a(List<Radio> radios) throws RemoteException {
        if (radios != null && !radios.isEmpty()) {
            // Only the first non-empty list is kept; later lists are ignored entirely, including
            // the random pick.
            if (this.outer.radios.isEmpty()) {
                this.outer.radios.addAll(radios);
                Iterator iterator = radios.iterator();
                while (iterator.hasNext()) {
                    Radio radio = (Radio) iterator.next();
                    AILog.d("AIOS-AIMedia-KLFMProxy", "id:" + radio.a + ", name :" +
                            radio.b + ", categoryId :" + radio.c);
                }

                AILog.d("AIOS-AIMedia-KLFMProxy", "考拉一共有" + radios.size() + "个电台节目。");
                if (!this.outer.autoPlay) {
                    // Math.random() is below 1, so the index runs from 0 to size-1; with 5 radios
                    // a draw of 0.73 gives index 3.
                    Radio randomRadio = this.outer.radios.get((int) (Math.random() * this.outer.radios.size()));
                    this.outer.client.a(randomRadio);
                }
                this.outer.autoPlay = false;
            }
        }
    }
}
