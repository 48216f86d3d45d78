/*
 * Inspects and controls other installed apps for the voice assistant: it checks whether packages
 * are installed or running through PackageManager and the ActivityManager task list, opens and
 * closes apps, and finds which media app sits in the most recent task. It keeps a map from package
 * name to UI priority, built from fixed entries plus a cached JSON list, and uses it to decide
 * whether the front app should give way to another app. Whenever the SDK reports an app binding
 * named "system", open and close requests are published on the bus instead of being handled
 * locally. The local music and FM package names live in shared static fields and in the first
 * slots of the package arrays, so changing them through setLocalMusic or setLocalFM keeps both in
 * step and rebuilds the map.
 */
package com.quamedex.aios.voice.util;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import com.quavador.ailog.AILog;
import com.quavador.aios.common.bean.UIPriority;
import com.quavador.aios.common.config.PkgName;
import com.quamedex.aios.voice.AdapterApplication;
import com.quamedex.aios.voice.control.UITimer;
import com.quamedex.aios.voice.control.UITimerTask;
import com.quamedex.aios.voice.manage.SDKManager;
import com.quamedex.aios.voice.node.HomeNode;
import com.quamedex.aios.voice.node.TTSNode;
import com.quamedex.aios.voice.receiver.VoiceControlReceiver;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class APPUtil {

	private static final String TAG = "AppUtil";
	/**
	 * Lazily created shared instance handed out by getInstance.
	 */
	private static APPUtil mUtil;
	private static UsageStatsManager sUsageStatsManager;
	/**
	 * Package name to priority, where a smaller number wins; 1 and 3 come from the fixed entries,
	 * and 100 is used throughout for "no priority".
	 */
	private Map<String, Integer> priorityMap = new HashMap<>();
	private Context mContext;
	/**
	 * Root shell handle, released and cleared by closeOutputStream.
	 */
	private Process			  process;

	/**
	 * Slot 0 holds the local music package and is overwritten by setLocalMusic, so the array must
	 * keep at least that slot at index 0.
	 */
	private final String[]	  musicPackages   = new String[] {
		PkgName.MusicPkgName.MUSIC_LOCAL, "cn.kuwo.kwmusiccar", "com.tellalix.rearview"
	};
	/**
	 * Slot 0 holds the local FM package and is overwritten by setLocalFM.
	 */
	private final String[]	  fmPackages      = new String[] {
		PkgName.MusicPkgName.FM_LOCAL, "com.ximalaya.ting.android.car", "com.tellalix.rearview",
		"com.edog.car"
	};

	/**
	 * Slots 0 and 1 mirror the local music and FM packages and are overwritten by setLocalMusic
	 * and setLocalFM respectively, so their order must not change.
	 */
	private final String[] mediaPackages = new String[] {
		PkgName.MusicPkgName.MUSIC_LOCAL, PkgName.MusicPkgName.FM_LOCAL, "com.ximalaya.ting.android.car",
		"cn.kuwo.kwmusiccar", "com.tellalix.rearview", "com.edog.car"
	};

	/**
	 * Builds the priority map right away, so the preference cache is read when the instance is
	 * created.
	 */
	public APPUtil() {
		mContext = AdapterApplication.getContext();
		initPriority();
	}

	/**
	 * Synchronized so that two threads making the first call get the same instance; the
	 * constructor is public, so any other instance made with it has its own map.
	 */
	public static synchronized APPUtil getInstance() {
		if (mUtil == null) {
			mUtil = new APPUtil();
		}
		return mUtil;
	}

	/**
	 * The application context is not an activity, so FLAG_ACTIVITY_NEW_TASK is needed to start the
	 * home screen from it.
	 */
	public static void goHomePage() {
		Intent intentHome = new Intent("android.intent.action.MAIN");
		intentHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intentHome.addCategory("android.intent.category.HOME");
		AdapterApplication.getContext().startActivity(intentHome);
		AILog.i(TAG, "go to home page");
	}

	/**
	 * Rebuilds the whole map, so entries added earlier through setPriority are lost unless they
	 * are also in the cache.
	 */
	public void initPriority() {
		priorityMap.clear();
		priorityMap.put("com.autonavi.minimap", 1);
		priorityMap.put("com.autonavi.amapauto", 1);
		priorityMap.put("com.autonavi.amapautolite", 1);
		priorityMap.put("com.baidu.BaiduMap", 1);
		priorityMap.put("com.baidu.navi", 1);
		priorityMap.put("cld.navi.k3618.mainframe", 1);
		priorityMap.put("com.mapbar.android.carnavi", 1);
		priorityMap.put("com.tencent.wecarnavi", 1);
		priorityMap.put("cn.kuwo.kwmusiccar", 3);
		priorityMap.put("com.ximalaya.ting.android.car", 3);
		priorityMap.put("com.tellalix.rearview", 3);
		priorityMap.put("com.edog.car", 3);
		// Empty local names are skipped so that "" never becomes a key.
		if (!TextUtils.isEmpty(PkgName.MusicPkgName.MUSIC_LOCAL)) {
			priorityMap.put(PkgName.MusicPkgName.MUSIC_LOCAL, 3);
		}

		if (!TextUtils.isEmpty(PkgName.MusicPkgName.FM_LOCAL)) {
			priorityMap.put(PkgName.MusicPkgName.FM_LOCAL, 3);
		}

		try {
			PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
			String uiPriorityStr = preferenceHelper.getUIPriorityCache();
			JSONArray originArray = new JSONArray(uiPriorityStr);
			JSONArray validArray = new JSONArray();
			AILog.json(TAG, originArray.toString());
			// Walks the cache from last to first, so for a repeated package the last entry wins,
			// and a cached entry for a package that already has a fixed priority is dropped.
			// Example: cache [A:2, B:1, A:3] keeps A:3 and B:1, skips the first A, and gives a
			// valid array of length 2.
			for (int i = originArray.length() - 1; i >= 0; i--) {
				UIPriority uiPriority = UIPriority.fromJson(originArray.getJSONObject(i).toString());
				if (uiPriority != null) {
					String packageName = uiPriority.getPackageName();
					if (!priorityMap.containsKey(packageName)) {
						AILog.d(TAG, "Valid element:" + uiPriority.toString());
						validArray.put(originArray.get(i));
						priorityMap.put(packageName, uiPriority.getPriority());
					}
				}
			}
			// Any dropped entry, whether duplicate, fixed or unparseable, makes the lengths
			// differ, so the cache is rewritten with the kept entries in reverse order of the
			// walk.
			if (originArray.length() != validArray.length()) {
				AILog.d(TAG, "Ui priority has same element , del and  restore it .");
				AILog.json(TAG, validArray.toString());
				preferenceHelper.setUIPriorityCache(validArray, true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AILog.d(TAG, priorityMap.toString());
	}

	/**
	 * Null is stored as "". Calling initPriority afterwards moves priority 3 from the old local
	 * package to the new one.
	 */
	public void setLocalMusic(String mPackageName) {
		if (null == mPackageName) {
			mPackageName = "";
		}
		PkgName.MusicPkgName.MUSIC_LOCAL = mPackageName;
		PreferenceHelper.getInstance().setLocalMusicInfo(mPackageName);
		if (musicPackages.length > 0) {
			musicPackages[0] = mPackageName;
		}

		if (mediaPackages.length > 0) {
			mediaPackages[0] = mPackageName;
		}

		initPriority();
	}

	/**
	 * Same as setLocalMusic but for FM, which fills slot 1 of the combined media array.
	 */
	public void setLocalFM(String mPackageName) {
		if (null == mPackageName) {
			mPackageName = "";
		}
		PkgName.MusicPkgName.FM_LOCAL = mPackageName;
		PreferenceHelper.getInstance().setLocalFmInfo(mPackageName);
		if (fmPackages.length > 0) {
			fmPackages[0] = mPackageName;
		}

		if (mediaPackages.length > 1) {
			mediaPackages[1] = mPackageName;
		}

		initPriority();
	}

	/**
	 * Only 1 to 3 are kept; 0, 4 or a negative value is stored as 100, which the priority checks
	 * treat as no priority. The change is only in memory and is not written to the cache.
	 */
	public void setPriority(String packageName, int priority) {
		if (priority >= 4 || priority < 1) {
			priority = 100;
		}
		priorityMap.put(packageName, priority);
	}

	public void setPriority(UIPriority uiPriority) {
		if (uiPriority != null) {
			setPriority(uiPriority.getPackageName(), uiPriority.getPriority());
			AILog.d(TAG, priorityMap.toString());
		} else {
			AILog.w("Ui priority is null");
		}
	}

	/**
	 * Only the in-memory entry goes; the next initPriority restores any fixed or cached entry for
	 * that package.
	 */
	public void delPriority(String packageName) {
		priorityMap.remove(packageName);
	}

	/**
	 * True only when this app's own manifest sharedUserId is the system uid string; a null id or a
	 * failed lookup gives false.
	 */
	public boolean isSystemUid() {
		boolean isSystemUid = false;
		PackageManager pkgManager;
		PackageInfo info;
		pkgManager = mContext.getPackageManager();
		String uid = "";
		try {
			info = pkgManager.getPackageInfo(mContext.getPackageName(), 0);
			uid = info.sharedUserId;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			uid = "";
		}
		if (uid != null && uid.equals("android.uid.system")) {
			isSystemUid = true;
		} else {
			isSystemUid = false;
		}
		return isSystemUid;
	}

	/**
	 * Determine whether the package is installed
	 * 
	 * @param packageName 包名
	 * @return 是否已安装
	 */
	public boolean isInstalled(String packageName) {
		// A null or empty name returns false without a lookup; NameNotFoundException leaves
		// packageInfo null, which also means false.
		boolean isInstalled = false;
		if (!TextUtils.isEmpty(packageName)) {
			PackageInfo packageInfo = null;
			try {
				packageInfo = mContext.getPackageManager().getPackageInfo(packageName, 0);
			} catch (PackageManager.NameNotFoundException e) {

			}
			isInstalled = packageInfo != null;
		}
		AILog.i(TAG, packageName + " is installed ? " + isInstalled);
		return isInstalled;
	}

	/**
	 * Looks at up to 100 tasks and counts a match on either the top or the base activity of a
	 * task.
	 */
	public boolean isRunning(String packageName) {

		boolean isRunning = false;

		ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
		for (ActivityManager.RunningTaskInfo task : tasks) {
			if (task.topActivity.getPackageName().equals(packageName) || task.baseActivity.getPackageName().equals(packageName)) {
				isRunning = true;
				break;
			}
		}

		AILog.i(TAG, packageName + " is running ? " + isRunning);
		return isRunning;
	}

	/**
	 * For this one package the answer comes from a flag kept by VoiceControlReceiver, not from the
	 * task list.
	 */
	public boolean isRunningInTop(String packageName) {

		if (packageName.equals("com.autonavi.amapauto")) {
			return VoiceControlReceiver.mGaodeMapRunningOnForeground;
		}

		ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the most recent task is checked.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks != null && tasks.size() != 0) {
			ActivityManager.RunningTaskInfo task = tasks.get(0);
			boolean isRunning = task.topActivity.getPackageName().equals(packageName) || task.baseActivity.getPackageName().equals(packageName);

			AILog.i(TAG, packageName + " is running in top ? " + isRunning);

			return isRunning;
		}
		return false;
	}

	/**
	 * The loop only logs; each isRunning call is a separate task query, and the result comes from
	 * getTopRunningInApps.
	 */
	public String getTopRunningMusic() {

		AILog.d(TAG, "Running getTopRunningMusic...");
		for (String loaclMediaPackageName : musicPackages) {
			AILog.d(TAG, loaclMediaPackageName + " is Running " + isRunning(loaclMediaPackageName));
		}
		AILog.d(TAG, "local music package name : " + PkgName.MusicPkgName.MUSIC_LOCAL);
		return getTopRunningInApps(musicPackages);
	}

	public String getTopRunningFM() {

		AILog.d(TAG, "Running getTopRunningFM...");
		for (String loaclMediaPackageName : fmPackages) {
			AILog.d(TAG, loaclMediaPackageName + " is Running " + isRunning(loaclMediaPackageName));
		}
		AILog.d(TAG, "local fm package name : " + PkgName.MusicPkgName.FM_LOCAL);
		return getTopRunningInApps(fmPackages);
	}

	public String getTopRunningMedia() {

		AILog.d(TAG, "Running getTopRunningMedia...");
		for (String loaclMediaPackageName : mediaPackages) {
			AILog.d(TAG, loaclMediaPackageName + " is Running " + isRunning(loaclMediaPackageName));
		}
		AILog.d(TAG, "local music package name : " + PkgName.MusicPkgName.MUSIC_LOCAL);
		AILog.d(TAG, "local fm package name : " + PkgName.MusicPkgName.FM_LOCAL);
		return getTopRunningInApps(mediaPackages);
	}

	/**
	 * The outer loop follows the task order that getRunningTasks returns, most recent first, and
	 * the inner loop follows array order within one task. A match in a newer task therefore wins
	 * over an earlier array entry in an older task. Example: tasks [P, Q], where Q is a fmPackages
	 * entry, returns Q. Returns "" when no task matches.
	 */
	private String getTopRunningInApps(String[] defaultPackages) {
		ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(50);

		for (ActivityManager.RunningTaskInfo task : tasks) {
			AILog.d(TAG, task.baseActivity.getPackageName());
			for (String loaclMediaPackageName : defaultPackages) {
				if (task.topActivity.getPackageName().equals(loaclMediaPackageName) || task.baseActivity.getPackageName().equals(loaclMediaPackageName)) {
					AILog.d(TAG, "Right package :" + loaclMediaPackageName);
					return loaclMediaPackageName;
				}
			}
		}
		return "";
	}

	/**
	 * forceStopPackage is not part of the public SDK, so it is found and called through
	 * reflection; every failure is printed and the method returns normally.
	 */
	public void forceStopPackage(String mPackageName) {
		ActivityManager mAm = (ActivityManager) (mContext.getSystemService(Context.ACTIVITY_SERVICE));
		Class<?> amClass = null;
		try {
			amClass = Class.forName("android.app.ActivityManager");
			Method forceStopPackage = amClass.getMethod("forceStopPackage", String.class);
			forceStopPackage.invoke(mAm, mPackageName);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends commands to a root shell through its standard input. For "com.tw.bt" it sends SIGTERM
	 * to the process found by exact name and sends nothing when no pid is found; any other package
	 * gets "am force-stop".
	 */
	public void killProcess(String pkg) {
		// 	获取root权限
		Process su = null;
		try {
			su = Runtime.getRuntime().exec("su \n");
			OutputStream os = su.getOutputStream();
			if ("com.tw.bt".equals(pkg)) {
				int pid = getProcessPid(pkg);
				if (pid > 0) {
					os.write(("kill -15 " + pid + " \n").getBytes());
				}
			} else {
				os.write(("am force-stop " + pkg + " \n").getBytes());
			}
			// The shell only ends after "exit" and the closed stream, and waitFor blocks until it
			// does.
			os.write("exit \n".getBytes());
			os.flush();
			os.close();
			su.waitFor();
			AILog.e(TAG, "closeApplication " + pkg + " by aios-adapter!!");
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			// Sets the interrupt flag again so callers can still see the interruption.
			Thread.currentThread().interrupt();
		} finally {
			if (su != null) {
				su.destroy();
			}
		}

	}

	/**
	 * Starts a su shell only when none is stored in process.
	 */
	private void initProcess () {
		if (process == null) {
			try {
				process = Runtime.getRuntime().exec("su \n");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Clears the field only after the stream closes; on IOException the old handle stays.
	 */
	private void closeOutputStream() {
		if (process != null) {
			try {
				process.getOutputStream().close();
				process = null;
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Needs an exact process name match, so a process named with a suffix after the package does
	 * not count; returns -1 when nothing matches.
	 */
	private int getProcessPid(String pkg) {
		int pid;
		ActivityManager mActivityManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
				.getRunningAppProcesses()) {
			if (appProcess.processName.equals(pkg)) {
				pid = appProcess.pid;
				return pid;
			}
		}
		return -1;
	}

	/**
	 * Any exception while starting the requested package makes it try a fixed fallback package,
	 * and a second failure is only printed.
	 */
	public void openRadio(String pkg) {
		PackageManager packageManager = AdapterApplication.getContext().getPackageManager();

		try {
			AdapterApplication.getContext().startActivity(packageManager.getLaunchIntentForPackage(pkg));
		} catch (Exception e) {
			e.printStackTrace();
			try {
				AdapterApplication.getContext().startActivity(packageManager.getLaunchIntentForPackage("com.quamedex.dofunfm.main"));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	public void openVideo() {
		PackageManager packageManager = AdapterApplication.getContext().getPackageManager();
		try {
			AdapterApplication.getContext().startActivity(packageManager.getLaunchIntentForPackage("com.tw.video"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * For "com.tw.radio" that is not installed, the fixed fallback radio package is closed
	 * instead; every other name is passed on unchanged.
	 */
	public void closeRadio(String pkg) {
		boolean installed = false;
		if ("com.tw.radio".equals(pkg)) {
			installed = isInstalled(pkg);
			if (!installed) {
				closeApplication("com.quamedex.dofunfm.main");
			} else {
				closeApplication(pkg);
			}
		} else {
			closeApplication(pkg);
		}
	}

    /**
     * Closes with both the not-found prompt and the spoken confirmation turned on.
     */
    public boolean closeApplication(String pkg) {
		return closeApplication(pkg,true,true);
	}

	/**
	 * close application ,failure to close will speak a prompt
	 * 
	 * @param pkg pakage name
	 */
	public boolean closeApplication(String pkg, boolean canToast, boolean canTTS) {
		// With a "system" binding it publishes and returns true without checking installation.
		// Otherwise it checks installation (canToast controls the not-found prompt), speaks the
		// confirmation when canTTS is set, releases any stored root shell, silences the radio
		// source for radio packages, and sends a broadcast with the package under "packageName".
		// The app is not stopped directly here.
		DFLog.d(TAG, "closeApplication %s", pkg);
		if (SDKManager.getInstance().hasAppBinding("system")) {
			DFLog.d(TAG, "sdk.system.app.close %s", pkg);
			HomeNode.getInstance().getBusClient().publish("sdk.system.app.close", pkg);
			return true;
		}
		if (!isInstalled(pkg)) {
			if (canToast) TTSNode.getInstance().play("本地找不到此应用...");
			AILog.d(TAG, "在本地找不到此应用！");
			return false;
		}
		AILog.d(TAG, "closeApplication application!!!");
		if (LogUtils.DEBUG) LogUtils.e("關閉應用 pkgName : " + pkg);
		if (canTTS)
			TTSNode.getInstance().play("...已为您关闭应用...");
		closeOutputStream();
		closeRadioSource(pkg);
		SendBroadCastUtil.getInstance().sendBroadCast("com.unisound.unicar.app.action.close", "packageName", pkg);
		return true;
	}

	/**
	 * close multi package
	 * 
	 * @param pkgs pakage name array
	 */
	public boolean closeMultiApplication(String[] pkgs) {
		// Uses true for the second argument.
		return closeMultiApplication(pkgs,true);
	}

	/**
	 * close multi package
	 *
	 * @param pkgs pakage name array
	 */
	public boolean closeMultiApplication(String[] pkgs, boolean canToast) {

		// The |= does not short-circuit, so every package is handled, and the result is true if at
		// least one call returned true. Each call passes false for canToast, so single not-found
		// prompts are silenced, and the canToast argument of this method is passed as each call's
		// canTTS. Example: ["a","b"] with only b installed returns true and speaks no combined
		// prompt. An empty array returns false and speaks it when canToast is set.
		boolean flag = false;
		for (String pkg : pkgs) {
			flag |= closeApplication(pkg,false,canToast);
		}
		if (canToast && !flag) {
			TTSNode.getInstance().play("本地找不到此应用...");
		}
		return flag;
	}

	/**
	 * Acts only for the two radio packages; a null from TWSetting.open means nothing is written.
	 */
	private void closeRadioSource(String pkg) {
		if ("com.tw.radio".equals(pkg) ||
				"com.quamedex.dofunfm.main".equals(pkg)) {
			if (LogUtils.DEBUG) LogUtils.e(TAG, "关闭电台声音");
			TWSetting setting = TWSetting.open();
			if (setting != null) {
				setting.write(40458, 6);
				setting.requestSource(false);
				setting.close();
			}
		}
	}

	/**
	 * 打开应用
	 * 
	 * @param packageName 包名
	 */
	public boolean openApplication(String packageName) {
		// Publishing on the bus returns true without checking that the package exists.
		if(SDKManager.getInstance().hasAppBinding("system")){
			HomeNode.getInstance().getBusClient().publish("sdk.system.app.open", packageName);
			return true;
		}
		if (!isInstalled(packageName)) {
			TTSNode.getInstance().play("请先安装指定应用...");
			return false;
		}
		if (TextUtils.isEmpty(packageName)) {
			return false;
		}
		AILog.i(TAG, "The package will be open : " + packageName);
		PackageManager packageManager = mContext.getPackageManager();
		Intent className = packageManager.getLaunchIntentForPackage(packageName);
		// A package with no launcher activity has no launch intent and returns false.
		if (className == null) {
			return false;
		}
		className.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(className);
		// Schedules a UITimerTask after UITimer.DELAY_MIDDLE each time an app is started locally.
		UITimer.getInstance().executeAppTask(new UITimerTask(), UITimer.DELAY_MIDDLE);
		return true;
	}

	/**
	 * Starts an explicit component without checking that the activity exists, so a failed start is
	 * not caught here and reaches the caller.
	 */
	public boolean openApplication(String packageName, String activityName) {
		if(SDKManager.getInstance().hasAppBinding("system")){
			HomeNode.getInstance().getBusClient().publish("sdk.system.app.open", packageName, activityName);
			return true;
		}
		if (!isInstalled(packageName)) {
			TTSNode.getInstance().play("请先安装指定应用...");
			return false;
		}
		if (TextUtils.isEmpty(packageName)) {
			return false;
		}
		AILog.i(TAG, "The package will be open : " + packageName + ", " + activityName);

		Intent intent = new Intent();
		intent.setClassName(packageName, activityName);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
		UITimer.getInstance().executeAppTask(new UITimerTask(), UITimer.DELAY_MIDDLE);
		return true;
	}

	/**
	 * Locally paramCode travels as an int extra under the key name; on the bus it is sent as a
	 * string.
	 */
	public boolean openApplication(String packageName, String activityName, String name, int paramCode) {
		if(SDKManager.getInstance().hasAppBinding("system")){
			HomeNode.getInstance().getBusClient().publish("sdk.system.app.open", packageName, activityName, name,
					String.valueOf(paramCode));
			return true;
		}
		if (!isInstalled(packageName)) {
			TTSNode.getInstance().play("请先安装指定应用...");
			return false;
		}
		if (TextUtils.isEmpty(packageName)) {
			return false;
		}
		AILog.i(TAG, "The package will be open : " + packageName + ", " + activityName);

		Intent intent = new Intent();
		intent.setClassName(packageName, activityName);
		intent.putExtra(name, paramCode);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
		UITimer.getInstance().executeAppTask(new UITimerTask(), UITimer.DELAY_MIDDLE);
		return true;
	}

	/**
	 * Compares the base packages of the two most recent tasks, treating unknown ones as 100. Only
	 * when both are known and the front one has the larger number is the second brought forward
	 * and an effect event published. Example: front package at 3 and the one behind at 1 gives 3 >
	 * 1, so the task behind is opened. With 100 on either side or fewer than two tasks, nothing
	 * happens.
	 */
	public void ShowPriorityActivity() {

		ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(2);

		if (tasks.size() >= 2) {
			String pkg0 = tasks.get(0).baseActivity.getPackageName();
			String pkg1 = tasks.get(1).baseActivity.getPackageName();
			int priority0 = priorityMap.get(pkg0) == null ? 100 : priorityMap.get(pkg0);
			int priority1 = priorityMap.get(pkg1) == null ? 100 : priorityMap.get(pkg1);
			AILog.d(TAG, "top0：" + pkg0 + "-" + priority0 + ",top1：" + pkg1 + "-" + priority1);
			if (priority0 != 100 && priority1 != 100 && priority0 > priority1) {
				openApplication(tasks.get(1).baseActivity.getPackageName());
				JsonObject object = new JsonObject();
				object.addProperty("pkgNameBefore", pkg0);
				object.addProperty("priorityBefore", priority0);
				object.addProperty("pkgNameAfter", pkg1);
				object.addProperty("priorityAfter", priority1);
				if (TTSNode.getInstance().getBusClient() != null)
					TTSNode.getInstance().getBusClient().publish("sdk.ui.priority.effect",
							String.valueOf(System.currentTimeMillis()), object.toString());
			}
		}
	}

	/**
	 * Any top app with priority 1 to 3 counts. The event reports this app at a fixed priority of 4
	 * giving way to that app, and the same test is returned. An empty top package usually has no
	 * map entry, so it gives 100 and false.
	 */
	public boolean isPriorityActivityExist() {
		String pkg = getTopApp(mContext);
		int priority = priorityMap.get(pkg) == null ? 100 : priorityMap.get(pkg);
		LogUtils.e("isPriorityActivityExist：" + pkg + "-" + priority);
		if (priority < 4) {
			JsonObject object = new JsonObject();
			object.addProperty("pkgNameBefore", mContext.getPackageName());
			object.addProperty("priorityBefore", 4);
			object.addProperty("pkgNameAfter", pkg);
			object.addProperty("priorityAfter", priority);
			if (TTSNode.getInstance().getBusClient() != null)
				TTSNode.getInstance().getBusClient().publish("sdk.ui.priority.effect",
						String.valueOf(System.currentTimeMillis()), object.toString());
		}
		return priority < 4;
	}

	/**
	 * 获取顶层应用
	 *
	 * @param context 当前的上下文
	 * @return 返回顶层应用包名（无数据时返回""）
	 */
	public static String getTopApp(Context context) {

		// On API 21 and later it picks the usage-stats entry with the latest lastTimeUsed from the
		// last 60 seconds, and the earliest index wins a tie. The platform returns an empty list
		// without usage-access permission, which leaves "". Older versions read the top activity
		// of the most recent task.
		String topPkg = "";
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			UsageStatsManager usageStatsManager = (UsageStatsManager) context
					.getSystemService(Context.USAGE_STATS_SERVICE);
			if (usageStatsManager != null) {
				long time = System.currentTimeMillis();
				List<UsageStats> appList = usageStatsManager.queryUsageStats(
						UsageStatsManager.INTERVAL_BEST, time - 1000 * 60, time);
				Log.i(TAG, "Running app number in last 60 seconds : " + appList.size());
				if (appList != null && !appList.isEmpty()) {
					int index = 0;
					for (int i = 0; i < appList.size(); i++) {
						if (appList.get(i).getLastTimeUsed() > appList
								.get(index).getLastTimeUsed()) {
							index = i;
						}
					}
					topPkg = appList.get(index).getPackageName();
				}
				LogUtils.e("top running app is : "+topPkg);
			}
		} else {
			ActivityManager activityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
			if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
				topPkg = runningTaskInfos.get(0).topActivity.getPackageName();
			}
		}
		return topPkg;
	}

	/**
	 * Returns the app's display label, or null when the package is not found.
	 */
	public String packageName2AppName(String pkgName) {
		PackageManager pm = AdapterApplication.getContext().getPackageManager();
		ApplicationInfo info;
		try {
			info = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
			return pm.getApplicationLabel(info).toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the first line of a fixed file, or null when the file is empty or reading fails.
	 */
	public String getNaviPackageName() {
		BufferedReader reader = null;
		String packageName = null;
		try {
			reader = new BufferedReader(new FileReader("/data/tw/navi_name"));
			packageName = reader.readLine();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return packageName;
	}

	public static void installApp(Context context, File file) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Uri uri;
			if (Build.VERSION.SDK_INT >= 24) {
				uri = FileProvider.getUriForFile(context, "com.quamedex.aios.voice.fileProvider", file);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			} else {
				uri = Uri.fromFile(file);
			}
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
