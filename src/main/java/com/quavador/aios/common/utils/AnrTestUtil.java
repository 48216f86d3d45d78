/*
 * Lets a test broadcast make chosen code points stall their own thread for ten minutes to provoke
 * an ANR. getInstance lazily creates one shared object under a class lock, and init registers the
 * broadcast receiver. The receiver passes the text extra, a JSON array, to setAnr, which rebuilds
 * the static node map. testAnr then sleeps only for a node whose is_anr value is exactly "true".
 * Until the map is filled, testAnr does nothing.
 */
package com.quavador.aios.common.utils;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.quavador.ailog.AILog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AIOS测试anr
 */
public class AnrTestUtil {
    private static final String TAG = "AnrTestUtil";
    private static final String ACTION_ANR_TEST = "aios.intent.action.ANR_TEST";
    private static final int BLOCK_TIME = 600000;

    /**
     * Static, so every instance shares it. It maps each node name to its raw is_anr string.
     */
    private static Map<String, String> nodeEnableMap = new HashMap<String, String>();
    private static AnrTestUtil mUtil;

    BroadcastReceiver AnrTestListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                AILog.e(TAG, "action is empty!");
                return;
            }
            try {
                if (action.equals(ACTION_ANR_TEST)) {
                    // getExtras returns null when the intent carries no extras. The
                    // NullPointerException that follows is caught and logged below.
                    String text = (String) intent.getExtras().get("aios.intent.extra.TEXT");
                    if (!TextUtils.isEmpty(text)) {
                        setAnr(text);
                    } else {
                        AILog.e(TAG, "text isEmpty!!!");
                    }
                }
            } catch (Exception e) {
                AILog.e(TAG, e.getMessage());
            }
        }
    };

    public void init(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_ANR_TEST);
        // only the system and the shell (adb) hold DUMP, so no installed app can make the nodes block
        context.registerReceiver(AnrTestListener, filter, Manifest.permission.DUMP, null);
    }

    public synchronized static AnrTestUtil getInstance() {
        if (mUtil == null) {
            mUtil = new AnrTestUtil();
        }
        return mUtil;
    }

    public void setAnr(String json) {
        parseJson(json);
    }

    /**
     * key1 selects the node; key2 only appears in the log line.
     */
    public void testAnr(String key1, String key2) {
        if (nodeEnableMap.containsKey(key1)) {
            // The comparison is case-sensitive, so "True" or "1" leave the node disabled.
            Boolean isEnable = "true".equals(nodeEnableMap.get(key1));
            AILog.e(TAG, "case: [" + key1 + "]" + key2 + ":" + isEnable);
            if (isEnable) {
                AILog.e(TAG, "Blocking start...");
                try {
                    // Sleeps on the caller's thread. An interrupt ends the block early and only
                    // prints the stack trace.
                    Thread.sleep(BLOCK_TIME);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                AILog.e(TAG, "Blocking end.");
            }
        }
    }

    private void parseJson(String json) {
        if (TextUtils.isEmpty(json)) {
            AILog.e(TAG, "Json is empty!!!");
            return;
        }

        try {
            JSONArray anrArray = new JSONArray(json);
            if (anrArray.length() == 0) {
                AILog.e(TAG, "AnrArray is empty!!!");
                return;
            }

            // Payloads that are not arrays, or are empty, return before this point and keep the
            // previous map. An error partway through the loop leaves only the entries read so far.
            nodeEnableMap.clear();

            for (int i = 0; i < anrArray.length(); i++) {
                JSONObject anrObject = anrArray.getJSONObject(i);
                String nodeName = anrObject.optString("node_name");
                String isEnable = anrObject.optString("is_anr");
                // The first entry for a repeated node name wins; later ones are logged and
                // dropped.
                if (!nodeEnableMap.containsKey(nodeName)) {
                    nodeEnableMap.put(nodeName, isEnable);
                } else {
                    AILog.e(TAG, "NodeName - " + nodeName + " is duplicate!!!");
                }
            }
        } catch (JSONException e) {
            AILog.e(TAG, e.getMessage());
        }
    }
}
