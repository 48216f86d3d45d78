package com.quavador.ailog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Prints a JSON text indented, one value per line, at debug level after headString. Text before the
 * first brace (such as a time stamp) stays in front; text that does not parse is printed as is.
 */
public class JsonLog {

	private static final int INDENT = 4;

	public static void printJson(String tag, String msg, String headString) {
		String text = msg == null ? "" : msg;
		int start = firstBrace(text);
		if (start >= 0) {
			String json = text.substring(start).trim();
			try {
				json = json.startsWith("{") ? new JSONObject(json).toString(INDENT)
						: new JSONArray(json).toString(INDENT);
				text = text.substring(0, start) + "\n" + json;
			} catch (JSONException e) {
				// not JSON: printed unchanged
			}
		}
		BaseLog.printDefault(Constant.D, tag, (headString == null ? "" : headString) + text);
	}

	private static int firstBrace(String text) {
		int object = text.indexOf('{');
		int array = text.indexOf('[');
		if (object < 0) {
			return array;
		}
		return array < 0 ? object : Math.min(object, array);
	}
}
