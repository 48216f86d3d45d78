/*
 * Collects configuration key paths, each a slash-separated string under /keys, grouped by consumer
 * into the nested classes SDK, ADAPTER, DAEMON and WECHAT plus a package-private top-level set.
 * The groups overlap heavily: /keys/aios/log/level appears in all of them, so one key can be
 * reached through several names, and editing one copy of a path leaves the others as they were.
 */
package com.quavador.aios.common.config;

public class KEYS {
	//框架
	public static class SDK {
		/**
		 * SDK exposes only the log level key, while the other groups repeat the same path under
		 * the same name.
		 */
		public static final String AIOS_LOG_LEVEL = "/keys/aios/log/level";
	}
	//通用
	static final String AIOS_LOG_LEVEL = "/keys/aios/log/level";
	static final String AUTH_DEVICEIDTYPE ="/keys/auth/deviceIdType";
	static final String DEVICEID_MAC ="/keys/deviceId/mac";
	static final String DEVICEID_IMEI ="/keys/deviceId/imei";
	static final String DEVICEID_ANDROIDID = "/keys/deviceId/androidId";
	static final String MODULES_INCLUDE ="/keys/modules/include";
	static final String MYLOCATION = "/keys/mylocation";
	static final String CITY = "/keys/city";
	static final String DEVICEID_ANDROID_OS_BUILD_SERIAL = "/keys/deviceId/android_os_build_serial";
	static final String SWITCH_AEC = "/keys/switch/aec";
	static final String DEVICEID_CID = "/keys/deviceId/cid";
	/**
	 * MUSIC_PLAY_STYLE and MUSIC_LIST hold the same path, as do FM_PLAY_STYLE and NET_FM_LIST
	 * below, so each pair names one key.
	 */
	static final String MUSIC_PLAY_STYLE = "/keys/switch/music/list";
	static final String MUSIC_LIST = "/keys/switch/music/list";
	static final String FM_PLAY_STYLE = "/keys/switch/netfm/list";
	static final String NET_FM_LIST = "/keys/switch/netfm/list";
	static final String CALLING_BROADCAST = "/keys/switch/callin/broadcast";
	static final String SDS_CLUSTER = "/keys/switch/poicluster";
	static final String TTS_PARAM = "/keys/tts/param";

	//唤醒
	static final String WAKEUP_WORDS_MAJOR = "/keys/wakeup/words/major";
	static final String WAKEUP_WORDS_ONESHOT = "/keys/wakeup/words/oneshot";
	static final String WAKEUP_MAJOR = "/keys/wakeup/major";
	static final String WAKEUP_SWITCH_SAVE = "/keys/switch/wakeupsave";
	static final String WAKEUP_WORD = "/keys/switch/wakeupword";
	static final String ONESHOT_SWITCH = "/keys/switch/oneshot";



	//语音识别
	static final String PAUSE_TIME = "/keys/vad/pausetime";
	/**
	 * NUMBER_CORRECT is grouped with the speech recognition keys, but its path lies under
	 * /keys/switch.
	 */
	static final String NUMBER_CORRECT = "/keys/switch/numcorrect";
	//音量
	static final String TTS_VOLUME = "/keys/tts/volume";
	static final String TTS_RES = "/keys/tts/res";
	
	public static class ADAPTER {
		//网络状态
		public static final String NET_STATE = "/keys/net/state";
		public static final String AIOS_LOG_LEVEL = "/keys/aios/log/level";
		public static final String MODULES_INCLUDE ="/keys/modules/include";
		public static final String MYLOCATION = "/keys/mylocation";
		public static final String SWITCH_AEC = "/keys/switch/aec";
		public static final String MUSIC_PLAY_STYLE = "/keys/switch/music/list";
		public static final String FM_PLAY_STYLE = "/keys/switch/netfm/list";
		public static final String SDS_CLUSTER = "/keys/switch/poicluster";
		//音量
		public static final String TTS_VOLUME = "/keys/tts/volume";
		public static final String TTS_RES = "/keys/tts/res";

		public static final String WAKEUP_WORDS_MINOR = "/keys/wakeup/words/minor";
		public static final String WAKEUP_WORDS_ONESHOT = "/keys/wakeup/words/oneshot";

