/*
 * Stand-in for the TPMS app's TPMSService (component com.quamedex.tpms/.service.TPMSService),
 * the IOperate binder that business/TPMSBusinessImpl binds. Written from the contract in
 * com.quamedex.tpms (IOperate, TPMSListener, TirePressureBean): a client registers a
 * TPMSListener, gets onInitComplete and then every held tire reading through onDataChange, and
 * later readings as they come. The readings are what a test (or a person) gives through the
 * static methods, keyed by tire position (0 left front, 1 left rear, 2 right front, 3 right rear).
 * stopReceiving drops them and sends tpms.intent.action.NO_RECEIVE_DATA, as the app does when its
 * receiver loses the sensors. Swapping tire positions and matching a sensor work on the held
 * readings: a position can be swapped or matched only while a reading for it is held.
 */
package com.quamedex.tpms.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.SparseArray;

import com.quamedex.tpms.IOperate;
import com.quamedex.tpms.TPMSListener;
import com.quamedex.tpms.bean.TirePressureBean;

import java.util.ArrayList;
import java.util.List;

public class TPMSService extends Service {
    public static final String ACTION_NO_RECEIVE_DATA = "tpms.intent.action.NO_RECEIVE_DATA";
    /**
     * Code passed to onInitComplete: the service is up and reading.
     */
    public static final int INIT_OK = 0;

    private static final SparseArray<TirePressureBean> sTires = new SparseArray<>();
    private static final List<TPMSListener> sListeners = new ArrayList<>();

    /**
     * Holds a new reading for tire.getLocTire() and passes it to every registered listener.
     */
    public static void putTire(TirePressureBean tire) {
        synchronized (TPMSService.class) {
            sTires.put(tire.getLocTire(), tire);
        }
        for (TPMSListener listener : listeners()) {
            try {
                listener.onDataChange(copy(tire));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The sensors went quiet: every reading is dropped and the no-data broadcast goes out.
     */
    public static void stopReceiving(Context context) {
        synchronized (TPMSService.class) {
            sTires.clear();
        }
        context.sendBroadcast(new Intent(ACTION_NO_RECEIVE_DATA));
    }

    public static synchronized TirePressureBean getTire(int locTire) {
        return sTires.get(locTire);
    }

    public static synchronized int getListenerCount() {
        return sListeners.size();
    }

    /**
     * No readings, no listeners.
     */
    public static synchronized void reset() {
        sTires.clear();
        sListeners.clear();
    }

    /**
     * What a listener in another process would get: a copy made through the bean's parcel form,
     * so the client never shares the service's own object.
     */
    private static TirePressureBean copy(TirePressureBean tire) {
        Parcel parcel = Parcel.obtain();
        try {
            tire.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return TirePressureBean.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    private static synchronized List<TPMSListener> listeners() {
        return new ArrayList<>(sListeners);
    }

    private static synchronized List<TirePressureBean> tires() {
        List<TirePressureBean> tires = new ArrayList<>();
        for (int i = 0; i < sTires.size(); i++) {
            tires.add(sTires.valueAt(i));
        }
        return tires;
    }

    private final IOperate.Stub mBinder = new IOperate.Stub() {
        @Override
        public void setOnTPMSListener(TPMSListener listener) throws RemoteException {
            if (listener == null) {
                return;
            }
            synchronized (TPMSService.class) {
                sListeners.add(listener);
            }
            listener.onInitComplete(INIT_OK);
            for (TirePressureBean tire : tires()) {
                listener.onDataChange(copy(tire));
            }
        }

        @Override
        public void changeTireLoction(int tire1, int tire2) throws RemoteException {
            List<TPMSListener> listeners = listeners();
            for (TPMSListener listener : listeners) {
                listener.onChangeTireLocationBefore(tire1, tire2);
            }
            TirePressureBean first;
            TirePressureBean second;
            boolean result;
            synchronized (TPMSService.class) {
                first = sTires.get(tire1);
                second = sTires.get(tire2);
                result = first != null && second != null;
                if (result) {
                    first.setLocTire(tire2);
                    second.setLocTire(tire1);
                    sTires.put(tire2, first);
                    sTires.put(tire1, second);
                }
            }
            for (TPMSListener listener : listeners) {
                listener.onChangeTireLocation(tire1, tire2);
                listener.onChangeTireLocationResult(tire1, tire2, result);
                if (result) {
                    listener.onDataChange(copy(second));
                    listener.onDataChange(copy(first));
                }
            }
        }

        @Override
        public void matchTire(int position) throws RemoteException {
            List<TPMSListener> listeners = listeners();
            boolean result = getTire(position) != null;
            for (TPMSListener listener : listeners) {
                listener.onMatchTireBefore(position);
                listener.onMatchingTire(position);
                listener.onMatchTireResult(position, result);
            }
        }

        @Override
        public void cancelMatchTire() throws RemoteException {
            for (TPMSListener listener : listeners()) {
                listener.onMatchingCancelLearn();
            }
        }

        @Override
        public void onDestory(String packageName) throws RemoteException {
            for (TPMSListener listener : listeners()) {
                if (packageName != null && packageName.equals(listener.getIdentity())) {
                    synchronized (TPMSService.class) {
                        sListeners.remove(listener);
                    }
                }
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
