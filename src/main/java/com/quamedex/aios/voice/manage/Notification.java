/*
 * Holds a reminder as a string-keyed parameter map built through the nested Builder. The Builder
 * requires the value of every public KEY__ constant to be present and stamps a timestamp before
 * handing its map to the new Notification. push passes the notification to NotificationManager,
 * and instances compare by their numeric push priority. The static notificationActionHandle looks
 * up the URI stored under an action key, opens it through actionHandler, and records statistics
 * for driver_report messages.
 */
package com.quamedex.aios.voice.manage;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.quamedex.aios.voice.AdapterApplication;
import com.quamedex.aios.voice.util.DFLog;
import com.quamedex.aios.voice.util.StatisticsUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 与 {@link NotificationManager} 配合, 处理提醒
 *
 */
@SuppressWarnings("all")
public class Notification implements Comparable<Notification> {

	private static final String TAG = "Notification";

	// 提醒级别
	public static String KEY__EMERGENCY_LEVEL = "emergency_level";

	// 推送优先级
	public static String KEY__PUSH_PRIORITY = "push_priority";

	// TTS文本
	public static String KEY__TTS_TEXT_CONTENT = "tts_text_content";

	// 消息类型
	public static String KEY__MESSAGE_TYPE = "message_type";

	// 通知类型
	public static String KEY__NOTIFICATION_TYPE = "notification_type";

	/*****************************************
	 ************** 提醒类型 ******************
	 *****************************************
	 */

	@Retention(RetentionPolicy.SOURCE)
	public @interface TYPE {

	}

	public static final String TYPE_SINGLE_ROUND_DIALOGUE = "single_round_dialogue";

	// 提示音
	public static final String TYPE_TIPS = "tips";

	private Map<String, String> mParams;

	/**
	 * Parses both push_priority values as integers and subtracts them, so priority "1" against "3"
	 * gives -2 and an ascending sort puts the smaller number first.
	 */
	@Override
	public int compareTo(Notification o) {
		return Integer.valueOf(getParams(KEY__PUSH_PRIORITY))
				- Integer.valueOf(o.getParams(KEY__PUSH_PRIORITY));
	}

	private Notification() {
	}

	public String getType() {
		return mParams.get(KEY__NOTIFICATION_TYPE);
	}

	public String getParams(String key) {
		return mParams.get(key);
	}

	public String getParams(String key, String defaultValue) {
		String params = mParams.get(key);
		return params != null ? params : defaultValue;
	}

	public void push() {
		NotificationManager.getInstance().pushMessage(this);
	}

	public Iterator<Map.Entry<String, String>> getParamsEntryIterator() {
		return mParams.entrySet().iterator();
	}

	@Override
	public String toString() {
		return "Notification{" +
				"mParams=" + mParams +
				'}';
	}

	/**
	 * The action argument is a parameter key such as keyword_click_action, confirm_action or
	 * cancel_action. Its value is treated as a URI and opened before any statistics are recorded.
	 * Statistics are logged only for driver_report messages, tagged with the weekNum parameter.
	 */
	public static void notificationActionHandle(String from, Notification n,
												String action) {
		if (n == null) {
			DFLog.e(TAG, "%s --> handleAction: n = null.Ignore", from);
			return;
		}
		String packageAction = n.getParams(action);
		DFLog.e(TAG, "%s --> handleAction: %s", from, packageAction);
		actionHandler(packageAction);

		if ("driver_report".equals(n.getParams(KEY__MESSAGE_TYPE))) {
			if (KEY_KEYWORD_CLICK_ACTION.equals(action)) {
				StatisticsUtil.action("示例推送统计", "用户点击确定(" + n.getParams("weekNum") + ")");
			} else if (KEY_CONFIRM_ACTION.equals(action)) {
				StatisticsUtil.action("示例推送统计", "用户声控确定(" + n.getParams("weekNum") + ")");
			} else if (KEY_CANCEL_ACTION.equals(action)) {
				StatisticsUtil.action("示例推送统计", "用户声控取消(" + n.getParams("weekNum") + ")");
			}
		}
	}

