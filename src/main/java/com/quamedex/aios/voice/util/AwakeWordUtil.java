/*
 * Turns the speech engine's wake words and command words into JSON and sends them over the system
 * bus. A lazily built singleton reads an optional override file for the main wake words. It also
 * fills three static command lists (base, 360 camera and recorder), choosing entries by client
 * number and device checks. initCustomAwakeWord publishes either the joined lists or only the 360
 * list to "/keys/wakeup/custom", and getMainAwakeWorld returns the main wake-word JSON, preferring
 * the file over the built-in per-client table. The preference switch decides between the full
 * command set and two volume phrases, and for oemid "5" it also toggles a shortcut-enable topic.
 */
package com.quamedex.aios.voice.util;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.quamedex.aios.voice.bean.AwakeWordBean;
import com.quamedex.aios.voice.node.SystemNode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds and publishes the wake-word lists for the speech engine. The command lists are static and
 * filled once, when the singleton is first created, except the 360 list, which is filled the first
 * time it is needed with the switch on. Only the device-off switch and oemid are re-read later.
 */
public class AwakeWordUtil {

	/**
	 * Log tag passed to DFLog when reading the file and when checking the reverse type.
	 */
	private final static String TAG = "AwakeWordUtil";

	/**
	 * Set only by getInstance. Its constructor appends to the static lists without clearing them,
	 * so a single instance per process is what keeps those lists free of duplicate entries.
	 */
	private static AwakeWordUtil myUtil;

	/**
	 * Type for initCustomAwakeWord that publishes every command list. Any type other than this and
	 * WORD_360 publishes an empty array.
	 */
	public static final int WORD_ALL = 1;
	/**
	 * Type for initCustomAwakeWord that publishes only the 360 camera commands.
	 */
	public static final int WORD_360 = 0;


	//360类型车的语音列表
	private static List<AwakeWordBean> awakeWord360List;

	/**
	 * Set once the 360 list has been filled with the switch on, so it is never appended twice.
	 */
	private boolean awakeWord360Filled;

	/**
	 * Filled once in initBaseAwakeWordList. Its extra entries depend on the client number prefix
	 * read at that moment, so a later change of client number does not alter it.
	 */
	private static List<AwakeWordBean> baseAwakeWordList;

	/**
	 * Stays empty for client number "HW"; otherwise holds six recording commands.
	 */
	private static List<AwakeWordBean> recorderAwakeWordList;

	/**
	 * Set in the field initializer, which runs before the constructor body, so getMainAwakeWorld
	 * has a value even if getAllAwakeWord is never called. getAllAwakeWord refreshes it on each
	 * call.
	 */
	private String oemid = DeviceUtil.getOemid();

	private AwakeWordUtil() {
		//先从文件中读取唤醒词，再初始化内置的唤醒词列表
		findAwakeWordFile();
		// The three fills append to static lists and never clear them, which is why only the
		// singleton constructor may call them.
		initBaseAwakeWordList();
		// If the switch is off at this point the 360 list stays empty and unfilled, and
		// getAllAwakeWord or add360AwakeWord fills it later.
		init360AwakeWordList();
		initRecorderAwakeWordList();
	}

	//优先从文件读取唤醒词列表
	private JSONArray awakeWordJs;

	/**
	 * Synchronized so that two threads can't both see null and build two instances, which would
	 * append every command twice to the shared lists.
	 */
	public synchronized static AwakeWordUtil getInstance() {
		if (myUtil == null) {
			myUtil = new AwakeWordUtil();
		}
		return myUtil;
	}

