/*
 * Controls a car navigation app from voice commands. Most commands send a broadcast with action
 * AUTONAVI_STANDARD_BROADCAST_RECV, where the KEY_TYPE extra selects the operation; others launch
 * a fixed activity with a navi or myLocation URI. Navigation state comes from PreferenceHelper
 * through isInNavi, and several commands check it before acting. The direction and dimension
 * fields carry the map orientation between setMapMode calls. Most commands return a CustomizeNode
 * tip text for the caller to speak, while queryFar and queryLong build their sentence from the
 * stored distance and time.
 */
package com.quamedex.aios.voice.util.map.proxy;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.quavador.ailog.AILog;
import com.quavador.aios.BusClient;
import com.quavador.aios.common.bean.PoiBean;
import com.quamedex.aios.voice.control.UITimer;
import com.quamedex.aios.voice.control.UITimerTask;
import com.quamedex.aios.voice.node.CustomizeNode;
import com.quamedex.aios.voice.node.TTSNode;
import com.quamedex.aios.voice.receiver.VoiceControlReceiver;
import com.quamedex.aios.voice.util.APPUtil;
import com.quamedex.aios.voice.util.LogUtils;
import com.quamedex.aios.voice.util.PreferenceHelper;

import java.math.BigDecimal;

public class AmapAutoProxy extends MapProxy {

    private static final String TAG = "AmapAutoProxy";

    private static final String CATEGORY_DEFAULT = Intent.CATEGORY_DEFAULT;
    private static final String ACTION_DEFAULT = Intent.ACTION_VIEW;
    private static final int EXTRA_MAXCOUNT = 20;

    /**
     * These hold the last orientation and dimension set through setMapMode. The 2D command reads
     * direction to decide which way to toggle, and both start at 2D and NorthUp.
     */
    private String dimension = "2D";
    private String direction = "NorthUp";

    public AmapAutoProxy(Context context, int mapType) {
        super(context, mapType);
    }

    @Override
    public void startNavigation(PoiBean poi) {
        AILog.d(TAG, "startNavigation ...");
        // Marks a navigation as being prepared and resets the stored state to -1, so isInNavi
        // reports false until that state becomes 8 or 10.
        PreferenceHelper.getInstance().setAmapPrepareNavi(true);
        PreferenceHelper.getInstance().setNaviState(-1);
        // The address is URI-encoded, and the current time in milliseconds is appended as a last
        // query segment, so repeated requests for the same destination normally produce different
        // URIs.
        String uri = "androidauto://navi?sourceApplication=AIOS-Adapter" + "&lat=" + String.valueOf(poi.getLatitude()) +
                "&lon=" + String.valueOf(poi.getLongitude()) +
                "&dev=0&style=-1&" + "poiname=" + Uri.encode(poi.getAddress()) + "&" +
                System.currentTimeMillis();
        // A null action leaves the intent with no action, because startAMapActivity sets one only
        // when it is non-empty.
        startAMapActivity(null, CATEGORY_DEFAULT, uri);
    }

    @Override
    public void locate() {
        String uri = "androidauto://myLocation?sourceApplication=AIOS-Adapter";
        startAMapActivity(ACTION_DEFAULT, CATEGORY_DEFAULT, uri);

        // The extra broadcast follows the activity start and is sent only outside navigation.
        if (!isInNavi()) {
            Intent intent = new Intent("AUTONAVI_STANDARD_BROADCAST_RECV");
            intent.putExtra("KEY_TYPE", 10008);
            context.sendBroadcast(intent);
        }
    }

    @Override
    public boolean isOptimizable(String type) {
        // Accepts every type, so each request reaches optimizeRoute, which falls back to
        // preference 2 for types it does not match.
        return true;
    }

    @Override
    public void searchNavi(BusClient client, String filter, String sort) {
        // The filter, the source tag and the sort are passed as bytes in the platform default
        // charset; a null filter or sort throws before the call.
        client.call("/data/navigation/poi/search", filter.getBytes(), "autonav".getBytes(), sort.getBytes());
    }

    @Override
    public void searchNearby(BusClient client, String filter, String sort) {
        client.call("/data/nearby/poi/search", filter.getBytes(), "autonav".getBytes(), sort.getBytes());
    }

