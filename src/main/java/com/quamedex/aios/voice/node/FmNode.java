/*
 * Handles voice requests for AM/FM radio and network FM. For radio, it parses a spoken frequency,
 * checks it against configurable ranges and an exclusion string, and broadcasts a station change.
 * For network FM, it sends search, list display, paging and play either to a configured FM SDK
 * through SDKManager or to the AIMedia FM control. Search results from both paths are republished
 * on netfm.search.result, which onMessage consumes to cancel the loading UI and drop that
 * subscription. The ranges and filters are fields overwritten by the customize topics subscribed
 * in onJoin, so they affect later /radio calls.
 */
package com.quamedex.aios.voice.node;

import android.content.Intent;
import android.text.TextUtils;

import com.quavador.ailog.AILog;
import com.quavador.aios.BaseNode;
import com.quavador.aios.BusClient;
import com.quavador.aios.aimedia.AIMedia;
import com.quavador.aios.aimedia.bean.FMInfo;
import com.quavador.aios.aimedia.bean.MusicInfo;
import com.quavador.aios.aimedia.listenner.SearchListnner;
import com.quavador.aios.common.config.PkgName;
import com.quavador.aios.common.utils.AnrTestUtil;
import com.quamedex.aios.voice.AdapterApplication;
import com.quamedex.aios.voice.adapter.ChatRecordAdapter;
import com.quamedex.aios.voice.adapter.SearchVPAdapter;
import com.quamedex.aios.voice.bean.ListShowBean;
import com.quamedex.aios.voice.control.MediaController;
import com.quamedex.aios.voice.control.UITimer;
import com.quamedex.aios.voice.control.UITimerTask;
import com.quamedex.aios.voice.control.UIType;
import com.quamedex.aios.voice.control.UiEventDispatcher;
import com.quamedex.aios.voice.manage.SDKManager;
import com.quamedex.aios.voice.util.APPUtil;
import com.quamedex.aios.voice.util.LogUtils;
import com.quamedex.aios.voice.util.PreferenceHelper;
import com.quamedex.aios.voice.util.StringUtil;

import java.util.List;

/**
 * 电台模块node
 */
public class FmNode extends BaseNode implements SearchListnner {
    private static final String TAG = "FmNode";
    /**
     * Id of the pending "no FM app" timer, or -1 when none has been set; it lets a repeated
     * request cancel the earlier timer before scheduling a new one.
     */
    private long timeId = -1;
    private static FmNode mInstance;
    /**
     * Keyword of the most recent search, set from either the SDK result message or the AIMedia
     * search callback.
     */
    private String mKeyword = "";

    /**
     * Default accepted FM band in MHz; the sdk.radio.fm.customize topic replaces both bounds.
     */
    private float minFMFreq = (float) 87.5;
    private float maxFMFreq = 108;
    /**
     * Default accepted AM band, with AM valid in steps of 9 starting from 522.
     */
    private float minAMFreq = 522;
    private float maxAMFreq = 1620;
    /**
     * Exclusion strings; a requested frequency is refused when its String.valueOf text occurs
     * anywhere inside them, so a null value means nothing is excluded.
     */
    private String filterFMFreq;
    private String filterAMFreq;

    // 切换电台的广播 action
    private static final String YZS_ACTION = "com.unisound.unicar.broadcast.action";

    public static synchronized FmNode getInstance() {
        if (mInstance == null) {
            mInstance = new FmNode();
        }
        return mInstance;
    }

    @Override
    public void onJoin() {
        super.onJoin();

        // These four topics drive the onMessage branches for SDK results and customization;
        // netfm.search.result and player.state are handled there only while subscribed elsewhere.
        bc.subscribe("sdk.fm.search.result", "sdk.fm.display.list.enable", "sdk.radio.fm.customize", "sdk.radio.am.customize");
    }

