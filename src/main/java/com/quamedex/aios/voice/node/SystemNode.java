/*
 * Connects the voice bus to head-unit system functions through one lazily built node that answers
 * to the name "system". onJoin subscribes to wake-up, state and SDK topics and then starts a
 * GlobalHawk. When the hawk reports watch state, the listener announces readiness and pushes AEC,
 * channel-reversal, wake-word and initial car-setting values. Incoming topics go through
 * onMessage: shortcut wake-up phrases become app launches, broadcasts or camera view switches,
 * local music and FM choices are stored, and other "sdk." topics go to SDKManager. RPC paths
 * arrive at onCall and are dispatched in onCallCommand, which for many actions first republishes
 * the request for an app bound as "system" and falls back to SystemOperateUtil only when no such
 * binding exists.
 */
package com.quamedex.aios.voice.node;

import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.tw.john.TWUtil;

import com.quavador.ailog.AILog;
import com.quavador.aios.BaseNode;
import com.quavador.aios.BusClient;
import com.quavador.aios.aimedia.AIMedia;
import com.quavador.aios.aimedia.bean.ConfBean;
import com.quavador.aios.common.config.PkgName;
import com.quavador.aios.common.utils.AnrTestUtil;
import com.quamedex.aios.voice.AdapterApplication;
import com.quamedex.aios.voice.R;
import com.quamedex.aios.voice.business.BusinessCenter;
import com.quamedex.aios.voice.business.RecorderDevice;
import com.quamedex.aios.voice.config.CarSettingConfig;
import com.quamedex.aios.voice.config.Configs;
import com.quamedex.aios.voice.control.GlobalHawk;
import com.quamedex.aios.voice.control.Hawk;
import com.quamedex.aios.voice.control.MapController;
import com.quamedex.aios.voice.control.MediaController;
import com.quamedex.aios.voice.control.UITimer;
import com.quamedex.aios.voice.control.UITimerTask;
import com.quamedex.aios.voice.control.UIType;
import com.quamedex.aios.voice.control.UiEventDispatcher;
import com.quamedex.aios.voice.manage.SDKManager;
import com.quamedex.aios.voice.util.APPUtil;
import com.quamedex.aios.voice.util.AwakeWordUtil;
import com.quamedex.aios.voice.util.ClientHelper;
import com.quamedex.aios.voice.util.DFLog;
import com.quamedex.aios.voice.util.DeviceUtil;
import com.quamedex.aios.voice.util.LogUtils;
import com.quamedex.aios.voice.util.PreferenceHelper;
import com.quamedex.aios.voice.util.SendBroadCastUtil;
import com.quamedex.aios.voice.util.StringUtil;
import com.quamedex.aios.voice.util.SystemOperateUtil;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.CountDownLatch;

/**
 * BaseNode supplies the bus client bc used here for publish, call and subscribe; this class adds
 * the hawk lifecycle and the topic and RPC dispatch on top of it.
 */
public class SystemNode extends BaseNode {

    private static final String TAG = "SystemNode";
    /**
     * Created on the first getInstance call and never cleared, so the constructor's work runs once
     * per process.
     */
    private static SystemNode mInstance;

    private int volume = -1;
    private int maxVolume;
    private CountDownLatch countDownLatch;
    private static boolean isWaked = false;
    /**
     * Drives the detect/watch/restart lifecycle: built in the constructor with
     * hawkLifecycleListener, started in onJoin, stopped in onExit, and consulted by the
     * kernel.ready handling and by isAdapterReady.
     */
    private Hawk globalHawk;
    private TWUtil mTWUtil;
    /**
     * Holds the last value received on aios.state, decoded as UTF-8, starting as "unknown";
     * getAIOSState does not read it but queries the bus afresh.
     */
    private static String aiosState = "unknown";
    private Handler handler;

    private SystemNode() {
        // Restores the local music and FM package names stored by the sdk.music.local.app.info and
        // sdk.fm.local.app.info handlers, so the shared PkgName fields hold the last known values
        // before any message arrives.
        PkgName.MusicPkgName.MUSIC_LOCAL = PreferenceHelper.getInstance()
                .getLocalMusicInfo();
        PkgName.MusicPkgName.FM_LOCAL = PreferenceHelper.getInstance().getLocalFmInfo();
        // Passing hawkLifecycleListener works here because field initializers run before the
        // constructor body, so the listener object already exists.
        globalHawk = new GlobalHawk(this, hawkLifecycleListener);
        // Called only so the SystemOperateUtil singleton is created early; the returned instance
        // is discarded.
        SystemOperateUtil.getInstance();
    }

    /**
     * synchronized, so two threads calling at the same time cannot each build an instance.
     */
    public static synchronized SystemNode getInstance() {
        if (mInstance == null) {
            mInstance = new SystemNode();
        }
        return mInstance;
    }

    /**
     * Called from onWatch; each publish is skipped when bc is null, so with no bus client nothing
     * is configured.
     */
    private void initAecControl() {
        // The YZS_FN system setting defaults to 1 when it is absent, so AEC stays enabled unless
        // the setting exists and equals 0.
        boolean isAecControlEnable = Settings.System.getInt(
                AdapterApplication.getContext().getContentResolver(), "YZS_FN", 1) != 0;
        if (isAecControlEnable) {
            if (bc != null) {
                LogUtils.e(TAG, "开启Aec开关");
                bc.publish("sdk.customize.aec.enable", "true");
            }
        } else {
            if (bc != null) {
                LogUtils.e(TAG, "关闭Aec开关");
                bc.publish("sdk.customize.aec.enable", "false");
            }
        }
        // Channel reversal depends on client and platform: for client HW the listed platforms
        // publish "false", every other HW platform publishes "true"; all other clients take the
        // TS8 branch below.
        String client = ClientHelper.clientNumber();
        if ("HW".equals(client)) {
            if (bc != null) {
                if (DeviceUtil.isT7Platform() || DeviceUtil.isTS9Platform()
                        || DeviceUtil.isT37_1OrT3_8_1() || DeviceUtil.isTS7Platform() || DeviceUtil.isTS10Platform()
                        || DeviceUtil.isTS18Platform() || DeviceUtil.isT3P()) {
                    DFLog.d(TAG, "通道不反转");
                    bc.publish("sdk.customize.reversed.channel.enable", "false");
                } else {
                    DFLog.d(TAG, "通道反转");
                    // On the reversing HW path, an acc_off and an acc_on broadcast are sent with
                    // 2000L and 3000L as their last argument before the reversal flag is
                    // published.
                    SendBroadCastUtil.getInstance().sendBroadCast(
                            "com.android.action_acc_off", null, null, 2000L);
                    SendBroadCastUtil.getInstance().sendBroadCast(
                            "com.android.action_acc_on", null, null, 3000L);
                    bc.publish("sdk.customize.reversed.channel.enable", "true");
                }
            }
        } else {
            // For a non-HW client the flag simply follows the TS8 check: on TS8 it publishes
            // "true", on any other platform "false".
            DFLog.d(TAG, "通道反转 %s", DeviceUtil.isTS8Platform());
            if (bc != null) {
                bc.publish("sdk.customize.reversed.channel.enable",
                        DeviceUtil.isTS8Platform() ? "true" : "false");
            }
        }
    }