    @Override
    public void openMap() {
        Intent intent = new Intent();
        intent.setClassName("com.autonavi.amapauto", "com.autonavi.auto.MainMapActivity");
        // setFlags replaces all flags, so NEW_TASK has to be added after it rather than before.
        intent.setFlags(8388608);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public boolean closeMap() {
        // Clears the shared foreground flag before delegating to the base class, and returns true
        // whatever the base close does.
        VoiceControlReceiver.mGaodeMapRunningOnForeground = false;
        super.closeMap();
        if (LogUtils.DEBUG) {
            LogUtils.e("closeMap()----");
        }
        return true;
    }

    @Override
    public String displayWhole(boolean isVoiceCommand) {
        Intent intent = new Intent("AUTONAVI_STANDARD_BROADCAST_RECV");
        intent.putExtra("KEY_TYPE", 10006);
        context.sendBroadcast(intent);

        return CustomizeNode.getTtsTipById("tips_overview");
    }

    @Override
    public void cancelNavigation() {
        // 退出导航
        Intent intent = new Intent("AUTONAVI_STANDARD_BROADCAST_RECV");
        // 10010 is broadcast before closeMap runs, so the exit request goes out before the
        // foreground flag is cleared and the base close runs.
        intent.putExtra("KEY_TYPE", 10010);
        context.sendBroadcast(intent);

        this.closeMap();
    }

    @Override
    public String zoom(boolean isVoiceCommand, final int level) {

        Intent intent = new Intent("AUTONAVI_STANDARD_BROADCAST_RECV");
        intent.putExtra("KEY_TYPE", 10027);
        intent.putExtra("EXTRA_TYPE", 1);
        // Level 0 sends EXTRA_OPERA 1 and any other level sends 0. The zoom-in tip is chosen only
        // for level 1, so level 0 gets the zoom-out tip.
        if (level == 0) {
            intent.putExtra("EXTRA_OPERA", 1);
        } else {
            intent.putExtra("EXTRA_OPERA", 0);
        }

        context.sendBroadcast(intent);

        return CustomizeNode.getTtsTipById(level == 1 ? "tips_zoom_in" : "tips_zoom_out");

    }

    @Override
    public void optimizeRoute(String type) {

        //判断是否处于导航状态中
        if (!isInNavi()) {
            // With no active navigation there is no route to change, so only a failure tip is
            // spoken and nothing is broadcast.
            TTSNode.getInstance().play(CustomizeNode.getTtsTipById("failure_map_nodest"));
            return;
        }

        Intent intent = new Intent("AUTONAVI_STANDARD_BROADCAST_RECV");
        // NAVI_ROUTE_PREFER is picked from the type, for example "DrivingHighWay" gives 20. Any
        // type not matched below, including null, falls to 2.
        intent.putExtra("KEY_TYPE", 10005);

        // 避免拥堵
        if ("DrivingAvoidCongestion".equals(type)) {
            intent.putExtra("NAVI_ROUTE_PREFER", 4);
        }
        // 不走收费
        else if ("DrivingSaveMoney".equals(type)) {
            intent.putExtra("NAVI_ROUTE_PREFER", 1);
        }
        // 高速优先
        else if ("DrivingHighWay".equals(type)) {
            intent.putExtra("NAVI_ROUTE_PREFER", 20);
        }
        // 不走高速
        else if ("DrivingNoHighWay".equals(type)) {
            intent.putExtra("NAVI_ROUTE_PREFER", 3);
        }
        // 推荐路线
        else {
            intent.putExtra("NAVI_ROUTE_PREFER", 2);
        }

        context.sendBroadcast(intent);
    }

    @Override
    public String setMapMode(String mapMode, boolean isVoiceCommand) {

        String tips = "";
        // Plain 2D toggles orientation from the stored direction: from HeadUp it sends EXTRA_OPERA
        // 1 and stores NorthUp, otherwise it sends 0 and stores HeadUp. Saying 2D twice from
        // NorthUp therefore gives HeadUp and then NorthUp.
        if ("2D".equals(mapMode)) {
            Intent intent = new Intent("AUTONAVI_STANDARD_BROADCAST_RECV");
            intent.putExtra("KEY_TYPE", 10027);
            intent.putExtra("EXTRA_TYPE", 2);
            if (direction.equals("HeadUp")) {
                intent.putExtra("EXTRA_OPERA", 1);
                direction = "NorthUp";
            } else {
                intent.putExtra("EXTRA_OPERA", 0);
                direction = "HeadUp";
            }
            dimension = "2D";
            context.sendBroadcast(intent);

            tips = CustomizeNode.getTtsTipById("tips_2D_model");

        } else if ("3D".equals(mapMode)) {
            //3D
            Intent intent = new Intent("AUTONAVI_STANDARD_BROADCAST_RECV");
            intent.putExtra("KEY_TYPE", 10027);
            intent.putExtra("EXTRA_TYPE", 2);
            intent.putExtra("EXTRA_OPERA", 2);
            context.sendBroadcast(intent);
            // 3D always stores HeadUp, so a 2D command after it toggles to NorthUp.
            dimension = "3D";
            direction = "HeadUp";
            tips = CustomizeNode.getTtsTipById("tips_3D_model");

        } else if ("NorthUp".equals(mapMode)) {
            // 北向
            Intent intent = new Intent("AUTONAVI_STANDARD_BROADCAST_RECV");
            intent.putExtra("KEY_TYPE", 10027);
            intent.putExtra("EXTRA_TYPE", 2);
            intent.putExtra("EXTRA_OPERA", 1);
            context.sendBroadcast(intent);
            dimension = "2D";
            direction = "NorthUp";
            tips = CustomizeNode.getTtsTipById("tips_northup");

        } else if ("HeadUp".equals(mapMode)) {
            // 车头向上
            Intent intent = new Intent("AUTONAVI_STANDARD_BROADCAST_RECV");
            intent.putExtra("KEY_TYPE", 10027);
            intent.putExtra("EXTRA_TYPE", 2);
            intent.putExtra("EXTRA_OPERA", 0);
            dimension = "2D";
            context.sendBroadcast(intent);
            direction = "HeadUp";
            tips = CustomizeNode.getTtsTipById("tips_headup");

        } else if ("Day".equals(mapMode)) {
            // 白天模式
            swichMapDisplay(1);
            tips = CustomizeNode.getTtsTipById("tips_day_model");

        } else if ("Night".equals(mapMode)) {
            // 夜晚模式
            swichMapDisplay(2);
            tips = CustomizeNode.getTtsTipById("tips_night_model");

        }

        // An unrecognised mode sends nothing and returns the empty string.
        return tips;
    }

    @Override
    public String openTraffic(boolean isVoiceCommand) {

        Intent intent = new Intent("AUTONAVI_STANDARD_BROADCAST_RECV");
        intent.putExtra("KEY_TYPE", 10027);
        // Traffic uses EXTRA_TYPE 0, with EXTRA_OPERA 0 to open it here and 1 to close it in
        // closeTraffic.
        intent.putExtra("EXTRA_TYPE", 0);
        intent.putExtra("EXTRA_OPERA", 0);

        context.sendBroadcast(intent);

        return CustomizeNode.getTtsTipById("tips_open_traffic");
    }

    @Override
    public String closeTraffic(boolean isVoiceCommand) {

        Intent intent = new Intent("AUTONAVI_STANDARD_BROADCAST_RECV");
        intent.putExtra("KEY_TYPE", 10027);
        intent.putExtra("EXTRA_TYPE", 0);
        intent.putExtra("EXTRA_OPERA", 1);

        context.sendBroadcast(intent);

        return CustomizeNode.getTtsTipById("tips_close_traffic");
    }

    @Override
    public String queryNext(boolean isVoiceCommand) {
        // The check and the broadcast run on a new thread after a one-second sleep. This method
        // returns the empty string at once, so the caller speaks nothing, and the navigation state
        // is read only after the delay.
        new Thread(new Runnable() {
            @Override
            public void run() {


                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // If interrupted, the stack trace is printed and the check still runs.
                    e.printStackTrace();
                }

                AILog.e(TAG, "怎么走");
                if (isInNavi()) {
                    AILog.e(TAG, "导航状态怎么走");
                    Intent intent = new Intent("AUTONAVI_STANDARD_BROADCAST_RECV");
                    intent.putExtra("KEY_TYPE", 10003);
                    context.sendBroadcast(intent);
                }
            }
        }).start();

        return "";
    }

