/*
 * Turns broadcasts from two map apps into stored navigation state and voice actions. For the first
 * app's send action, a numeric type extra routes each intent to a handler. The handlers save route
 * distance, time, speed limit, navigation state or home/company points in PreferenceHelper, pass
 * search results to the map controller's listener, or raise a sticky continue-navigation dialog.
 * The other app's send action can pause the voice UI over the bus, and its feedback action speaks
 * the given text. Two static fields link a continue-navigation request to later state broadcasts,
 * which decide when the voice UI is paused.
 */
package com.quamedex.aios.voice.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.quavador.ailog.AILog;
import com.quavador.aios.BusClient;
import com.quavador.aios.common.bean.PoiBean;
import com.quamedex.aios.voice.AdapterApplication;
import com.quamedex.aios.voice.R;
import com.quamedex.aios.voice.control.MapController;
import com.quamedex.aios.voice.node.CustomizeNode;
import com.quamedex.aios.voice.node.NavigationNode;
import com.quamedex.aios.voice.node.SystemNode;
import com.quamedex.aios.voice.node.TTSNode;
import com.quamedex.aios.voice.util.PreferenceHelper;
import com.quamedex.aios.voice.util.StringUtil;
import com.quamedex.aios.voice.util.map.MapListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapReceiver extends BroadcastReceiver {

    private final static String TAG = "MapReceiver";
    /**
     * Set when a continue-navigation request arrives and cleared on state 32; while set, state 2
     * also pauses the voice UI. Static so the value outlives a single receiver instance.
     */
    private static boolean isContinueJourney = false;
    /**
     * Wall-clock time of the latest continue-navigation request, -1 until one arrives; state 32
     * uses it to skip the pause within 1000 ms of the request.
     */
    private static long dealCJTime = -1;

    @Override
    public void onReceive(Context context, Intent intent) {

        AILog.d(TAG, "[MapReceiver#onReceive()] with: context = [" + context + "], intent = [" + intent + "]");

        if (intent.getAction().equals("AUTONAVI_STANDARD_BROADCAST_SEND")) {
            // A missing type reads as -1, which matches no branch, so such an intent is only
            // logged.
            int key_type = intent.getIntExtra("KEY_TYPE", -1);
            Bundle bundle = intent.getExtras();
            AILog.e(TAG, "key_type :" + key_type);
            AILog.e(TAG, bundle != null ? bundle.toString() : "No extras !");

            if (key_type == 10001) {
                //描述当前诱导信息
                updateGuideInfo(intent);
            } else if (key_type == 10019) {

                //高德地图App的状态信息
                updateExtraState(intent);
            } else if (key_type == 10049) {
                //发起续航
                isContinueJourney = true;
                // Flag and timestamp are set before dealContinueJourney runs, even if it returns
                // early, so later state broadcasts still see the request.
                dealCJTime = System.currentTimeMillis();
                dealContinueJourney(intent);
            } else if (key_type == 10042 || key_type == 10043) {
                //高德地图App搜索到结果后的回调
                dealExtraSearchResult(intent);
            } else if (key_type == 10046) {
                //更新家和公司
                updateHomeCompany(intent);
            }

        } else if (intent.getAction().equals("WECARNAVIAUTO_STANDARD_BROADCAST_SEND")) {
            // This app's broadcasts carry the type under the key KEY_TPYE, not KEY_TYPE as above.
            int key_type = intent.getIntExtra("KEY_TPYE", -1);
            AILog.d(TAG, "KEY_TPYE : " + key_type);

            // Unlike voiceExit, type 1012 pauses the voice UI without checking any state first.
            if (key_type == 1012) {
                BusClient busClient = SystemNode.getInstance().getBusClient();
                if (busClient != null) {
                    busClient.publish("ui.pause");
                }
            }
        } else if (intent.getAction().equals("WECARNAVIAUTO_STANDARD_BROADCAST_FEEDBACK")) {
            //反馈回的广播字符
            String feedback = intent.getStringExtra("FEEDBACK_WORD");
            // Missing or empty feedback text is not spoken.
            if (!TextUtils.isEmpty(feedback)) {
                TTSNode.getInstance().play(feedback);
            }
        }
    }

    /**
     * 描述当前诱导信息
     */
    private void updateGuideInfo(Intent intent) {
        Bundle mBundle = intent.getExtras();
        // Bundle.getInt yields 0 for a missing key, so a broadcast without these extras stores 0
        // for distance and time.
        PreferenceHelper.getInstance().setNaviDistance(mBundle.getInt("ROUTE_REMAIN_DIS"));
        PreferenceHelper.getInstance().setNaviTime(mBundle.getInt("ROUTE_REMAIN_TIME"));

        int speed = -1;
        if (intent.hasExtra("LIMITED_SPEED")) {
            speed = intent.getIntExtra("LIMITED_SPEED", -1);
        }
        int cameraSpeed = -1;
        if (intent.hasExtra("CAMERA_SPEED")) {
            cameraSpeed = intent.getIntExtra("CAMERA_SPEED", -1);
        }

        // Camera speed wins over the road limit, e.g. CAMERA_SPEED=40 with LIMITED_SPEED=60 stores
        // 40; with neither extra the stored limit is left unchanged.
        if (cameraSpeed != -1) {
            PreferenceHelper.getInstance().setCurrentLimitedSpeed(cameraSpeed);
        } else if (speed != -1) {
            PreferenceHelper.getInstance().setCurrentLimitedSpeed(speed);
        }
    }

    private void voiceExit() {
        AILog.d(TAG, "voice exit !");
        // Publishes the pause only when the voice system is awake or navigation is running or
        // being prepared; otherwise nothing is sent.
        if (isNotAsleep() || MapController.getInstance().isInNavi() || PreferenceHelper.getInstance().isAmapPrepareNavi()) {
            BusClient busClient = SystemNode.getInstance().getBusClient();
            if (busClient != null) {
                busClient.publish("ui.pause");
            }
        }
    }

    /**
     * 高德地图App的状态信息
     */
    private void updateExtraState(Intent intent) {
        // A missing EXTRA_STATE reads as 0 and so takes the full reset branch.
        int state = intent.getExtras().getInt("EXTRA_STATE");
        AILog.d(TAG, "map state :" + state);
        // State 0 resets distance, time, navigation state and speed limit to -1 but leaves the
        // prepare-navigation flag as it is.
        if (state == 0) {
            PreferenceHelper.getInstance().setNaviDistance(-1);
            PreferenceHelper.getInstance().setNaviTime(-1);
            PreferenceHelper.getInstance().setNaviState(-1);
            PreferenceHelper.getInstance().setCurrentLimitedSpeed(-1);

        } else if (state == 2 || state == 9 || state == 12) {

            // Pauses only on state 2 while a request is pending; the reset below runs for all
            // three states, and the pending flag is not cleared here.
            if (state == 2 && isContinueJourney) {
                voiceExit();
            }
            PreferenceHelper.getInstance().setNaviDistance(-1);
            PreferenceHelper.getInstance().setNaviTime(-1);
            PreferenceHelper.getInstance().setNaviState(-1);
            PreferenceHelper.getInstance().setCurrentLimitedSpeed(-1);
            PreferenceHelper.getInstance().setAmapPrepareNavi(false);
        } else if (state == 8 || state == 10) {
            PreferenceHelper.getInstance().setNaviState(state);
            PreferenceHelper.getInstance().setAmapPrepareNavi(false);
        } else if (state == 26) {
            MapController.getInstance().queryHome();
        } else if (state == 27) {
            MapController.getInstance().queryCompany();
        } else if (state == 32) {
            AILog.d(TAG, "dealCJTime = " + dealCJTime);
            isContinueJourney = false;
            // Pauses only when a request was recorded more than 1000 ms ago, e.g. request at t and
            // state 32 at t+500 skips, at t+1500 pauses; with dealCJTime still -1 it never pauses.
            if (dealCJTime != -1 && System.currentTimeMillis() - dealCJTime > 1000) {
                voiceExit();
            } else {
                AILog.d(TAG, "pass voiceExit() within 1000ms");
            }
        }
    }

    /**
     * 发起续航
     */
    private void dealContinueJourney(Intent intent) {
        // The dialog is only raised from the asleep state with no navigation running or being
        // prepared.
        if (isNotAsleep() || MapController.getInstance().isInNavi() || PreferenceHelper.getInstance().isAmapPrepareNavi()) {
            AILog.e(TAG, "当前未非asleep状态或者正在/准备导航，不进行通知操作!");
            return;
        }

        // Navigation state is reset and the map app brought to the foreground before the dialog is
        // published.
        PreferenceHelper.getInstance().setNaviState(-1);
        bringToFront();

        String enduranceData = intent.getStringExtra("EXTRA_ENDURANCE_DATA");
        //AIOS提供的提示消息
        if (TextUtils.isEmpty(enduranceData)) {
            // The prompt falls back from the broadcast extra to the customized tip and then to the
            // bundled string resource; the four labels below use the same tip-then-resource
            // fallback.
            enduranceData = CustomizeNode.getTtsTipById("notification_continue_navi_no_tips");
            if (TextUtils.isEmpty(enduranceData)) {
                enduranceData = StringUtil.getString(R.string.notification_continue_navi_no_tips);
            }
        }
        //去掉提示消息中的“/”字符
        enduranceData = enduranceData.replace("/", "");
        String startInfoId = CustomizeNode.getTtsTipById("notification_continue_navi_start");
        String exitInfoId = CustomizeNode.getTtsTipById("notification_continue_navi_exit");
        String dialScreen = CustomizeNode.getTtsTipById("notification_continue_navi_confirm");
        String dialOut = CustomizeNode.getTtsTipById("notification_continue_navi_cancel");


        if (TextUtils.isEmpty(startInfoId)) {
            startInfoId = StringUtil.getString(R.string.notification_continue_navi_start);
        }

        if (TextUtils.isEmpty(exitInfoId)) {
            exitInfoId = StringUtil.getString(R.string.notification_continue_navi_exit);
        }

        if (TextUtils.isEmpty(dialScreen)) {
            dialScreen = StringUtil.getString(R.string.notification_continue_navi_confirm);
        }
        if (TextUtils.isEmpty(dialOut)) {
            dialOut = StringUtil.getString(R.string.notification_continue_navi_cancel);
        }

        // Sticky dialog carrying the prompt, the yes/no result topics, start and exit tips, and
        // confirm and cancel labels.
        NavigationNode.getInstance().publishSticky("notification.voice.dialog",
                enduranceData,
                "/notification/continue/navi/yes",
                "/notification/continue/navi/no",
                startInfoId,
                exitInfoId,
                dialScreen,
                dialOut,
                "1");
    }

    /**
     * 高德地图App搜索到结果后的回调
     */
    private void dealExtraSearchResult(Intent intent) {
        String result = null;
        if (intent.hasExtra("EXTRA_RESULT")) {
            // The result stays null when EXTRA_RESULT is absent, so the listener then receives
            // null.
            result = intent.getStringExtra("EXTRA_RESULT");
        }
        //发给自身
        MapListener mapListener = MapController.getInstance().getMapSearchListener();
        // Without a registered search listener the result is dropped.
        if (mapListener != null) {
            mapListener.mapSearched(GDResultToJson(result));
        }
    }

    /**
     * 将高德搜索结果转为json
     */
    private static JSONObject GDResultToJson(String result) {
        // Null or empty input gives null. Otherwise the parsed array is wrapped under the key
        // result, but a parse failure is only logged and returns an object without that key.
        if (TextUtils.isEmpty(result)) {
            return null;
        }

        JSONObject o = new JSONObject();
        try {
            o.put("result", new JSONArray(result));
        } catch (Exception e) {
            AILog.e(TAG, "GDResultToJson parse error !!!");
        }
        return o;
    }

    /**
     * 更新家和公司
     */
    private void updateHomeCompany(Intent intent) {
        String newJsonArray;
        // CATEGORY defaults to 1, which writes the home point; any other value writes the company
        // point.
        int category = intent.getIntExtra("CATEGORY", 1);
        String poiName = intent.getStringExtra("POINAME");
        String poiAddress = intent.getStringExtra("ADDRESS");
        int poiDistance = intent.getIntExtra("DISTANCE", 0);
        double poiLon = intent.getDoubleExtra("LON", 0);
        double poiLat = intent.getDoubleExtra("LAT", 0);
        try {
            // A zero latitude or longitude, which includes a missing coordinate extra, stores an
            // empty array and so clears the saved point.
            if (poiLat == 0 || poiLon == 0) {
                newJsonArray = "[]";
            } else {
                AILog.d(TAG, "home/company changed .");
                JSONArray jsonArray = new JSONArray();
                PoiBean poiBean = new PoiBean();
                poiBean.setName(poiName);
                poiBean.setDstName(poiName);
                poiBean.setAddress(poiAddress);
                poiBean.setDistance(poiDistance);
                poiBean.setLongitude(poiLon);
                poiBean.setLatitude(poiLat);
                // The point is saved as a one-element JSON array string.
                jsonArray.put(poiBean.toJson());
                newJsonArray = jsonArray.toString();
            }
            if (category == 1) {
                PreferenceHelper.getInstance().setHomePoi(newJsonArray);
            } else {
                PreferenceHelper.getInstance().setCompanyPoi(newJsonArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private boolean isNotAsleep() {
        // True for any state reported by SystemNode other than exactly asleep.
        return !SystemNode.getInstance().getAIOSState().equals("asleep");
    }

    private synchronized void bringToFront() {
        AILog.d(TAG, "bringToFront autolite");
        // Launches through the application context rather than the receiver's context.
        Context context = AdapterApplication.getContext();
        startActivityForPackage(context, "com.autonavi.amapautolite");
    }

    private synchronized void startActivityForPackage(Context context, String packageName) {
        try {
            PackageManager manager = context.getPackageManager();
            // Does nothing when the package has no launch intent; any exception from starting it
            // is printed and swallowed.
            Intent intent = manager.getLaunchIntentForPackage(packageName);
            if (intent != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
