/*
 * Receives system broadcasts for the voice assistant and dispatches on the intent action to change
 * the floating mic view, wake-word settings, voice settings and navigation-app flags. The
 * reverse-gear pair is the only stateful flow: the mute branch saves the "call" extra in a static
 * field, and the later unmute branch reads it to decide whether to rebroadcast ACC-on. Settings
 * arrive as JSON in a car-setting broadcast and are applied field by field through voiceSetting.
 * The static navigation flags are only written here and are public so other code can read them.
 */
package com.quamedex.aios.voice.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quavador.aios.BusClient;
import com.quamedex.aios.voice.AdapterApplication;
import com.quamedex.aios.voice.bean.VoiceControlBean;
import com.quamedex.aios.voice.config.Configs;
import com.quamedex.aios.voice.control.MapController;
import com.quamedex.aios.voice.control.MediaController;
import com.quamedex.aios.voice.control.UIType;
import com.quamedex.aios.voice.control.UiEventDispatcher;
import com.quamedex.aios.voice.node.HomeNode;
import com.quamedex.aios.voice.node.SystemNode;
import com.quamedex.aios.voice.node.TTSNode;
import com.quamedex.aios.voice.ui.MyWindowManager;
import com.quamedex.aios.voice.ui.view.PopWindow;
import com.quamedex.aios.voice.util.AwakeWordUtil;
import com.quamedex.aios.voice.util.ClientHelper;
import com.quamedex.aios.voice.util.LogUtils;
import com.quamedex.aios.voice.util.PreferenceHelper;
import com.quamedex.aios.voice.util.SendBroadCastUtil;
import com.google.gson.Gson;

import java.math.BigDecimal;

public class VoiceControlReceiver extends BroadcastReceiver {
    private static final String TAG = VoiceControlReceiver.class.getSimpleName();

    //显示图标且可唤醒
    private static final String YZS_DO_SHOW = "com.unisound.intent.action.DO_SHOW";

    //隐藏图标且禁止唤醒
    private static final String YZS_DO_HIDE = "com.unisound.intent.action.DO_HIDE";

    //隐藏图标可语音唤醒
    private static final String YZS_DO_HIDE2 = "com.unisound.intent.action.DO_HIDE2";

    //显示图标语音不可唤醒
    public static final String YZS_DO_HIDE3 = "com.unisound.intent.action.DO_HIDE3";


    //倒车开始 / 结束
    public static final String BORADCAST_DO_MUTE = "com.unisound.intent.action.DO_MUTE";
    public static final String BORADCAST_DO_UNMUTE = "com.unisound.intent.action.DO_UNMUTE";

    private static final String QUAMEDEX_CARD_FLOW = "quamedex.intent.receive.flow";

    //高德地图广播
    private static final String AUTONAVI_STATE = "AUTONAVI_STANDARD_BROADCAST_SEND";

    //ACC 关闭 / 开启
    private static final String YZS_ACC_OFF = "com.unisound.intent.action.ACC_OFF";
    private static final String YZS_ACC_ON = "com.unisound.intent.action.ACC_ON";

    //Launcher在主界面
    private static final String LAUNCHER_ON_MAIN = "com.quamedex.intent.action.LAUNCHER_ON_MAIN";
    //Launcher不在主界面
    private static final String LAUNCHER_ON_SECONDARY = "com.quamedex.intent.action.LAUNCHER_ON_SECONDARY";

    public static final String YZS_START_TALK = "com.unisound.intent.action.START_TALK";

    //倒车开始时收到的 call 标记
    private static int call;

    /**
     * Written only by the AutoNavi branch; whenever the foreground flag is set true, this flag is
     * set true with it, so foreground implies running.
     */
    public static boolean mGaodeMapRunning = false;
    public static boolean mGaodeMapRunningOnForeground = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (LogUtils.DEBUG) {
            LogUtils.e(TAG, "接收到广播 " + action);
        }


