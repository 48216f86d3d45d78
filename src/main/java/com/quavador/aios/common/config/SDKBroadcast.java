/*
 * Names Android broadcast intent actions and intent extra keys. Action holds action strings, two
 * under com.android and the rest under aios.intent.action, and ExtraProperty holds keys for values
 * carried in an intent's extras.
 */
package com.quavador.aios.common.config;

public class SDKBroadcast {


	public static final class Action {
		//车机厂商模拟ACC_ON
		public static final String ACC_ON = "com.android.action_acc_on";
		//车机厂商模拟ACC_OFF
		public static final String ACC_OFF = "com.android.action_acc_off";

		//标准ACC
		public static final String ACC = "aios.intent.action.accstat";
		//通知AIOS引擎是否SDK侧的各个模块是否被启用引擎侧标准广播
		public static final String AIOS_ENABLE = "aios.intent.action.ENABLE";
		public static final String BOOT_AIOS = "aios.intent.action.BOOT";
		public static final String REBOOT_AIOS = "aios.intent.action.REBOOT";
		/**
		 * Action.AIOS_STATE and ExtraProperty.AIOS_STATE share a simple name but hold different
		 * strings, one an action and one an extra key, so the nested class must be named wherever
		 * either is used.
		 */
		public static final String AIOS_STATE = "aios.intent.action.STATE";
		public static final String CUSTOMIZE_AIOS = "aios.intent.action.CUSTOMIZE";
		public static final String CUSTOMIZE_LAYOUT = "aios.intent.action.CUSTOMIZE_LAYOUT";
		public static final String BOOT_MUSIC = "aios.intent.action.music.BOOT";
		public static final String BOOT_FM = "aios.intent.action.fm.BOOT";
		public static final String BOOT_MAP = "aios.intent.action.map.BOOT";
		public static final String BOOT_PHONE = "aios.intent.action.phone.BOOT";
		public static final String NODE_START = "aios.intent.action.START_SDK_NODE";
		public static final String START_RECORDER = "aios.intent.action.RECORDER_START";
		public static final String STOP_RECORDER = "aios.intent.action.RECORDER_STOP";
		public static final String RESET_RECORDER = "aios.intent.action.RESET_RECORDER";
	}

	public static final class ExtraProperty {
		public static final String AIOS_ENABLE= "aios_enable";
		public static final String CUSTOMIZE_PARAMS = "customize_params";
		/**
		 * Only this key follows the dotted aios.intent.extra form, while the other two are plain
		 * underscore words.
		 */
		public static final String AIOS_STATE = "aios.intent.extra.STATE";
	}
}
