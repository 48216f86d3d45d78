/*
 * Routes voice-assistant commands to apps, vehicle controls and spoken answer cards, and keeps the
 * bus-side registry of custom voice commands and tips. onCall receives one command path per call
 * and walks a long if-else chain of exact and prefix matches, each branch launching or closing an
 * app, sending broadcasts and hardware commands, or showing a card and speaking a reply. onMessage
 * keeps customizeCommands and appScanEnable up to date from SDK topics and republishes them with
 * publishSticky after every change. It also watches VAD and TTS state: a card command stores its
 * type in mCurrentTipsBelong, and the next "wait" TTS state consumes it and queues a follow-up
 * prompt on mHandler one second later, skipped if VAD is busy by then.
 */
package com.quamedex.aios.voice.node;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;
import android.tw.john.TWUtil;
import android.util.Log;

import com.quavador.ailog.AILog;
import com.quavador.aios.BaseNode;
import com.quavador.aios.BusClient;
import com.quavador.aios.aimedia.AIMedia;
import com.quavador.aios.common.bean.CustomizeTTSData;
import com.quavador.aios.common.utils.AnrTestUtil;
import com.quamedex.aios.voice.AdapterApplication;
import com.quamedex.aios.voice.R;
import com.quamedex.aios.voice.adapter.ChatRecordAdapter;
import com.quamedex.aios.voice.bean.MaintainBean;
import com.quamedex.aios.voice.bean.TPMSBean;
import com.quamedex.aios.voice.business.BusinessCenter;
import com.quamedex.aios.voice.business.RecorderDevice;
import com.quamedex.aios.voice.business.bean.ExaminedInfoBean;
import com.quamedex.aios.voice.business.bean.IllegalInfoToSpeechBean;
import com.quamedex.aios.voice.control.MediaController;
import com.quamedex.aios.voice.control.UITimer;
import com.quamedex.aios.voice.control.UITimerTask;
import com.quamedex.aios.voice.control.UiEventDispatcher;
import com.quamedex.aios.voice.manage.Notification;
import com.quamedex.aios.voice.manage.SDKManager;
import com.quamedex.aios.voice.model.CustomVoiceData;
import com.quamedex.aios.voice.receiver.CustomizeNodeReceiver;
import com.quamedex.aios.voice.util.APPUtil;
import com.quamedex.aios.voice.util.ApkController;
import com.quamedex.aios.voice.util.ClientHelper;
import com.quamedex.aios.voice.util.DeviceUtil;
import com.quamedex.aios.voice.util.LogUtils;
import com.quamedex.aios.voice.util.SendBroadCastUtil;
import com.quamedex.aios.voice.util.StringUtil;
import com.quamedex.aios.voice.util.SystemOperateUtil;
import com.quamedex.aios.voice.util.TWSetting;
import com.quamedex.tpms.bean.TirePressureBean;

import java.util.Iterator;
import java.util.TimerTask;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONObject;

/**
 * Singleton bus node named "customize"; it subscribes in onJoin, answers topics in onMessage and
 * commands in onCall, and shares the busy and reminder flags between those paths and the delayed
 * handler.
 */
public class CustomizeNode extends BaseNode {
    private final static String TAG = "CustomizeNode";
    /**
     * Message codes handled by mHandler: MAINTAIN_AD shows the tire card, HELP_AFTER_AD and
     * HELP_AFTER_CARD ask whether more help is needed.
     */
    private static final int MAINTAIN_AD = 1;
    private static final int HELP_AFTER_AD = 2;
    private static final int HELP_AFTER_CARD = 3;
    /**
     * Opened once when the singleton is built; the radio channel branches check it for null before
     * writing, so they do nothing without it.
     */
    private TWUtil mTWUtil = TWSetting.open();

    /**
     * Current custom command set, replaced whole on register, pruned by value in delCommand on
     * unregister, and reset to an empty object on clean; each change is republished together with
     * appScanEnable.
     */
    private JSONObject customizeCommands = new JSONObject();
    private CustomizeNodeReceiver mCustomizeNodeReceiver;
    /**
     * Published inside the command statement alongside customizeCommands; changed only by the
     * "sdk.customize.app.scan.enable" topic.
     */
    private boolean appScanEnable = true;
    /**
     * Volatile so a published reference is seen by other threads; creation itself is guarded by
     * the synchronized getInstance.
     */
    private static volatile CustomizeNode mInstance;
    /**
     * Adapter-side TTS tips, cached from the customize TTS JSON on "adapter.nodes.ready" or lazily
     * on the first getTtsTipById call.
     */
    private static String sAdapterTTs;

    /**
     * Lazily creates the one instance; the method lock makes concurrent first calls share a single
     * object, and the constructor also opens mTWUtil and creates mHandler on the calling thread.
     */
    public static synchronized CustomizeNode getInstance() {
        if (mInstance == null) {
            mInstance = new CustomizeNode();
        }
        return mInstance;
    }

    @Override
    public void onJoin() {
        // The superclass join runs first so the node is attached before it subscribes and
        // publishes.
        super.onJoin();
        // Topics 159 to 183 handle the command registry and tips; "vad.state" and
        // "player.tts.state" drive isBusy and the follow-up prompts.
        bc.subscribe("adapter.nodes.ready",
                "sdk.customize.command.register",
                "sdk.customize.command.unregister", "sdk.customize.command.clean",
                "sdk.customize.app.scan.enable", "sdk.customize.tips.common",
                "player.tts.state", "vad.state", "aios.state");
        // At join customizeCommands is still empty unless something already set it, so this
        // publishes the statement for an empty set with the current scan flag.
        publishSticky("customize.commands", new CustomVoiceData().getStatementJson(customizeCommands,
                appScanEnable));
        // Reads the customize TTS JSON from the app context and publishes only the core part of
        // it; the adapter part is cached later on "adapter.nodes.ready".
        publishSticky("customize.tips",
                CustomizeTTSData.getCoreTTS(
                        new CustomizeTTSData().getCustomizeTTS(AdapterApplication.getContext())));
    }

    /**
     * True while VAD reports "busy"; every delayed prompt checks it when it fires and is dropped,
     * not retried, if it is set.
     */
    private boolean isBusy;
    /**
     * Set after the follow-up question for the papers card was spoken, so the next TTS "wait"
     * clears both reminder flags instead of repeating the question.
     */
    private boolean isHelpRemind;
    /**
     * Set by "/customize/papers/check"; the next TTS "wait" turns it into a one-shot follow-up
     * question.
     */
    private boolean isPapersRemind;

    /**
     * Lets other code force the busy flag that "vad.state" normally keeps; the next "idle" or
     * "busy" payload overrides it.
     */
    public void setBusy(boolean busy) {
        isBusy = busy;
    }

