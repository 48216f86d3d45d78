package com.quavador.aios.common.bean;

import android.nfc.FormatException;

import com.quavador.ailog.AILog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pairs an app package name with a UI priority. toJson only emits a pair whose name is non-empty
 * and whose priority is 1 to 4 or 100.
 */
public class UIPriority {

	private static final String TAG = "UIPriority";
	/**
	 * UI packageName
	 */
	private String packageName;
	/**
	 *  UI priority, valid values are 1, 2, 3, 4 and 100
	 */
	private int priority;
	
	/**
	 * The constructor does no validation, so a bad priority only shows up when toJson is called.
	 */
	public UIPriority(String packageName, int priority) {
		this.packageName = packageName;
		this.priority = priority;
	}
	
	/**
	 * Create UIPriority according to the json string
	 * @return UIPriority, or null if the json can't be parsed
	 */
	public static UIPriority fromJson(String jsonUI) {
		// Returns null for malformed JSON or a missing field; the error is printed, not rethrown.
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonUI);
			String name = jsonObject.getString("packageName");
			int priority = jsonObject.getInt("priority");
			return new UIPriority(name, priority);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Create UIPriority according to the json object
	 * @return UIPriority, or null if a field is missing
	 */
	public static UIPriority fromJson(final JSONObject jsonUI) {
		// Same parsing as the String overload, minus the text step; a missing field gives null.
		try {
			String name = jsonUI.getString("packageName");
			int priority = jsonUI.getInt("priority");
			return new UIPriority(name, priority);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * get UI packageName
	 * @return packageName
	 */
	public String getPackageName() {
		return packageName;
	}
	
	/**
	 * set UI packageName
	 */
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	
	/**
	 * get UI priority
	 * @return priority
	 */
	public int getPriority() {
		return priority;
	}
	
	/**
	 * set UI priority
	 */
	public void setPriority(int priority) {
		this.priority = priority;
	}
	
	/**
	 * Create json object according to the object
	 */
	public JSONObject toJson() throws FormatException {
		JSONObject uiObject = new JSONObject();
		try {
			// && binds tighter than ||, so this reads: empty name, or a priority outside 1..4 that
			// is also not 100. For example, 0 and 5 fail, while 100 passes.
			if (packageName.equals("") || (priority < 1 || priority > 4) && priority != 100) {
				AILog.w(TAG, this.toString());
				throw new FormatException("Create UIPriority failed ,ui package name can't be empty string and ui priority must be valid{1,2,3,4,100}...");
			} 
			uiObject.put("packageName", packageName);
			uiObject.put("priority", priority);
		} catch (JSONException e) {
			e.printStackTrace();
			// A JSON error yields null, which is separate from the FormatException thrown for
			// invalid values.
			return null;
		}
		return uiObject;
	}

	@Override
	public String toString() {
		return "UIPriority{" +
				"packageName='" + packageName + '\'' +
				", priority=" + priority +
				'}';
	}
}