	/**
	 * 从SD卡文件/.ResourcePicture/CarVoice/awake_word中读取唤醒词
	 */
	private void findAwakeWordFile() {
		//从SD卡 路径/sdcard/.ResourcePicture/CarVoice/awake_word获取唤醒词
		String content = CommonUtils.readFileByPath(Environment.getExternalStorageDirectory()+"/.ResourcePicture/CarVoice/awake_word");
		DFLog.d(TAG,"文件的唤醒词 %s",content);
		// A missing or empty file leaves awakeWordJs null, and getMainAwakeWorld then falls back
		// to its built-in table.
		if (!TextUtils.isEmpty(content)) {
			try {
				// If the text is not a JSON array the constructor throws before the assignment, so
				// awakeWordJs stays null. The shape of each element is not checked; the array is
				// later returned exactly as read.
				awakeWordJs = new JSONArray(content);
				DFLog.json("文件的唤醒词",awakeWordJs);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	private List<AwakeWordBean> getAllAwakeWord() {


		// A new list on each call, so a caller that changes the result does not change the static
		// lists it was built from.
		List<AwakeWordBean> awakeWordBeans = new ArrayList<>();

		//如果用户关闭唤醒词
		boolean awakeWordSwitch = PreferenceHelper.getInstance().getAwakeWordSwitch();

		// Re-read on every call, so both the shortcut topic below and the oemid branch in
		// getMainAwakeWorld follow the current value.
		oemid = DeviceUtil.getOemid();

		if (!awakeWordSwitch) {
			if (LogUtils.DEBUG) {
				LogUtils.e(TAG, "唤醒关闭状态不初始化语义");
			}

			// With the switch off the engine still gets these two volume-raising phrases instead
			// of an empty set. The first one also appears in the base list.
			awakeWordBeans.add(new AwakeWordBean("增加音量", "zeng jia yin liang", "0.075"));
			awakeWordBeans.add(new AwakeWordBean("加大音量", "jia da yin liang", "0.075"));

			// The topic is published only for oemid "5" and only when a bus client exists. Without
			// a client nothing is sent and no error is raised.
			if (SystemNode.getInstance().getBusClient() != null && "5".equals(oemid)) {
				SystemNode.getInstance().getBusClient().publish("sdk.customize.native.shortcut.enable", "false");
			}

			return awakeWordBeans;
		}

		if (LogUtils.DEBUG) {
			LogUtils.e(TAG, "初始化所有语义");
		}

		// The order is base, 360, then recorder. The 360 list is filled here if the switch was
		// off at construction.
		if (!awakeWord360Filled) {
			// The flag guards this call. Once the 360 list has been filled with the switch on, it
			// is reused as it is.
			init360AwakeWordList();
		}
		// Example with the switch on, client "FT" and no 360 branch matched: the base list has 7 +
		// 4 + 8 = 19 entries, the 360 list has 0 and the recorder list has 6, giving 25.
		awakeWordBeans.addAll(baseAwakeWordList);
		awakeWordBeans.addAll(awakeWord360List);
		awakeWordBeans.addAll(recorderAwakeWordList);

		if (SystemNode.getInstance().getBusClient() != null && "5".equals(oemid)) {
			// Mirrors the "false" published on the switch-off path, so the shortcut state follows
			// the switch on each call.
			SystemNode.getInstance().getBusClient().publish("sdk.customize.native.shortcut.enable", "true");
		}

		return awakeWordBeans;

	}

	/**
	 * Returns the static list itself, not a copy. It stays empty while the switch has been off on
	 * every fill attempt.
	 */
	private List<AwakeWordBean> add360AwakeWord() {
		DFLog.d(TAG,"只设置360语义");
		if (!awakeWord360Filled) {
			// Retries the fill while it is still unfilled. After one fill with the switch on,
			// later calls return the same list even if the switch has since been turned off.
			init360AwakeWordList();
		}
		return awakeWord360List;
	}

	private void initBaseAwakeWordList() {

		// The null check only guards creation. The entries below are appended on every call, so a
		// second call would duplicate them.
		if (baseAwakeWordList == null) {
			baseAwakeWordList = new ArrayList<>();
		}

		// Thresholds are kept as strings and copied into the JSON unchanged.
		baseAwakeWordList.add(new AwakeWordBean("打开蓝牙", "da kai lan ya", "0.12"));
		baseAwakeWordList.add(new AwakeWordBean("关闭蓝牙", "guan bi lan ya", "0.08"));
		baseAwakeWordList.add(new AwakeWordBean("打开电台", "da kai dian tai", "0.17"));
		baseAwakeWordList.add(new AwakeWordBean("打开收音", "da kai shou yin", "0.14"));
		baseAwakeWordList.add(new AwakeWordBean("关闭收音", "guan bi shou yin", "0.165"));
		baseAwakeWordList.add(new AwakeWordBean("增加音量", "zeng jia yin liang", "0.075"));
		baseAwakeWordList.add(new AwakeWordBean("打开兜风前视", "da kai dou feng qian shi", "0.06"));

		//添加少量的独立语义
		if (ClientHelper.clientNumber().startsWith("HLYD")) {
			baseAwakeWordList.add(new AwakeWordBean("关闭导航", "guan bi dao hang", "0.18"));
			baseAwakeWordList.add(new AwakeWordBean("打开本地音乐", "da kai ben di yin yue", "0.05"));
			baseAwakeWordList.add(new AwakeWordBean("关闭本地音乐", "guan bi ben di yin yue", "0.05"));
			baseAwakeWordList.add(new AwakeWordBean("打开本地视频", "da kai ben di shi pin", "0.05"));
			baseAwakeWordList.add(new AwakeWordBean("关闭本地视频", "guan bi ben di shi pin", "0.05"));
			baseAwakeWordList.add(new AwakeWordBean("打开网络音乐", "da kai wang luo yin yue", "0.04"));
			baseAwakeWordList.add(new AwakeWordBean("关闭网络音乐", "guan bi wang luo yin yue", "0.04"));

			baseAwakeWordList.add(new AwakeWordBean("返回主界面", "fan hui zhu jie mian", "0.1"));
		} else {
			baseAwakeWordList.add(new AwakeWordBean("打开音乐", "da kai yin yue", "0.145"));
			baseAwakeWordList.add(new AwakeWordBean("关闭音乐", "guan bi yin yue", "0.195"));
			baseAwakeWordList.add(new AwakeWordBean("打开视频", "da kai shi pin", "0.16"));
			baseAwakeWordList.add(new AwakeWordBean("关闭视频", "guan bi shi pin", "0.125"));
		}

		// Checked independently of the branch above. For client "FT" the base list ends with 7 + 4
		// + 8 = 19 entries.
		if (ClientHelper.clientNumber().startsWith("FT")) {
			baseAwakeWordList.add(new AwakeWordBean("给老子截张图", "gei lao zi jie zhang tu", "0.03"));
			baseAwakeWordList.add(new AwakeWordBean("返回中控首页", "fan hui zhong kong shou ye", "0.04"));
			baseAwakeWordList.add(new AwakeWordBean("记录仪拍照", "ji lu yi pai zhao", "0.07"));
			baseAwakeWordList.add(new AwakeWordBean("氛围灯自动换色", "fen wei deng zi dong huan se", "0.02"));
			baseAwakeWordList.add(new AwakeWordBean("自动换色", "zi dong huan se", "0.05"));
			baseAwakeWordList.add(new AwakeWordBean("氛围灯换色", "fen wei deng huan se", "0.03"));
			baseAwakeWordList.add(new AwakeWordBean("氛围灯换一个颜色", "fen wei deng huan yi ge yan se", "0.07"));
			baseAwakeWordList.add(new AwakeWordBean("换一个颜色", "huan yi ge yan se", "0.05"));
		}

	}

	/**
	 * Fills the 360 camera commands once. With the switch off it leaves the list empty and unfilled,
	 * so a later call with the switch on fills it.
	 */
	private void init360AwakeWordList() {

		if (awakeWord360List == null) {
			// Created even when the switch is off, so the addAll in getAllAwakeWord and the return
			// in add360AwakeWord never see null.
			awakeWord360List = new ArrayList<>();
		}

		if (LogUtils.DEBUG) LogUtils.e("model " + Build.MODEL);

		boolean awakeWordSwitch = PreferenceHelper.getInstance().getAwakeWordSwitch();

		if (!awakeWordSwitch) {
			// Returning before the flag is set lets a later call, made with the switch on, fill
			// the list.
			return;
		}
		// Set before the client checks, so a device that matches no branch is marked filled with
		// an empty list and is not checked again.
		awakeWord360Filled = true;


		//只有360车型才加入
		if ("DF_360".equals(ClientHelper.clientNumber())
				|| "YL".equals(ClientHelper.clientNumber())
				|| "SZ".equals(ClientHelper.clientNumber())
				|| "YDH".equals(ClientHelper.clientNumber())
				|| "XYT".equals(ClientHelper.clientNumber())
				|| DeviceUtil.is360VRDoubleCamera()
				|| DeviceUtil.isT7Platform()
				|| DeviceUtil.isT5QPlatform()) {

			//只加入360摄像头倒车
			if (DeviceUtil.is360VRDoubleCamera()) {

				int reverseType = 0;

					// getReverseType is called twice, once for this log and once for the value
					// compared below.
					DFLog.d(TAG,"倒车类型 %s",SystemOperateUtil.getInstance().getReverseType());

					reverseType = SystemOperateUtil.getInstance().getReverseType();
				
				//倒车类型 3 为 360
				if (reverseType == 3) {
					DFLog.d(TAG,"设置360唤醒词");
					// Adds the 16 common camera entries.
					addPublicAwakeWord360();
				}
				
			} else {
				//所有倒车类型都加入
				addPublicAwakeWord360();
			}

		} else if ("CH".equals(ClientHelper.clientNumber())) {

			// Client "CH" gets the 16 common entries plus the two below, 18 in all.
			addPublicAwakeWord360();

			awakeWord360List.add(new AwakeWordBean("打开探长", "da kai tan zhang", "0.08"));
			awakeWord360List.add(new AwakeWordBean("关闭探长", "guan bi tan zhang", "0.05"));
		}

	}

	/**
	 * 公共语义列表
	 */
	private void addPublicAwakeWord360() {
		// Appends 16 entries. The flag in init360AwakeWordList is set before this runs, so it runs
		// at most once per process.
		awakeWord360List.add(new AwakeWordBean("打开360", "da kai san liu ling", "0.09"));
		awakeWord360List.add(new AwakeWordBean("打开全景", "da kai quan jing", "0.13"));
		awakeWord360List.add(new AwakeWordBean("关闭360", "guan bi san liu ling", "0.06"));
		awakeWord360List.add(new AwakeWordBean("关闭全景", "guan bi quan jing", "0.11"));
		awakeWord360List.add(new AwakeWordBean("打开前视", "da kai qian shi", "0.16"));
		awakeWord360List.add(new AwakeWordBean("关闭前视", "guan bi qian shi", "0.12"));
		awakeWord360List.add(new AwakeWordBean("打开后视", "da kai hou shi", "0.125"));
		awakeWord360List.add(new AwakeWordBean("打开左视", "da kai zuo shi", "0.14"));
		awakeWord360List.add(new AwakeWordBean("打开右视", "da kai you shi", "0.25"));
		awakeWord360List.add(new AwakeWordBean("打开3D", "da kai san di", "0.15"));
		awakeWord360List.add(new AwakeWordBean("打开窄道模式", "da kai zhai dao mo shi", "0.08"));
		awakeWord360List.add(new AwakeWordBean("打开限宽模式", "da kai xian kuan mo shi", "0.1"));
		awakeWord360List.add(new AwakeWordBean("拍照前车", "pai zhao qian che", "0.04"));
		awakeWord360List.add(new AwakeWordBean("拍照后车", "pai zhao hou che", "0.05"));
		awakeWord360List.add(new AwakeWordBean("打开VR", "da kai wei a", "0.1"));
		awakeWord360List.add(new AwakeWordBean("关闭VR", "guan bi wei a", "0.1"));
	}

	private void addHlydAwakeWord360() {
		awakeWord360List.add(new AwakeWordBean("打开全景", "da kai quan jing", "0.13"));
		awakeWord360List.add(new AwakeWordBean("关闭全景", "guan bi quan jing", "0.11"));

		awakeWord360List.add(new AwakeWordBean("打开窄道模式", "da kai zhai dao mo shi", "0.08"));
		awakeWord360List.add(new AwakeWordBean("关闭窄道模式", "guan bi zhai dao mo shi", "0.08"));

		awakeWord360List.add(new AwakeWordBean("看左边", "kan zuo bian", "0.09"));
		awakeWord360List.add(new AwakeWordBean("看右边", "kan you bian", "0.09"));
		awakeWord360List.add(new AwakeWordBean("看前面", "kan qian mian", "0.09"));
		awakeWord360List.add(new AwakeWordBean("看后面", "kan hou mian", "0.09"));

		awakeWord360List.add(new AwakeWordBean("打开流媒体", "da kai liu mei ti", "0.13"));
		awakeWord360List.add(new AwakeWordBean("关闭流媒体", "guan bi liu mei ti", "0.11"));

	}

	private void addClient1AwakeWord360() {
		//旧的不用了

		awakeWord360List.add(new AwakeWordBean("打开360全景", "da kai san liu ling quan jing", "0.09"));
		awakeWord360List.add(new AwakeWordBean("关闭360全景", "guan bi san liu ling quan jing", "0.09"));

		awakeWord360List.add(new AwakeWordBean("看左边", "kan zuo bian", "0.09"));
		awakeWord360List.add(new AwakeWordBean("看右边", "kan you bian", "0.09"));
		awakeWord360List.add(new AwakeWordBean("看前面", "kan qian mian", "0.09"));
		awakeWord360List.add(new AwakeWordBean("看后面", "kan hou mian", "0.09"));

		awakeWord360List.add(new AwakeWordBean("打开3D", "da kai san di", "0.15"));
	}

	private void initRecorderAwakeWordList() {

		if (recorderAwakeWordList == null) {
			recorderAwakeWordList = new ArrayList<>();
		}

		// The list was already created above, so for "HW" it is empty rather than null, and
		// getAllAwakeWord adds nothing from it.
		if ("HW".equals(ClientHelper.clientNumber())) {
			return;
		}

		recorderAwakeWordList.add(new AwakeWordBean("打开录音", "da kai lu yin", "0.125"));
		recorderAwakeWordList.add(new AwakeWordBean("关闭录音", "guan bi lu yin", "0.14"));
		recorderAwakeWordList.add(new AwakeWordBean("视频加锁", "shi pin jia suo", "0.075"));
		recorderAwakeWordList.add(new AwakeWordBean("启动前录", "qi dong qian lu", "0.06"));
		recorderAwakeWordList.add(new AwakeWordBean("启动后录", "qi dong hou lu", "0.06"));
		recorderAwakeWordList.add(new AwakeWordBean("关闭记录仪", "guan bi ji lu yi", "0.1"));

	}

	/**
	 * 生成并设置自定义唤醒词：1 全部语义，0 只有360语义
	 */
	public void initCustomAwakeWord(int type) {

		try {

			List<AwakeWordBean> awakeWordBeanList;

			// Sent even when it stays empty, so an unknown type or an unfilled 360 list publishes
			// "[]".
			JSONArray jsonArray = new JSONArray();

			//WORD_ALL 返回所有，WORD_360 只返回360，其他为空
			if (type == WORD_ALL) {
				awakeWordBeanList = getAllAwakeWord();
			} else if (type == WORD_360) {
				// Iterates the static 360 list itself rather than a copy.
				awakeWordBeanList = add360AwakeWord();
			} else {
				awakeWordBeanList = new ArrayList<>();
			}

			JSONObject object;

			//构建语义json
			for (AwakeWordBean wordBean : awakeWordBeanList) {

				object = new JSONObject();
				object.put("name", wordBean.getName());
				object.put("pinyin", wordBean.getPinyin());
				// The threshold goes in as the stored string, for example "0.075", not as a
				// number.
				object.put("threshold", wordBean.getThreshold());

				jsonArray.put(object);
			}

			if (LogUtils.DEBUG) {
				LogUtils.e("set /keys/wakeup/custom " + awakeWordBeanList.size());
			}

			//发出总线命令
			if (SystemNode.getInstance().getBusClient() != null) {
				// Sent as a "set" call carrying the array text. With no bus client, the JSON built
				// above is dropped.
				SystemNode.getInstance().getBusClient().call("/keys/wakeup/custom", "set", jsonArray.toString());
			}

		} catch (Exception e) {
			// A failure from the JSON puts or the bus call is only printed. Nothing is retried and
			// no partial array is sent.
			e.printStackTrace();
		}

	}

	/**
	 * 获取主唤醒词，先从文件awakeword中读取，没有再走下列配置
	 */
	public String getMainAwakeWorld() {

		// Built outside the try, so the array built so far can still be returned after an
		// exception.
		JSONArray jsonArray = new JSONArray();

		JSONObject object;

		try {
			//先从文件中获取，没有再走下列配置
			if (awakeWordJs!=null) {
				// The file content wins over every client number and over oemid. Its text is
				// returned as parsed, without the per-client defaults.
				return awakeWordJs.toString();
			}

			// Exact equality is used here, unlike the prefix tests in the base list. "HLYD_BJ"
			// therefore reaches its own branch instead of the "HLYD" one, and "TR9" is distinct
			// from "TR".
			if ("SZ".equals(ClientHelper.clientNumber())) {
				object = new JSONObject();
				object.put("name", "你好神州");
				object.put("pinyin", "ni hao shen zhou");
				object.put("threshold", "0.12");

				jsonArray.put(object);

				object = new JSONObject();
				object.put("name", "神州你好");
				object.put("pinyin", "shen zhou ni hao");
				object.put("threshold", "0.09");

				jsonArray.put(object);
			} else if ("YDH".equals(ClientHelper.clientNumber())) {

				object = new JSONObject();
				object.put("name", "易道航你好");
				object.put("pinyin", "yi dao hang ni hao");
				object.put("threshold", "0.1");

				jsonArray.put(object);

				object = new JSONObject();
				object.put("name", "你好易道航");
				object.put("pinyin", "ni hao yi dao hang");
				object.put("threshold", "0.14");

				jsonArray.put(object);
			} else if ("BFD".equals(ClientHelper.clientNumber())) {

				object = new JSONObject();
				object.put("name", "米连你好");
				object.put("pinyin", "mi lian ni hao");
				object.put("threshold", "0.07");

				jsonArray.put(object);

				object = new JSONObject();
				object.put("name", "你好米连");
				object.put("pinyin", "ni hao mi lian");
				object.put("threshold", "0.07");

				jsonArray.put(object);
			} else if ("CH".equals(ClientHelper.clientNumber())) {

				object = new JSONObject();
				object.put("name", "小虹你好");
				object.put("pinyin", "xiao hong ni hao");
				object.put("threshold", "0.11");

				jsonArray.put(object);

				object = new JSONObject();
				object.put("name", "你好小虹");
				object.put("pinyin", "ni hao xiao hong");
				object.put("threshold", "0.13");

				jsonArray.put(object);
			} else if ("SZX".equals(ClientHelper.clientNumber())) {

				object = new JSONObject();
				object.put("name", "神州行你好");
				object.put("pinyin", "shen zhou xing ni hao");
				object.put("threshold", "0.05");

				jsonArray.put(object);

				object = new JSONObject();
				object.put("name", "你好神州行");
				object.put("pinyin", "ni hao shen zhou xing");
				object.put("threshold", "0.06");

				jsonArray.put(object);

			} else if ("QD".equals(ClientHelper.clientNumber())) {

				object = new JSONObject();
				object.put("name", "小侨你好");
				object.put("pinyin", "xiao qiao ni hao");
				object.put("threshold", "0.08");

				jsonArray.put(object);

				object = new JSONObject();
				object.put("name", "你好小侨");
				object.put("pinyin", "ni hao xiao qiao");
				object.put("threshold", "0.08");

				jsonArray.put(object);
			} else if ("CM".equals(ClientHelper.clientNumber())) {

				object = new JSONObject();
				object.put("name", "小睿你好");
				object.put("pinyin", "xiao rui ni hao");
				object.put("threshold", "0.08");

				jsonArray.put(object);

				object = new JSONObject();
				object.put("name", "你好小睿");
				object.put("pinyin", "ni hao xiao rui");
				object.put("threshold", "0.08");

				jsonArray.put(object);

			} else if ("YJ".equals(ClientHelper.clientNumber())) {

				object = new JSONObject();
				object.put("name", "你好御捷");
				object.put("pinyin", "ni hao yu jie");
				object.put("threshold", "0.27");

				jsonArray.put(object);

				object = new JSONObject();
				object.put("name", "你好小捷");
				object.put("pinyin", "ni hao xiao jie");
				object.put("threshold", "0.15");

				jsonArray.put(object);
			} else if ("YZH".equals(ClientHelper.clientNumber())) {

				object = new JSONObject();
				object.put("name", "你好小艺");
				object.put("pinyin", "ni hao xiao yi");
				object.put("threshold", "0.31");

				jsonArray.put(object);

				object = new JSONObject();
				object.put("name", "小艺你好");
				object.put("pinyin", "xiao yi ni hao");
				object.put("threshold", "0.22");

				jsonArray.put(object);
			} else if ("SA".equals(ClientHelper.clientNumber())) {

				object = new JSONObject();
				object.put("name", "你好小优");
				object.put("pinyin", "ni hao xiao you");
				object.put("threshold", "0.23");

				jsonArray.put(object);

				object = new JSONObject();
				object.put("name", "小优你好");
				object.put("pinyin", "xiao you ni hao");
				object.put("threshold", "0.18");

				jsonArray.put(object);

			} else if ("LC".equals(ClientHelper.clientNumber())) {

				object = new JSONObject();
				object.put("name", "你好小畅");
				object.put("pinyin", "ni hao xiao chang");
				object.put("threshold", "0.24");

				jsonArray.put(object);

				object = new JSONObject();
				object.put("name", "小畅你好");
				object.put("pinyin", "xiao chang ni hao");
				object.put("threshold", "0.17");

				jsonArray.put(object);
			} else if ("TR".equals(ClientHelper.clientNumber())) {
				// This client gets one phrase, where every other client branch except the oemid
				// "5" branch below adds two.
				object = new JSONObject();
				object.put("name", "嗨叮咚");
				object.put("pinyin", "hai ding dong");
				object.put("threshold", "0.13");

				jsonArray.put(object);
			} else if ("LD".equals(ClientHelper.clientNumber())) {

				object = new JSONObject();
				object.put("name", "你好凌度");
				object.put("pinyin", "ni hao ling du");
				object.put("threshold", "0.15");

				jsonArray.put(object);

				object = new JSONObject();
				object.put("name", "凌度你好");
				object.put("pinyin", "ling du ni hao");
				object.put("threshold", "0.11");

				jsonArray.put(object);

			} else if ("FT".equals(ClientHelper.clientNumber())) {

				object = new JSONObject();
				object.put("name", "你好小逸");
				object.put("pinyin", "ni hao xiao yi");
				object.put("threshold", "0.25");

				jsonArray.put(object);

				object = new JSONObject();
				object.put("name", "小逸你好");
				object.put("pinyin", "xiao yi ni hao");
				object.put("threshold", "0.25");

				jsonArray.put(object);
			} else if ("NM".equals(ClientHelper.clientNumber())) {

				object = new JSONObject();
				object.put("name", "你好小纽");
				object.put("pinyin", "ni hao xiao niu");
				object.put("threshold", "0.1");

				jsonArray.put(object);

				object = new JSONObject();
				object.put("name", "小纽你好");
				object.put("pinyin", "xiao niu ni hao");
				object.put("threshold", "0.1");

				jsonArray.put(object);

			} else if ("TR9".equals(ClientHelper.clientNumber())) {
				object = new JSONObject();
				object.put("name", "你好小野");
				object.put("pinyin", "ni hao xiao ye");
				object.put("threshold", "0.21");

				jsonArray.put(object);

				object = new JSONObject();
				object.put("name", "小野你好");
				object.put("pinyin", "xiao ye ni hao");
				object.put("threshold", "0.16");

				jsonArray.put(object);
			} else if ("DYXC".equals(ClientHelper.clientNumber())) {
				object = new JSONObject();
				object.put("name", "你好未来");
				object.put("pinyin", "ni hao wei lai");
				object.put("threshold", "0.2");

				jsonArray.put(object);

				object = new JSONObject();
				object.put("name", "未来你好");
				object.put("pinyin", "wei lai ni hao");
				object.put("threshold", "0.13");

				jsonArray.put(object);
			} else if ("HLYD".equals(ClientHelper.clientNumber())) {
				object = new JSONObject();
				object.put("name", "你好小凯");
				object.put("pinyin", "ni hao xiao kai");
				object.put("threshold", "0.21");

				jsonArray.put(object);

				object = new JSONObject();
				object.put("name", "小凯你好");
				object.put("pinyin", "xiao kai ni hao");
				object.put("threshold", "0.17");

				jsonArray.put(object);
			} else if ("HLYD_BJ".equals(ClientHelper.clientNumber())) {
				object = new JSONObject();
				object.put("name", "你好宝骏");
				object.put("pinyin", "ni hao bao jun");
				object.put("threshold", "0.07");

				jsonArray.put(object);

				object = new JSONObject();
				object.put("name", "宝骏你好");
				object.put("pinyin", "bao jun ni hao");
				object.put("threshold", "0.07");

				jsonArray.put(object);
			} else if ("HLYD_WL".equals(ClientHelper.clientNumber())) {
				object = new JSONObject();
				object.put("name", "你好五菱");
				object.put("pinyin", "ni hao wu ling");
				object.put("threshold", "0.12");

				jsonArray.put(object);

				object = new JSONObject();
				object.put("name", "五菱你好");
				object.put("pinyin", "wu ling ni hao");
				object.put("threshold", "0.12");

				jsonArray.put(object);

			} else if ("HZ".equals(ClientHelper.clientNumber())) {
				object = new JSONObject();
				object.put("name", "你好合正");
				object.put("pinyin", "ni hao he zheng");
				object.put("threshold", "0.12");

				jsonArray.put(object);

				object = new JSONObject();
				object.put("name", "合正你好");
				object.put("pinyin", "he zheng ni hao");
				object.put("threshold", "0.09");

				jsonArray.put(object);
			} else if ("ACX_RH".equals(ClientHelper.clientNumber())) {
				object = new JSONObject();
				object.put("name", "你好小虎");
				object.put("pinyin", "ni hao xiao hu");
				object.put("threshold", "0.19");

				jsonArray.put(object);

				object = new JSONObject();
				object.put("name", "小虎你好");
				object.put("pinyin", "xiao hu ni hao");
				object.put("threshold", "0.12");

				jsonArray.put(object);
			} else if ("XLD".equals(ClientHelper.clientNumber())) {
				object = new JSONObject();
				object.put("name", "你好小星");
				object.put("pinyin", "ni hao xiao xing");
				object.put("threshold", "0.26");

				jsonArray.put(object);

				object = new JSONObject();
				object.put("name", "小星你好");
				object.put("pinyin", "xiao xing ni hao");
				object.put("threshold", "0.17");

				jsonArray.put(object);
			} else if ("5".equals(oemid)){
				object = new JSONObject();
				object.put("name", "你好东方");
				object.put("pinyin", "ni hao dong fang");
				object.put("threshold", "0.11");

				jsonArray.put(object);
			} else {
				// The fallback pair of phrases for any client number and oemid not matched above.
				object = new JSONObject();
				object.put("name", "你好小蜜");
				object.put("pinyin", "ni hao xiao mi");
				object.put("threshold", "0.195");

				jsonArray.put(object);


				object = new JSONObject();
				object.put("name", "小蜜你好");
				object.put("pinyin", "xiao mi ni hao");
				object.put("threshold", "0.11");
				jsonArray.put(object);
			}

		} catch (Exception e) {
			// The exception is printed, and the method still returns the array as far as it was
			// built, possibly "[]".
			e.printStackTrace();
		}

		// Returns JSON array text even when the try block fails, and never null.
		return jsonArray.toString();
	}
}
