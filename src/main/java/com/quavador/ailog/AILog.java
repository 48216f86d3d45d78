/*
 * Routes log calls from each level's entry methods into one synchronized printLog, which drops
 * anything below the current level and sends the rest to BaseLog or JsonLog. The message is given
 * a seconds timestamp only at verbose level, and the tag is given an "AI" prefix plus a "HF-" or
 * "N-" marker. The HighFreq variants differ only in that marker. The level is shared static state:
 * setLogLevel also copies it into BusClient.DEFAULT_LOGLEVEL, which other code reads to decide
 * whether to log.
 */
package com.quavador.ailog;

import android.util.Log;

import com.quavador.aios.BusClient;

public class AILog extends Constant {
	/**
	 * 默认显示级别
	 */
	public static final int DEFAULT_LOG_LEVEL = V;

	public static final String ADAPTER_MARK_TAG = "adapter_mark";
	private static final String LOG_PREFIX = "AI";
	private static final String TAG = "AILog";
	private static int currentLogLevel = DEFAULT_LOG_LEVEL;

	public static void v(Object msg) {
		if (msg != null) {
			printLog(V, "", msg.toString());
		}
	}

	public static void v(String tag, Object msg) {
		if (msg != null) {
			printLog(V, tag, msg.toString());
		}
	}

	public static void v(String tag, String msg) {
		if (msg != null) {
			printLog(V, tag, msg);
		}
	}

	public static void vHighFreq(Object msg) {
		if (msg != null) {
			printLogHighFreq(V, "", msg.toString());
		}
	}

	public static void vHighFreq(String tag, Object msg) {
		if (msg != null) {
			printLogHighFreq(V, tag, msg.toString());
		}
	}

	public static void vHighFreq(String tag, String msg) {
		if (msg != null) {
			printLogHighFreq(V, tag, msg);
		}
	}

	public static void d(Object msg) {
		if (msg != null) {
			printLog(D, "", msg.toString());
		}
	}

	public static void d(String tag, Object msg) {
		if (msg != null) {
			printLog(D, tag, msg.toString());
		}
	}

	public static void d(String tag, String msg) {
		if (msg != null) {
			printLog(D, tag, msg);
		}
	}

	public static void d(String tag, String msg, Throwable t) {
		if (msg != null) {
			// The stack trace of t is appended on a new line, so one call writes message and trace
			// together.
			printLog(D, tag, msg + "\n" + Log.getStackTraceString(t));
		}
	}

	public static void dHighFreq(Object msg) {
		if (msg != null) {
			printLogHighFreq(D, "", msg.toString());
		}
	}

	public static void dHighFreq(String tag, Object msg) {
		if (msg != null) {
			printLogHighFreq(D, tag, msg.toString());
		}
	}

	public static void dHighFreq(String tag, String msg) {
		if (msg != null) {
			printLogHighFreq(D, tag, msg);
		}
	}

	public static void dHighFreq(String tag, String msg, Throwable t) {
		if (msg != null) {
			printLogHighFreq(D, tag, msg + "\n"
					+ Log.getStackTraceString(t));
		}
	}

	public static void i(Object msg) {
		if (msg != null) {
			printLog(I, "", msg.toString());
		}
	}

	public static void i(String tag, Object msg) {
		if (msg != null) {
			printLog(I, tag, msg.toString());
		}
	}

	public static void i(String tag, String msg) {
		if (msg != null) {
			printLog(I, tag, msg);
		}
	}

	public static void i(String tag, String msg, Throwable t) {
		if (msg != null) {
			printLog(I, tag, msg + "\n" + Log.getStackTraceString(t));
		}
	}

	/**
	 * Each byte array is decoded with the platform default charset and appended as its own
	 * "args[i]" line. Unlike the single-message overloads, there is no null check on msg here.
	 */
	public static void i(String tag,String msg,byte[]... parm){
		for (int i = 0; i < parm.length; i++) {
			msg += "\nargs["+i+"]: "+new String(parm[i]);
		}
		printLog(I,tag,msg);
	}

	public static void i(String tag, String msg, String[] parm) {
		for (int i = 0; i < parm.length; i++) {
			msg += "\nargs[" + i + "]: " + parm[i];
		}
		printLog(I, tag, msg);
	}

	public static void w(Object msg) {
		if (msg != null) {
			printLog(W, "", msg.toString());
		}
	}

	public static void w(String tag, Object msg) {
		if (msg != null) {
			printLog(W, tag, msg.toString());
		}
	}

	public static void w(String tag, String msg) {
		if (msg != null) {
			printLog(W, tag, msg);
		}
	}

	public static void w(String tag, String msg, Throwable t) {
		if (msg != null) {
			printLog(W, tag, msg + "\n" + Log.getStackTraceString(t));
		}
	}

