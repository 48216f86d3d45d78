/*
 * Defines the topic strings passed between the SDK layer and the engine framework: a few bare
 * topics at top level, and nested classes that group topics by module, each with its own prefix
 * constant. In most groups every topic begins with the group's prefix, e.g. sdk.music.play under
 * sdk.music. Some dotted names extend others, so a startsWith test can catch more topics than
 * intended; the constants below mark where that happens and where a topic falls outside its
 * group's prefix.
 */
package com.quavador.aios.common.config;

/**
 * 定义引擎框架可以处理的API接口
 */
public class SDKApi {
    //This VALUE define the SDK broadcast prefix
    public final static String SDK_PREFIX = "sdk.";

	/*UI event pubTopic*/
    public static final String PLAYER_STATE = "player.tts.state";
    /**
     * SPEAK, like the other top-level topics before ABANDON_NO_LISTENER, does not start with
     * SDK_PREFIX.
     */
    public static final String SPEAK = "speak";
    
    /*Aios engine shutup event pubTopic*/
    public static final String SHUTUP_ACK = "shutup-ack";
    /**
     * NODES_READY, ADAPTER_READY and THIRD_READY all end in nodes.ready, so a suffix test on
     * NODES_READY matches all three, while KERNEL_READY does not share that ending.
     */
    public static final String NODES_READY = "nodes.ready";//Event publish the engine nodes ready event
    public static final String ADAPTER_READY = "adapter.nodes.ready";//Event publish the Adapter node ready
    public static final String KERNEL_READY = "kernel.ready";//Event publish the kernel ready
    public static final String THIRD_READY = "third.nodes.ready";//Event publish the thirdparty node ready
    /**
     * SHUTUP is a prefix of SHUTUP_ACK (shutup-ack), so only an exact comparison tells the request
     * from its acknowledgement.
     */
    public static final String SHUTUP = "shutup";
    /**
     * AIOS_STATE is keys.aios.state, which is neither the aios.state topic nor the slash-path form
     * used for configuration keys.
     */
    public static final String AIOS_STATE = "keys.aios.state";
    public static final String UI_STOP = "ui.stop";
    public static final String UI_PAUSE = "ui.pause";
    public static final String UI_MIC_CLICK = "ui.mic.click";
    public static final String DATA_SYNC_STATE = "data.sync.state";//ASR data sync state
    public static final String ASSET_SONGS = "asset.songs";//Event sync asset songs to Music Local or other
    public static final String RECORDER_STATE = "recorder.state";
    
    /*PubTopic to push event to notification*/
    public static final String NOTIFICATION_PICKUP_MESSAGE = "notification.pickup.message";
    /**
     * ABANDON_NO_LISTENER is the only top-level topic that begins with SDK_PREFIX, so a startsWith
     * test on sdk. picks it up together with every nested group except NotificationApi.
     */
    public static final String ABANDON_NO_LISTENER = "sdk.abandon.no.listener";//Event sdk notification listener was abandon
    /**
     * NotificationApi alone uses a prefix outside sdk., and NOTIFICATION_REGISTER is itself a
     * prefix of OPTION_SELECTED, which only adds .state.
     */
    public static final class NotificationApi {
        public static final String NOTIFICATION_PREFIX = "xnotification.voice";
        public static final String NOTIFICATION_REGISTER = "xnotification.voice.dialog";
        public static final String OPTION_SELECTED = "xnotification.voice.dialog.state";
    }

    /**
     * 引擎框架处理
     */
    public static final class StatusApi {
        //引擎状态管理
        public static final String STATUS_PREFIX = "sdk.status";
        /**
         * Each StatusApi topic starts with STATUS_PREFIX, and the input and output context topics
         * differ only in their fourth segment.
         */
        public static final String CONTEXT_INPUT = "sdk.status.context.input.text";
        public static final String CONTEXT_OUTPUT = "sdk.status.context.output.text";
        public static final String RECOGNITION_CHANGE = "sdk.status.recognition.change";
        public static final String LISTENING_CHANGE = "sdk.status.listen.change";
        public static final String VOLUME_CHANGE = "sdk.status.vad.volume.change";
    }

    public static final class AudioApi{
        //音频焦点模块专属Domain
        public static final String AUDIO_PREFIX = "sdk.audio";
        /**
         * AUDIOFOCUS_REQUEST and AUDIOFOCUS_ABANDON put the verb before focus, while
         * AUDIOFOCUS_ENABLE puts focus first, so no single focus prefix covers all three.
         */
        public static final String AUDIOFOCUS_ENABLE = "sdk.audio.focus.enable";
        public static final String AUDIOFOCUS_REQUEST = "sdk.audio.request.focus";
        public static final String AUDIOFOCUS_ABANDON = "sdk.audio.abandon.focus";
        public static final String MUTE = "sdk.audio.mute";
        public static final String UNMUTE = "sdk.audio.unmute";
    }