    /**
     * aios全局监听
     * <p>
     * receive aios events or messages。
     * subscribe the related events by overriding {@link  com.quavador.aios.BaseNode#onJoin()}.
     *
     * @param topic      the topic of the message
     * @param data       the message from other Node.
     * @throws Exception
     */
    @Override
    public void onMessage(String topic, byte[]... data) throws Exception {
        super.onMessage(topic, data);
        AILog.i(TAG, topic, data);
        // Result topics unsubscribe themselves after handling, so each subscription only covers
        // one pending request.
        if ("player.state".equals(topic) && "wait".equals(StringUtil.getEncodedString(data[0]))) {
            if (bc != null) {
                bc.unsubscribe("player.state");
            }
        } else if (topic.equals("netfm.search.result")) {
            UiEventDispatcher.notifyUpdateUI(UIType.CancelLoadingUI);
            if (bc != null) {
                bc.unsubscribe(topic);
            }
        } else if (topic.equals("sdk.fm.search.result")) { //收到搜索结果
            UiEventDispatcher.notifyUpdateUI(UIType.CancelLoadingUI);
            if (data.length == 2) {
                if (bc != null) {
                    mKeyword = new String(data[0]);
                    String sdkFmResult = new String(data[1]);
                    AILog.d(TAG, "发送第三方FM数据\n" + sdkFmResult);
                    // Republishing feeds the same netfm.search.result path used by the AIMedia
                    // search, so consumers see one topic for both sources.
                    bc.publish("netfm.search.result", sdkFmResult);
                }
            }
        } else if (topic.equals("sdk.fm.display.list.enable")) {
            if (data.length > 0) {
                // Any text other than "true" (ignoring case) parses as false and disables the
                // list.
                boolean append = Boolean.valueOf(StringUtil.getEncodedString(data[0]));
                bc.call("/keys/switch/netfm/list", "set", append ? "enable" : "disable");
            }
        } else if (topic.equals("sdk.radio.fm.customize")) {
            //设置FM电台的频率范围，以及某个频率下不支持电台的情况
            if (data.length > 2) {
                // Expects min, max and the exclusion string in that order; a non-numeric bound
                // makes Float.valueOf throw out of onMessage before any field is changed.
                minFMFreq = Float.valueOf(new String(data[0]));
                maxFMFreq = Float.valueOf(new String(data[1]));
                filterFMFreq = new String(data[2]);
            }
        } else if (topic.equals("sdk.radio.am.customize")) {
            //设置AM电台的频率范围，以及某个频率下不支持电台的情况
            if (data.length > 2) {
                minAMFreq = Float.valueOf(new String(data[0]));
                maxAMFreq = Float.valueOf(new String(data[1]));
                filterAMFreq = new String(data[2]);
            }
        }
    }

