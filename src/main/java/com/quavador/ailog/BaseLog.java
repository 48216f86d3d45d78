package com.quavador.ailog;

import android.util.Log;

/**
 * Writes one message to the Android log at a Constant severity, split into MAX_LENGTH pieces.
 */
public class BaseLog {

	public static void printDefault(int type, String tag, String msg) {
		if (type < Constant.V || type > Constant.A) {
			return;
		}
		// Log.VERBOSE (2) to Log.ASSERT (7) follow the same order as V (1) to A (6).
		int priority = type + 1;
		if (msg == null) {
			msg = "(null)";
		}
		for (int start = 0; start == 0 || start < msg.length(); start += Constant.MAX_LENGTH) {
			Log.println(priority, tag, msg.substring(start, Math.min(msg.length(), start + Constant.MAX_LENGTH)));
		}
	}
}
