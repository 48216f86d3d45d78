/*
 * Routes bus topics between the voice assistant and the phone, music, FM and map apps, and applies
 * settings topics. Apps announce themselves with the binding topic, which the type-to-package map
 * records. publishAfterChecked publishes an sdk.phone, sdk.music, sdk.fm or sdk.map topic only
 * when that type is bound. Otherwise it queues the topic, broadcasts a boot intent and returns
 * false, and when handleMessage later receives that app's binding topic it replays the queue in
 * order. Other handleMessage branches update preferences, map data, UI priority and system keys
 * through SystemNode's bus client; the map and queues are shared singleton state, and only
 * getInstance is synchronized.
 */
package com.quamedex.aios.voice.manage;

import android.content.Intent;
import android.text.TextUtils;

import com.quavador.ailog.AILog;
import com.quavador.aios.BusClient;
import com.quavador.aios.common.bean.MapInfo;
import com.quavador.aios.common.bean.UIPriority;
import com.quavador.aios.common.config.PkgName;
import com.quavador.aios.common.manage.AIOSManager;
import com.quamedex.aios.voice.AdapterApplication;
import com.quamedex.aios.voice.config.Configs;
import com.quamedex.aios.voice.control.MapController;
import com.quamedex.aios.voice.control.UITimer;
import com.quamedex.aios.voice.control.UIType;
import com.quamedex.aios.voice.control.UiEventDispatcher;
import com.quamedex.aios.voice.node.CustomizeNode;
import com.quamedex.aios.voice.node.SystemNode;
import com.quamedex.aios.voice.node.TTSNode;
import com.quamedex.aios.voice.util.APPUtil;
import com.quamedex.aios.voice.util.PreferenceHelper;
import com.quamedex.aios.voice.util.StringUtil;
import com.quamedex.aios.voice.util.SystemOperateUtil;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONObject;

public class SDKManager extends AIOSManager {
    private static final String TAG = "SDKManager";
    /**
     * Keys are app types such as phone, music, fm or map; values are the package that last bound
     * that type, so a new binding of the same type replaces the old package.
     */
    private Map<String, String> appListeners = new LinkedHashMap<>();
    private static SDKManager mInstance;
    /**
     * Per-type queues of topics held back while no app of that type is bound; handlePendingMessage
     * drains them and replaces each with a new empty list instead of clearing it.
     */
    private Queue<TopicBundle> phoneTopicQueue = new LinkedList<>();
    private Queue<TopicBundle> musicTopicQueue = new LinkedList<>();
    private Queue<TopicBundle> fmTopicQueue = new LinkedList<>();
    private Queue<TopicBundle> mapTopicQueue = new LinkedList<>();

    /**
     * Lazily creates the single shared instance; the synchronized keyword stops two threads from
     * each creating one.
     */
    public static synchronized SDKManager getInstance() {
        if (mInstance == null) {
            mInstance = new SDKManager();
        }
        return mInstance;
    }

    /**
     * Overwrites without checking the owner and returns the previously bound package, or null when
     * the type was unbound.
     */
    public String registerAppListener(String type, String pkgName) {
        AILog.i(TAG, "[ registerAppListener ]" + type + " register...");
        return appListeners.put(type, pkgName);
    }

    /**
     * Returns true only when the binding was actually removed; a null pkgName, an unbound type or
     * a different package all return false, e.g. music bound to "a" and unbound with "b" keeps
     * "a".
     */
    public boolean unregisterAppListener(String type, String pkgName) {
        AILog.w(TAG, "[ unregisterAppListener ]" + type + " unregister!!!");
        if (appListeners.containsKey(type)) {
            /* only the package that registered the type may unregister it */
            String lastPkg = appListeners.get(type);
            if (pkgName != null && pkgName.equals(lastPkg)) {
                AILog.d(TAG, "Unregister app listener , type = " + type + ", packageName=" + pkgName);
                appListeners.remove(type);
                return true;
            }
        }
        return false;
    }