    /**
     * 供SDK层使用的接口
     */
    public static final class SystemApi {
        //System模块专属Domain
        public static final String SYSTEM_PREFIX = "sdk.system";
        /**
         * BINDING and UNBINDING differ only by the un at the start of their last segment, so
         * neither value is a prefix of the other.
         */
        public static final String BINDING = "sdk.system.app.binding";
        public static final String UNBINDING = "sdk.system.app.unbinding";
        public static final String APP_OPEN = "sdk.system.app.open";
        public static final String APP_CLOSE = "sdk.system.app.close";
        public static final String COMMON_OPEN = "sdk.system.common.open";
        public static final String COMMON_CLOSE = "sdk.system.common.close";
        public static final String BRIGHTNESS_CONTROL = "sdk.system.brightness";
        public static final String VOLUME_CONTROL = "sdk.system.volume";
        public static final String DAEMON_THREAD = "sdk.system.daemon.thread.enable";
        public static final String VOICE_WAKEUP_ENABLE = "sdk.system.voice.wakeup.enable";
        /**
         * ADAPTER_READY and PLAYER_STOP are slash paths outside SYSTEM_PREFIX. Inside SystemApi
         * the simple name ADAPTER_READY refers to this field and hides the outer
         * SDKApi.ADAPTER_READY, whose value is adapter.nodes.ready.
         */
        public static final String ADAPTER_READY = "/system/adapter/ready";
        public static final String PLAYER_STOP = "/player/stop";
        public static final String SNAPSHOT = "sdk.system.snapshot";
    }

    /**
     * 供SDK层使用的Customize接口
     */
    public static final class CustomizeApi {
        public static final String CUSTOMIZE_PREFIX = "sdk.customize";
        /**
         * DOMAIN is a slash path, and unlike MusicApi.DOMAIN and the other module domains it puts
         * customize before sdk.
         */
        public static final String DOMAIN = "/customize/sdk";
        public static final String COMMAND_REG = "sdk.customize.command.register";
        public static final String COMMAND_UNREG = "sdk.customize.command.unregister";
        public static final String COMMAND_CLEAN = "sdk.customize.command.clean";
        public static final String COMMAND_EFFECT = "sdk.customize.command.effect";
        public static final String RECORDER_CUSTOMIZE = "sdk.customize.recorder.customize";
        //判断引擎使用自动增益算法还是硬件回考算法
        public static final String AEC_ENABLE = "sdk.customize.aec.enable";

        //定制化播报语
        public static final String CUSTOMIZE_TTS = "sdk.customize.tips.common";
        /**
         * CUSTOMIZE_MAJOR_WAKEUP is a prefix of CUSTOMIZE_WAKEUP_THRESH, which appends .thresh, so
         * a startsWith test on it also matches the threshold topic.
         */
        public static final String CUSTOMIZE_MAJOR_WAKEUP = "sdk.customize.major.wakeup.customize";
        public static final String CUSTOMIZE_SHORTCUT_WAKEUP = "sdk.customize.shortcut.wakeup.customize";
        public static final String CUSTOMIZE_WAKEUP_THRESH = "sdk.customize.major.wakeup.customize.thresh";

        public static final String CUSTOMIZE_LAUNCH_TIPS = "sdk.customize.launch.tips.customize";

        //是否支持打断
        public static final String INTERRUPT_ENABLE = "sdk.customize.interrupt.enable";
        //是否支持快捷唤醒
        public static final String NATIVE_SHORTCUT_WAKEUP_ENABLE = "sdk.customize.native.shortcut.enable";
        //是否支持快捷单唤醒
        public static final String NATIVE_SHORTCUT_WAKEUP_SINGLE_DISABLE = "sdk.customize.native.shortcut.single.disable";
        public static final String APP_SCAN_ENABLE = "sdk.customize.app.scan.enable";
        /**
         * ONESHOT_SWITCH_ENABLE joins oneshot and switch with an underscore inside one segment,
         * unlike the dotted names around it.
         */
        public static final String ONESHOT_SWITCH_ENABLE = "sdk.customize.oneshot_switch.enable";
        public static final String REVERSED_CHANNEL_ENABLE =  "sdk.customize.reversed.channel.enable";

        public static final String SHORTCUT_WAKEUP_EFFECT =  "sdk.customize.shortcut.wakeup.effect";
        public static final String SPEECH_RATE = "sdk.customize.speech.rate";
    }

