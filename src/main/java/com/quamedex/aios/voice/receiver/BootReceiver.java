/*
 * Routes system and voice-platform broadcasts to side effects. On boot it always starts
 * MessagePushService with an isboot extra, then creates a DRDriveReportDetector if the kilometre
 * gate and the client number allow it. The SHOW_FLOW broadcast sets the preference that opens that
 * gate. Wake and sleep broadcasts are relayed as acc_on and acc_off broadcasts, and node.start is
 * relayed as introduce_end. A private helper builds sample notifications.
 */
package com.quamedex.aios.voice.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quamedex.aios.voice.AdapterApplication;
import com.quamedex.aios.voice.config.QuameDexConstants;
import com.quamedex.aios.voice.control.UIType;
import com.quamedex.aios.voice.control.UiEventDispatcher;
import com.quamedex.aios.voice.manage.Notification;
import com.quamedex.aios.voice.service.MessagePushService;
import com.quamedex.aios.voice.util.ClientHelper;
import com.quamedex.aios.voice.util.DFLog;
import com.quamedex.aios.voice.util.DeviceUtil;
import com.quamedex.aios.voice.util.PreferencesUtils;
import com.quamedex.aios.voice.util.SendBroadCastUtil;

public class BootReceiver extends BroadcastReceiver {
    private static final String TAG = BootReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        DFLog.d(TAG, "onReceive %s", action);
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            Intent msgIntent = new Intent(context, MessagePushService.class);
            msgIntent.putExtra("isboot", true);
            // The service is started before the gate check, so it runs on every boot even when
            // detection is skipped below.
            context.startService(msgIntent);
            /**
             * 10km 内不检测驾驶打分
             */
            Boolean DR_KILOMETRE_LIMIT_ENABLE = Boolean.valueOf(QuameDexConstants.Valve.DR_KILOMETRE_LIMIT_ENABLE);
            // With the limit enabled, detection continues only once displacement_10_km reads true.
            // With it disabled, the preference is ignored and control goes straight to the client
            // check.
            if (DR_KILOMETRE_LIMIT_ENABLE) {
                DFLog.d(TAG, "开启 10 km 内不检测鼎然推送限制.");
                boolean displacement_10_km = PreferencesUtils.getBoolean(context, "displacement_10_km");
                if (!displacement_10_km) {
                    DFLog.d(TAG, "未达到 10 km 不检测鼎然推送.");
                    return;
                }
            } else {
                DFLog.d(TAG, "调试关闭公里数限制, 直接检测鼎然推送报告.");
            }
            if ("DF".equals(ClientHelper.clientNumber())) {
                // Only for client number "DF". The detector registers itself for connectivity
                // changes in its constructor, so no reference is kept here.
                new DRDriveReportDetector(context);
            }
        } else if ("quamedex.intent.SHOW_FLOW".equals(action)) {
            // Persists the flag that opens the boot-time gate. Nothing in this file sets it back
            // to false, so every later boot passes the check.
            PreferencesUtils.putBoolean(context, "displacement_10_km", true);
            DFLog.d(TAG, "已经跑了10公里啦~");
        } else if ("com.unisound.intent.action.DO_WAKEUP".equals(action)) {
            // Wake is forwarded as the acc_on broadcast, and the sleep branch below mirrors it
            // with acc_off.
            SendBroadCastUtil.getInstance().sendBroadCast("com.android.action_acc_on", null, null);
            // T7 平台唤醒时重置录音
            if (DeviceUtil.isT7Platform()) {
                // On the T7 platform a wake also asks the recorder to reset. It does this with a
                // broadcast whose state is true, sent through the application context rather than
                // the receiver's context.
                Intent recorder = new Intent();
                recorder.setAction("aios.intent.action.RESET_RECORDER");
                recorder.putExtra("state", true);
                AdapterApplication.getContext().sendBroadcast(recorder);
            }
        } else if ("com.unisound.intent.action.DO_SLEEP".equals(action)) {
            // The window is dismissed before acc_off goes out.
            UiEventDispatcher.notifyUpdateUI(UIType.DismissWindow);
            SendBroadCastUtil.getInstance().sendBroadCast("com.android.action_acc_off", null, null);
        } else if ("aios.intent.action.node.start".equals(action)) {
            DFLog.d(TAG, "sendBroadCast aios.intent.action.introduce_end");
            SendBroadCastUtil.getInstance().sendBroadCast("aios.intent.action.introduce_end", null, null);
        }
    }

    /**
     * Builds one of three fixed sample notifications by type: 0 and 1 give "tips" notifications,
     * and 2 gives a "single_round_dialogue" one with confirm and cancel actions and spoken texts.
     * Any other type returns null. message_id becomes the second argument of putNecessaryParams as
     * text, so get(2, 7) passes "7" there with "3" as the third argument.
     */
    private Notification get(int type, int message_id) {
        Notification notification = null;
        if (type == 0) {
            Notification.Builder builder = new Notification.Builder("tips")
                    .putNecessaryParams("tips", String.valueOf(message_id), "1", "\u4e3b\u4eba\u65e9\u4e0a\u597d,,,,,,,,\u4eca\u5929\u6700\u9ad8\u6c14\u6e2938\u5ea6,                     \u79bb\u5f00\u8f66\u7684\u65f6\u5019\u522b\u5fd8\u4e86\u5e26\u8d70\u996e\u6599,\u5728\u9ad8\u6e29\u4e2d\u4e00\u4e2a\u5c0f\u65f6\u4ed6\u4eec\u5c31\u4f1a\u53d8\u8d28\u4e86,\u597d\u4e86,\u795d\u4f60\u4eca\u5929\u597d\u5fc3\u60c5")
                    .putParams(Notification.KEY_KEYWORD, "小贴士");

            notification = builder.build();
        } else if (type == 1) {
            Notification.Builder builder = new Notification.Builder("tips")
                    .putNecessaryParams("tips", String.valueOf(message_id), "2", "主人早上好，今天天气不错哦，告诉你个小秘密，下载百变主题，车机瞬间高大上，不管你喜欢的是钢铁侠还是海贼王，里面应有尽有，应用市场可以下载哦. 好了，专心开车吧，一路顺风")
                    .putParams(Notification.KEY_KEYWORD, "软件推广");
            notification = builder.build();
        } else if (type == 2) {
            Notification.Builder builder = new Notification.Builder("single_round_dialogue")
                    .putNecessaryParams("driver_report", String.valueOf(message_id), "3", "主人,周末愉快,欢乐谷水上乐园门票现在只要118，要不要去清凉一夏呢？")
                    .putParams(Notification.KEY_KEYWORD, "广告推广")
                    .putParams("keyword_click_action", "travel://main?open_order=drive")
                    .putParams("confirm_action", "launcher://drive.vertical/theme/main")
                    .putParams("confirm_tts_text", "主人,马上要进入广告啦")
                    .putParams("cancel_action", "market://details?id=20180227143644")
                    .putParams("cancel_tts_text", "主人,您取消了进入广告");
            notification = builder.build();
        }

        return notification;
    }
}