    @Override
    public void queryHome() {
        Intent intent = new Intent();
        intent.setAction("AUTONAVI_STANDARD_BROADCAST_RECV");
        intent.putExtra("KEY_TYPE", 10045);
        intent.putExtra("EXTRA_TYPE", 1);
        // Goes through the synchronized logging sendBroadcast. EXTRA_TYPE 1 means home here and 2
        // means company in queryCompany, matching setHomeOrCompany.
        sendBroadcast(intent);
    }

    @Override
    public void queryCompany() {
        Intent intent = new Intent();
        intent.setAction("AUTONAVI_STANDARD_BROADCAST_RECV");
        intent.putExtra("KEY_TYPE", 10045);
        intent.putExtra("EXTRA_TYPE", 2);
        sendBroadcast(intent);
    }

    @Override
    public void setHomeOrCompany(String type, PoiBean extraData) {

        AILog.d(TAG, "[AmapAutoLiteProxy#setHomeOrCompany()] with: type = [" + type + "], bean = [" + extraData + "]");

        Intent intent = new Intent();
        intent.setAction("AUTONAVI_STANDARD_BROADCAST_RECV");
        intent.putExtra("KEY_TYPE", 10058);
        intent.putExtra("LAT", extraData.getLatitude());
        intent.putExtra("LON", extraData.getLongitude());
        // Falls back to the destination name when the POI name is null or empty.
        intent.putExtra("POINAME", TextUtils.isEmpty(extraData.getName()) ? extraData.getDstName() : extraData.getName());
        intent.putExtra("ADDRESS", extraData.getAddress());
        // Any type other than "home" is sent as 2, the value queryCompany uses; a null type
        // throws.
        intent.putExtra("EXTRA_TYPE", type.equals("home") ? 1 : 2);
        intent.putExtra("DEV", 0);
        sendBroadcast(intent);

    }