		//唤醒
		public static final String WAKEUP_WORDS_MAJOR = "/keys/wakeup/words/major";
	}

	//为引擎框架提供
	public static class DAEMON {

		/**
		 * DAEMON is the only group carrying recorder state, the external serial path, the
		 * interrupt, wakeup and command-wakeup switches and the ACC state key.
		 */
		public static final String AIOS_LOG_LEVEL = "/keys/aios/log/level";
		public static final String AUTH_DEVICEIDTYPE = "/keys/auth/deviceIdType";
		public static final String DEVICEID_CID = "/keys/deviceId/cid";
		public static final String DEVICEID_ANDROID_OS_BUILD_SERIAL = "/keys/deviceId/android_os_build_serial";

		public static final String DEVICEID_MAC = "/keys/deviceId/mac";
		public static final String MODULES_INCLUDE ="/keys/modules/include";
		public static final String MYLOCATION = "/keys/mylocation";
		public static final String NUMBER_CORRECT = "/keys/switch/numcorrect";


		public static final String ONESHOT_SWITCH = "/keys/switch/oneshot";

		public static final String WAKEUP_MAJOR = "/keys/wakeup/major";
		public static final String WAKEUP_SWITCH_SAVE = "/keys/switch/wakeupsave";
		public static final String WAKEUP_WORD = "/keys/switch/wakeupword";
		public static final String WAKEUP_WORDS_MAJOR = "/keys/wakeup/words/major";
		public static final String CALLING_BROADCAST = "/keys/switch/callin/broadcast";
		public static final String SDS_CLUSTER = "/keys/switch/poicluster";
		public static final String RECORDER_STATE = "/keys/recorder/state";
		public static final String AUTH_EXTERNAL_SERIAL_PATH = "/keys/auth/externalSerialPath";
		public static final String DEVICEID_IMEI = "/keys/deviceId/imei";
		public static final String SWITCH_AEC = "/keys/switch/aec";
		public static final String SWITCH_COMMANDWAKEUP = "/keys/switch/commandwakeup";
		/**
		 * Despite the shared COMMANDWAKEUP suffix, this path lies under /keys/wakeup/exclude
		 * rather than under /keys/switch like SWITCH_COMMANDWAKEUP, so the two are separate keys.
		 */
		public static final String WAKEUP_COMMANDWAKEUP = "/keys/wakeup/exclude/commands";
		public static final String PAUSE_TIME = "/keys/vad/pausetime";
		public static final String TTS_VOLUME = "/keys/tts/volume";
		public static final String SWITCH_INTERRUPT = "/keys/switch/interrupt";
		public static final String SWITCH_WAKEUP = "/keys/switch/wakeup";

		//ACC
		public static final String ACC_STATE = "/keys/acc/state";

		public static final String MUSIC_LIST = "/keys/switch/music/list";

		public static final String NET_FM_LIST = "/keys/switch/netfm/list";
		public static final String TTS_PARAM = "/keys/tts/param";
		public static final String TTS_RES = "/keys/tts/res";
		public static final String DEVICEID_ANDROIDID = "/keys/deviceId/androidId";
		/**
		 * CURRENT_CITY carries the same /keys/city path that the top-level set calls CITY.
		 */
		public static final String CURRENT_CITY = "/keys/city";
	}
	
	/**
	 * WECHAT repeats the AEC switch, log level and device-ID keys, and adds WECHAT_STATE, the only
	 * path here under /keys/android.
	 */
	public static class WECHAT {
		public static final String SWITCH_AEC = "/keys/switch/aec";
		public static final String AIOS_LOG_LEVEL = "/keys/aios/log/level";
		public static final String AUTH_DEVICEIDTYPE = "/keys/auth/deviceIdType";
		public static final String DEVICEID_MAC = "/keys/deviceId/mac";
		public static final String DEVICEID_IMEI = "/keys/deviceId/imei";
		public static final String WECHAT_STATE = "/keys/android/wechat/state";
		public static final String DEVICEID_ANDROIDID = "/keys/deviceId/androidId";
		public static final String DEVICEID_ANDROID_OS_BUILD_SERIAL = "/keys/deviceId/android_os_build_serial";

	}
}