    @Override
    public void onMessage(String topic, byte[]... message) throws Exception {
        // The superclass sees every message first, then this node reacts to its own topics.
        super.onMessage(topic, message);
        AILog.i(TAG, topic, message);
        // The payload is decoded for logging only when one is present; the topic branches below
        // read message[0] directly.
        if (message.length>0)
            LogUtils.e(TAG,"onMessage"+topic+" "+StringUtil.getEncodedString(message[0]));
        // "idle" clears and "busy" sets the flag; any other payload leaves it as it was.
        if (topic.equals("vad.state")) {
            if ("idle".equals(StringUtil.getEncodedString(message[0]))) {
                isBusy = false;
            } else if ("busy".equals(StringUtil.getEncodedString(message[0]))) {
                isBusy = true;
            }
        }
        // The "wait" state is taken as the end of the current speech, which is when chained
        // prompts may start.
        if (topic.equals("player.tts.state")) {
            if ("wait".equals(StringUtil.getEncodedString(message[0]))) {
                // One-shot: the flag is cleared before scheduling, so a second "wait" does not
                // schedule another timer.
                if (isPapersRemind) {
                    isPapersRemind = false;
                    // Fires once after 1000 ms; the busy check runs when the timer fires, so a
                    // user who started talking in that second gets no question.
                    new UITimer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (!isBusy) {
                                LogUtils.e(TAG, "vad.state还有什么可以帮你的吗 " + isBusy);
                                UiEventDispatcher.notifyUpdateUI("还有什么可以帮你的吗",true,false);
                                TTSNode.getInstance().play("还有什么可以帮你的吗", "1");
                                // Marks the question as spoken so the "wait" after it takes the
                                // else branch and resets both flags.
                                isHelpRemind = true;
                            }
                        }
                    },1000);
                } else {
                    // Only the "wait" that follows the follow-up question clears the flags; other
                    // "wait" states leave isPapersRemind untouched.
                    if (isHelpRemind) {
                        isHelpRemind = false;
                        isPapersRemind = false;
                    }
                }
                // player.tts.state: wait 后进行操作
                if (mCurrentTipsBelong == ChatRecordAdapter.TYPE_MAINTAIN) {
                    mCurrentTipsBelong = -1;
                    sendMessageDelayed(MAINTAIN_AD);
                } else if (mCurrentTipsBelong == 1) {
                    mCurrentTipsBelong = -1;
                    sendMessageDelayed(HELP_AFTER_AD);
                } else if (mCurrentTipsBelong == ChatRecordAdapter.TYPE_RESCUE) {
                    mCurrentTipsBelong = -1;
                    UITimer.getInstance().
                            executeUITask(new UITimerTask(), 50, false);
                    // 打开应用
                    try {
                        Intent launchIntent = ApkController.getLauncherSingleApp("com.quamedex.dofunassistant.main").getIntent();
                        // The extra tells the launched app which fragment to show; the key and
                        // value are passed through as they stand.
                        launchIntent.putExtra("com.quamedex.dofunassistant.mvp.view.fragment", "3");
                        AdapterApplication.getContext().startActivity(launchIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (mCurrentTipsBelong == ChatRecordAdapter.TYPE_APPRAISEMENT) {
                    mCurrentTipsBelong = -1;
                    sendMessageDelayed(HELP_AFTER_CARD);
                } else if (mCurrentTipsBelong == ChatRecordAdapter.TYPE_TRAFFIC_CONDITIONS_WORK) {
                    mCurrentTipsBelong = -1;
                    sendMessageDelayed(HELP_AFTER_CARD);
                }
            }
        }

        // Republishes both sticky values once all adapter nodes are up. The TTS JSON is read once
        // and used both for the sAdapterTTs cache and for the published core tips.
        if ("adapter.nodes.ready".equals(topic)) {
            publishSticky("customize.commands", new CustomVoiceData().getStatementJson(customizeCommands, appScanEnable));
            String json = new CustomizeTTSData().getCustomizeTTS(AdapterApplication.getContext());
            sAdapterTTs = CustomizeTTSData.getAdapterTTS(json);
            AILog.i(TAG, "sAdapterTTs: " + sAdapterTTs);
            publishSticky("customize.tips",
                    CustomizeTTSData.getCoreTTS(json));
        } else if ("sdk.customize.command.register".equals(topic)) {
            customizeCommands = new JSONObject(StringUtil.getEncodedString(message[0]));
            publishSticky("customize.commands", new CustomVoiceData().getStatementJson(customizeCommands, appScanEnable));
        } else if ("sdk.customize.command.unregister".equals(topic)) {
            String cmds = StringUtil.getEncodedString(message[0]);
            customizeCommands = delCommand(customizeCommands, cmds);
            publishSticky("customize.commands", new CustomVoiceData().getStatementJson(customizeCommands, appScanEnable));
        } else if ("sdk.customize.app.scan.enable".equals(topic)) {
            appScanEnable = Boolean.valueOf(StringUtil.getEncodedString(message[0]));
            publishSticky("customize.commands", new CustomVoiceData().getStatementJson(customizeCommands, appScanEnable));
        } else if ("sdk.customize.command.clean".equals(topic)) {
            customizeCommands = new JSONObject("{}");
            publishSticky("customize.commands", new CustomVoiceData().getStatementJson(customizeCommands, appScanEnable));
        } else if ("sdk.customize.tips.common".equals(topic)) {
            if (message.length > 0) {
                publishSticky("customize.tips",
                        CustomizeTTSData.getCoreTTS(StringUtil.getEncodedString(message[0])));
            }
        }
    }