    @Override
    public String queryFar(boolean isVoiceCommand) {

        // A distance of -1 selects the no-data tip. The time, treated as seconds, is formatted
        // before that check.
        int distance = PreferenceHelper.getInstance().getNaviDistance();
        double l = PreferenceHelper.getInstance().getNaviTime();
        AILog.e("AmapAutoProxy", "l==" + l);
        String timeStamp = "";
        // Traced: 100000 s is 1 day plus 13600 s, which rounds to 4 hours, giving "1天4小时". 5000 s
        // is 1 hour plus 1400 s, or 23 whole minutes, giving "1小时23分钟". 150 s rounds to "3分钟", and
        // under 60 s the text stays empty.
        if (l >= 86400) {
            int dayNumber = (int) Math.floor(l / 86400);//math.floor()是向下取整
            l = l - (86400 * dayNumber);
            if (l > 3600) {
                int hourNumber = (int) Math.round(l / 3600);
                if (hourNumber == 0) {
                    timeStamp = dayNumber + "天";
                } else {
                    timeStamp = dayNumber + "天" + hourNumber + "小时";
                }
            } else {
                timeStamp = dayNumber + "天" + (((int) l) / 60) + "分钟";
            }
        } else if (l <= 86400 && l > 3600) {
            int hourNumber = (int) Math.floor(l / 3600);
            l = l - (hourNumber * 3600);
            timeStamp = hourNumber + "小时" + ((int) l) / 60 + "分钟";
        } else if (l <= 3600 && l >= 60) {
            timeStamp = Math.round(l / 60) + "分钟";
        }
        if (distance == -1) {
            return CustomizeNode.getTtsTipById("no_query_distance_of_the_navi");
        } else {
            // valueOf(distance, 3) divides by 1000, then HALF_UP keeps one decimal: 12345 becomes
            // 12.345 and then 12.3, while 12350 becomes 12.4.
            BigDecimal bigDecimal = BigDecimal.valueOf(distance, 3);
            double ma = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            return "距离目的地还有" + ma + "公里,大约" + timeStamp;
        }
    }

    @Override
    public String queryLong(boolean isVoiceCommand) {
        // Uses the same time formatting as queryFar, with time and distance swapped in the
        // sentence.
        double l = PreferenceHelper.getInstance().getNaviTime();
        int distance = PreferenceHelper.getInstance().getNaviDistance();
        AILog.e("AmapAutoProxy", "l==" + l);
        String timeStamp = "";
        if (l >= 86400) {
            int dayNumber = (int) Math.floor(l / 86400);//math.floor()是向下取整
            l = l - (86400 * dayNumber);
            if (l > 3600) {
                int hourNumber = (int) Math.round(l / 3600);
                if (hourNumber == 0) {
                    timeStamp = dayNumber + "天";
                } else {
                    timeStamp = dayNumber + "天" + hourNumber + "小时";
                }
            } else {
                timeStamp = dayNumber + "天" + (((int) l) / 60) + "分钟";
            }
        } else if (l <= 86400 && l > 3600) {
            int hourNumber = (int) Math.floor(l / 3600);
            l = l - (hourNumber * 3600);
            timeStamp = hourNumber + "小时" + ((int) l) / 60 + "分钟";
        } else if (l <= 3600 && l >= 60) {
            timeStamp = Math.round(l / 60) + "分钟";
        }

        // A stored time of -1 matches none of the formatting branches, so l is still -1 here. Any
        // other value gives the sentence, even when the time text is empty.
        if (l == -1) {
            return CustomizeNode.getTtsTipById("no_query_time_of_the_navi");
        } else {
            BigDecimal bigDecimal = BigDecimal.valueOf(distance, 3);
            double ma = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            return "距离目的地大约" + timeStamp + "," + "还有" + ma + "公里";
        }
    }