    /**
     * @param type app type (phone/music/fm/map)
     */
    public String getAppPkgName(String type) {
        // Returns null when no app of that type is bound.
        return appListeners.get(type);
    }

    /**
     * @param type app type (phone/music/fm/map)
     */
    public boolean hasAppBinding(String type) {
        AILog.d(TAG, "[ hasAppBinding ]" + type + ": " + appListeners.containsKey(type));
        return appListeners.containsKey(type);
    }

    /**
     * Decodes each byte array with StringUtil.getEncodedString, keeping argument order, and hands
     * the strings to the String overload so the same binding checks apply.
     */
    public boolean publishAfterChecked(String topic, byte[]... args) {
        String[] s = new String[args.length];
        int i = 0;
        for (byte[] arg : args) {
            s[i] = StringUtil.getEncodedString(arg);
            i++;
        }
        return publishAfterChecked(topic, s);
    }

    /**
     * Returns true when the topic was published now and false when it was queued for a starting
     * app or dropped because the app is not installed.
     */
    public boolean publishAfterChecked(String topic, String... args) {
        AILog.i(TAG, topic + " ->publishAfterCheck", args);
        BusClient busClient = TTSNode.getInstance().getBusClient();
        // Matching is by prefix; a topic with none of the four prefixes skips every binding check
        // and is published at once.
        if (topic.startsWith("sdk.phone")) {
            if (!hasAppBinding("phone")) {
                AILog.d(TAG, "Bluetooth phone app isn't open, aios sends broadcast to start and publishes topic after receive phone binding topic.");
                // A single empty argument is stored as null args so the replay publishes the topic
                // with no arguments, e.g. ("sdk.phone.dial", "") queues a bundle with args null;
                // the other types store args as given.
                if (args.length == 1 && TextUtils.isEmpty(args[0])) {
                    phoneTopicQueue.add(new TopicBundle(topic));
                } else {
                    phoneTopicQueue.add(new TopicBundle(topic, args));
                }
                // Asks the phone app to start; its binding topic later triggers the replay. Every
                // call made while unbound adds another queue entry and sends another broadcast.
                Intent intent = new Intent("aios.intent.action.phone.BOOT");
                AdapterApplication.getContext().sendBroadcast(intent);
                return false;
            }
        } else if (topic.startsWith("sdk.music")) {
            if (!hasAppBinding("music")) {
                // Music is queued only when the local music package is installed; otherwise a
                // failure tip is spoken and the topic is discarded without queuing.
                if (APPUtil.getInstance().isInstalled(PkgName.MusicPkgName.MUSIC_LOCAL)) {
                    AILog.d(TAG, "Local music app isn't open, aios sends broadcast to start and publishes topic after receive music binding topic.");
                    musicTopicQueue.add(new TopicBundle(topic, args));
                    Intent intent = new Intent("aios.intent.action.music.BOOT");
                    AdapterApplication.getContext().sendBroadcast(intent);
                    return false;
                } else {
                    TTSNode.getInstance().play(CustomizeNode.getTtsTipById("failure_music_not_install"));
                    return false;
                }
            }
        } else if (topic.startsWith("sdk.fm")) {
            if (!hasAppBinding("fm")) {
                // Same rule as music: without the local FM package the topic is discarded after a
                // spoken tip.
                if (APPUtil.getInstance().isInstalled(PkgName.MusicPkgName.FM_LOCAL)) {
                    AILog.d(TAG, "Local fm app isn't open, aios sends broadcast to start and publishes topic after receive fm binding topic.");
                    fmTopicQueue.add(new TopicBundle(topic, args));
                    Intent intent = new Intent("aios.intent.action.fm.BOOT");
                    AdapterApplication.getContext().sendBroadcast(intent);
                    return false;
                } else {
                    TTSNode.getInstance().play(CustomizeNode.getTtsTipById("failure_fm_not_install"));
                    return false;
                }
            }
        } else if (topic.startsWith("sdk.map")) {
            // Unlike music and FM, the map branch does not check whether a map app is installed
            // before queuing and broadcasting.
            if (!hasAppBinding("map")) {
                AILog.d(TAG, "Map app isn't open, aios sends broadcast to start and publishes topic after receive map binding topic.");
                mapTopicQueue.add(new TopicBundle(topic, args));
                Intent intent = new Intent("aios.intent.action.map.BOOT");
                AdapterApplication.getContext().sendBroadcast(intent);
                return false;
            }
        }

        // Reached only when the topic's app type is bound or the topic matched none of the four
        // prefixes.
        busClient.publish(topic, args);
        return true;
    }

