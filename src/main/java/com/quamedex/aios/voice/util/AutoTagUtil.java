/*
 * Sends auto-test log messages to AILog under the "Voice_Auto_Test" tag, but only while DEBUG is
 * true.
 */
package com.quamedex.aios.voice.util;

import com.quavador.ailog.AILog;

public class AutoTagUtil {
	private static boolean DEBUG = true;

	public static void autoTestLog(String msg) {
		if(DEBUG)
		AILog.d("Voice_Auto_Test", msg);
	}
}