        if (BORADCAST_DO_MUTE.equals(action)) {

            // Kept in a static field rather than a local so that the unmute broadcast, handled in
            // a later onReceive call, can still see the value from the mute broadcast.
            call = intent.getIntExtra("call", 0);
            int reverse = intent.getIntExtra("reverse", 0);
            MyWindowManager.getInstance().removeGlobalMicView();
            MyWindowManager.getInstance().setBackCaring(true);
            // The two outcomes are exclusive: for the six listed client codes with a non-zero
            // reverse extra, shortcut wake words are disabled and no ACC-off broadcast is sent
            // even if call is non-zero. Any other combination falls to the else branch.
            if (reverse != 0 && ("CH".equals(ClientHelper.clientNumber())
                    || "SZ".equals(ClientHelper.clientNumber()) || "YDH".equals(ClientHelper.clientNumber()) ||
                    "YL".equals(ClientHelper.clientNumber()) || "DF_360".equals(ClientHelper.clientNumber())
                    || "XYT".equals(ClientHelper.clientNumber()))) {
                //指定客户版本在倒车时关闭快捷唤醒词
                SystemNode.getInstance().publishSticky("sdk.customize.native.shortcut.enable", "false");
                AwakeWordUtil.getInstance().initCustomAwakeWord(0);
            } else {
                if (call != 0) {
                    //目前处于acc关闭状态
                    SendBroadCastUtil.getInstance().sendBroadCast("com.android.action_acc_off", null, null);
                }
            }

            if (LogUtils.DEBUG) {
                LogUtils.e(TAG, "倒车时候 call " + call + " reverse " + reverse);
            }
            // Popups are closed twice over: in-process through PopWindow and, for other listeners,
            // through the dismiss broadcast.
            PopWindow.Companion.getInstance().dismissAllView();
            //关闭所有的弹窗
            SendBroadCastUtil.getInstance().sendBroadCast("action.dismiss.window", null, null);

            return;
        } else if (BORADCAST_DO_UNMUTE.equals(action)) {
            if (LogUtils.DEBUG) {
                LogUtils.e(TAG, "结束倒车");
            }
            // Despite its name, this local holds the "call" extra of the unmute intent, which
            // defaults to 0 when absent.
            int reverse = intent.getIntExtra("call", 0);
            MyWindowManager.getInstance().setBackCaring(false);
            SendBroadCastUtil.getInstance().sendBroadCast("aios.intent.action.introduce_end", null, null);
            // For these clients, shortcut wake words are re-enabled on every unmute, even if the
            // matching mute had a zero reverse extra and never disabled them.
            if ("CH".equals(ClientHelper.clientNumber()) || "SZ".equals(ClientHelper.clientNumber()) ||
                    "YDH".equals(ClientHelper.clientNumber()) || "YL".equals(ClientHelper.clientNumber()) ||
                    "DF_360".equals(ClientHelper.clientNumber()) || "XYT".equals(ClientHelper.clientNumber())) {
                //指定客户版本结束倒车后恢复快捷唤醒词
                SystemNode.getInstance().publishSticky("sdk.customize.native.shortcut.enable", "true");
                AwakeWordUtil.getInstance().initCustomAwakeWord(1);
            }
            // ACC-on is rebroadcast only when the last mute carried a non-zero call and this
            // unmute carries a zero or missing call. For example, mute with call=1 and then unmute
            // without extras sends it. The static call is not cleared here, so it keeps the last
            // mute value.
            if (call != 0 && 0 == reverse) {
                SendBroadCastUtil.getInstance().sendBroadCast("com.android.action_acc_on", null, null);
            }
            // Restoring the mic view waits for the assistant to be ready. If it is not ready, the
            // view stays removed until another show path runs.
            if (AdapterApplication.aiosIsReady()) {
                MyWindowManager.getInstance().showGlobalMicView();
            }
        } else if (YZS_START_TALK.equals(action)) {
            //语音界面正在显示时暂停，否则开启语音
            if (MyWindowManager.isShowing) {
                LogUtils.e("接收到YZS_START_TALK 关闭语音");
                // If the home bus client is not connected yet, the pause request is dropped
                // silently.
                BusClient busClient = HomeNode.getInstance().getBusClient();
                if (null != busClient) {
                    busClient.publish("ui.pause");
                }
            } else {
                LogUtils.e("接收到YZS_START_TALK 开启语音");
                //非语音状态唤醒语音回话
                Intent startVoice = new Intent("aios.intent.action.UI_MIC_CLICK");
                context.sendBroadcast(startVoice);
            }
        } else if (YZS_DO_HIDE.equals(action)) {

            if (LogUtils.DEBUG) {
                LogUtils.e(TAG, "隐藏图标且禁止唤醒");
            }

            // DO_HIDE and DO_HIDE2 run identical code in this receiver, as do DO_SHOW and
            // DO_HIDE3. All four differ here only in whether the mic view is removed or shown
            // before controlVoiceStatus is called.
            MyWindowManager.getInstance().removeGlobalMicView();
            SystemNode.getInstance().controlVoiceStatus();

            return;
        } else if (YZS_DO_SHOW.equals(action)) {

            if (LogUtils.DEBUG) {
                LogUtils.e(TAG, "显示且可唤醒");
            }

            MyWindowManager.getInstance().showGlobalMicView();
            SystemNode.getInstance().controlVoiceStatus();

            return;
        } else if (YZS_DO_HIDE2.equals(action)) {

            if (LogUtils.DEBUG) {
                LogUtils.e(TAG, "隐藏图标可语音唤醒");
            }

            MyWindowManager.getInstance().removeGlobalMicView();
            SystemNode.getInstance().controlVoiceStatus();

            return;
        } else if (YZS_DO_HIDE3.equals(action)) {

            if (LogUtils.DEBUG) {
                LogUtils.e(TAG, "显示图标语音不可唤醒");
            }

            MyWindowManager.getInstance().showGlobalMicView();
            SystemNode.getInstance().controlVoiceStatus();

            return;
        } else if (LAUNCHER_ON_MAIN.equals(action)) {
            if (LogUtils.DEBUG) {
                LogUtils.e(TAG, "Launcher在主界面");
            }
            // The flag is set before the view is removed so later show calls can see the launcher
            // state.
            MyWindowManager.getInstance().isOnLauncherMain = true;
            MyWindowManager.getInstance().removeGlobalMicView();

        } else if (LAUNCHER_ON_SECONDARY.equals(action)) {
            if (LogUtils.DEBUG) {
                LogUtils.e(TAG, "Launcher不在主界面");
            }
            MyWindowManager.getInstance().isOnLauncherMain = false;
            // Leaving the launcher main screen shows the mic view only when the assistant is
            // ready.
            if (AdapterApplication.aiosIsReady()) {
                MyWindowManager.getInstance().showGlobalMicView();
            }
        } else if (AUTONAVI_STATE.equals(action)) {
            //高德地图运行状态
            int keyType = intent.getIntExtra("KEY_TYPE", 0);
            // Only this KEY_TYPE is handled. Other types, and a missing KEY_TYPE (default 0),
            // change nothing.
            if (10019 == keyType) {
                // A missing extra defaults to -1, which matches no branch. State 0 only logs and
                // leaves both flags unchanged.
                int EXTRA_STATE = intent.getIntExtra("EXTRA_STATE", -1);
                if (3 == EXTRA_STATE) {
                    //高德地图在前台
                    mGaodeMapRunningOnForeground = true;
                    mGaodeMapRunning = true;
                    LogUtils.e("高德地图在前台");
                } else if (4 == EXTRA_STATE) {
                    //高德地图在后台
                    mGaodeMapRunningOnForeground = false;
                    mGaodeMapRunning = true;
                    LogUtils.e("高德地图在后台");
                } else if (2 == EXTRA_STATE) {
                    //退出高德地图程序
                    mGaodeMapRunningOnForeground = false;
                    mGaodeMapRunning = false;
                    LogUtils.e("退出高德地图程序");
                } else if (0 == EXTRA_STATE) {
                    //启动高德地图程序
                    LogUtils.e("启动高德地图程序");
                }
            }
        } else if ("com.quamedex.intent.action.CAR_SETTING".equals(action)) {
            String configJson = intent.getStringExtra("voice_config");
            if (LogUtils.DEBUG) {
                LogUtils.e(TAG, "voiceSetting " + configJson + "   voice_awake_word ");
            }
            // Gson returns null for a null or empty string, so a broadcast without voice_config is
            // skipped by the null check below.
            VoiceControlBean config = new Gson().fromJson(configJson, VoiceControlBean.class);
            if (null != config) {
                try {
                    // An exception thrown partway through voiceSetting, such as a non-numeric
                    // sensitivity rejected by Float.valueOf, is caught and printed here. Settings
                    // applied before that point stay in effect.
                    voiceSetting(config);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (YZS_ACC_OFF.equals(action)) {
            //acc状态关闭
            SendBroadCastUtil.getInstance().sendBroadCast("com.android.action_acc_off", null, null);
            // Besides the ACC-off rebroadcast, open voice windows are dismissed through the UI
            // event dispatcher. The ACC-on branch does not reopen them.
            UiEventDispatcher.notifyUpdateUI(UIType.DismissWindow);
        } else if (YZS_ACC_ON.equals(action)) {
            //acc状态开启
            SendBroadCastUtil.getInstance().sendBroadCast("com.android.action_acc_on", null, null);
        }
    }

    /**
     * Applies each setting only when it is present and not the literal text "null". Settings are
     * applied in this order: default FM and music apps, map app, speech rate and wake threshold,
     * mic icon, then the quick-wake switch.
     */
    private void voiceSetting(VoiceControlBean config) {
        if (LogUtils.DEBUG) {
            LogUtils.e(TAG, "voiceSetting " + config.toString());
        }
        MediaController mMediaController = MediaController.getInstance();
        String fmName = config.getFMSoftware();
        String musicName = config.getMusicSoftware();
        String mapName = config.getMapSoftware();
        if (!TextUtils.isEmpty(fmName) && !"null".equals(fmName)) {
            mMediaController.setDefaultFMName(fmName);
        }
        if (!TextUtils.isEmpty(musicName) && !"null".equals(musicName)) {
            mMediaController.setDefaultMusicName(musicName);
        }
        if (!TextUtils.isEmpty(mapName) && !"null".equals(mapName)) {
            // The old map index is read from preferences before it is overwritten, so the change
            // event can carry both the old and the new map package.
            int oldIndex = PreferenceHelper.getInstance().getCurrentMapType();
            int newIndex = Configs.getMapType(mapName);
            if (LogUtils.DEBUG) {
                LogUtils.e(TAG, "oldIndex " + oldIndex + " newIndex " + newIndex);
            }
            if (null != TTSNode.getInstance().getBusClient()) {
                // The change event is published only when the index actually differs and the TTS
                // bus exists. The preference and MapController are updated in every case, even
                // without a bus.
                if (oldIndex != newIndex) {
                    TTSNode.getInstance().getBusClient().publish("sdk.setting.map.change", Configs.getMapPackage(oldIndex), Configs.getMapPackage(newIndex));
                }
            }
            PreferenceHelper.getInstance().setCurrentMapType(newIndex);
            MapController.getInstance().setMapType(newIndex);
        }
        BusClient busClient = SystemNode.getInstance().getBusClient();
        // Speed and sensitivity depend on the system bus. When it is null, neither value is saved
        // to preferences or published.
        if (null != busClient) {
            // 设置语速
            if (LogUtils.DEBUG) {
                LogUtils.e(TAG, "设置语速 " + config.getSpeed() + " 唤醒阈值 " + config.getSensitivity());
            }
            if (null != config.getSpeed() && !"null".equals(config.getSpeed())) {
                PreferenceHelper.getInstance().setVoiceSpeed(config.getSpeed());
                busClient.publish("sdk.customize.speech.rate", config.getSpeed());
            }
            if (null != config.getSensitivity() && !"null".equals(config.getSensitivity())) {
                PreferenceHelper.getInstance().setVoiceThresh(config.getSensitivity());
                // Sensitivity is inverted into a threshold as 2.0 minus the value, with a floor of
                // 0.5 and no ceiling. For example, "1.2" gives about 0.79999995 because of float
                // precision, and "1.8" gives 0.2, which is raised to 0.5.
                double v = 2.0 - Float.valueOf(config.getSensitivity());
                if (v <= 0.5) {
                    v = 0.5;
                }
                if (LogUtils.DEBUG) {
                    LogUtils.e(TAG, "v " + v);
                }
                // new BigDecimal(double) keeps the exact binary value, so the next line rounds it
                // to a one-decimal string.
                BigDecimal b = new BigDecimal(v);
                // Rounding mode 4 is ROUND_HALF_UP. It turns 0.79999995 into "0.8", and a clamped
                // 0.5 into "0.5".
                String vResult = b.setScale(1, 4).toString();
                if (LogUtils.DEBUG) {
                    LogUtils.e(TAG, "修正后的唤醒阈值 " + vResult);
                }
                busClient.publish("sdk.customize.major.wakeup.customize.thresh", vResult);
            }
        }
        // The icon type is only saved to preferences here; nothing in this method redraws the mic
        // view.
        if (!TextUtils.isEmpty(config.getMicIcon()) && !"null".equals(config.getMicIcon())) {
            if (LogUtils.DEBUG) {
                LogUtils.e(TAG, "图标类型 " + config.getMicIcon());
            }
            PreferenceHelper.getInstance().setMicIcon(config.getMicIcon());
        }
        //执行喚醒詞開關狀態
        if (config.isCanQuickAwake() != PreferenceHelper.getInstance().getAwakeWordSwitch()) {
            PreferenceHelper.getInstance().setAwakeWordSwitch(config.isCanQuickAwake());
            AwakeWordUtil.getInstance().initCustomAwakeWord(1);
        }
    }
}