    /**
     * Replays the queue for one type in insertion order, using the topic-only publish when args is
     * null; an unknown type does nothing.
     */
    private void handlePendingMessage(String type) {
        AILog.d(TAG, "[ handlePendingMessage ]Handle pending topic, app type : " + type);
        if ("phone".equals(type)) {
            for (TopicBundle tb : phoneTopicQueue) {
                if (tb.args == null) {
                    TTSNode.getInstance().getBusClient().publish(tb.topic);
                } else {
                    TTSNode.getInstance().getBusClient().publish(tb.topic, tb.args);
                }
            }
            // Swapping in a new list after the loop ensures replayed topics are not published a
            // second time on the next binding.
            phoneTopicQueue = new LinkedList<>();
        } else if ("music".equals(type)) {
            for (TopicBundle tb : musicTopicQueue) {
                if (tb.args == null) {
                    TTSNode.getInstance().getBusClient().publish(tb.topic);
                } else {
                    TTSNode.getInstance().getBusClient().publish(tb.topic, tb.args);
                }
            }
            musicTopicQueue = new LinkedList<>();
        } else if ("fm".equals(type)) {
            for (TopicBundle tb : fmTopicQueue) {
                if (tb.args == null) {
                    TTSNode.getInstance().getBusClient().publish(tb.topic);
                } else {
                    TTSNode.getInstance().getBusClient().publish(tb.topic, tb.args);
                }
            }
            fmTopicQueue = new LinkedList<>();
        } else if ("map".equals(type)) {
            for (TopicBundle tb : mapTopicQueue) {
                if (tb.args == null) {
                    TTSNode.getInstance().getBusClient().publish(tb.topic);
                } else {
                    TTSNode.getInstance().getBusClient().publish(tb.topic, tb.args);
                }
            }
            mapTopicQueue = new LinkedList<>();
        }
    }