    /**
     * 供SDK层使用的settings接口
     */
    public static final class SettingApi {
        //设置专属Domain
        public static final String SETTING_PREFIX = "sdk.setting";

        /**
         * Each setting comes as a change topic and a set topic under SETTING_PREFIX, for map, TTS
         * resource and dialogue, and no value is a prefix of another.
         */
        public static final String DEFAULT_MAP_CHANGE = "sdk.setting.map.change";
        public static final String DEFAULT_MAP_SET = "sdk.setting.map.set";

        public static final String TTS_RES_CHANGE = "sdk.setting.ttsres.change";
        public static final String TTS_RES_SET = "sdk.setting.ttsres.set";

        public static final String DIALOGUE_CHANGE = "sdk.setting.dialogue.change";
        public static final String DIALOGUE_SET = "sdk.setting.dialogue.set";
    }

    /**
     * 供SDK层使用的UI接口
     */
    public static final class UIApi {
        //UI专属Domain
        public static final String UI_PREFIX = "sdk.ui";
        public static final String UI_STATUS_CHANGE = "sdk.ui.status.change";
        /**
         * SET_TRAFFIC_ORIGIN begins with sdk.traffic, not UI_PREFIX, so a prefix test on sdk.ui
         * misses it even though it sits in UIApi.
         */
        public static final String SET_TRAFFIC_ORIGIN = "sdk.traffic.origin.set";
        public static final String DISAPPEAR_ALWAYS = "sdk.ui.disappear.always";
        public static final String SHOW_GLOBAL_MIC = "sdk.ui.show.global.mic";
        public static final String SHOW_STATUS_BAR = "sdk.ui.show.status.bar";
        /**
         * The five PRIORITY topics all begin with sdk.ui.priority, and none is a prefix of
         * another.
         */
        public static final String PRIORITY_ENABLE = "sdk.ui.priority.enable";
        public static final String PRIORITY_SET = "sdk.ui.priority.set";
        public static final String PRIORITY_DEL = "sdk.ui.priority.del";
        public static final String PRIORITY_CLEAN = "sdk.ui.priority.clean";
        public static final String PRIORITY_EFFECT = "sdk.ui.priority.effect";
    }

    /**
     * 供SDK层使用的媒体接口
     */
    public static final class MusicApi {
        /**
         * DOMAIN is a slash path and, unlike the other constants here, does not start with
         * MUSIC_PREFIX.
         */
        public static final String DOMAIN = "/sdk/music";
        //音乐模块专属Domain
        public static final String MUSIC_PREFIX = "sdk.music";
        /**
         * PLAY is a prefix of PLAY_MODE and PLAY_STATUS_CHANGE, so a startsWith test on it matches
         * all three. SEARCH_RESULT, by contrast, does not begin with SEARCH, because it inserts
         * songs before search.
         */
        public static final String PLAY = "sdk.music.play";
        public static final String PAUSE = "sdk.music.pause";
        public static final String RESUME = "sdk.music.resume";
        public static final String STOP = "sdk.music.stop";
        public static final String PREV = "sdk.music.prev";
        public static final String NEXT = "sdk.music.next";
        public static final String SEARCH = "sdk.music.search";
        public static final String LYRIC_STATE = "sdk.music.lyric";
        public static final String PLAY_MODE = "sdk.music.play.mode";
        public static final String LOCAL_SCAN_ENABLE = "sdk.music.local.scan.enable";
        public static final String PLAY_STATUS_CHANGE = "sdk.music.play.status.change";
        public static final String SEARCH_RESULT = "sdk.music.songs.search.result";
        public static final String SYNC_MUSICS_RESULT = "sdk.music.sync.result";
        public static final String DISPLAY_LIST_ENABLE = "sdk.music.display.list.enable";
        public static final String EXIT = "sdk.music.exit";
        public static final String LOCAL_MUSIC_INFO = "sdk.music.local.app.info";
        public static final String LOCAL_MUSIC_CLEAN = "sdk.music.local.app.clean";
    }