    /**
     * Handles one command path per call. Exact matches come before the prefix branches that would
     * also accept them, for example "/customize/aircondition/temperature/back/add" before the
     * "/customize/aircondition/temperature/back" prefix, so moving a prefix branch up would
     * capture those commands. Always returns null.
     */
    @Override
    public BusClient.RPCResult onCall(String cmd, byte[]... input)
            throws Exception {
        // Passes the node name and command to the ANR test helper before any work is done.
        AnrTestUtil.getInstance().testAnr(getName(),cmd);
        AILog.i(TAG, cmd, input);
        LogUtils.e(TAG,"onCall"+cmd);
        // A null or empty command skips all handling and the call returns null.
        if (!TextUtils.isEmpty(cmd)) {
            if ("/customize/open/radio".equals(cmd)) {
                LogUtils.e(TAG,  "");
                if (ClientHelper.clientNumber().startsWith("")) {
                    APPUtil.getInstance().openApplication("", "com.tw.car.CmFordOrigActivity");
                } else {
                    APPUtil.getInstance().openRadio("");
                }
            } else if ("/customize/close/radio".equals(cmd)) {
                LogUtils.e(TAG,  "");
                APPUtil.getInstance().closeRadio("");
            } else if ("/customize/open/google".equals(cmd)) {
                LogUtils.e(TAG,  "");
                APPUtil.getInstance().openApplication("com.google.android.googlequicksearchbox");
            } else if ("/customize/close/google".equals(cmd)) {
                LogUtils.e(TAG,  "");
                APPUtil.getInstance().closeApplication("com.google.android.googlequicksearchbox");
            } else if ("/customize/open/wechat".equals(cmd)) {
                LogUtils.e("");
                APPUtil.getInstance().openApplication("com.quavador.aios.wechat");
            } else if ("/customize/close/wechat".equals(cmd)) {
                LogUtils.e("");
                APPUtil.getInstance().closeApplication("com.quavador.aios.wechat");
            } else if ("/customize/close/tpms".equals(cmd)) {
                LogUtils.e("");
                String[] packageNames = {cmd.replace("/customize/close/app/", ""),
                        "", ""};
                APPUtil.getInstance().closeMultiApplication(packageNames);
            } else if ("/customize/open/kkbox".equals(cmd)) {
                LogUtils.e("");
                APPUtil.getInstance().openApplication("com.skysoft.kkbox.android");
            } else if ("/customize/close/kkbox".equals(cmd)) {
                LogUtils.e("");
                APPUtil.getInstance().closeApplication("com.skysoft.kkbox.android");
            }  else if ("/customize/open/mixerbox".equals(cmd)) {
                LogUtils.e("打开MIXER-BOX");
                APPUtil.getInstance().openApplication("mbinc12.mb32");
            } else if ("/customize/close/mixerbox".equals(cmd)) {
                LogUtils.e("关闭MIXER-BOX");
                APPUtil.getInstance().closeApplication("mbinc12.mb32");
            } else if ("/customize/open/youtube".equals(cmd)) {
                LogUtils.e("");
                APPUtil.getInstance().openApplication("com.google.android.youtube");
            }  else if ("/customize/close/youtube".equals(cmd)) {
                LogUtils.e("");
                APPUtil.getInstance().closeApplication("com.google.android.youtube");
            }  else if ("/customize/open/seasontv".equals(cmd)) {
                LogUtils.e("打开四季电视");
                APPUtil.getInstance().openApplication("");
            }  else if ("/customize/close/seasontv".equals(cmd)) {
                LogUtils.e("");
                APPUtil.getInstance().closeApplication("");
            }  else if ("/customize/open/googlemap".equals(cmd)) {
                LogUtils.e("打开谷歌地图");
                APPUtil.getInstance().openApplication("com.google.android.apps.maps");
            }  else if ("/customize/close/googlemap".equals(cmd)) {
                LogUtils.e("关闭谷歌地图");
                APPUtil.getInstance().closeApplication("com.google.android.apps.maps");
            }  else if ("/customize/open/dvr".equals(cmd)) {
                LogUtils.e("");
                APPUtil.getInstance().openApplication("");
            }  else if ("/customize/close/recorder".equals(cmd)) {
                LogUtils.e("关闭行车记录仪");
                String[] packageNames = {cmd.replace("/customize/close/app/",""),
                        "com.ankai.cardvr", "com.quamedex.recorder",
                        "com.anwensoft.cardvr", ""};
                // A one-element array so the anonymous callback below can update the result; a
                // plain local boolean would have to be effectively final.
                final boolean[] hasAppClose = {APPUtil.getInstance().closeMultiApplication(packageNames,false)};
                // For each USB device reported by the parser, the callback closes that device's
                // package and sets hasAppClose to true once any close succeeds, so one success
                // among the list or the devices is enough.
                RecorderDevice.startParser("quamedex.intent.action.RECORDER.MAIN",
                        new RecorderDevice.ParserCallback() {
                            @Override
                            public boolean onUsbDeviceParser(String packageName, int vendorId, int productId) {
                                boolean hasClose = APPUtil.getInstance().closeApplication(packageName,false,false);
                                if (!hasAppClose[0]) {
                                    hasAppClose[0] = hasClose;
                                }
                                return false;
                            }
                        });
                // Speaks the success text if any close recorded so far succeeded when startParser
                // returns, and the not-found text otherwise.
                if (hasAppClose[0]) {
                    TTSNode.getInstance().play("...已为您关闭应用...");
                } else {
                    TTSNode.getInstance().play("本地找不到此应用...");
                }
            }  else if ("/customize/close/adas".equals(cmd)) {
                LogUtils.e("");
                String[] packageNames = {cmd.replace("/customize/close/app/", ""), "com.autochips.adas"};
                APPUtil.getInstance().closeMultiApplication(packageNames);
            } else if (cmd.startsWith("/customize/open/app/")) {
                // The payload after the prefix must be "package;class". Without a ";" the split
                // yields one element and reading packagePaths[1] throws
                // ArrayIndexOutOfBoundsException out of onCall.
                String[] packagePaths = cmd.replace("/customize/open/app/", "").split(";");
                String packageName = packagePaths[0];
                String className = packagePaths[1];

                // Packages configured as the current music or FM app are opened through their
                // AIMedia controllers instead of by activity name.
                if (AIMedia.getIntance().getCurrentConf().getMusicPackage().equals(packageName)) {
                    AIMedia.getIntance().getMusicControl().openApp();
                } else if (AIMedia.getIntance().getCurrentConf().getFmPackage().equals(packageName)) {
                    AIMedia.getIntance().getFMControl().openApp();
                } else {
                    // With a "system" app bound to the SDK, opening is handed to that app over the
                    // bus; otherwise this process starts the activity itself.
                    if (SDKManager.getInstance().hasAppBinding("system")) {
                        if (bc != null) {
                            bc.publish("sdk.system.app.open", packageName, className);
                        }
                    } else {
                        APPUtil.getInstance().openApplication(packageName, className);
                    }
                }
            } else if ("/customize/aircondition/wind/face".equals(cmd)) {
                // Air-conditioning commands can reach the car on three channels at once: a MODE
                // broadcast with a mode extra, a QD broadcast with an action name, and an AW
                // command code. Some branches send only one or two of them.
                LogUtils.e("空调迎面吹风");
                // The MODE broadcast uses mode values "0" to "5", one per airflow command in this
                // chain.
                SendBroadCastUtil.getInstance().sendBroadCast("com.quamedex.intent.action.aircondition.MODE", "mode", "0");
                SendBroadCastUtil.getInstance().sendQDBroadcast("open_surface", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(1, (byte) 0, 0);
            } else if ("/customize/aircondition/wind/up".equals(cmd)) {
                LogUtils.e("");
                SendBroadCastUtil.getInstance().sendBroadCast("com.quamedex.intent.action.aircondition.MODE", "mode", "1");
            } else if ("/customize/aircondition/wind/down".equals(cmd)) {
                LogUtils.e("");
                SendBroadCastUtil.getInstance().sendBroadCast("com.quamedex.intent.action.aircondition.MODE", "mode", "2");
                SendBroadCastUtil.getInstance().sendQDBroadcast("open_blow", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(2, (byte) 0, 0);
            } else if ("/customize/aircondition/wind/facedown".equals(cmd)) {
                LogUtils.e("空调迎面下吹风");
                SendBroadCastUtil.getInstance().sendBroadCast("com.quamedex.intent.action.aircondition.MODE", "mode", "3");
                SendBroadCastUtil.getInstance().sendQDBroadcast("open_blow_surface", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(5, (byte) 0, 0);
            } else if ("/customize/close/aircondition/wind/face".equals(cmd)) {
                LogUtils.e("关闭空调迎面吹风");
                SystemOperateUtil.getInstance().sendAWCommand(29, (byte) 0, 0);
            } else if ("/customize/close/aircondition/wind/down".equals(cmd)) {
                LogUtils.e("");
                SystemOperateUtil.getInstance().sendAWCommand(30, (byte) 0, 0);
            } else if ("/customize/aircondition/close/wind/windshield".equals(cmd)) {
                LogUtils.e("");
                SystemOperateUtil.getInstance().sendAWCommand(60, (byte) 0, 0);
            }  else if ("/customize/aircondition/wind/updown".equals(cmd)) {
                LogUtils.e("空调迎面上下吹风");
                SendBroadCastUtil.getInstance().sendBroadCast("com.quamedex.intent.action.aircondition.MODE", "mode", "4");
            }  else if ("/customize/aircondition/recycle/inner".equals(cmd)) {
                LogUtils.e("");
                SendBroadCastUtil.getInstance().sendBroadCast("com.quamedex.intent.action.aircondition.INTERNAL_RECYCLE", null, null);
                SendBroadCastUtil.getInstance().sendQDBroadcast("open_inner_loop", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(26, (byte) 0, 0);

            } else if ("/customize/aircondition/recycle/outer".equals(cmd)) {
                LogUtils.e("");
                SendBroadCastUtil.getInstance().sendBroadCast("com.quamedex.intent.action.aircondition.EXTRINSIC_RECYCLE", null, null);
                SendBroadCastUtil.getInstance().sendQDBroadcast("open_outer_loop", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(25, (byte) 0, 0);
            } else if ("/customize/aircondition/wind/mode".equals(cmd)) {
                LogUtils.e("");
                SendBroadCastUtil.getInstance().sendBroadCast("com.quamedex.intent.action.aircondition.MODE", "mode", "5");
                SendBroadCastUtil.getInstance().sendQDBroadcast("switch_blowing_mode", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(35, (byte) 0, 0);
            }else if ("/customize/dr/open/drive/report".equals(cmd)) {
                LogUtils.e("打开鼎然驾驶报告");
                Notification.actionHandler("travel://main?open_order=DR_drive");
            } else if (cmd.startsWith("/customize/close/app/")) {
                String packageName = cmd.replace("/customize/close/app/", "");
                if (LogUtils.DEBUG) {
                    LogUtils.e(TAG, "关闭 应用包名 " + packageName);
                }
                if (AIMedia.getIntance().getCurrentConf().getMusicPackage().equals(packageName)) {
                    AIMedia.getIntance().getMusicControl().exitApp();
                } else if (AIMedia.getIntance().getCurrentConf().getFmPackage().equals(packageName)) {
                    AIMedia.getIntance().getFMControl().exitApp();
                } else {
                    if (!AdapterApplication.getContext().getPackageName().equals(packageName)){
                        APPUtil.getInstance().closeApplication(packageName);
                    }
                }
            } else if (cmd.startsWith("/customize/sdk")) {
                bc.publish("sdk.customize.command.effect", cmd);
            }  else if (cmd.equals("/customize/go/home/page")) {
                LogUtils.e(TAG,"/customize/go/home/page");
                APPUtil.goHomePage();
            } else if (cmd.equals("/customize/papers/check")) {
                UiEventDispatcher.notifyUpdateUI("", true, true,
                        ChatRecordAdapter.TYPE_PAPERS, new ExaminedInfoBean());
                TTSNode.getInstance().play("您的驾驶证已经到期哦,请尽快年审", "1");
                isPapersRemind = true;
            } else if (cmd.equals("/customize/illegal/query")) {
                UiEventDispatcher.notifyUpdateUI("", true, true,
                        ChatRecordAdapter.TYPE_ILLEGAL, new IllegalInfoToSpeechBean());
                bc.publish("speak","您共有6单违章,扫码立即处理哦！不需要,请对我说退出退出","1");
            } else if (cmd.equals("/customize/driving/evaluation")) {
                UiEventDispatcher.notifyUpdateUI("drive_evaluating", true, true,
                        ChatRecordAdapter.TYPE_DRIVE_EVALUATION, null);
                TTSNode.getInstance().play("您获得了A级驾驶勋章，最高可享7折保险折扣哦！不需要，请对我说退出退出", "1");
            } else if ("/customize/adas".equals(cmd)) {
                UiEventDispatcher.notifyUpdateUI("ADAS", true, true,
                        ChatRecordAdapter.TYPE_ADAS, null);
                bc.publish("speak","您还没有设备,请扫码查看详情.不需要,请对我说退出退出","1");
            } else if ("/customize/rescue".equals(cmd)) {
                mCurrentTipsBelong = ChatRecordAdapter.TYPE_RESCUE;
                UiEventDispatcher.notifyUpdateUI("",  true, true,
                        ChatRecordAdapter.TYPE_RESCUE, null);
                bc.publish("speak","正在为您打开汽车救援","1");
            } else if ("/customize/maintain".equals(cmd)) {
                UiEventDispatcher.notifyUpdateUI("", true, true,
                        ChatRecordAdapter.TYPE_MAINTAIN, new MaintainBean(R.drawable.maintain_2));
                bc.publish("speak","", "1");
                mCurrentTipsBelong = ChatRecordAdapter.TYPE_MAINTAIN;
            } else if ("/customize/camera360".equals(cmd)) {
                UiEventDispatcher.notifyUpdateUI("", true, true,
                        ChatRecordAdapter.TYPE_CAMERA, null);
                bc.publish("speak","您还没有设备,请扫描查看详情.不需要,请对我说退出退出", "1");
            } else if ("/customize/tpms".equals(cmd)) {
                // An empty sparse array means no sensor data, which is reported as no TPMS device
                // on the card; otherwise the card carries all tire readings.
                SparseArrayCompat<TirePressureBean> pressureDatas =
                        BusinessCenter.getInstance().obtainTPMSBusiness().getTirePressureDatas();
                TPMSBean bean = new TPMSBean();
                if (pressureDatas.size() == 0) {
                    bean.setHasTPMSDevice(false);
                } else {
                    bean.setHasTPMSDevice(true);
                    bean.setTirePressureBeans(pressureDatas);
                }
                // The card and the leak warning are produced only while the assistant window is
                // showing; otherwise the command has no visible or spoken effect.
                if (UiEventDispatcher.isShowWindow()) {
                    UiEventDispatcher.notifyUpdateUI("", true, true,
                            ChatRecordAdapter.TYPE_TPMS, bean);
                    bc.publish("speak","您的右前胎正在漏气,需要导航到附近的修理厂吗?", "1");
                }
            } else if ("/customize/appraisement".equals(cmd)) {
                UiEventDispatcher.notifyUpdateUI("", true, true,
                        ChatRecordAdapter.TYPE_APPRAISEMENT, null);
                bc.publish("speak","您的爱车当前估值为10万元哦!", "1");
                mCurrentTipsBelong = ChatRecordAdapter.TYPE_APPRAISEMENT;
            } else if ("/customize/traffic/conditions/work".equals(cmd)) {
                UiEventDispatcher.notifyUpdateUI("", true, true,
                        ChatRecordAdapter.TYPE_TRAFFIC_CONDITIONS_WORK, null);
                bc.publish("speak","主人,今天上班仅需30分钟,路上一路畅通!", "1");
                mCurrentTipsBelong = ChatRecordAdapter.TYPE_TRAFFIC_CONDITIONS_WORK;
            } else if ("/customize/traffic/conditions/work".equals(cmd)) {
                UiEventDispatcher.notifyUpdateUI("", true, true,
                        ChatRecordAdapter.TYPE_TRAFFIC_CONDITIONS_WORK, null);
                bc.publish("speak","主人,今天上班仅需30分钟,路上一路畅通!", "1");
                mCurrentTipsBelong = ChatRecordAdapter.TYPE_TRAFFIC_CONDITIONS_WORK;
            } else if ("/customize/traffic/conditions/afterwork".equals(cmd)) {
                UiEventDispatcher.notifyUpdateUI("", true, true,
                        ChatRecordAdapter.TYPE_TRAFFIC_AFTER_WORK, null);
                bc.publish("speak","今天回家需要56分钟，有一点拥堵，需要为您优化路线吗？", "1");
            } else if ("/customize/device/get/oemid".equals(cmd)) {
                String json = DeviceUtil.getOemid();
                UiEventDispatcher.notifyUpdateUI(json, true, true);
                bc.publish("speak",json, "1");
            }else if ("/customize/aircondition/wind/windshield".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("wind_shield_blowing", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(59, (byte) 0, 0);
            }  else if ("/customize/aircondition/wind/defrost".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("open_defrost", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(3, (byte) 0, 0);
            }  else if ("/customize/aircondition/auto".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("open_auto", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(4, (byte) 0, 0);
            }  else if ("/customize/aircondition/wind/facedownandwindshield".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("open_defrost_blow", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(6, (byte) 0, 0);
            }  else if ("/customize/aircondition/defrost/fronton".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("open_front_defrost", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(7, (byte) 0, 0);
            }  else if ("/customize/aircondition/defrost/frontoff".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("close_front_defrost", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(8, (byte) 0, 0);
            }  else if ("/customize/aircondition/defrost/backon".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("open_back_defrost", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(9, (byte) 0, 0);
            }  else if ("/customize/aircondition/defrost/backoff".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("close_back_defrost", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(10, (byte) 0, 0);

            }  else if ("/customize/aircondition/wind/add".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("wind_up", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(12, (byte) 0, 0);

            }  else if ("/customize/aircondition/wind/reduce".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("wind_down", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(13, (byte) 0, 0);

            }  else if ("/customize/aircondition/wind/max".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("wind_max", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(14, (byte) 0, 0);

            }  else if ("/customize/aircondition/wind/minimum".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("wind_min", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(15, (byte) 0, 0);


            }  else if ("/customize/aircondition/temperature/add".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(19, (byte) 0, 0);

            }  else if ("/customize/aircondition/temperature/reduce".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(20, (byte) 0, 0);

            }  else if ("/customize/aircondition/temperature/max".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("air_up_highest", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(21, (byte) 0, 0);

            }  else if ("/customize/aircondition/temperature/minimum".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("air_down_lowest", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(22, (byte) 0, 0);



            }  else if ("/customize/aircondition/on".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("open_air_conditioner", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(23, (byte) 0, 0);
            }  else if ("/customize/aircondition/off".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("close_air_conditioner", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(24, (byte) 0, 0);
            }  else if ("/customize/aircondition/turnon/ac".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("open_ac", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(27, (byte) 0, 0);
            }  else if ("/customize/aircondition/turnoff/ac".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("close_ac", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(28, (byte) 0, 0);
            }  else if ("/customize/aircondition/temperature/sync".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("duall_open", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(33, (byte) 0, 0);
            }  else if ("/customize/aircondition/temperature/sync/off".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("duall_close", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(34, (byte) 0, 0);
            }  else if ("/customize/carwindow/open/all".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("open_all_car_window", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(80, (byte) 0, 0);
            }  else if ("/customize/carwindow/close/all".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("close_all_car_window", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(81, (byte) 0, 0);
            }  else if ("/customize/carwindow/open/leftfront".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("open_left_front_car_window", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(82, (byte) 0, 0);
            }  else if ("/customize/carwindow/close/leftfront".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("close_left_front_car_window", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(83, (byte) 0, 0);
            }  else if ("/customize/carwindow/open/rightfront".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("open_right_front_car_window", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(84, (byte) 0, 0);
            }  else if ("/customize/carwindow/close/rightfront".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("close_right_front_car_window", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(85, (byte) 0, 0);
            }  else if ("/customize/carwindow/open/leftback".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("open_left_rear_car_window", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(86, (byte) 0, 0);
            }  else if ("/customize/carwindow/close/leftback".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("close_left_rear_car_window", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(87, (byte) 0, 0);
            }  else if ("/customize/carwindow/open/rightback".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("open_right_rear_car_window", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(88, (byte) 0, 0);
            }  else if ("/customize/carwindow/close/rightback".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("close_right_rear_car_window", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(89, (byte) 0, 0);
            }  else if ("/customize/carwindow/louver/open".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("open_skylight", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(90, (byte) 0, 0);
            }  else if ("/customize/carwindow/louver/close".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("close_skylight", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(91, (byte) 0, 0);
            } else if ("/customize/carwindow/stop".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("pause_car_window", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(92, (byte) 0, 0);
            } else if ("/customize/abatvent/open".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("open_sunshade_curtain", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(93, (byte) 0, 0);
            } else if ("/customize/abatvent/close".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("close_sunshade_curtain", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(94, (byte) 0, 0);
            } else if ("/customize/carwindow/louver/hold".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("cocked_up_skylight", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(95, (byte) 0, 0);
            } else if ("/customize/carwindow/gap/all".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("all_car_window_stay_seam", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(96, (byte) 0, 0);
            } else if ("/customize/carwindow/gap/leftfront".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("left_front_car_window_stay_seam", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(97, (byte) 0, 0);
            } else if ("/customize/carwindow/gap/rightfront".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("right_front_car_window_stay_seam", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(98, (byte) 0, 0);
            } else if ("/customize/carwindow/gap/leftback".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("left_rear_car_window_stay_seam", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(99, (byte) 0, 0);
            } else if ("/customize/carwindow/gap/rightback".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("right_rear_car_window_stay_seam", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(100, (byte) 0, 0);
            } else if ("/customize/carwindow/halfdown/all".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("all_car_window_half_down", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(101, (byte) 0, 0);
            } else if ("/customize/carwindow/halfdown/leftfront".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("left_front_car_window_half_down", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(102, (byte) 0, 0);
            } else if ("/customize/carwindow/halfdown/rightfront".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("right_front_car_window_half_down", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(103, (byte) 0, 0);
            } else if ("/customize/carwindow/halfdown/leftback".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("left_rear_car_window_half_down", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(104, (byte) 0, 0);
            } else if ("/customize/carwindow/halfdown/rightback".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("right_rear_car_window_half_down", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(105, (byte) 0, 0);
            } else if ("/customize/carwindow/halfraise/all".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("all_car_window_half_up", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(106, (byte) 0, 0);
            } else if ("/customize/carwindow/halfraise/leftfront".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("left_front_car_window_half_up", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(107, (byte) 0, 0);
            } else if ("/customize/carwindow/halfraise/rightfront".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("right_front_car_window_half_up", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(108, (byte) 0, 0);
            } else if ("/customize/carwindow/halfraise/leftback".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("left_rear_car_window_half_up", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(109, (byte) 0, 0);
            } else if ("/customize/carwindow/halfraise/rightback".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("right_rear_car_window_half_up", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(110, (byte) 0, 0);
            } else if ("/customize/steeringwheel/heat/on".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("open_wheel_heat", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(42, (byte) 0, 0);
            } else if ("/customize/steeringwheel/heat/off".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("close_wheel_heat", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(43, (byte) 0, 0);
            } else if ("/customize/aircondition/temperature/back/add".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("rear_temperature_up", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(44, (byte) 0, 0);
            } else if ("/customize/aircondition/temperature/back/reduce".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("rear_temperature_down", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(45, (byte) 0, 0);
            } else if ("/customize/aircondition/temperature/back/max".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("rear_temperature_max", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(46, (byte) 0, 0);
            } else if ("/customize/aircondition/temperature/back/minimum".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("rear_temperature_min", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(47, (byte) 0, 0);
            } else if ("/customize/aircondition/temperature/left/add".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("left_temperature_up", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(49, (byte) 0, 0);
            } else if ("/customize/aircondition/temperature/left/reduce".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("left_temperature_down", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(50, (byte) 0, 0);
            } else if ("/customize/aircondition/temperature/left/max".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("left_temperature_max", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(51, (byte) 0, 0);
            } else if ("/customize/aircondition/temperature/left/minimum".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("left_temperature_min", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(52, (byte) 0, 0);
            } else if ("/customize/aircondition/temperature/right/add".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("right_temperature_up", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(54, (byte) 0, 0);
            } else if ("/customize/aircondition/temperature/right/reduce".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("right_temperature_down", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(55, (byte) 0, 0);
            } else if ("/customize/aircondition/temperature/right/max".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("right_temperature_max", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(56, (byte) 0, 0);
            } else if ("/customize/aircondition/temperature/right/minimum".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("right_temperature_min", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(57, (byte) 0, 0);
            } else if ("/customize/seat/heat/left/off".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("left_chair_heat", "level", "0");
                SystemOperateUtil.getInstance().sendAWCommand(61, (byte) 0, 0);
            } else if ("/customize/seat/heat/left/on".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("left_chair_heat", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(62, (byte) 0, 0);
            } else if ("/customize/seat/heat/right/off".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("right_chair_heat", "level", "0");
                SystemOperateUtil.getInstance().sendAWCommand(63, (byte) 0, 0);
            } else if ("/customize/seat/heat/right/on".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("right_chair_heat", null, null);
                SystemOperateUtil.getInstance().sendAWCommand(64, (byte) 0, 0);
            } else if ("/customize/seat/ventilate/left/off".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("left_chair_wind", "level", "0");
            } else if ("/customize/seat/ventilate/left/on".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("left_chair_wind", null, null);
            } else if ("/customize/seat/ventilate/right/off".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("right_chair_wind", "level", "0");
            } else if ("/customize/seat/ventilate/right/on".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("right_chair_wind", null, null);
            } else if ("/customize/seat/ventilate/left_back/off".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("left_back_chair_wind", "level", "0");
            } else if ("/customize/seat/ventilate/left_back/on".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("left__back_chair_wind", null, null);
            } else if ("/customize/seat/ventilate/right_back/off".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("right__back_chair_wind", "level", "0");
            } else if ("/customize/seat/ventilate/right_back/on".equals(cmd)) {
                SendBroadCastUtil.getInstance().sendQDBroadcast("right__back_chair_wind", null, null);
            }  else if (cmd.startsWith("/customize/aircondition/wind/level")
                    || cmd.startsWith("/customize/aircondition/wind/Speed/level")) {
                String data = StringUtil.getLastStringBySign(cmd, "/");
                if (StringUtil.isNumeric(data)) {
                    SendBroadCastUtil.getInstance().sendQDBroadcast("wind_to", "", data);
                    // Byte.valueOf accepts only -128 to 127, so a numeric level above 127 throws
                    // NumberFormatException out of onCall before the command is sent.
                    SystemOperateUtil.getInstance().sendAWCommand(11, Byte.valueOf(data), Integer.valueOf(data));
                }
            }   else if (cmd.startsWith("/customize/Volume/level")) {
                Log.i(TAG, "onCall: +/customize/Volume/level/");
                String data = StringUtil.getLastStringBySign(cmd, "/");
                // -1 stands for no level: a non-numeric tail leaves it unchanged and setVolume is
                // skipped.
                int level = -1;
                if (StringUtil.isNumeric(data)) {
                    level = Integer.valueOf(data);
                }
                if (level != -1) {
                    SystemOperateUtil.getInstance().setVolume(level);
                }
            }  else if (cmd.startsWith("/customize/aircondition/temperature/all")) {
                String data = StringUtil.getLastStringBySign(cmd, "/");
                if (StringUtil.isNumeric(data)) {
                    SendBroadCastUtil.getInstance().sendQDBroadcast("", "", data);
                    SystemOperateUtil.getInstance().sendAWCommand(16, Byte.valueOf(data), Integer.valueOf(data));
                }
            }else if (cmd.startsWith("/customize/seat/heat/left/add")) {
                String data = StringUtil.getLastStringBySign(cmd, "/");
                if (StringUtil.isNumeric(data)) {
                    SendBroadCastUtil.getInstance().sendQDBroadcast("left_chair_heat", "level", data);
                    SystemOperateUtil.getInstance().sendAWCommand(38, Byte.valueOf(data), Integer.valueOf(data));
                }
            }  else if (cmd.startsWith("/customize/seat/heat/right/add")) {
                String data = StringUtil.getLastStringBySign(cmd, "/");
                if (StringUtil.isNumeric(data)) {
                    SendBroadCastUtil.getInstance().sendQDBroadcast("right_chair_heat", "level", data);
                    SystemOperateUtil.getInstance().sendAWCommand(39, Byte.valueOf(data), Integer.valueOf(data));
                }
            }else if (cmd.startsWith("/customize/seat/ventilate/left/add")) {
                String data = StringUtil.getLastStringBySign(cmd, "/");
                if (StringUtil.isNumeric(data)) {
                    SendBroadCastUtil.getInstance().sendQDBroadcast("left_chair_wind", "level", data);
                    SystemOperateUtil.getInstance().sendAWCommand(40, Byte.valueOf(data), Integer.valueOf(data));
                }
            } else if (cmd.startsWith("/customize/seat/ventilate/right/add")) {
                String data = StringUtil.getLastStringBySign(cmd, "/");
                if (StringUtil.isNumeric(data)) {
                    SendBroadCastUtil.getInstance().sendQDBroadcast("right_chair_wind", "level", data);
                    SystemOperateUtil.getInstance().sendAWCommand(41, Byte.valueOf(data), Integer.valueOf(data));
                }
            }   else if (cmd.startsWith("/customize/aircondition/temperature/back")) {
                String data = StringUtil.getLastStringBySign(cmd, "/");
                if (StringUtil.isNumeric(data)) {
                    SendBroadCastUtil.getInstance().sendQDBroadcast("rear_temperature_set", "", data);
                    SystemOperateUtil.getInstance().sendAWCommand(48, Byte.valueOf(data), Integer.valueOf(data));
                }
            }  else if (cmd.startsWith("/customize/aircondition/temperature/left")) {
                String data = StringUtil.getLastStringBySign(cmd, "/");
                if (StringUtil.isNumeric(data)) {
                    SendBroadCastUtil.getInstance().sendQDBroadcast("left_temperature_set", "", data);
                    SystemOperateUtil.getInstance().sendAWCommand(53, Byte.valueOf(data), Integer.valueOf(data));
                }
            }  else if (cmd.startsWith("/customize/aircondition/temperature/right")) {
                String data = StringUtil.getLastStringBySign(cmd, "/");
                if (StringUtil.isNumeric(data)) {
                    SendBroadCastUtil.getInstance().sendQDBroadcast("right_temperature_set", "", data);
                    SystemOperateUtil.getInstance().sendAWCommand(58, Byte.valueOf(data), Integer.valueOf(data));
                }
            }  else if (cmd.equals("/customize/startstop/open")) {
                SystemOperateUtil.getInstance().sendAWCommand(119, (byte) 0, 0);
            }  else if (cmd.equals("/customize/startstop/close")) {
                SystemOperateUtil.getInstance().sendAWCommand(120, (byte) 0, 0);
            }  else if (cmd.equals("/customize/trunk/on")) {
                SystemOperateUtil.getInstance().sendAWCommand(117, (byte) 0, 0);
            }  else if (cmd.equals("/customize/trunk/off")) {
                SystemOperateUtil.getInstance().sendAWCommand(118, (byte) 0, 0);
            }  else if (cmd.equals("/customize/maindriving/massage/on")) {
                SystemOperateUtil.getInstance().sendAWCommand(121, (byte) 0, 0);
            }  else if (cmd.equals("/customize/maindriving/massage/off")) {
                SystemOperateUtil.getInstance().sendAWCommand(122, (byte) 0, 0);
            }  else if (cmd.equals("/customize/firstofficer/massage/on")) {
                SystemOperateUtil.getInstance().sendAWCommand(123, (byte) 0, 0);
            }  else if (cmd.equals("/customize/firstofficer/massage/off")) {
                SystemOperateUtil.getInstance().sendAWCommand(124, (byte) 0, 0);
            }  else if (cmd.equals("/customize/maindriving/massage/mode")) {
                SystemOperateUtil.getInstance().sendAWCommand(125, (byte) 0, 0);
            }  else if (cmd.equals("/customize/firstofficer/massage/mode")) {
                SystemOperateUtil.getInstance().sendAWCommand(126, (byte) 0, 0);
            } else if (cmd.equals("/customize/ambientlight/color/mode")) {
                SystemOperateUtil.getInstance().sendAWCommand(127, (byte) 0, 0);
            } else if ("/customize/seat/heat/left_back/off".equals(cmd)) {
                SystemOperateUtil.getInstance().sendAWCommand(65, (byte) 0, 0);
            } else if ("/customize/seat/heat/left_back/on".equals(cmd)) {
                SystemOperateUtil.getInstance().sendAWCommand(66, (byte) 0, 0);
            } else if ("/customize/seat/heat/right_back/off".equals(cmd)) {
                SystemOperateUtil.getInstance().sendAWCommand(67, (byte) 0, 0);
            } else if ("/customize/seat/heat/right_back/on".equals(cmd)) {
                SystemOperateUtil.getInstance().sendAWCommand(68, (byte) 0, 0);
            } else if ("/customize/maindriving/seatreset".equals(cmd)) {
                SystemOperateUtil.getInstance().sendAWCommand(138, (byte) 0, 0);
            } else if ("/customize/copilot/seatreset".equals(cmd)) {
                SystemOperateUtil.getInstance().sendAWCommand(139, (byte) 0, 0);
            } else if ("/customize/door/lock".equals(cmd)) {
                SystemOperateUtil.getInstance().sendAWCommand(140, (byte) 0, 0);
            } else if ("/customize/door/open".equals(cmd)) {
                SystemOperateUtil.getInstance().sendAWCommand(141, (byte) 0, 0);
            } else if ("/customize/rearview/mirror/warm".equals(cmd)) {
                SystemOperateUtil.getInstance().sendAWCommand(142, (byte) 0, 0);
            } else if ("/customize/capture/screen".equals(cmd)) {
                SystemOperateUtil.getInstance().captureScreen();
            } else if ("/customize/ambientlight/autochange/mode".equals(cmd)) {
                SystemOperateUtil.getInstance().sendAWCommand(143, (byte) 0, 0);
            } else if ("/customize/capture/open/car_or_usb/music".equals(cmd)) {
                SystemOperateUtil.getInstance().sendAWCommand(144, (byte) 0, 0);
                if (ClientHelper.clientNumber().startsWith("")) {
                    APPUtil.getInstance().openApplication(
                            "", "");
                }
            } else if ("/customize/open/navigation/music".equals(cmd)) {
                MediaController.getInstance().openLocalMusic();
            }else if ("/customize/carwindow/louver/seam".equals(cmd)) {
                SystemOperateUtil.getInstance().sendAWCommand(113, (byte) 0, 0);
            } else if ("/customize/open/setting".equals(cmd)) {
                APPUtil.getInstance().openApplication("com.android.settings");
            } else if ("/customize/close/setting".equals(cmd)) {
                APPUtil.getInstance().closeApplication("com.android.settings");
            } else if ("/customize/telephonyManager/dataenabled".equals(cmd)) {
                SystemOperateUtil.getInstance().setDataEnabled(true);
            } else if ("/customize/telephonyManager/datadisablenabled".equals(cmd)) {
                SystemOperateUtil.getInstance().setDataEnabled(false);
            }  else if ("/customize/open/net/music".equals(cmd)) {
                MediaController.getInstance().openMediaApp("");
            } else if ("/customize/open/front/watch".equals(cmd)) {
                SystemOperateUtil.getInstance().sendAWCommand(145, (byte) 0, 0);
            } else if ("/customize/close/front/watch".equals(cmd)) {
                SystemOperateUtil.getInstance().sendAWCommand(146, (byte) 0, 0);
            } else if ("/customize/open/anjian/colomn".equals(cmd)) {
                SystemOperateUtil.getInstance().sendAWCommand(147, (byte) 0, 0);
            } else if ("/customize/close/anjian/colomn".equals(cmd)) {
                SystemOperateUtil.getInstance().sendAWCommand(148, (byte) 0, 0);
            } else if ("/customize/close/rearview/mirror/warm".equals(cmd)) {
                SystemOperateUtil.getInstance().sendAWCommand(149, (byte) 0, 0);
            } else if ("/customize/radio/prev/channel".equals(cmd)) {
                LogUtils.e("pre channnel");
                if (ClientHelper.clientNumber().startsWith("")) {
                    if (mTWUtil != null) {
                        mTWUtil.write(1281, 129, 2, new byte[]{});
                    }
                }
            } else if ("/customize/radio/next/channel".equals(cmd)) {
                LogUtils.e("next channnel");
                if (ClientHelper.clientNumber().startsWith("")) {
                    if (mTWUtil != null) {
                        mTWUtil.write(1281, 129, 2, new byte[]{});
                    }
                }
            } else if ("/customize/open/bluetooth/phonebook".equals(cmd)) {
                LogUtils.e("open luetooth phonebook");
                if (ClientHelper.clientNumber().startsWith("")) {
                    APPUtil.getInstance().openApplication(
                            "",
                            "com.tw.bt.ATBluetoothActivity", "command_code", 2);
                }
            } else if ("/customize/open/bluetooth/music".equals(cmd)) {
                LogUtils.e("open luetooth phonebook");
                if (ClientHelper.clientNumber().startsWith("")) {
                    APPUtil.getInstance().openApplication(
                            "",
                            "com.tw.bt.ATBluetoothActivity", "command_code", 1);
                }
            } else if ("/customize/xld/open/RentRepayment".equals(cmd)) {
                LogUtils.e("");
                APPUtil.getInstance().openApplication("com.senldcar.carryapp",
                        "com.senldcar.carryapp.business.loan.RentRepaymentListActivity");
            } else if ("/customize/xld/open/Insurance".equals(cmd)) {
                LogUtils.e("");
                APPUtil.getInstance().openApplication("com.senldcar.carryapp",
                        "com.senldcar.carryapp.business.insurance.activity.InsuranceActivity");
            } else if ("/customize/xld/open/Maintenance".equals(cmd)) {
                LogUtils.e("");
                APPUtil.getInstance().openApplication("com.senldcar.carryapp",
                        "com.senldcar.carryapp.business.maintenance.activity.MaintenanceActivity");
            } else if ("/customize/xld/open/Inspection".equals(cmd)) {
                LogUtils.e("");
                APPUtil.getInstance().openApplication("com.senldcar.carryapp",
                        "com.senldcar.carryapp.business.inspection.activity.InspectionActivity");
            } else if ("/customize/xld/open/BookMain".equals(cmd)) {
                LogUtils.e("");
                APPUtil.getInstance().openApplication("com.senldcar.carryapp",
                        "com.senldcar.carryapp.business.books.activity.BookMainActivity");
            } else if ("/customize/xld/open/Knowledge".equals(cmd)) {
                LogUtils.e("");
                APPUtil.getInstance().openApplication("com.senldcar.carryapp",
                        "com.senldcar.carryapp.business.knowledge.activity.KnowledgeMainActivity");
            } else if ("/customize/xld/open/Volume".equals(cmd)) {
                LogUtils.e("");
                APPUtil.getInstance().openApplication("com.senldcar.carryapp",
                        "com.senldcar.carryapp.business.vehiclevolume.activity.VolumeActivity");
            } else if ("/customize/xld/open/Store".equals(cmd)) {
                LogUtils.e("");
                APPUtil.getInstance().openApplication("com.senldcar.carryapp",
                        "com.senldcar.carryapp.business.store.activity.StoreActivity");
            }

            // Runs after the dispatch chain, so every command under these prefixes also plays the
            // TTS reply, whether or not a branch above matched it.
            if (cmd.startsWith("/customize/aircondition/")
                    || cmd.startsWith("/customize/seat/")
                    || cmd.startsWith("/customize/carwindow/")
                    || cmd.startsWith("/customize/abatvent/")
                    || cmd.startsWith("/customize/steeringwheel/")) {
                TTSNode.getInstance().play("", "1");
            }
        }

        // Every handled or unknown command returns null; results are reported only by speech, UI
        // updates and bus publishes.
        return null;
    }

    /**
     * -1 means no follow-up is pending; otherwise it holds a ChatRecordAdapter card type, or 1
     * after the tire card, and the next TTS "wait" consumes it.
     */
    private int mCurrentTipsBelong = -1;

    /**
     * Every follow-up is posted with a fixed 1000 ms delay after the speech ended.
     */
    private void sendMessageDelayed(int msg) {
        mHandler.sendEmptyMessageDelayed(msg, 1000);
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
     * first created the singleton; that thread must have a Looper or construction throws.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MAINTAIN_AD:
                    // A prompt that finds the user speaking is dropped, not re-posted.
                    if (isBusy) return;
                    UiEventDispatcher.notifyUpdateUI("", true, true,
                            ChatRecordAdapter.TYPE_MAINTAIN, new MaintainBean(R.drawable.maintain_2));
                    // Speaks the tire recommendation after the card refresh; setting 1 below
                    // chains HELP_AFTER_AD to the end of this speech.
                    bc.publish("speak", "给你推荐一款性价比超高的轮胎吧.", "1");
                    mCurrentTipsBelong = 1;
                    break;
                case HELP_AFTER_AD:
                    // HELP_AFTER_AD and HELP_AFTER_CARD differ only in wording; neither sets
                    // mCurrentTipsBelong, so each chain ends with them.
                    if (isBusy) return;
                    UiEventDispatcher.notifyUpdateUI("您还需要其他帮助吗?", true, true);
                    bc.publish("speak", "您还需要其他帮助吗？", "1");
                    break;
                case HELP_AFTER_CARD:
                    if (isBusy) return;
                    UiEventDispatcher.notifyUpdateUI("还有什么可以帮你的吗？", true, true);
                    bc.publish("speak", "还有什么可以帮你的吗？", "1");
                    break;
            }
        }
    };

    @Override
    public String getName() {
        // Node name on the bus; onCall also passes it to the ANR test helper.
        return "customize";
    }

    /**
     * Current scan flag, as last set by "sdk.customize.app.scan.enable".
     */
    public boolean isAppScanEnable() {
        return appScanEnable;
    }

    /**
     * Returns the live object, not a copy; changes made by callers are included in the next
     * published statement.
     */
    public JSONObject getCustomizeCommands() {
        return customizeCommands;
    }

    /**
     * Registers at most once. The filter is handed to CustomizeNodeReceiver before the "package"
     * data scheme is added, and with that scheme only intents carrying package: data match.
     */
    public void register() {
        if (mCustomizeNodeReceiver == null) {
            IntentFilter filter = new IntentFilter();
            mCustomizeNodeReceiver = new CustomizeNodeReceiver(filter);
            filter.addDataScheme("package");
            AdapterApplication.getContext().registerReceiver(mCustomizeNodeReceiver, filter);
        }
    }

    /**
     * Unregisters only a receiver this node registered, then clears the field so register can add
     * a new one.
     */
    public void unRegister() {
        if (mCustomizeNodeReceiver != null) {
            AdapterApplication.getContext().unregisterReceiver(mCustomizeNodeReceiver);
            mCustomizeNodeReceiver = null;
        }
    }

    /**
     * Removes every entry whose value equals one of the "&&"-separated names. Each name is
     * JSON-unescaped first, and removal goes through the keys iterator, so the object shrinks
     * while it is walked. obj is changed in place and returned. Example: {"a":"x","b":"y"} with
     * "x&&y" becomes {}.
     */
    private JSONObject delCommand(JSONObject obj, String delNames) {
        String[] names = delNames.split("&&");
        try {
            for (String name : names) {
                String n = StringEscapeUtils.unescapeJson(name);
                AILog.json(TAG, "Delete key : " + n);
                Iterator<String> it = obj.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    // The name is compared with the value, not the key, so duplicate values under
                    // different keys are all removed.
                    if (n.equals(obj.getString(key))) {
                        it.remove();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AILog.json(TAG, obj.toString());
        return obj;
    }

    /**
     * Looks up one adapter tip by id, loading and caching the adapter TTS data first if the cache
     * is empty.
     */
    public static String getTtsTipById(String id) {
        if (TextUtils.isEmpty(sAdapterTTs)) {
            String json = new CustomizeTTSData().getCustomizeTTS(AdapterApplication.getContext());
            sAdapterTTs = CustomizeTTSData.getAdapterTTS(json);
        }
        String tip = "";
        // With no adapter data or an empty id the empty tip is returned; the result is trimmed in
        // every case.
        if (!TextUtils.isEmpty(sAdapterTTs) && !TextUtils.isEmpty(id)) {
            tip = CustomizeTTSData.getTtsTipById(sAdapterTTs, id);
        }
        return tip.trim();
    }

}