    @Override
    public void handleMessage(String message, String[] args) throws NullPointerException, IllegalArgumentException {
        // checkState runs outside the try block, so its exception for missing arguments reaches
        // the caller instead of being swallowed below.
        String topic = checkState(message, args);
        AILog.i(TAG, topic, args);
        try {
            // args[0] is the package and args[1] the type; registering before the replay means
            // topics published from here on go straight to the bus instead of being queued.
            if (topic.equals("sdk.system.app.binding")) {
                String pkgName = args[0];
                String type = getValue(args, 1);
                registerAppListener(type, pkgName);
                handlePendingMessage(type);
            } else if ("sdk.system.app.unbinding".equals(topic)) {
                String pkgName = args[0];
                String type = getValue(args, 1);
                unregisterAppListener(type, pkgName);
            } else if (topic.equals("sdk.map.local.app.info")) {
                // args[0] is a JSON array of map descriptions; when args[1] is "true" in any case,
                // the cache is emptied first so the list replaces the stored maps rather than
                // adding to them.
                JSONArray jsonArray = new JSONArray(args[0]);
                if (args.length > 1 && Boolean.valueOf(args[1])) {
                    AILog.d(TAG, "Clean map cache by sdk");
                    Configs.cleanMapCache();
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    Configs.addMap(new MapInfo(jsonArray.getJSONObject(i).toString()));
                }
                Configs.storeMapCache();
                MapController.getInstance().setNewMaps(Configs.obtainMapCache());
            } else if ("sdk.map.local.app.clean".equals(topic)) {
                // This topic may arrive with no arguments because isNonNull returns false for it,
                // so checkState lets it through.
                PreferenceHelper.getInstance().cleanMapCache();
                Configs.updateMapData();
                MapController.getInstance().setMapType(-1);
            } else if (topic.equals("sdk.ui.priority.set")) {
                // args[1] is the enable flag and args[0] the JSON priority list; each entry is
                // applied to APPUtil, then the whole array is cached together with the flag.
                boolean isEnable = Boolean.valueOf(getValue(args, 1));
                JSONArray jsonArray = new JSONArray(args[0]);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject joPriority = jsonArray.getJSONObject(i);
                    APPUtil.getInstance().setPriority(UIPriority.fromJson(joPriority));
                }
                PreferenceHelper.getInstance().setUIPriorityCache(jsonArray, isEnable);
            } else if (topic.equals("sdk.ui.priority.del")) {
                APPUtil.getInstance().delPriority(args[0]);
            } else if ("sdk.ui.priority.clean".equals(topic)) {
                PreferenceHelper.getInstance().cleanUIPriorityCache();
                APPUtil.getInstance().initPriority();
            } else if (topic.equals("sdk.ui.priority.enable")) {
                boolean isEnable = Boolean.valueOf(args[0]);
                UITimer.getInstance().setEnable(isEnable);
            } else if (topic.equals("sdk.setting.dialogue.set")) {
                // A non-numeric argument throws NumberFormatException, which the catch below
                // prints. The change topic is published only when the style really differs,
                // carrying the old value and then the new one.
                int newChatStyle = Integer.valueOf(args[0]);
                int oldChatStyle = PreferenceHelper.getInstance().getDefaultChatStyle();
                if (oldChatStyle != newChatStyle) {
                    PreferenceHelper.getInstance().setDefaultChatStyle(newChatStyle);
                    UiEventDispatcher.notifyUpdateUI(UIType.UpdateSettingHelpLayout);
                    TTSNode.getInstance().getBusClient().publish("sdk.setting.dialogue.change",
                            String.valueOf(oldChatStyle), String.valueOf(newChatStyle));
                }
            } else if (topic.equals("sdk.setting.ttsres.set")) {
                AILog.d(TAG, "Change tts res to : " + args[0]);
                String ttsResNew = args[0];
                // If the current TTS resource reads as null, nothing is stored and no change topic
                // is sent; otherwise the change topic carries the old resource and then the new
                // one.
                String res = SystemOperateUtil.getInstance().getTTSRes();
                if (res != null) {
                    PreferenceHelper.getInstance().setTTSRes(ttsResNew);
                    UiEventDispatcher.notifyUpdateUI(UIType.UpdateSettingHelpLayout);
                    TTSNode.getInstance().getBusClient().publish("sdk.setting.ttsres.change", res, ttsResNew);
                }
            } else if (topic.equals("sdk.setting.map.set")) {
                // The old type is read before any update. When getMapType returns -1 the
                // preference stays unchanged, yet the change topic is still published, with
                // getMapPackage(-1) as the new package.
                int oldMapType = PreferenceHelper.getInstance().getCurrentMapType();
                int newMapType = Configs.getMapType(args[0]);
                if (newMapType != -1) {
                    PreferenceHelper.getInstance().setCurrentMapType(newMapType);
                    MapController.getInstance().setMapType(newMapType);
                }
                TTSNode.getInstance().getBusClient().publish("sdk.setting.map.change",
                        Configs.getMapPackage(oldMapType), Configs.getMapPackage(newMapType));
            } else if (topic.equals("sdk.ui.show.global.mic")) {
                boolean isEnable = Boolean.valueOf(args[0]);
                PreferenceHelper.getInstance().setShowGlobalMic(isEnable);
                if (isEnable) {
                    UiEventDispatcher.notifyUpdateUI(UIType.ShowGlobalMic);
                } else {
                    UiEventDispatcher.notifyUpdateUI(UIType.HideGlobalMic);
                }
            } else if ("sdk.customize.shortcut.wakeup.customize".equals(topic)) {
                SystemNode.getInstance().getBusClient().call("/keys/wakeup/custom", "set", args[0]);
            } else if ("sdk.system.voice.wakeup.enable".equals(topic)) {
                if (args.length > 0) {
                    boolean isEnable = Boolean.valueOf(args[0]);
                    AILog.d(TAG, "[onMessage] wakeup switch changed -> " + (isEnable ? "enable" : "disable"));
                    if (SystemNode.getInstance().getBusClient() != null) {
                        // wakeup is only switched on while the acc state is "on" (assumed when unknown)
                        String accState = "on";
                        // The accessory state stays "on" unless the call returns a non-empty
                        // result; those bytes are decoded with the platform default charset.
                        BusClient.RPCResult rpcResult = SystemNode.getInstance().getBusClient().call("/keys/acc/state", "get");
                        if (rpcResult != null && rpcResult.retval != null && rpcResult.retval.length != 0) {
                            accState = new String(rpcResult.retval);
                        }
                        // The live switch is enabled only when requested and the state is "on",
                        // while wakeupsave records the request itself. Enabling with state "off"
                        // thus sets wakeup to disable and wakeupsave to enable.
                        if (isEnable && accState.equals("on")) {
                            SystemNode.getInstance().getBusClient().call("/keys/switch/wakeup", "set", "enable");
                        } else {
                            SystemNode.getInstance().getBusClient().call("/keys/switch/wakeup", "set", "disable");
                        }
                        SystemNode.getInstance().getBusClient().call("/keys/switch/wakeupsave", "set", isEnable ? "enable" : "disable");
                    }
                }
            } else if ("sdk.customize.speech.rate".equals(topic)) {
                SystemNode.getInstance().getBusClient().call("/keys/tts/speechrate", "set", args[0]);
            } else if ("sdk.ui.disappear.always".equals(topic)) {
                UITimer.getInstance().setDisappearAlways(Boolean.valueOf(args[0]));
            } else if ("sdk.phone.number.correct.enable".equals(topic)) {
                // Only "true" in any case enables the switch; "false", empty or any other text
                // disables it.
                SystemNode.getInstance().getBusClient().call("/keys/switch/numcorrect", "set", !Boolean.valueOf(args[0]) ? "disable" : "enable");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public BusClient.RPCResult handleCall(String message, String[] args) throws NullPointerException, IllegalArgumentException {
        checkState(message, args);
        return null;
    }

    @Override
    protected String checkState(String message, String[] args) throws NullPointerException, IllegalArgumentException {
        if (args.length == 0 && isNonNull(message)) {
            throw new NullPointerException("Can't handle nonnull message or call when parameter is null");
        }
        return message;
    }

    @Override
    protected boolean isNonNull(String topic) {
        // Returns false only for the two clean topics, which are the only ones allowed to arrive
        // with no arguments.
        return !("sdk.ui.priority.clean".equals(topic) || "sdk.map.local.app.clean".equals(topic));
    }

    @Override
    @Deprecated
    public void onSubscribe() {

    }

    @Override
    @Deprecated
    public void onUnsubscribe() {

    }

    /**
     * topic cache
     */
    static class TopicBundle {
        public String topic;
        public String[] args;

        public TopicBundle(String topic) {
            this.topic = topic;
        }

        public TopicBundle(String topic, String[] args) {
            this.topic = topic;
            this.args = args;
        }
    }
}