    /**
     * Callbacks from GlobalHawk; only onStop, onDetectFinished and onWatch act, the rest just log.
     */
    Hawk.LifecycleListener hawkLifecycleListener = new Hawk.LifecycleListener() {
        @Override
        public void onStart() {
            AILog.d(TAG, "[LifecycleListener#onStart]");
        }

        @Override
        public void onStop() {
            AILog.d(TAG, "[LifecycleListener#onStart]");
            // Hides the global microphone whenever the hawk stops.
            UiEventDispatcher.notifyUpdateUI(UIType.HideGlobalMic);
        }

        @Override
        public void onRestart() {
            AILog.d(TAG, "[LifecycleListener#onRestart]");
        }

        @Override
        public void onDetect() {
            AILog.d(TAG, "[LifecycleListener#onDetect]");
        }

        @Override
        public void onDetectLooping(int timer) {
            AILog.d(TAG, "[LifecycleListener#onDetectLooping]Timer : " + timer);
        }

        @Override
        public void onDetectFinished() {
            AILog.d(TAG, "[LifecycleListener#onDetectFinished]");
            // getAIOSState makes synchronous bus calls, so this callback waits on them; the hawk
            // moves to watch only when the service answers ready, asleep or awake, and is
            // otherwise left as it is here.
            if (globalHawk != null) {
                // 服务状态已知时切换到watch状态
                if (!"unknown".equals(getAIOSState())) {
                    globalHawk.watch();
                }
            } else {
                AILog.w(TAG, "GlobalHawk is null");
            }
        }

        @Override
        public void onWatch() {
            AILog.d(TAG, "[LifecycleListener#onWatch]");
            // Announces that the adapter nodes are ready, then tells the SDK not to take audio
            // focus.
            bc.publish("adapter.nodes.ready");
            bc.publish("sdk.audio.focus.enable", "false");
            if (LogUtils.DEBUG) {
                LogUtils.e(TAG, "设置不获取焦点");
            }
            // 初始化Aec控制开关
            initAecControl();
            // Wake-up enablement is not applied now but posted to the main thread 2000 ms later,
            // see controlVoiceStatus.
            controlVoiceStatus();
            AdapterApplication.setAiosReadyState(true);
            UiEventDispatcher.notifyUpdateUI(UIType.ShowGlobalMic);
            // Called only to make sure the BusinessCenter singleton exists; the result is
            // discarded.
            BusinessCenter.getInstance();
            initMajorWord();
            initAwakeWord();
            // 初始化车机设置
            SendBroadCastUtil.getInstance().sendBroadCast(
                    "com.quamedex.intent.action.GET_CAR_SETTING", null, null);
            // 初始化静音状态
            SendBroadCastUtil.getInstance().sendBroadCast(
                    "com.unisound.intent.action.GET_MUTE", null, null, 4000L);
        }

        // Sets the configured main wake word on the keys service by RPC, then broadcasts the
        // car-setting configuration; both steps are skipped when bc is null.
        private void initMajorWord() {
            String major = AwakeWordUtil.getInstance().getMainAwakeWorld();
            AILog.w(TAG, "major word : " + major);
            if (bc != null) {
                // The wake word comes from AwakeWordUtil and is sent with "true" as the last
                // argument of the set call.
                bc.call("/keys/wakeup/major", "set", major, "true");
                CarSettingConfig.sendBroadcastToCarsetting();
            }
        }

        private void initAwakeWord() {
            // Loads custom wake words through AwakeWordUtil, passing 1 unchanged.
            AwakeWordUtil.getInstance().initCustomAwakeWord(1);
        }
    };

    @Override
    public void onJoin() {
        super.onJoin();
        bc.subscribe("wakeup.result",
                "aios.state", "keys.tts.res",
                "wakeup.custom", "kernel.ready",
                "sdk.music.local.app.info",
                "sdk.music.local.app.clean",
                "sdk.music.local.scan.enable",
                "sdk.music.play.status.change",
                "sdk.map.local.app.info",
                "sdk.map.local.app.clean",
                "sdk.ui.priority.set",
                "sdk.ui.priority.del",
                "sdk.ui.priority.clean",
                "sdk.ui.priority.enable",
                "sdk.ui.disappear.always",
                "sdk.ui.show.global.mic",
                "sdk.setting.dialogue.set",
                "sdk.setting.ttsres.set",
                "sdk.setting.map.set",
                "sdk.system.voice.wakeup.enable",
                "sdk.system.app.binding",
                "sdk.system.app.unbinding",
                "sdk.customize.speech.rate",
                "sdk.customize.shortcut.wakeup.customize",
                "sdk.phone.number.correct.enable",
                "sdk.fm.local.app.info",
                "sdk.fm.local.app.clean",
                "sdk.fm.play.status.change",
                "aios.state",
                "sdk.audio.request.focus",
                "sdk.audio.abandon.focus");
        AILog.i(TAG, "onJoin start");
        // Starting the hawk here begins detection; its callbacks later lead to watch and to the
        // onWatch setup.
        globalHawk.start();
    }

