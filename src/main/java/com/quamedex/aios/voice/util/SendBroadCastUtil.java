package com.quamedex.aios.voice.util;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quavador.ailog.AILog;
import com.quamedex.aios.voice.AdapterApplication;

/**
 * Sends the adapter's broadcasts: an action with at most one string extra, now or after a delay,
 * and the car-body commands of the vehicle control app.
 */
public class SendBroadCastUtil {
    private static final String TAG = "SendBroadCastUtil";

    /**
     * Action of a car-body command broadcast; the command goes in EXTRA_QD_COMMAND, its
     * parameter (if any) under the key the caller names, or EXTRA_QD_VALUE when it names none.
     */
    public static final String ACTION_QD_COMMAND = "com.quamedex.intent.action.QD_CAR_COMMAND";
    public static final String EXTRA_QD_COMMAND = "command";
    public static final String EXTRA_QD_VALUE = "value";

    private static SendBroadCastUtil instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private SendBroadCastUtil() {
    }

    public static synchronized SendBroadCastUtil getInstance() {
        if (instance == null) {
            instance = new SendBroadCastUtil();
        }
        return instance;
    }

    /**
     * Broadcasts the action; the value goes under the key unless the key is null or empty.
     */
    public void sendBroadCast(String action, String key, String value) {
        Intent intent = new Intent(action);
        if (!TextUtils.isEmpty(key)) {
            intent.putExtra(key, value);
        }
        AILog.d(TAG, "sendBroadCast " + action + (TextUtils.isEmpty(key) ? "" : " " + key + "=" + value));
        AdapterApplication.getContext().sendBroadcast(intent);
    }

    /**
     * Broadcasts the action delayMillis from now, on the main thread.
     */
    public void sendBroadCast(final String action, final String key, final String value, long delayMillis) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendBroadCast(action, key, value);
            }
        }, delayMillis);
    }

    /**
     * Sends a car-body command, e.g. ("left_chair_heat", "level", "2") or ("wind_to", "", "3");
     * a null value sends the command alone.
     */
    public void sendQDBroadcast(String command, String key, String value) {
        Intent intent = new Intent(ACTION_QD_COMMAND);
        intent.putExtra(EXTRA_QD_COMMAND, command);
        if (value != null) {
            intent.putExtra(TextUtils.isEmpty(key) ? EXTRA_QD_VALUE : key, value);
        }
        AILog.d(TAG, "sendQDBroadcast " + command + (TextUtils.isEmpty(key) ? "" : " " + key + "=" + value));
        AdapterApplication.getContext().sendBroadcast(intent);
    }
}