	public static void e(Object msg) {
		if (msg != null) {
			printLog(E, "", msg.toString());
		}
	}

	public static void e(String tag, Object msg) {
		if (msg != null) {
			printLog(E, tag, msg.toString());
		}
	}

	public static void e(String tag, String msg) {
		if (msg != null) {
			printLog(E, tag, msg);
		}
	}

	public static void e(String tag, String msg, Throwable t) {
		if (msg != null) {
			printLog(E, tag, msg + "\n" + Log.getStackTraceString(t));
		}
	}


	public static void a(Object msg) {
		if (msg != null) {
			printLog(A, "", msg.toString());
		}
	}

	public static void a(String tag, Object msg) {
		if (msg != null) {
			printLog(A, tag, msg.toString());
		}
	}

	public static void a(String tag, String msg) {
		if (msg != null) {
			printLog(A, tag, msg);
		}
	}

	/**
	 * These wtf overloads go straight to android.util.Log.wtf, so they ignore currentLogLevel and
	 * the tag prefix.
	 */
	public static void wtf(String tag, String msg) {
		if (msg != null) {
			Log.wtf(tag, msg);
		}
	}

	public static void wtf(String tag, Throwable t) {
		if (t != null) {
			Log.wtf(tag, t);
		}
	}

	public static void wtf(String tag, String msg, Throwable t) {
		// Only t is checked here; a null msg is passed on as it is.
		if (t != null) {
			Log.wtf(tag, msg, t);
		}
	}

	public static void json(String json) {
		printLog(JSON, "", json);

	}

	public static void json(String tag, String json) {
		printLog(JSON, tag, json);
	}


	@Deprecated
	public static void snipet(String tag, String msg) {
		// Splits msg into 1000-character chunks, each logged at I. For example, a length of 2500
		// gives i = 0..2 and the chunks [0,1000), [1000,2000) and [2000,2500).
		for (int i = 0; i <= msg.length() / 1000; i++) {
			int start = i * 1000;
			int end = (i + 1) * 1000;
			end = end > msg.length() ? msg.length() : end;
			printLog(I, tag, msg.substring(start, end));
		}

	}

	private synchronized static void printLogHighFreq(int severity, String tag,
			String msg) {
		printLog(severity, tag, msg, true);
	}

	private synchronized static void printLog(int severity, String tag,
			String msg) {
		printLog(severity, tag, msg, false);
	}

	// severity: 1 verbose, 2 debug, 3 info, 4 warn, 5 error, 6 assert, 7 json
	private synchronized static void printLog(int severity, String tag,
			String msg, boolean isHighFreq) {

		// JSON is filtered as if it were I, because its own severity sits above the others and
		// would otherwise pass at any level up to it.
		if ((severity == JSON && currentLogLevel > I)
				|| currentLogLevel > severity) {// 过滤指定程度的Log输出
			return;
		}
		if (msg == null) {
			msg = "(null)";
		}

		// Only at verbose level is a timestamp prepended, in seconds from System.nanoTime. For
		// example, 2,500,000,000 ns gives 2.5.
		String line = (currentLogLevel == V ? System.nanoTime() / 1000000000f
				: "")
				+ "\t" + "" + msg;
		switch (severity) {
		case V:
		case D:
		case I:
		case W:
		case E:
		case A:
			// The tag becomes "AI" + "HF-" or "N-" + tag, so a tag of "Net" is written as
			// "AIN-Net" or "AIHF-Net".
			BaseLog.printDefault(severity, LOG_PREFIX
					+ (isHighFreq ? "HF-" : "N-") + tag, line);
			break;
		case JSON:

			if (currentLogLevel == V) {

				// JSON output always uses the "HF-" marker, whichever entry point was called.
				JsonLog.printJson(LOG_PREFIX + "HF-" + tag, System.nanoTime()
						/ 1000000000f
						+ "\t" + msg, "");
			} else {
				JsonLog.printJson(LOG_PREFIX + "HF-" + tag, msg, "");
			}
			break;
		default:

			break;
		}
	}

	public static int getLogLevel() {
		return currentLogLevel;
	}

	public static void setLogLevel(int logLevel) {

		// Setting the same level again logs nothing and changes nothing.
		if (currentLogLevel == logLevel) {
			return;
		}

		// Any value above E is refused, so A and JSON cannot be set as thresholds.
		if (logLevel > E) {
			AILog.printLog(E, TAG,
					"Set log level failed . wrong log level");
			return;
		}
		w(TAG, "log.level " + currentLogLevel + "->" + logLevel);
		currentLogLevel = logLevel;
		// This mirrors the level for BaseNode.log, which writes only when this value is 3 or
		// lower.
		BusClient.DEFAULT_LOGLEVEL = logLevel;

	}

}