    /**
     * Reads the system voice option and publishes whether voice wake-up is allowed, on the main
     * thread 2000 ms after the call.
     */
    public void controlVoiceStatus() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                SystemOperateUtil operateUtil = SystemOperateUtil.getInstance();
                int option = operateUtil.getSystemVoiceOption();
                if (LogUtils.DEBUG)
                    LogUtils.e(TAG, "初始化设置可唤醒状态 " + option + " ");
                // Options 1 and 3 disable wake-up; any other value, for example 0 or 2, enables
                // it.
                if (option == 1 || option == 3) {
                    if (LogUtils.DEBUG)
                        LogUtils.e(TAG, "设置不可唤醒");
                    if (bc != null)
                        bc.publish("sdk.system.voice.wakeup.enable", "false");
                } else {
                    if (LogUtils.DEBUG)
                        LogUtils.e(TAG, "设置可唤醒");
                    if (bc != null)
                        bc.publish("sdk.system.voice.wakeup.enable", "true");
                }
            }
        };
        UiEventDispatcher.getMainThreadHandler().removeCallbacks(runnable);
        // Each publish is skipped when bc is null at the time the runnable runs.
        UiEventDispatcher.getMainThreadHandler().postDelayed(runnable, 2000);
    }

    /**
     * wakeup.result is checked on its own, then exactly one branch of the else-if chain runs;
     * order matters because sdk.audio.*, sdk.music.* and sdk.fm.* topics matched above never reach
     * the generic "sdk." forwarding at the end.
     */
    @Override
    public void onMessage(String topic, byte[]... message) throws Exception {
        super.onMessage(topic, message);
        AILog.i(TAG, topic, message);

        if (topic.equals("wakeup.result")) {
            AILog.d(TAG, "System捕获到唤醒成功的消息");
            // Any successful wake-up turns the screen on before the remaining topic checks.
            SystemOperateUtil.getInstance().openScreen();
        }

        if ("sdk.audio.request.focus".equals(topic)) {
            // Music is muted while the voice service holds focus and unmuted when focus is
            // released, but only when the system is not muted, so an existing mute is left
            // untouched in both directions.
            if (!SystemOperateUtil.getInstance().isMute()) {
                LogUtils.e(TAG, "请求焦点 设置其他声音静音");
                SystemOperateUtil.getInstance().setMusicMute(true);
            }
        } else if ("sdk.audio.abandon.focus".equals(topic)) {
            if (!SystemOperateUtil.getInstance().isMute()) {
                LogUtils.e("释放焦点 恢复其他声音");
                SystemOperateUtil.getInstance().setMusicMute(false);
            }
        } else if (topic.equals("aios.state")) {
            // message[0] must exist; the decoded text replaces aiosState, and only "ready" is
            // logged.
            aiosState = new String(message[0], "utf-8");
            if ("ready".equals(aiosState)) {
                LogUtils.e(TAG, "焦点ready");
            }
        } else if ("kernel.ready".equals(topic)) {
            // If the hawk is already watching, kernel.ready means the daemon came back without a
            // bus notice, so the hawk restarts; if it is neither watching nor detecting it moves
            // to watch; while detecting nothing is done.
            if (globalHawk.isWatching()) {
                AILog.w(TAG, "Daemon reboots without bus notice.");
                globalHawk.restart();
            } else if (!globalHawk.isDetecting()) {
                AILog.i(TAG, "GlobalHawk state is neither detect nor watch, switches to watch state.");
                globalHawk.watch();
            }
        } else if ("bus.event".equals(topic)) {
            // Only messages with at least two parts are passed on, the first two parts going to
            // processEvent; shorter ones are ignored.
            if (message.length > 1) {
                globalHawk.processEvent(message[0], message[1]);
            }
        } else if (topic.equals("aios.state")) {
            isWaked = "awake".equals(new String(message[0]));
        } else if ("keys.tts.res".equals(topic)) {
            // An empty value leaves the stored TTS resource unchanged; otherwise the value is
            // mapped through Configs.getTTSResName before it is saved.
            String onoff = StringUtil.getEncodedString(message[0]);
            if (!TextUtils.isEmpty(onoff)) {
                PreferenceHelper.getInstance().setTTSRes(Configs.getTTSResName(onoff));
            }
        } else if (topic.equals("sdk.music.local.app.info")) {
            // Needs at least two parts: the first is decoded and dropped, the second, trimmed,
            // becomes the shared local music package and is stored so the constructor restores it
            // next time.
            new String(message[0]).trim();
            PkgName.MusicPkgName.MUSIC_LOCAL = new String(message[1]).trim();
            PreferenceHelper.getInstance().setLocalMusicInfo(PkgName.MusicPkgName.MUSIC_LOCAL);
        } else if ("sdk.music.local.app.clean".equals(topic)) {
            // Clears the local music app, resets the media config's music package to empty and its
            // index to 0, and writes the config back.
            APPUtil.getInstance().setLocalMusic("");
            ConfBean bean = AIMedia.getIntance().getCurrentConf();
            bean.musicPackage = "";
            bean.musicIndex = 0;
            AIMedia.getIntance().setCurrentConf(bean);
        } else if (topic.equals("sdk.music.local.scan.enable")) {
            // Boolean.valueOf yields true only for "true" in any letter case; any other text,
            // including an empty one, turns scanning off.
            PreferenceHelper.getInstance().setLocalMusicScanEnable(
                    Boolean.valueOf(new String(message[0]).trim()));
        } else if ("sdk.music.play.status.change".equals(topic)) {
            // Integer.valueOf throws NumberFormatException on non-numeric text, which propagates
            // out of onMessage; 1 means playing and any other number means not playing.
            int state = Integer.valueOf(StringUtil.getEncodedString(message[0]));
            MediaController.getInstance().setLocalMusicPlaying(state == 1);
        } else if (topic.equals("sdk.fm.local.app.info")) {
            // Same two-part layout as the music info: only the second part, trimmed, is kept as
            // the shared and stored FM package.
            new String(message[0]).trim();
            PkgName.MusicPkgName.FM_LOCAL = new String(message[1]).trim();
            PreferenceHelper.getInstance().setLocalFmInfo(PkgName.MusicPkgName.FM_LOCAL);
        } else if ("sdk.fm.local.app.clean".equals(topic)) {
            // Clears the local FM app and resets the media config's FM package and index to empty
            // and 0.
            APPUtil.getInstance().setLocalFM("");
            ConfBean bean = AIMedia.getIntance().getCurrentConf();
            bean.fmPackage = "";
            bean.fmIndex = 0;
            AIMedia.getIntance().setCurrentConf(bean);

        } else if (topic.equals("sdk.fm.play.status.change")) {
            // As with music status, 1 means playing and non-numeric text throws out of onMessage.
            int state = Integer.valueOf(StringUtil.getEncodedString(message[0]));
            MediaController.getInstance().setLocalFmPlaying(state == 1);
        } else if ("wakeup.custom".equals(topic)) {
            // Shortcut wake-up phrases arrive as pinyin text in the first part; a message with no
            // parts is ignored.
            if (message.length > 0) {
                String msg = StringUtil.getEncodedString(message[0]);
                AILog.d(TAG, "Customize wakeup effect: " + msg);
                // Every phrase, matched or not, is echoed on sdk.customize.shortcut.wakeup.effect
                // before matching.
                bc.publish("sdk.customize.shortcut.wakeup.effect", msg);
                if ("da kai yin yue".equals(msg)) {
                    if (LogUtils.DEBUG)
                        LogUtils.e("SystemNode", "打开音乐");
                    MediaController.getInstance().openMediaApp("音乐");
                } else if ("da kai lan ya".equals(msg)) {
                    if (LogUtils.DEBUG)
                        LogUtils.e("SystemNode", "打开蓝牙");
                    APPUtil.getInstance().openApplication("com.tw.bt");
                } else if ("guan bi lan ya".equals(msg)) {
                    APPUtil.getInstance().closeApplication("com.tw.bt",
                            false, false);
                } else if ("da kai dian tai".equals(msg)) {
                    if (LogUtils.DEBUG)
                        LogUtils.e("SystemNode", "打开电台");
                    MediaController.getInstance().openMediaApp("电台");
                } else if ("da kai shi pin".equals(msg) || "da kai ben di shi pin".equals(msg)) {
                    if (LogUtils.DEBUG)
                        LogUtils.e("SystemNode", "打开视频");
                    APPUtil.getInstance().openVideo();
                } else if ("guan bi shi pin".equals(msg)) {
                    APPUtil.getInstance().closeApplication("com.tw.video", false,
                            false);
                } else if ("da kai shou yin ji".equals(msg) || "da kai shou yin".equals(msg)) {
                    if (LogUtils.DEBUG)
                        LogUtils.e("SystemNode", "打开收音机");
                    // Clients whose number starts with FT open a fixed car activity instead of the
                    // radio package, so a client FT01 goes to the activity while HW goes to
                    // com.tw.radio.
                    if (ClientHelper.clientNumber().startsWith("FT")) {
                        APPUtil.getInstance().openApplication("com.tw.car", "com.tw.car.CmFordOrigActivity");
                    } else {
                        APPUtil.getInstance().openRadio("com.tw.radio");
                    }
                } else if ("guan bi shou yin ji".equals(msg) || "guan bi shou yin".equals(msg)) {
                    if (LogUtils.DEBUG)
                        LogUtils.e("SystemNode", "关闭收音机");
                    APPUtil.getInstance().closeApplication("com.tw.radio", false,
                            false);
                } else if ("da kai ben di yin yue".equals(msg)) {
                    if (LogUtils.DEBUG)
                        LogUtils.e("SystemNode", "打开本地音乐");
                    APPUtil.getInstance().openApplication("com.tw.music");
                } else if ("guan bi ben di yin yue".equals(msg)) {
                    if (LogUtils.DEBUG)
                        LogUtils.e("SystemNode", "关闭本地音乐");
                    APPUtil.getInstance().closeApplication("com.tw.music", false,
                            false);
                } else if ("guan bi ben di shi pin".equals(msg)) {
                    if (LogUtils.DEBUG)
                        LogUtils.e("SystemNode", "关闭本地视频");
                    APPUtil.getInstance().closeApplication("com.tw.video", false,
                            false);
                } else if ("da kai wang luo yin yue".equals(msg)) {
                    if (LogUtils.DEBUG)
                        LogUtils.e("SystemNode", "打开网络音乐");
                    APPUtil.getInstance().openApplication("cn.kuwo.kwmusiccar");
                } else if ("guan bi wang luo yin yue".equals(msg)) {
                    if (LogUtils.DEBUG)
                        LogUtils.e("SystemNode", "关闭网络音乐");
                    APPUtil.getInstance().closeApplication("cn.kuwo.kwmusiccar", false,
                            false);
                } else if ("guan bi ji lu yi".equals(msg)) {
                    if (LogUtils.DEBUG)
                        LogUtils.e("SystemNode", "关闭记录仪");
                    // The list is handed to closeMultiApplication with false as its second
                    // argument.
                    String[] pkgNames = {"com.ankai.cardvr", "com.quamedex.recorder",
                            "com.anwensoft.cardvr", "com.ankai.cardvr"};
                    APPUtil.getInstance().closeMultiApplication(pkgNames, false);
                } else if ("da kai lu yin".equals(msg)) {
                    if (LogUtils.DEBUG)
                        LogUtils.e("SystemNode", "打开录音");
                    // Recorder commands broadcast and confirm by TTS when a recorder device is
                    // attached; client DYXC gets the same broadcast without the spoken
                    // confirmation; in every other case nothing happens.
                    if (RecorderDevice.isAttachedDevice()) {
                        SendBroadCastUtil.getInstance().sendBroadCast("com.dofundvr.intent.action.DO_OPEN_RECORDING", null, null);
                        TTSNode.getInstance().play("正在为您打开录音", "1");
                    } else if ("DYXC".equals(ClientHelper.clientNumber())) {
                        SendBroadCastUtil.getInstance().sendBroadCast("com.dofundvr.intent.action.DO_OPEN_RECORDING", null, null);
                    }
                } else if ("guan bi lu yin".equals(msg)) {
                    if (LogUtils.DEBUG)
                        LogUtils.e("SystemNode", "关闭录音");
                    if (RecorderDevice.isAttachedDevice()) {
                        SendBroadCastUtil.getInstance().sendBroadCast("com.dofundvr.intent.action.DO_OFF_RECORDING", null, null);
                        TTSNode.getInstance().play("正在为您关闭录音", "1");
                    } else if ("DYXC".equals(ClientHelper.clientNumber())) {
                        SendBroadCastUtil.getInstance().sendBroadCast("com.dofundvr.intent.action.DO_OFF_RECORDING", null, null);
                    }
                } else if ("shi pin jia suo".equals(msg)) {
                    if (LogUtils.DEBUG)
                        LogUtils.e("SystemNode", "视频加锁");
                    if (RecorderDevice.isAttachedDevice()) {
                        SendBroadCastUtil.getInstance().sendBroadCast("com.dofundvr.intent.action.DO_VIDEO_LOCK", null, null);
                        TTSNode.getInstance().play("正在为您视频加锁", "1");
                    } else if ("DYXC".equals(ClientHelper.clientNumber())) {
                        SendBroadCastUtil.getInstance().sendBroadCast("com.dofundvr.intent.action.DO_VIDEO_LOCK", null, null);

                    }
                } else if (msg.endsWith("qi dong qian lu")) {
                    if (LogUtils.DEBUG)
                        LogUtils.e("SystemNode", "打开前录");
                    if (RecorderDevice.isAttachedDevice()) {
                        SendBroadCastUtil.getInstance().sendBroadCast("com.dofundvr.intent.action.DO_SWITCH_FRONT", null, null);
                    } else if ("DYXC".equals(ClientHelper.clientNumber())) {
                        SendBroadCastUtil.getInstance().sendBroadCast("com.dofundvr.intent.action.DO_SWITCH_FRONT", null, null);
                    }
                } else if (msg.endsWith("qi dong hou lu")) {
                    if (LogUtils.DEBUG)
                        LogUtils.e("SystemNode", "打开后录");
                    if (RecorderDevice.isAttachedDevice()) {
                        SendBroadCastUtil.getInstance().sendBroadCast("com.dofundvr.intent.action.DO_SWITCH_BEHIND", null, null);
                    } else if ("DYXC".equals(ClientHelper.clientNumber())) {
                        SendBroadCastUtil.getInstance().sendBroadCast("com.dofundvr.intent.action.DO_SWITCH_BEHIND", null, null);
                    }
                } else if ("zeng jia yin liang".equals(msg)) {
                    SystemOperateUtil.getInstance().setVolumeUp();
                } else if ("guan bi yin yue".equals(msg)) {
                    MediaController.getInstance().closeMediaApp("音乐");
                } else if ("fan hui zhu jie mian".equals(msg)
                        || "fan hui zhong kong shou ye".equals(msg)) {
                    if (LogUtils.DEBUG)
                        LogUtils.e("SystemNode", "返回主界面");
                    SystemOperateUtil.getInstance().goHomePage();
                } else if ("guan bi dao hang".equals(msg)) {
                    MapController.getInstance().closeMap();
                } else if ("da kai san liu ling".equals(msg)
                        || "da kai quan jing".equals(msg)
                        || "da kai tan zhang".equals(msg)
                        || "da kai san liu ling quan jing".equals(msg)) {
                    if (LogUtils.DEBUG)
                        LogUtils.e("SystemNode", "打开360全景");
                    // Only a client number exactly equal to FT calls openApplication with null
                    // here, unlike the prefix check used for the radio.
                    if ("FT".equals(ClientHelper.clientNumber())) {
                        APPUtil.getInstance().openApplication(null);
                    }
                    // Each view command pairs an audioControl broadcast with a view code passed to
                    // switchViewTo360; closing the front view sends only the broadcast.
                    SendBroadCastUtil.getInstance().sendBroadCast("com.percherry.roundadas.ALLROUND_LOOKING_3D", "audioControl", "open360");
                    SystemOperateUtil.getInstance().switchViewTo360(27);
                } else if ("guan bi san liu ling".equals(msg)
                        || "guan bi quan jing".equals(msg)
                        || "guan bi tan zhang".equals(msg)
                        || "guan bi san liu ling quan jing".equals(msg)) {
                    if (LogUtils.DEBUG)
                        LogUtils.e("SystemNode", "关闭360全景");
                    SendBroadCastUtil.getInstance().sendBroadCast("com.percherry.roundadas.ALLROUND_LOOKING_3D", "audioControl", "close360");
                    SystemOperateUtil.getInstance().switchViewTo360(28);

                } else if ("da kai qian shi".equals(msg)
                        || "kan qian mian".equals(msg)) {
                    if (LogUtils.DEBUG)
                        LogUtils.e("SystemNode", "切换到前视");
                    SendBroadCastUtil.getInstance().sendBroadCast("com.percherry.roundadas.ALLROUND_LOOKING_3D", "audioControl", "frontView");
                    SystemOperateUtil.getInstance().switchViewTo360(16);
                } else if ("guan bi qian shi".equals(msg)
                        || "guan qian mian".equals(msg)) {
                    if (LogUtils.DEBUG)
                        LogUtils.e("SystemNode", "关闭前视");
                    SendBroadCastUtil.getInstance().sendBroadCast("com.percherry.roundadas.ALLROUND_LOOKING_3D", "audioControl", "closeFrontView");

                } else if ("da kai hou shi".equals(msg)
                        || "kan hou mian".equals(msg)) {
                    if (LogUtils.DEBUG)
                        LogUtils.e("SystemNode", "切换到后视");
                    SystemOperateUtil.getInstance().switchViewTo360(17);
                    SendBroadCastUtil.getInstance().sendBroadCast("com.percherry.roundadas.ALLROUND_LOOKING_3D", "audioControl", "rearView");

                } else if ("da kai zuo shi".equals(msg)
                        || "kan zuo bian".equals(msg)) {
                    if (LogUtils.DEBUG)
                        LogUtils.e("SystemNode", "切换到左视");
                    SendBroadCastUtil.getInstance().sendBroadCast("com.percherry.roundadas.ALLROUND_LOOKING_3D", "audioControl", "leftView");
                    SystemOperateUtil.getInstance().switchViewTo360(18);
                } else if ("da kai you shi".equals(msg)
                        || "kan you bian".equals(msg)) {
                    if (LogUtils.DEBUG)
                        LogUtils.e("SystemNode", "切换到右视");
                    SendBroadCastUtil.getInstance().sendBroadCast("com.percherry.roundadas.ALLROUND_LOOKING_3D", "audioControl", "rightView");
                    SystemOperateUtil.getInstance().switchViewTo360(19);
                } else if ("da kai dou feng qian shi".equals(msg)) {
                    if (LogUtils.DEBUG)
                        LogUtils.e("SystemNode", "打开兜风前视");
                    APPUtil.getInstance().openApplication("com.yuncar.extend",
                            "com.yuncar.extend.TransActivity");
                } else if ("pai zhao qian che".equals(msg)) {
                    if (LogUtils.DEBUG)
                        LogUtils.e("SystemNode", "拍照前车");
                    SendBroadCastUtil.getInstance().sendBroadCast("com.percherry.roundadas.ALLROUND_LOOKING_3D", "audioControl", "cameraFront");
                } else if ("pai zhao hou che".equals(msg)) {
                    if (LogUtils.DEBUG)
                        LogUtils.e("SystemNode", "拍照后车");
                    SendBroadCastUtil.getInstance().sendBroadCast("com.percherry.roundadas.ALLROUND_LOOKING_3D", "audioControl", "cameraRear");
                } else if ("da kai san di".equals(msg)) {
                    if (LogUtils.DEBUG)
                        LogUtils.e("SystemNode", "打开3D");
                    SendBroadCastUtil.getInstance().sendBroadCast("com.percherry.roundadas.ALLROUND_LOOKING_3D", "audioControl", "allView");
                } else if ("da kai wei a".equals(msg)) {
                    if (LogUtils.DEBUG)
                        LogUtils.e("SystemNode", "打开VR");
                    SendBroadCastUtil.getInstance().sendBroadCast("com.percherry.roundadas.ALLROUND_LOOKING_3D", "audioControl", "cameraVR");
                } else if ("guan bi wei a".equals(msg)) {
                    if (LogUtils.DEBUG)
                        LogUtils.e("SystemNode", "关闭VR");
                    SendBroadCastUtil.getInstance().sendBroadCast("com.percherry.roundadas.ALLROUND_LOOKING_3D", "audioControl", "closeVR");
                } else if ("da kai zhai dao mo shi".equals(msg)
                        || "da kai xian kuan mo shi".equals(msg)) {
                    if (LogUtils.DEBUG)
                        LogUtils.e("SystemNode", "打开窄道模式");
                    SendBroadCastUtil.getInstance().sendBroadCast("com.percherry.roundadas.ALLROUND_LOOKING_3D", "audioControl", "narrowView");
                    SystemOperateUtil.getInstance().switchViewTo360(24);
                } else if ("gei lao zi jie zhang tu".equals(msg)) {
                    if (LogUtils.DEBUG)
                        LogUtils.e("SystemNode", "给我截个图");
                    SystemOperateUtil.getInstance().captureScreen();
                } else if ("fen wei deng zi dong huan se".equals(msg)
                        || "zi dong huan se".equals(msg)) {
                    if (LogUtils.DEBUG)
                        LogUtils.e("SystemNode", "氛围灯自动换色");
                    // The command values are passed unchanged to sendAWCommand.
                    SystemOperateUtil.getInstance().sendAWCommand(143, (byte) 0x00, 0);
                } else if ("fen wei deng huan yi ge yan se".equals(msg)
                        || "fen wei deng huan se".equals(msg)
                        || "huan yi ge yan se".equals(msg)) {
                    if (LogUtils.DEBUG)
                        LogUtils.e("SystemNode", "氛围灯换一个颜色");
                    SystemOperateUtil.getInstance().sendAWCommand(127, (byte) 0x00, 0);
                } else if ("ji lu yi pai zhao".equals(msg)) {
                    if (LogUtils.DEBUG)
                        LogUtils.e("SystemNode", "记录仪拍照");
                    SystemOperateUtil.getInstance().takePhoto();
                } else if ("da kai tai ya jian ce".equals(msg)) {
                    if (LogUtils.DEBUG)
                        LogUtils.e("SystemNode", "打开胎压监测");
                    // The boolean from publishSystemMessage is ignored here, so when no system app
                    // is bound nothing opens.
                    publishSystemMessage("sdk.system.common.open", "tire_pressure");
                }
            }
        } else if (topic.startsWith("sdk.")) {
            // Generic SDK topics: each part is decoded to a string in the same position and the
            // array goes to SDKManager; its exceptions are printed and swallowed so they do not
            // leave onMessage.
            String[] datas = new String[message.length];
            String data;
            for (int i = 0; i < message.length; i++) {
                data = StringUtil.getEncodedString(message[i]);
                datas[i] = data;
            }
            try {
                SDKManager.getInstance().handleMessage(topic, datas);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public BusClient.RPCResult onCall(String method, byte[]... message) throws Exception {
        // Runs the ANR test hook with this node's name and the method, then wraps the dispatch
        // result; the method is trimmed first so surrounding spaces still match.
        AnrTestUtil.getInstance().testAnr(this.getName(), method);
        AILog.i(TAG, method, message);
        return new BusClient.RPCResult(onCallCommand(method.trim(), message));
    }

    private String onCallCommand(String cmd, byte[]... message)
            throws UnsupportedEncodingException {
        // The first message part, decoded and trimmed, is the command argument; with no parts it
        // stays empty. The returned text stays empty on many branches, including each one where
        // the work is handed to a bound system app.
        MediaController mediaController = MediaController.getInstance();
        String data = "";
        if (message.length > 0) {
            data = StringUtil.getEncodedString(message[0]).trim();
        }
        LogUtils.e(data + "  " + cmd);
        String result = "";
        // Always answers busy without checking any state.
        if ("/system/media/runstate".equals(cmd)) {
            AILog.i(TAG, "============= Media run state ============== ");
            result = "busy";
        } else if (cmd.equals("/system/app/open")) {
            if ("行车记录仪".equals(data)) {
                // 发布打开行车记录仪的消息
                if (!publishSystemMessage("sdk.system.common.open", "driving_recorder")) {// 没有成功绑定到应用发送。
                    result = SystemOperateUtil.getInstance().openDrivingRecorder();
                }
            } else if ("地图".equals(data) || "导航".equals(data)) {
                MapController.getInstance().openMap();
            } else if ("胎压".equals(data)) {
                // 发布打开胎压的消息
                if (!publishSystemMessage("sdk.system.common.open", "tire_pressure")) {// 没有成功绑定到应用发送。
                    result = SystemOperateUtil.getInstance().openTirePressure();
                }
            } else if ("本地音乐".equals(data)) {
                // Any name not matched above goes to openMediaApp, for example 音乐.
                result = mediaController.openLocalMusic();
            } else
                result = mediaController.openMediaApp(data);
        } else if (cmd.equals("/system/app/close")) {
            if (LogUtils.DEBUG)
                LogUtils.e("SystemNode -> 退出应用 ：" + data);
            if ("行车记录仪".equals(data)) {
                String pkgs[] = {"com.ankai.cardvr", "com.quamedex.recorder",
                        "com.anwensoft.cardvr", "com.ankai.cardvr"};
                // This path uses the one-argument closeMultiApplication, while the shortcut phrase
                // path passes an extra false.
                APPUtil.getInstance().closeMultiApplication(pkgs);
            } else if ("导航".equals(data)) {
                if (LogUtils.DEBUG)
                    LogUtils.e("------关闭导航-----");
                // With the map in the foreground the cancel-navigation tip is returned without
                // closing it; if it runs in the background it is closed first; if it is not
                // running the not-open tip is returned.
                String mapPkg = MapController.getInstance().getMapProxy().getMapPackage();
                if (APPUtil.getInstance().isRunningInTop(mapPkg)) {
                    result = StringUtil.getString(R.string.tips_cancel_navi);
                } else if (APPUtil.getInstance().isRunning(mapPkg)) {
                    MapController.getInstance().closeMap();
                    result = StringUtil.getString(R.string.tips_cancel_navi);
                } else {
                    result = StringUtil.getString(R.string.failure_map_not_open);
                }
            } else if ("地图".equals(data)) {
                if (LogUtils.DEBUG)
                    LogUtils.e("------关闭地图-----");
                MapController.getInstance().closeMap();
            } else if ("胎压".equals(data)) {
                // 发布关闭胎压的消息
                if (!publishSystemMessage("sdk.system.common.close", "tire_pressure")) {// 没有成功绑定到应用发送。
                    result = SystemOperateUtil.getInstance().closeTirePressure();
                }
            } else if ("微信".equals(data)) {
                SendBroadCastUtil.getInstance().sendBroadCast(
                        "aios.intent.action.ACTION_WECHAT_EXIT", "", "");
            } else {
                // Any unmatched name closes music with the ALL argument.
                result = mediaController.closeMusic("ALL");
            }
        } else if (cmd.equals("/system/cellular/data/on")) {
            LogUtils.e("打开移动网络");
            result = SystemOperateUtil.getInstance().setMobileDataStatus(true);
        } else if (cmd.equals("/system/cellular/data/off")) {
            LogUtils.e("关闭移动网络");
            result = SystemOperateUtil.getInstance().setMobileDataStatus(false);
        } else if (cmd.equals("/system/volume/up")) {
            if (!publishSystemMessage("sdk.system.volume", "raise")) {
                result = SystemOperateUtil.getInstance().setVolumeUp();
            }
        } else if (cmd.equals("/system/volume/down")) {
            if (!publishSystemMessage("sdk.system.volume", "lower")) {
                result = SystemOperateUtil.getInstance().setVolumeDown();
            }
        } else if (cmd.equals("/system/volume/mute")) {
            if (!publishSystemMessage("sdk.system.volume", "mute")) {
                // setMute and setUnMute below receive true only when the first part is exactly
                // wakeup after trimming; with no parts the flag is false.
                result = SystemOperateUtil.getInstance().setMute(
                        message.length != 0 && "wakeup".equals(StringUtil.getEncodedString(message[0]).trim()));
            }
        } else if (cmd.equals("/system/volume/unmute")) {
            if (!publishSystemMessage("sdk.system.volume", "unmute")) {
                result = SystemOperateUtil.getInstance().setUnMute(
                        message.length != 0 && "wakeup".equals(StringUtil.getEncodedString(message[0]).trim()));
            }
        } else if (cmd.equals("/system/volume/min")) {
            if (!publishSystemMessage("sdk.system.volume", "min")) {
                result = SystemOperateUtil.getInstance().setMinVolume();
            }
        } else if (cmd.equals("/system/volume/max")) {
            if (!publishSystemMessage("sdk.system.volume", "max")) {
                result = SystemOperateUtil.getInstance().setMaxVolume();
            }
        } else if (cmd.equals("sdk.system.volume")) {
            // Calls setVolume directly without offering it to a bound app, and reports an empty
            // result.
            SystemOperateUtil.getInstance().setVolume();
        } else if (cmd.equals("/system/brightness/up")) {
            try {
                // The catch covers SettingNotFoundException from the brightness setter; the caller
                // then gets the adjust_brightness_failed tip instead of an error, and the same
                // holds for the three branches below.
                if (!publishSystemMessage("sdk.system.brightness", "raise")) {
                    result = SystemOperateUtil.getInstance()
                            .setScreenBrightnessUp();
                }
            } catch (Settings.SettingNotFoundException e) {
                result = CustomizeNode.getTtsTipById("adjust_brightness_failed");
                e.printStackTrace();
            }
        } else if (cmd.equals("/system/brightness/down")) {
            try {
                if (!publishSystemMessage("sdk.system.brightness", "lower")) {
                    result = SystemOperateUtil.getInstance()
                            .setScreenBrightnessDown();
                }
            } catch (Settings.SettingNotFoundException e) {
                result = CustomizeNode.getTtsTipById("adjust_brightness_failed");
                e.printStackTrace();
            }
        } else if (cmd.equals("/system/brightness/min")) {
            try {
                if (!publishSystemMessage("sdk.system.brightness", "min")) {
                    result = SystemOperateUtil.getInstance()
                            .setScreenBrightnessMin();
                }
            } catch (Settings.SettingNotFoundException e) {
                result = CustomizeNode.getTtsTipById("adjust_brightness_failed");
                e.printStackTrace();
            }
        } else if (cmd.equals("/system/brightness/max")) {
            try {
                if (!publishSystemMessage("sdk.system.brightness", "max")) {
                    result = SystemOperateUtil.getInstance()
                            .setScreenBrightnessMax();
                }
            } catch (Settings.SettingNotFoundException e) {
                result = CustomizeNode.getTtsTipById("adjust_brightness_failed");
                e.printStackTrace();
            }
        } else if ("/system/ui/exit".equals(cmd)) {
            // Publishes shutup when a bus client exists, marks CustomizeNode busy, and runs a
            // UITimerTask with delay 0.
            if (bc != null) {
                bc.publish("shutup", "");
            }
            CustomizeNode.getInstance().setBusy(true);
            UITimer.getInstance().executeUITask(new UITimerTask(), 0, false);
        } else if ("/system/aircondition/on".equals(cmd)) {
            LogUtils.e("打开空调");
            SendBroadCastUtil.getInstance().sendBroadCast("com.quamedex.intent.action.aircondition.TURN_ON", null, null);
        } else if ("/system/aircondition/off".equals(cmd)) {
            LogUtils.e("关闭空调");
            SendBroadCastUtil.getInstance().sendBroadCast("com.quamedex.intent.action.aircondition.TURN_OFF", null, null);
        } else if ("/system/aircondition/adjust".equals(cmd)) {
            // "+" and "-" step the temperature by broadcast; a numeric value such as 24 is sent as
            // the target and confirmed by TTS; any other value does nothing.
            if ("+".equals(data)) {
                LogUtils.e("空调温度增大");
                SendBroadCastUtil.getInstance().sendBroadCast("com.quamedex.intent.action.aircondition.SET_TEMPERATURE_HIGH", null, null);

            } else if ("-".equals(data)) {
                LogUtils.e("空调温度减小");
                SendBroadCastUtil.getInstance().sendBroadCast("com.quamedex.intent.action.aircondition.SET_TEMPERATURE_LOW", null, null);
            } else if (StringUtil.isNumeric(data)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("air_to", "to", data);
                TTSNode.getInstance().play("好的", "1");
            }
        } else if ("/system/aircondition/module".equals(cmd)) {
            // Only logged; no action is taken and the result is empty.
            LogUtils.e("空调模式调节");
        } else if ("/system/aircondition/windspeed".equals(cmd)) {

            // Only "+" and "-" are handled; any other value does nothing.
            if ("+".equals(data)) {
                LogUtils.e("空调风速增大");
                SendBroadCastUtil.getInstance().sendBroadCast("com.quamedex.intent.action.aircondition.SET_AIR_HIGH", null, null);
            } else if ("-".equals(data)) {
                LogUtils.e("空调风速减小");
                SendBroadCastUtil.getInstance().sendBroadCast("com.quamedex.intent.action.aircondition.SET_AIR_LOW", null, null);
            }
        }
        else if (cmd.equals("/system/screen/on")) {
            if (!publishSystemMessage("sdk.system.common.open", "screen")) {
                result = SystemOperateUtil.getInstance().openScreen();
            }
        } else if (cmd.equals("/system/screen/off")) {
            // closeScreen receives true only when the argument is exactly wakeup; a bound system
            // app gets a close message instead.
            if (!publishSystemMessage("sdk.system.common.close", "screen")) {
                // 如果没有绑定到应用，则使用默认的关闭屏幕的操作。
                result = SystemOperateUtil.getInstance().closeScreen(
                        "wakeup".equals(data));
            }
        } else if (cmd.equals("/system/media/play")) {
            result = mediaController.playMedia(true, message);
        } else if (cmd.equals("/system/media/random")) {
            result = mediaController.playRandom();
        } else if (cmd.equals("/system/media/pause")) {
            result = mediaController.playPause(true, message);
        } else if (cmd.equals("/system/media/stop")) {
            // Stop is not performed; this fixed text is always returned.
            result = "暂不支持此功能";
        } else if (cmd.equals("/system/media/prev")) { // 上一首
            LogUtils.e("上一首");
            // With a first part of wakeup the flag passed to playPrev is true; with no parts it is
            // false.
            result = message.length > 0 ? mediaController.playPrev("wakeup"
                    .equals(StringUtil.getEncodedString(message[0]).trim()))
                    : mediaController.playPrev(false);
        } else if (cmd.equals("/system/media/next")) { // 下一首
            LogUtils.e("下一首");
            // The trimmed argument and the raw parts both go to playNextOrSwitchChannel, which
            // chooses between next track and channel switch.
            result = mediaController.playNextOrSwitchChannel(data, message);
        } else if (cmd.equals("/system/bluetooth/on")) {
            if (!publishSystemMessage("sdk.system.common.open", "bluetooth")) {
                result = SystemOperateUtil.getInstance().openBlueTooth();
            }
        } else if (cmd.equals("/system/bluetooth/off")) {
            if (!publishSystemMessage("sdk.system.common.close", "bluetooth")) {
                result = SystemOperateUtil.getInstance().closeBlueTooth();
            }
        } else if (cmd.equals("/system/wifi/on")) {
            if (!publishSystemMessage("sdk.system.common.open", "wifi")) {
                result = SystemOperateUtil.getInstance().setWIFIState(true);
            }
        } else if (cmd.equals("/system/wifi/off")) {
            if (!publishSystemMessage("sdk.system.common.close", "wifi")) {
                result = SystemOperateUtil.getInstance().setWIFIState(false);
            }
        } else if (cmd.equals("/system/hotspot/on")) {
            if (!publishSystemMessage("sdk.system.common.open", "hot")) {
                result = SystemOperateUtil.getInstance().setHotSpotState(true);
            }
        } else if (cmd.equals("/system/hotspot/off")) {
            if (!publishSystemMessage("sdk.system.common.close", "hot")) {
                result = SystemOperateUtil.getInstance().setHotSpotState(false);
            }
        } else if (cmd.equals("/system/dvr/capture")) {
            result = SystemOperateUtil.getInstance().takePhoto();
        } else if (cmd.equals("/system/fmsend/on")) {
            if (!publishSystemMessage("sdk.system.common.open", "fm_send")) {
                result = SystemOperateUtil.getInstance().openFM();
            }
        } else if (cmd.equals("/system/fmsend/off")) {
            if (!publishSystemMessage("sdk.system.common.close", "fm_send")) {
                result = SystemOperateUtil.getInstance().closeFM();
            }
        } else if (cmd.equals("/system/edog/on")) {
            if (!publishSystemMessage("sdk.system.common.open", "edog")) {
                result = SystemOperateUtil.getInstance().openEDog();
            }
        } else if (cmd.equals("/system/edog/off")) {
            if (!publishSystemMessage("sdk.system.common.close", "edog")) {
                result = SystemOperateUtil.getInstance().closeEDog();
            }
        } else if (cmd.equals("/system/home")) {
            result = SystemOperateUtil.getInstance().goHomePage();
        } else if (cmd.equals("/system/adapter/ready")) {
            AILog.i(TAG, "[isAdapterReady]" + isAdapterReady());
            // Reported to the caller as the text true or false.
            result = String.valueOf(isAdapterReady());
        } else {
            // Any unknown path gets the temporary_support_function tip.
            result = CustomizeNode.getTtsTipById("temporary_support_function");
        }
        return result;
    }

    /**
     * 系统默认结束,直接退出进行。
     */
    @Override
    public void onExit() {
        // Base exit handling runs first, then the hawk is stopped.
        super.onExit();
        globalHawk.stop();
    }

    /**
     * 判断是否进行消息发送。
     */
    private boolean publishSystemMessage(String topic, String data) {
        // When an app has bound under the name system, the topic and value are published for it to
        // handle and true is returned, so callers skip their local fallback and report an empty
        // result; otherwise nothing is published and false is returned.
        if (SDKManager.getInstance().hasAppBinding("system")) {
            bc.publish(topic, data);
            return true;
        }
        return false;
    }

    public boolean isAdapterReady() {
        if (globalHawk != null) {
            // Ready only when the hawk is watching and not detecting at the same moment; false if
            // the hawk is null.
            return !globalHawk.isDetecting() && globalHawk.isWatching();
        } else {
            AILog.w(TAG, "GlobalHawk is null");
            return false;
        }
    }

    public String getAIOSState() {
        if (bc != null) {
            // Makes up to two synchronous bus calls: the /bus/nodes reply must mention keys, then
            // /keys/aios/state get must return ready, asleep or awake; any null, empty or other
            // reply, for example busy, yields unknown, as does a null bc.
            BusClient.RPCResult rpcResult = bc.call("/bus/nodes");    // 查看是否有keys节点
            if (rpcResult != null) {
                if (rpcResult.retval != null) {
                    String nodes = new String(rpcResult.retval);
                    // contains is a substring test, so any node name that includes keys passes
                    // this check.
                    if (!TextUtils.isEmpty(nodes) && nodes.contains("keys")) {
                        rpcResult = bc.call("/keys/aios/state", "get");   // 查看语音服务状态
                        if (rpcResult != null) {
                            if (rpcResult.retval != null && rpcResult.retval.length != 0) {
                                String voiceStatus = new String(rpcResult.retval);
                                if (!TextUtils.isEmpty(voiceStatus)) {
                                    if (voiceStatus.equals("ready")  // 语音处于未唤醒状态
                                            || voiceStatus.equals("asleep")
                                            || voiceStatus.equals("awake")) {        // 语音处于唤醒状态
                                        return voiceStatus;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return "unknown";
    }

    @Override
    public String getName() {
        // This name is the one the ANR test hook receives in onCall.
        return "system";
    }
}