	/**
	 * Opens the string as an ACTION_VIEW URI only when at least one activity resolves it, so a
	 * link nothing handles is ignored. Empty input does nothing, and any exception is printed
	 * rather than thrown.
	 */
	public static void actionHandler(String packageAction) {
		if (!TextUtils.isEmpty(packageAction)) {
			try {
				Context context = AdapterApplication.getContext();
				PackageManager packageManager = context.getPackageManager();
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(packageAction));
				List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, 0);
				if (!resolveInfoList.isEmpty()) {
					// The activity is started from the application context rather than an
					// activity, which requires FLAG_ACTIVITY_NEW_TASK.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					AdapterApplication.getContext().startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}


	/**
	 * Describe: 统一参数
	 * */
	// 通知时间戳
	public static String KEY_NOTIFICATION_TIMESTAMP = "notification_timestamp";

	// 被点击后的回调链接
	public static String KEY_NOTIFICATION_CALLBACK_URL = "notification_callback_url";

	public static String KEY_HEAD_STATE = "head_state";

	public static String KEY_KEYWORD = "keyword";

	// 抬头点击后的回调
	public static final String KEY_KEYWORD_CLICK_ACTION = "keyword_click_action";

	// 语音确定词
	public static final String KEY_CONFIRM_WORDING = "confirm_wording";

	// 语音确定后的有声反馈
	public static final String KEY_CONFIRM_TTS_TEXT = "confirm_tts_text";

	// 语音确定
	public static final String KEY_CONFIRM_ACTION = "confirm_action";

	// 语音取消词
	public static final String KEY_CANCEL_WORDING = "cancel_wording";

	// 语音取消后的有声反馈
	public static final String KEY_CANCEL_TTS_TEXT = "cancel_tts_text";

	// 语音取消
	public static final String KEY_CANCEL_ACTION = "cancel_action";


	/*****************************************
	 ************** 建造者模式 *****************
	 *****************************************
	 */

	public static class Builder {

		// 类型: TYPE_*
		private String mType;

		private boolean mBuilt = false;

		private Map<String, String> mParams;

		/**
		 * Maps each KEY__ field name to its key string; the static block fills it once and
		 * checkNecessaryParams reads it.
		 */
		private static ArrayMap<String, String> sVerifications;

		/**
		 * Stores the type both in mType and as the notification_type parameter.
		 */
		public Builder(@TYPE String type) {
			mParams = new ArrayMap<>();
			setType(type);
		}

		public Builder() {
			mParams = new ArrayMap<>();
		}

		public Builder putParams(String key, String value) {
			checkBuilder();
			mParams.put(key, value);
			return this;
		}

		/**
		 * 设置必要参数.
		 *
		 * @param messageType
		 * @param emergencyLevel
		 * @param pushPriority
		 * @param ttsText
		 * @return Builder
		 */
		public Builder putNecessaryParams(
				String messageType,
				String emergencyLevel,
				String pushPriority,
				String ttsText) {

			// These four keys, plus notification_type from setType or the type constructor, make
			// up the five KEY__ keys that build checks.
			putParams(KEY__MESSAGE_TYPE, messageType);
			putParams(KEY__EMERGENCY_LEVEL, emergencyLevel);
			putParams(KEY__PUSH_PRIORITY, pushPriority);
			putParams(KEY__TTS_TEXT_CONTENT, ttsText);
			return this;
		}

		public void setType(@TYPE String type) {
			mType = type;
			putParams(KEY__NOTIFICATION_TYPE, type);
		}

		// 收集所有 KEY__ 开头的字段作为必要参数
		static {
			// getFields returns only public fields, so the five public KEY__ constants are
			// collected; field.get(null) works because they are static.
			Field[] fields = Notification.class.getFields();
			sVerifications = new ArrayMap<>();
			for (Field field : fields) {
				String name = field.getName();
				if (name.startsWith("KEY__")) {
					field.setAccessible(true);
					try {
						String key = (String) field.get(null);
						sVerifications.put(name, key);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			if (DFLog.DEBUG) {
				DFLog.d(TAG, " Verification size = %s", sVerifications.size());
				int size = sVerifications.size();
				for (int i = 0; i < size; i++) {
					DFLog.d(TAG, "i = " + i + " Verification = " + sVerifications.valueAt(i));
				}
			}
		}

		/**
		 * Reads the type back out of the parameters, so a type added through putParams also
		 * counts. It then throws IllegalArgumentException if the type is empty or any KEY__ key is
		 * missing. A key mapped to null still passes, because only containsKey is checked.
		 */
		public Notification build() {
			checkBuilder();

			// 从 params 中取出 type
			mType = mParams.get(KEY__NOTIFICATION_TYPE);

			checkNecessaryParams();

			Notification notification = new Notification();
			// The timestamp is added after validation and uses uptime, which excludes deep sleep.
			// The builder's own map is then assigned without copying, so later changes through
			// this builder show up in the notification.
			putParams(KEY_NOTIFICATION_TIMESTAMP, String.valueOf(SystemClock.uptimeMillis()));
			notification.mParams = mParams;
			return notification;
		}

		private void checkNecessaryParams() {

			checkType();

			final int size = sVerifications.size();
			for (int i = 0; i < size; i++) {
				// The message names the field, for example Notification.KEY__PUSH_PRIORITY, rather
				// than the key string.
				if (!mParams.containsKey(sVerifications.valueAt(i))) {
					throw new IllegalArgumentException("缺少必要参数 : Notification." + sVerifications.keyAt(i));
				}
			}
		}

		private void checkBuilder() {
			if (mBuilt) {
				throw new IllegalStateException("该 Builder 已经调用过 build() 方法, 不允许再操作该 Builder. 请重新创建 Builder.");
			}
		}

		private void checkType() {
			if (TextUtils.isEmpty(mType)) {
				throw new IllegalArgumentException("未知推送通知类型：type = " + mType);
			}
		}

	}

}
