/*
 * Stand-in for the travel-service app's MainService (app package com.quamedex.dofunassistant.main,
 * bound by the action "com.quamedex.dofunassistant.MainService"), the Messenger service that
 * business/QuameDexTravelBusiness talks to. Written from what the client sends and parses: a
 * request is a Message whose what is the request code (10 user, 11 vehicle, 12 annual exam,
 * 13 driving evaluation, 14 illegal, 15 rescue), whose Bundle carries "RequestMethod" and whose
 * replyTo is the client's Messenger; the reply has the same what, arg1 = 1 (success) or a
 * negative result code, and on success the Bundle "Travel_Data" with the JSON of the record.
 * It answers from what it holds: the account state and one JSON record per request code, both
 * set by a test (or a person) through the static methods; it keeps every request it is sent.
 */
package com.quamedex.dofunassistant;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class MainService extends Service {
    public static final String ACTION = "com.quamedex.dofunassistant.MainService";

    public static final int RC_USER = 10;
    public static final int RC_VEHICLE = 11;
    public static final int RC_ANNUAL_EXAMINATION = 12;
    public static final int RC_DRIVING_EVALUATION = 13;
    public static final int RC_ILLEGAL = 14;
    public static final int RC_RESCUE = 15;

    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_NETWORK_ERROR = -1;
    public static final int RESULT_NO_LOGIN = -2;
    public static final int RESULT_NO_REGISTER = -3;
    public static final int RESULT_NO_VEHICLE_INFO = -4;
    public static final int RESULT_NO_ANNUAL_EXAMINATION_INFO = -5;
    public static final int RESULT_FUNCTION_CLOSE = -6;
    public static final int RESULT_NO_BINDING = -7;

    private static final String KEY_REQUEST_METHOD = "RequestMethod";
    private static final String KEY_TRAVEL_DATA = "Travel_Data";

    /**
     * RESULT_SUCCESS while the user is signed in with a bound vehicle; otherwise the code every
     * request is answered with (RESULT_NO_LOGIN, RESULT_NO_REGISTER, RESULT_NO_BINDING,
     * RESULT_NETWORK_ERROR, RESULT_FUNCTION_CLOSE).
     */
    private static int sAccountState = RESULT_SUCCESS;
    /**
     * The user's records by request code, as JSON.
     */
    private static final SparseArray<String> sRecords = new SparseArray<>();
    /**
     * Every request received, as {what, RequestMethod}, oldest first.
     */
    private static final List<int[]> sRequests = new ArrayList<>();

    public static synchronized void setAccountState(int resultCode) {
        sAccountState = resultCode;
    }

    /**
     * Holds the JSON record answered to requestCode; null removes it.
     */
    public static synchronized void setRecord(int requestCode, String json) {
        if (json == null) {
            sRecords.remove(requestCode);
        } else {
            sRecords.put(requestCode, json);
        }
    }

    public static synchronized List<int[]> getRequests() {
        return new ArrayList<>(sRequests);
    }

    /**
     * Back to a signed-in user with no records and no requests seen.
     */
    public static synchronized void reset() {
        sAccountState = RESULT_SUCCESS;
        sRecords.clear();
        sRequests.clear();
    }

    private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            answer(msg);
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        return mMessenger.getBinder();
    }

    private static void answer(Message request) {
        int what = request.what;
        Message reply = Message.obtain(null, what);
        synchronized (MainService.class) {
            sRequests.add(new int[]{what, request.getData().getInt(KEY_REQUEST_METHOD)});
            if (what < RC_USER || what > RC_RESCUE) {
                // not a request this service knows
                return;
            }
            if (sAccountState != RESULT_SUCCESS) {
                reply.arg1 = sAccountState;
            } else {
                String record = sRecords.get(what);
                if (record == null) {
                    reply.arg1 = what == RC_ANNUAL_EXAMINATION
                            ? RESULT_NO_ANNUAL_EXAMINATION_INFO : RESULT_NO_VEHICLE_INFO;
                } else {
                    reply.arg1 = RESULT_SUCCESS;
                    Bundle data = new Bundle();
                    data.putString(KEY_TRAVEL_DATA, record);
                    reply.setData(data);
                }
            }
        }
        if (request.replyTo == null) {
            return;
        }
        try {
            request.replyTo.send(reply);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
