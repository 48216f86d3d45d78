/*
 * Fetches a weekly drive report from the vehicle server once the network first comes up, and
 * pushes it as a notification unless that week was already delivered. The constructor registers
 * the instance for connectivity changes. The first connected broadcast registers a one-shot insert
 * listener, schedules detect for the next idle moment of the looper and unregisters the receiver.
 * detect posts a signed request, and a reply with code CD000001 and an unseen weekNum becomes a
 * notification. Its callback key routes the insert back to the listener, which records the weekNum
 * in DRUBI_Messages.data so later runs skip it.
 */
package com.quamedex.aios.voice.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quamedex.aios.voice.config.QuameDexConstants;
import com.quamedex.aios.voice.manage.Notification;
import com.quamedex.aios.voice.manage.NotificationManager;
import com.quamedex.aios.voice.util.CommonUtils;
import com.quamedex.aios.voice.util.DFLog;
import com.quamedex.aios.voice.util.DeviceUtil;
import com.quamedex.aios.voice.util.VolleyHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class DRDriveReportDetector extends BroadcastReceiver {

    private static final String TAG = DRDriveReportDetector.class.getSimpleName();
    /**
     * True until the first connected broadcast, so the listener and idle handler are installed at
     * most once per instance.
     */
    private boolean mFirstLaunch;

    public DRDriveReportDetector(Context context) {
        mFirstLaunch = true;
        context.getApplicationContext().registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        DFLog.d(TAG, "connectivity change");
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            // Broadcasts with no active network, or with one that is available but not connected,
            // are ignored, and the receiver stays registered for the next change.
            if (netInfo != null && netInfo.isAvailable()) {
                if (netInfo.isConnected()) {
                    DFLog.d(TAG, "network connect... start detect.");
                    if (mFirstLaunch) {
                        mFirstLaunch = false;
                        // 监听推送成功通知
                        NotificationManager.getInstance().registerNotificationCallback("dingran_ubi_driver_report",
                                new NotificationManager.INotificationListener() {
                                    @Override
                                    public void insertSuccess(Notification notification) {
                                        // When the stored list is null, a new one is started.
                                        List<String> read = (List<String>) CommonUtils.readOutPutObj(( "DRUBI_Messages.data"));
                                        if (null == read) {
                                            read = new ArrayList<>();
                                        }
                                        // detect copied weekNum into the notification params, so
                                        // the stored value matches the one detect checks.
                                        String uuid = notification.getParams("weekNum");
                                        read.add(uuid);
                                        CommonUtils.writeObject(read, "DRUBI_Messages.data");
                                        // The listener unregisters itself after its first insert,
                                        // so it records at most one weekNum.
                                        boolean unregResult = NotificationManager.getInstance().unregisterNotificationCallback("dingran_ubi_driver_report", this);
                                        DFLog.d(TAG, "insertSuccess: 鼎然UBI推送成功 ：%s, unregResult = %s", uuid, unregResult);
                                    }

                                    @Override
                                    public void pushSuccess(Notification notification) {
                                    }
                                });
                        // 添加 idle 回调
                        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                            @Override
                            public boolean queueIdle() {
                                detect();
                                // Returning false drops the idle handler, so detect runs once, on
                                // this looper's thread, when its queue first goes idle.
                                return false;
                            }
                        });
                        // Unregistering here ends connectivity monitoring, and detect still runs
                        // later from the idle handler.
                        context.unregisterReceiver(this);
                    }
                }
            }
        }
    }

    private void detect() {
        // A TreeMap keeps the keys sorted, which fixes the order buildSig concatenates them in.
        Map<String, String> param = new TreeMap<>();
        param.put("deviceId", DeviceUtil.getDeviceId());
        param.put("appid", QuameDexConstants.Api.APP_ID);
        // sig is computed before it is inserted, so it never signs itself.
        param.put("sig", buildSig(param));

        // The whole map, sig included, is sent as the JSON body of a POST to the voiceManage
        // endpoint.
        JSONObject objectRequest = new JSONObject(param);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, QuameDexConstants.Api.SERVER_VEHICLE_HTTP + "voiceManage", objectRequest,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        DFLog.json(TAG, response);
                        String code = response.optString("code");
                        // Any other code, or a missing body or resultMap, ends the handler
                        // silently.
                        if ("CD000001".equals(code)) {
                            JSONObject body = response.optJSONObject("body");
                            if (null != body) {
                                JSONObject resultMap = body.optJSONObject("resultMap");
                                if (null != resultMap) {
                                    try {
                                        // getString throws when weekNum is absent, and the outer
                                        // catch then logs the error and nothing is pushed.
                                        String weekNum = resultMap.getString("weekNum");
                                        try {
                                            // A failure while reading the store is swallowed and
                                            // treated as not yet pushed, so the report is still
                                            // sent.
                                            List<String> read = (List<String>) CommonUtils.readOutPutObj("DRUBI_Messages.data");
                                            if (null != read && read.contains(weekNum)) {
                                                DFLog.d(TAG, "该鼎然驾驶评测报告已经推送过了.");
                                                return;
                                            }
                                        } catch (Exception e) {
                                        }
                                        String text = resultMap.getString("text");
                                        // Empty text ends without a push.
                                        if (!TextUtils.isEmpty(text)) {
                                            String operateTxt = resultMap.optString("operate");
                                            // When operate is missing, optString returns an empty
                                            // string and this constructor throws, so the outer
                                            // catch skips the push.
                                            JSONObject operate = new JSONObject(operateTxt);
                                            String notificationType = operate.getString("notificationType");
                                            if (TextUtils.isEmpty(notificationType))
                                                return;
                                            Notification.Builder builder = new Notification
                                                    .Builder();
                                            // The callback URL key matches the name the insert
                                            // listener was registered under, which is how a
                                            // successful insert reaches it. weekNum rides along so
                                            // the listener can store it.
                                            builder.putNecessaryParams("driver_report", "3", "8", text)
                                                    .putParams(Notification.KEY_HEAD_STATE, operate.optString("headState"))
                                                    .putParams(Notification.KEY_KEYWORD, operate.optString("keyword", ""))
                                                    .putParams("keyword_click_action", operate.optString("keywordAction", ""))
                                                    .putParams(Notification.KEY_NOTIFICATION_CALLBACK_URL, "dingran_ubi_driver_report")
                                                    .putParams("weekNum", weekNum);
                                            // single_round_dialogue 单轮对话
                                            // tips 车机提示
                                            if ("single_round_dialogue".equals(notificationType)) {
                                                // confirmWording, cancelWording and confirmAction
                                                // use getString, so a dialogue missing any of them
                                                // throws before build and no notification is pushed.
                                                // The TTS texts and the cancel action default to
                                                // empty strings.
                                                builder.putParams(Notification.KEY__NOTIFICATION_TYPE, notificationType)
                                                        .putParams("confirm_wording", operate.getString("confirmWording"))
                                                        .putParams("cancel_wording", operate.getString("cancelWording"))
                                                        .putParams("confirm_tts_text", operate.optString("confirmTTS", ""))
                                                        .putParams("cancel_tts_text", operate.optString("cancelTTS", ""))
                                                        .putParams("confirm_action", operate.getString("confirmAction"))
                                                        .putParams("cancel_action", operate.optString("cancelAction", ""));
                                            } else if ("tips".equals(notificationType)) {
                                                // Types other than the two handled here are still
                                                // pushed, but without a notification type param.
                                                builder.putParams(Notification.KEY__NOTIFICATION_TYPE, notificationType);
                                            }
                                            builder.build().push();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures are only logged. With the receiver already unregistered
                // and the idle handler gone, nothing retries.
                error.printStackTrace();
                DFLog.e(TAG, "Get DR drive report error. onErrorResponse");
            }
        });
        VolleyHelper.getInstance().addToRequestQueue(request);
    }

    /**
     * Concatenates each key and value in the map's iteration order, skipping appid, then appends
     * APP_SECRET and returns the MD5 from CommonUtils. With the TreeMap from detect holding appid
     * and deviceId=123, the input is "deviceId123" followed by the secret.
     */
    private static String buildSig(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            // appid 不参与签名
            if (key.equals("appid")) continue;
            sb.append(key).append(entry.getValue());
        }
        sb.append(QuameDexConstants.Api.APP_SECRET);
        String md5Str = CommonUtils.md5(sb.toString());
        DFLog.d(TAG, "sig after : %s", md5Str);
        return md5Str;
    }
}