    /**
     * 对应aios service的功能能力
     * <p>
     * Aios service functional capability.<br/>
     *
     * @param method The uri, one of the prefixes returned by {@link #getName()}.
     * @param params params two ways : byte[].....params or json string
     * @return An RPCResult implementation.
     * @throws Exception throw exception when the call faild or error.
     */
    @Override
    public BusClient.RPCResult onCall(String method, byte[]... params) throws Exception {
        AnrTestUtil.getInstance().testAnr(getName(), method);
        AILog.i(TAG, method, params);
        // Radio requests are answered entirely here and never reach the FM app check below.
        if (method.startsWith("/radio")) {
            double frequency = 0;
            String json = "";

            if (params.length > 0) {
                //需要转double 因为AM频率出现了小数
                json = StringUtil.getEncodedString(params[0]);
                // With no params the frequency stays 0, which falls below both minimum bounds and
                // is rejected as out of range.
                frequency = Double.parseDouble(json);
                AILog.e(TAG, " frequency : " + frequency);
            }
            if ("/radio/fm/play".equals(method)) {
                if ((frequency > maxFMFreq) || (frequency < minFMFreq)) {
                    return new BusClient.RPCResult(CustomizeNode.getTtsTipById("please_say_the_correct_fm_band"));
                }
                // String.valueOf on a double always carries a decimal part, so 98.5 is matched as
                // "98.5" and 531 as "531.0" inside the exclusion string.
                if (filterFMFreq != null && filterFMFreq.contains(String.valueOf(frequency))) {
                    return new BusClient.RPCResult(CustomizeNode.getTtsTipById("temporary_support_for_this_band"));
                }
                Intent intent = new Intent(YZS_ACTION);
                intent.putExtra("type", "fm");
                // The FM frequency travels as text with its decimal, for example "98.5".
                intent.putExtra("freq", "" + frequency);
                AdapterApplication.getContext().sendBroadcast(intent);
                return new BusClient.RPCResult(String.format(CustomizeNode.getTtsTipById("fm_band"), String.valueOf(frequency)));
            } else if ("/radio/am/play".equals(method)) {
                if (frequency > maxAMFreq || frequency < minAMFreq) {
                    return new BusClient.RPCResult(CustomizeNode.getTtsTipById("please_say_the_correct_am_band"));
                }
                // AM 频率从 522 起按 9 的步长
                if ((((frequency - 522) % 9) > 0)) {
                    // The step check, for example: 531 gives (531-522)%9 = 0 and passes, while 530
                    // gives 8 and is rejected; the range check above guarantees the difference is
                    // not negative.
                    return new BusClient.RPCResult(CustomizeNode.getTtsTipById("please_say_the_correct_am_band"));
                }
                if (filterAMFreq != null && filterAMFreq.contains(String.valueOf(frequency))) {
                    return new BusClient.RPCResult(CustomizeNode.getTtsTipById("temporary_support_for_this_band"));
                }
                LogUtils.e("调幅到 " + frequency);
                Intent intent = new Intent(YZS_ACTION);
                intent.putExtra("type", "am");
                // AM is sent as a whole number, so 531.0 becomes "531".
                intent.putExtra("freq", "" + (int) frequency);
                AdapterApplication.getContext().sendBroadcast(intent);
                return new BusClient.RPCResult(String.format(CustomizeNode.getTtsTipById("am_band"), String.valueOf(frequency)));
            }
            // Any other /radio method returns an empty result.
            return new BusClient.RPCResult("");
        }
        // Refreshes the media configuration before reading the FM package, so the install check
        // uses the current setting.
        MediaController.getInstance().checkIfMediaConfigChange();
        String pkg = AIMedia.getIntance().getCurrentConf().getFmPackage();
        // Proceeds when the configured FM package is installed, or when local FM info is saved and
        // the local FM package is installed.
        if (!(APPUtil.getInstance().isInstalled(pkg)
                || (!TextUtils.isEmpty(PreferenceHelper.getInstance().getLocalFmInfo()) && APPUtil.getInstance().isInstalled(PkgName.MusicPkgName.FM_LOCAL)))) {
            // Plain /netfm (wake-up) still proceeds without an FM app; every other method gets the
            // delayed "no FM" response.
            if (!"/netfm".equals(method)) {
                // Cancelling the previous timer makes rapid repeats produce one spoken tip rather
                // than several.
                if (timeId != -1) {
                    bc.killTimer(timeId);
                }
                // After 500 ms this pauses the UI, closes the window and speaks the no_fm tip; the
                // call itself returns null at once.
                timeId = bc.setTimer(new Runnable() {
                    @Override
                    public void run() {
                        bc.publish("ui.pause");
                        UiEventDispatcher.notifyUpdateUI(UIType.DismissWindow);
                        TTSNode.getInstance().play(CustomizeNode.getTtsTipById("no_fm"));
                        bc.unsubscribe("tts.state");
                    }
                }, 500);
                return null;
            }
        } else {
            AILog.d(TAG, "fm app is installed");
        }

        if (method.equals("/netfm")) {
            UiEventDispatcher.notifyUpdateUI(UIType.Awake);
        } else if (method.equals("/netfm/list")) {
            UiEventDispatcher.notifyUpdateUI(UIType.CancelLoadingUI);
            String jsonString = new String(params[0]);
            List<FMInfo> list = FMInfo.jsonToList(jsonString);
            // Publishes the smaller of the list size and PAGE_SIZE; for example a list of 3 when
            // PAGE_SIZE is larger publishes 3.
            int size = list.size();
            int realUpdateListSize = SearchVPAdapter.PAGE_SIZE;
            int displayListSize = SearchVPAdapter.PAGE_SIZE;
            if (size < displayListSize)
                realUpdateListSize = size;
            // Page index, a fixed "4", and the number of items actually shown are published
            // together as three values.
            getBusClient().publish("netfm.result.page.index", "1", "4", "" + realUpdateListSize);
            UiEventDispatcher.notifyUpdateUI("FM电台搜索列表", true, true, ChatRecordAdapter.TYPE_FM_SEARCH_LIST, new ListShowBean(list));
        } else if (method.equals("/netfm/play")) {
            // When an FM app setting exists, the raw JSON is forwarded to the SDK unparsed;
            // otherwise it is parsed into an FMInfo for AIMedia.
            if (hasFmAppSetting()) {
                SDKManager.getInstance().publishAfterChecked("sdk.fm.play", "" + new String(params[0]));
            } else {
                String jsonString = new String(params[0]);
                FMInfo info = FMInfo.jsonToFMInfo(jsonString);
                AIMedia.getIntance().getFMControl().onPlayAction(info);
            }
            UiEventDispatcher.notifyUpdateUI(UIType.DismissWindow);
            // Schedules the app UI task after the window is dismissed, delayed by DELAY_MIDDLE.
            UITimer.getInstance().executeAppTask(new UITimerTask(), UITimer.DELAY_MIDDLE);
        } else if (method.equals("/netfm/search")) {
            AILog.d(TAG, "------------------ net fm SEARCH----------");
            UiEventDispatcher.notifyUpdateUI(UIType.LoadingUI);
            //如果有配置的fm，优先选择配置的fm
            if (hasFmAppSetting()) {
                // All params are forwarded as-is; the reply comes back on sdk.fm.search.result.
                SDKManager.getInstance().publishAfterChecked("sdk.fm.search", params);
            } else {
                if (bc != null) {
                    // Subscribing before starting the search means the result published from
                    // onFMSearched is caught by onMessage, which then unsubscribes.
                    bc.subscribe("netfm.search.result");//订阅网络搜索结果返回通知
                }
                AIMedia.getIntance().getFMControl().search(new String(params[0]), this);
            }
        } else if (method.startsWith("/netfm/select/")) {
            // Only prevpage and nextpage are handled; any other option falls through to a null
            // result.
            String option = method.replace("/netfm/select/", "");
            if (option.equals("prevpage")) {
                // At the first or last page the list is left unchanged and "error" is returned to
                // the caller.
                if (UiEventDispatcher.isListViewFirstPage()) {
                    return new BusClient.RPCResult("error");
                }
                UiEventDispatcher.notifyUpdateUI(UIType.ListViewPrePage);
            } else if (option.equals("nextpage")) {
                if (UiEventDispatcher.isListViewLastPage()) {
                    return new BusClient.RPCResult("error");
                }
                UiEventDispatcher.notifyUpdateUI(UIType.ListViewNextPage);
            }
        }
        return null;
    }