    /**
     * 供SDK层使用的 FM 接口
     */
    public static final class FmApi {
        //FM模块专属Domain
        public static final String FM_PREFIX = "sdk.fm";
        /**
         * As in MusicApi, PLAY is a prefix of PLAY_MODE and PLAY_FMSTATUS_CHANGE, and here SEARCH
         * is also a prefix of SEARCH_RESULT.
         */
        public static final String PLAY = "sdk.fm.play";
        public static final String PAUSE = "sdk.fm.pause";
        public static final String RESUME = "sdk.fm.resume";
        public static final String STOP = "sdk.fm.stop";
        public static final String PREV = "sdk.fm.prev";
        public static final String NEXT = "sdk.fm.next";
        public static final String SEARCH = "sdk.fm.search";
        public static final String PLAY_MODE = "sdk.fm.play.mode";
        public static final String PLAY_FMSTATUS_CHANGE = "sdk.fm.play.status.change";
        public static final String SEARCH_RESULT = "sdk.fm.search.result";
        /**
         * SWITCH_CHANNEL keeps a camel-case segment, and string comparison is case-sensitive, so a
         * match must use its exact letter case.
         */
        public static final String SWITCH_CHANNEL = "sdk.fm.switchChannel";
        public static final String EXIT = "sdk.fm.exit";
        public static final String DISPLAY_FMLIST_ENABLE = "sdk.fm.display.list.enable";
        public static final String LOCAL_FM_INFO = "sdk.fm.local.app.info";
        public static final String LOCAL_FM_CLEAN = "sdk.fm.local.app.clean";
    }

    /**
     * Radio
     */
    public static final class RadioApi {
        /**
         * AM and FM each have a play topic and a customize topic under RADIO_PREFIX, separate from
         * the sdk.fm topics of FmApi.
         */
        public static final String RADIO_PREFIX = "sdk.radio";
        public static final String AM_PLAY = "sdk.radio.am.play";
        public static final String FM_PLAY = "sdk.radio.fm.play";

        public static final String AM_CUSTOMIZE = "sdk.radio.am.customize";
        public static final String FM_CUSTOMIZE = "sdk.radio.fm.customize";
    }

    public static final class MapApi {
        public static final String DOMAIN = "/sdk/map";
        //导航模块专属Domain
        public static final String MAP_PREFIX = "sdk.map";
        public static final String NAVI_START = "sdk.map.navi.start";
        public static final String NAVI_CANCEL = "sdk.map.navi.cancel";
        public static final String LOCATE = "sdk.map.locate";
        public static final String ZOOM = "sdk.map.zoom";
        public static final String OVERVIEW = "sdk.map.overview";
        public static final String NAVI_OPTIMIZE = "sdk.map.navi.optimize";
        public static final String JUST_CLOSE_MAP = "sdk.map.direct.close.enable";
        /**
         * The LOCAL info and clean topics have the same shape in MusicApi, FmApi and MapApi,
         * differing only in the module segment.
         */
        public static final String LOCAL_MAP_INFO = "sdk.map.local.app.info";
        public static final String LOCAL_MAP_CLEAN = "sdk.map.local.app.clean";
    }

    public static final class PhoneApi {
        //Phone专属Domain
        public static final String PHONE_PREFIX = "sdk.phone";
        /**
         * DOMAIN is a slash path, while most other PhoneApi values start with PHONE_PREFIX.
         */
        public static final String DOMAIN = "/sdk/phone";

        public static final String OUTGOING = "sdk.phone.outgoing.call";
        public static final String OUTGOING_RING = "sdk.phone.outgoing.ring";
        public static final String INCOMING_BROADCAST = "sdk.phone.incoming.broadcast.enable";
        public static final String INCOMING_RING = "sdk.phone.incoming.ring";
        public static final String INCOMING_UI = "sdk.phone.incoming.ui";
        /**
         * INCOMING_REJECT and INCOMING_ACCEPT put the verb before incoming, so they do not begin
         * with the sdk.phone.incoming head shared by the other incoming topics.
         */
        public static final String INCOMING_REJECT = "sdk.phone.reject.incoming";
        public static final String INCOMING_ACCEPT = "sdk.phone.accept.incoming";
        public static final String CALL_IDLE = "sdk.phone.call.idle";
        public static final String CALL_OFFHOOK = "sdk.phone.call.offhook";
        //手机蓝牙连接Api
        public static final String BLUETOOTH_STATE_GET = "sdk.phone.bluetooth.state.get";
        /**
         * BLUETOOTH_STATE_SET, CONTACTS_SYNC and CONTACTS_CLEAR drop PHONE_PREFIX, and
         * CONTACTS_SYNC is a prefix of CONTACTS_CLEAR, so a startsWith test on phone.contacts
         * matches both.
         */
        public static final String BLUETOOTH_STATE_SET = "phone.bluetooth.state";
        public static final String CONTACTS_SYNC = "phone.contacts";//To sync contact to Phone module
        public static final String CONTACTS_CLEAR = "phone.contacts.clear";
        public static final String NUMBER_CORRECT = "sdk.phone.number.correct.enable";
    }

    /**
     * OtherApi holds only its prefix.
     */
    public static final class OtherApi {
        //其他模块专属Domain
        public static final String OTHER_PREFIX = "sdk.other";
    }
    
}