    @Override
    public String rebackNavi(boolean isVoiceCommand) {

        String str = "";
        // Reopens the app only when it is not in front and navigation is active; otherwise nothing
        // starts and the empty string is returned.
        if (!APPUtil.getInstance().isRunningInTop(mapPackage)) {

            // 启动app
            if (isInNavi()) {
                openMapApp(mapPackage);
                str = CustomizeNode.getTtsTipById("tips_return_navi");
            }
        }

        return str;
    }

    private boolean openMapApp(String packageName) {
        // Installation is checked first, so a missing app gets a spoken install tip. An empty name
        // or a missing launch intent returns false with no message.
        if (!APPUtil.getInstance().isInstalled(packageName)) {
            TTSNode.getInstance().play(CustomizeNode.getTtsTipById("please_install_app"));
            return false;
        }

        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        AILog.i(TAG, "The package will be open : " + packageName);

        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);

        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // After a successful start, a UITimerTask is scheduled on the app timer with the middle
        // delay.
        UITimer.getInstance().executeAppTask(new UITimerTask(), UITimer.DELAY_MIDDLE);
        return true;
    }


    @Override
    public String checkRunState(String type) {
        // The not-installed answer comes first. "all" is busy when the app is in front,
        // "navigation" is busy when isInNavi is true, and any other, empty or null type is idle.
        if (!APPUtil.getInstance().isInstalled(mapPackage)) {
            return super.notInstalledMap();
        }

        if (!TextUtils.isEmpty(type)) {
            if (type.equals("all")) {
                if (APPUtil.getInstance().isRunningInTop(mapPackage)) {

                    return "busy";
                }
            } else if (type.equals("navigation")) {

                if (isInNavi()) {
                    return "busy";
                }
            }
        }
        return "idle";
    }

    /**
     * Targets the fixed activity by explicit class name, and setFlags replaces every flag with the
     * fixed value.
     */
    private void startAMapActivity(String intentAction, String intentCategory, String data) {
        Intent intent = new Intent();
        if (intentAction != null && !"".equals(intentAction)) {
            intent.setAction(intentAction);
        }
        intent.addCategory(intentCategory);
        Uri uri = Uri.parse(data);
        intent.setData(uri);
        intent.setClassName("com.autonavi.amapauto", "com.autonavi.auto.MainMapActivity");
        intent.setFlags(276824064);
        context.startActivity(intent);
    }

    /**
     * setMapMode passes 1 for Day and 2 for Night.
     */
    private void swichMapDisplay(int model) {
        Intent intent = new Intent("AUTONAVI_STANDARD_BROADCAST_RECV");
        intent.putExtra("KEY_TYPE", 10048);
        intent.putExtra("EXTRA_DAY_NIGHT_MODE", model);
        context.sendBroadcast(intent);
    }

    @Override
    public void continueJourney(boolean first) {
        // The base behaviour runs first, then the flag is forwarded as EXTRA_ENDURANCE_DATA under
        // KEY_TYPE 10049.
        super.continueJourney(first);
        AILog.d(TAG, "继续导航" + first);
        Intent intent = new Intent();
        intent.setAction("AUTONAVI_STANDARD_BROADCAST_RECV");
        intent.putExtra("KEY_TYPE", 10049);
        intent.putExtra("EXTRA_ENDURANCE_DATA", first);
        sendBroadcast(intent);
    }

    /**
     * Synchronized on this proxy so each caller's log line and send complete before the next
     * caller's begin.
     */
    private synchronized void sendBroadcast(Intent intent) {
        AILog.d(TAG, "[AmapAutoLiteProxy#sendBroadcast()] with: intent = [" + intent.getExtras() + "]");
        context.sendBroadcast(intent);
    }

    @Override
    public boolean isInNavi() {
        int state = PreferenceHelper.getInstance().getNaviState();
        AILog.d(TAG, " state : " + state);
        // Only stored states 8 and 10 count as navigating; -1, which startNavigation sets, and
        // every other value do not.
        return state == 8 || state == 10;
    }
}