    /**
     * 本服务onCall方法支持的uri列表
     * <p>
     * A String collection of Service uri prefix which can be handled by the Node.
     *
     * @return uri prefix string collection,split by comma.
     */
    @Override
    public String getName() {
        // Both prefixes route to onCall, which tells them apart by the /radio prefix.
        return "netfm,radio";
    }

    /**
     * Node被第一次加载时调用，仅调用一次
     * <p>
     * Called when the node first start, only called once.
     */
    @Override
    public void onCreate() {
        super.onCreate();

    }

    private boolean hasFmAppSetting() {
        AILog.d(TAG, "Has fm App Setting : " + PkgName.MusicPkgName.FM_LOCAL);
        // True whenever the local FM package constant is non-empty, and this choice decides SDK
        // versus AIMedia for search and play.
        return !TextUtils.isEmpty(PkgName.MusicPkgName.FM_LOCAL);
    }

    /**
     * 点击item播放
     */
    public void onItemSelect(FMInfo info) {
        // Mirrors the /netfm/play branch for a tapped list item, but serializes the FMInfo back to
        // JSON for the SDK path.
        MediaController.getInstance().checkIfMediaConfigChange();
        if (hasFmAppSetting()) {
            SDKManager.getInstance().publishAfterChecked("sdk.fm.play", FMInfo.fmInfoToJson(info).toString());
        } else {
            AIMedia.getIntance().getFMControl().onPlayAction(info);
        }
        // Closes the window after 100 ms.
        UiEventDispatcher.notifyUpdateUI(UIType.DismissWindow, 100L);
    }

    @Override
    public void onFMSearched(String keyword, List<FMInfo> resultList) {
        mKeyword = keyword;
        AILog.d(TAG, "FM找到" + (resultList != null ? resultList.size() : 0) + "个结果");
        // A null or empty result still publishes an empty string, so the listener cancels the
        // loading UI and unsubscribes.
        if (resultList != null && !resultList.isEmpty()) {
            String jsonString = FMInfo.listToJson(resultList).toString();
            if (bc != null) {
                AILog.d(TAG, "发生数据\n" + jsonString);
                bc.publish("netfm.search.result", jsonString);
            }
        } else {
            if (bc != null) {
                bc.publish("netfm.search.result", "");
            }
        }
    }

    @Override
    public void onMusicSearched(List<MusicInfo> resultList) {
    }

    @Override
    public void onSearchError() {
        // Speaks the repeated-search-error tip and closes the window after 500 ms.
        TTSNode.getInstance().play(CustomizeNode.getTtsTipById("tips_3times_error_on_fm_music_search"), "0");
        UiEventDispatcher.notifyUpdateUI(UIType.DismissWindow, 500L);
    }

    @Override
    public void onDestroy() {
        // Refreshes the media configuration, then destroys the AIMedia FM control.
        MediaController.getInstance().checkIfMediaConfigChange();
        AIMedia.getIntance().getFMControl().destroy();
    }
}
