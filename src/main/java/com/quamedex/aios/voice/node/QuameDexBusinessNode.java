/*
 * Answers vehicle-service voice commands (tire pressure, dashcam and ADAS launches, violations,
 * driving evaluation, licences, valuation, traffic and maintenance) by publishing spoken replies
 * on bus topics and pushing UI and head-picture updates. onCall picks a branch from the command
 * path. Most branches publish on a result topic through bc and return null; only the app-open
 * branch returns its reply text inside the RPC result. Account-backed queries show a loading UI
 * and pass a callback to BusinessCenter, and every callback outcome cancels that loading UI before
 * it publishes. Tire readings are folded into per-category tire bit flags, and the first non-empty
 * category in a fixed order chooses the sentence.
 */
package com.quamedex.aios.voice.node;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.support.v4.util.SparseArrayCompat;
import android.util.Log;
import android.util.SparseIntArray;

import com.quavador.aios.BusClient;
import com.quamedex.aios.voice.AdapterApplication;
import com.quamedex.aios.voice.R;
import com.quamedex.aios.voice.adapter.ChatRecordAdapter;
import com.quamedex.aios.voice.bean.MaintainBean;
import com.quamedex.aios.voice.bean.TPMSBean;
import com.quamedex.aios.voice.business.BusinessCenter;
import com.quamedex.aios.voice.business.RecorderDevice;
import com.quamedex.aios.voice.business.base.DrivingEvaluationBean;
import com.quamedex.aios.voice.business.bean.ExaminedInfoBean;
import com.quamedex.aios.voice.business.bean.IllegalInfoToSpeechBean;
import com.quamedex.aios.voice.business.request.TravelBusinessCallBack;
import com.quamedex.aios.voice.control.UIType;
import com.quamedex.aios.voice.control.UiEventDispatcher;
import com.quamedex.aios.voice.util.APPUtil;
import com.quamedex.aios.voice.util.ApkController;
import com.quamedex.aios.voice.util.ClientHelper;
import com.quamedex.aios.voice.util.DeviceUtil;
import com.quamedex.aios.voice.util.QuamedexComponentsUtils;
import com.quamedex.aios.voice.util.FlagUtils;
import com.quamedex.aios.voice.util.LogUtils;
import com.quamedex.aios.voice.util.NetworkUtils;
import com.quamedex.aios.voice.util.PreferenceHelper;
import com.quamedex.aios.voice.util.StringUtil;
import com.quamedex.tpms.bean.TirePressureBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends DataServiceNode. bc is not declared in this class and comes from the parent, which this
 * node uses for all subscribing and publishing.
 */
public class QuameDexBusinessNode extends DataServiceNode {
    private static final String TAG = "QuameDexBusinessNode";
    /**
     * Created lazily by getInstance and kept for later calls; nothing in this class resets it.
     */
    private static QuameDexBusinessNode mInstance = null;

    private static final int FLAG_TIRE_LOC_ALL = 0x15;
    /**
     * One bit per tire, so the tires with one anomaly can share a single int: left front 1, left
     * rear 2, right front 4, right rear 8. checkFlag and convertFlagToTireLoc only recognise these
     * four values.
     */
    private static final int FLAG_TIRE_LOC_LB = 0x2;
    private static final int FLAG_TIRE_LOC_LT = 0x1;
    private static final int FLAG_TIRE_LOC_NORMAL = 0;
    private static final int FLAG_TIRE_LOC_RB = 0x8;
    private static final int FLAG_TIRE_LOC_RT = 0x4;
    /**
     * Keys of the per-category store built by initStore. Each key's value holds the flags of the
     * tires that show that anomaly. checkTireDatas reports the keys in the order 1, 2, 3, 4, 5 and
     * last 0, not in numeric order.
     */
    private static final int KEY_AIR_LEAKAGE = 1;
    private static final int KEY_BAT_LOW = 5;
    private static final int KEY_HIGH_PRESSURE = 4;
    private static final int KEY_HIGH_TEMPERATURE = 3;
    private static final int KEY_LOW_PRESSURE = 2;
    private static final int KEY_SIGNAL = 0;

    public QuameDexBusinessNode() {
    }

    /**
     * Synchronized, so two threads making the first call cannot both create an instance. Later
     * calls return the stored one.
     */
    public static synchronized QuameDexBusinessNode getInstance() {
        if (mInstance == null) {
            mInstance = new QuameDexBusinessNode();
        }
        return mInstance;
    }

    /**
     * The parent's join runs first, then the extra wake-up exit topic is subscribed on bc so that
     * onMessage receives it.
     */
    @Override
    public void onJoin() {
        super.onJoin();
        // 自定义唤醒 topic
        bc.subscribe("wakeup.interrupt.exit");
    }

    /**
     * The wake-up exit topic is handled here alone and is not forwarded. Every other topic goes to
     * the parent handler. The debug logging below runs after either path.
     */
    @Override
    public void onMessage(String topic, byte[]... args) throws Exception {
        // topic: wakeup.interrupt.exit
        // 用于唤醒结束事件
        if ("wakeup.interrupt.exit".equals(topic)) {
            // 接收到系统唤醒结束事件
            // 更新UI为唤醒 UI页面
            UiEventDispatcher.notifyUpdateUI(UIType.Awake);
        } else {
            super.onMessage(topic, args);
        }

        // Each payload part becomes a String in the platform default charset for logging only, and
        // only when LogUtils.DEBUG is on; behaviour does not change.
        if (LogUtils.DEBUG){
            LogUtils.e(TAG + " --- "+" topic : "+topic);
            if (args != null && args.length > 0){
                for (byte[] s : args) {
                    Log.e(TAG, "QuameDexBusinessNode - onMessage: part = " + new String(s));
                }
            }
        }



    }

    /**
     * Routes a command path to its handler. The returned RPCResult carries reply text only in the
     * app-open branch. The query branches publish their reply on a matching result topic and leave
     * rpcResult null. Unmatched paths are delegated to the parent's onCall.
     */
    @Override
    public BusClient.RPCResult onCall(String cmd, byte[]... contents) throws Exception {
        if (LogUtils.DEBUG){
            LogUtils.e(TAG + " --- "+"url : "+cmd);
        }
        BusClient.RPCResult rpcResult = null;
        //胎压监测
        if ("/vehiclerestriction/tirepressure/query".equals(cmd)) {
            // A first argument of "wakeup" marks a quick-wake request. Anything else, including a
            // null or empty argument list, is a normal query that reads tire data and speaks a
            // verdict.
            if (contents == null || contents.length == 0 || !"wakeup".equals(StringUtil.getEncodedString(contents[0]))) {
                // For the HW client a normal query only opens that client's own tire app and
                // leaves full screen. No result topic is published.
                if ("HW".equals(ClientHelper.clientNumber())){
                    APPUtil.getInstance().openApplication("com.tw.tpms");
                    UiEventDispatcher.notifyUpdateUI(UIType.ExitFullScreenWindow);
                }else {
                    // Other clients need the tire app installed. The readings then come from the
                    // TPMS business held by BusinessCenter.
                    if (ApkController.isAppInstalled("com.quamedex.tpms")) {
                        SparseArrayCompat<TirePressureBean> tirePressureDatas = BusinessCenter.getInstance()
                                .obtainTPMSBusiness().getTirePressureDatas();
                        // An empty reading set is treated as no paired device. The no-device reply
                        // is published and TPMSBean is switched to that state.
                        if (tirePressureDatas.size() == 0) {
                            // 没有胎压信息
                            bc.publish("vehiclerestriction.tirepressure.query.result", "您还没有设备,请扫码查看详情.不需要,请对我说,退出退出.", "");
                            TPMSBean.updateNoDevice();
                            UiEventDispatcher.notifyUpdateHeadPic(UIType.UpdateHeadPicture, 22);
                        } else {
                            // checkTireDatas publishes the spoken verdict itself and returns null,
                            // so rpcResult stays null. TPMSBean is then updated with the same
                            // readings.
                            rpcResult = checkTireDatas(tirePressureDatas);
                            TPMSBean.updateTpmsData(tirePressureDatas);
                        }

                    } else {
                        //没有安装该软件
                        bc.publish("vehiclerestriction.tirepressure.query.result", "您还没有安装胎压应用哦!", "");
                        UiEventDispatcher.notifyUpdateHeadPic(UIType.UpdateHeadPicture, 22);
                    }
                }
            } else {
                // A quick wake opens the tire app only for non-HW clients that have the wake-word
                // switch on. An empty result is published either way, so the caller always gets a
                // reply.
                if ("wakeup".equals(StringUtil.getEncodedString(contents[0]))) {
                    if (!"HW".equals(ClientHelper.clientNumber()) && PreferenceHelper.getInstance().getAwakeWordSwitch()) {
                        APPUtil.getInstance().openApplication("com.quamedex.tpms");
                    }
                    bc.publish("vehiclerestriction.tirepressure.query.result", "", "");
                }
            }
        } else if ("/vehiclerestriction/app/open".equals(cmd)) {
            // The first argument is the app name and must be present. It is decoded with the
            // platform default charset, while the wakeup marker goes through StringUtil.
            String appName = new String(contents[0]);
            if (LogUtils.DEBUG){
                LogUtils.e("打开APP名字 : "+appName);
            }
            // An app name that matches none of the four branches leaves rpcResult null and shows
            // nothing.
            if ("行车记录仪".equals(appName)) {

                if (LogUtils.DEBUG){
                    LogUtils.e("手机型号: " + Build.MODEL + ",\n"
                            + "SDK版本:" + Build.VERSION.SDK + ",\n"
                            + "系统版本:" + Build.VERSION.RELEASE);
                }
                // The attached USB devices are read once and used both for the generic protocol
                // attempt and for the per-device match below.
                UsbManager manager = (UsbManager) AdapterApplication.getContext().getSystemService(Context.USB_SERVICE);
                HashMap<String, UsbDevice> deviceList = manager.getDeviceList();
                // A second argument of "wakeup" selects the quick-wake path. A single argument, or
                // any other second value, is a spoken open request.
                if (contents.length == 1 || !"wakeup".equals(StringUtil.getEncodedString(contents[1]))) {
                    // The generic protocol is tried first. On success an empty reply is returned
                    // at once and the per-device fallbacks are skipped.
                    if (RecorderDevice.normalGo2Recorder(deviceList.values())) {
                        if (LogUtils.DEBUG){
                            LogUtils.e("通用协议打开记录仪成功");
                        }
                        return new BusClient.RPCResult("".getBytes());
                    } else {
                        if (LogUtils.DEBUG){
                            LogUtils.e("尝试通过语音本身配置好的数据来打开记录仪");
                        }

                        // Each attached device is compared with every RecorderDevice entry through
                        // RecorderDevice.equals. The first match ends the call: an empty reply if
                        // its app could be launched, otherwise the not-installed reply with head
                        // picture 22.
                        for (UsbDevice usbDevice : deviceList.values()) {

                            if (LogUtils.DEBUG){
                                LogUtils.e("usbDevice ："+usbDevice);
                            }

                            for (RecorderDevice recorderDevice : RecorderDevice.values()) {
                                if (recorderDevice.equals(usbDevice)) {
                                    if (recorderDevice.goRecorder()) {
                                        return new BusClient.RPCResult("".getBytes());
                                    } else {
                                        UiEventDispatcher.notifyUpdateHeadPic(UIType.UpdateHeadPicture, 22);
                                        return new BusClient.RPCResult("您还没有安装该软件哦!".getBytes());
                                    }
                                }
                            }
                        }
                        if (LogUtils.DEBUG){
                            LogUtils.e("没有记录仪设备");
                        }
                        // When no device matches, HW clients, DYXC clients and clients whose
                        // number starts with HLYD open their own recorder app. Every other client
                        // gets the recorder card and a reply tagged recommend.
                        if ("HW".equals(ClientHelper.clientNumber())) {
                            APPUtil.getInstance().openApplication("com.tw.fcam");
                            rpcResult = new BusClient.RPCResult("".getBytes());
                        } else if ("DYXC".equals(ClientHelper.clientNumber())||ClientHelper.clientNumber().startsWith("HLYD")) {
                            APPUtil.getInstance().openApplication("com.ankai.cardvr");
                            rpcResult = new BusClient.RPCResult("".getBytes());
                        } else {
                            UiEventDispatcher.notifyUpdateUI("行车记录仪", true, true, ChatRecordAdapter.TYPE_ADAS, null);
                            UiEventDispatcher.notifyUpdateHeadPic(UIType.UpdateHeadPicture, 21);
                            rpcResult = new BusClient.RPCResult("您还没有设备,请扫码查看详情".getBytes(), "recommend");
                        }
                    }
                } else {
                    // On the TS7 platform a quick wake does nothing and rpcResult stays null.
                    if ("wakeup".equals(StringUtil.getEncodedString(contents[1]))) {
                        // 快捷唤醒
                        if (!DeviceUtil.isTS7Platform()) {
                            if ("DYXC".equals(ClientHelper.clientNumber()) || ClientHelper.clientNumber().startsWith("HLYD")) {
                                APPUtil.getInstance().openApplication("com.ankai.cardvr");
                                rpcResult = new BusClient.RPCResult("".getBytes());
                            } else if ("HW".equals(ClientHelper.clientNumber())){
                                rpcResult = new BusClient.RPCResult("".getBytes());
                            } else {
                                // Here the generic protocol is called with no device list, while
                                // the spoken path passes the attached devices.
                                if (RecorderDevice.normalGo2Recorder(null)) {
                                    if (LogUtils.DEBUG){
                                        LogUtils.e("快捷唤醒 通用协议打开记录仪成功");
                                    }
                                    rpcResult = new BusClient.RPCResult("".getBytes());
                                } else {
                                    // Tries each RecorderDevice's launch in declaration order
                                    // until one succeeds. The reply is empty whether or not any
                                    // launch worked.
                                    RecorderDevice[] recorderDevices = RecorderDevice.values();
                                    for (RecorderDevice recorderDevice : recorderDevices) {
                                        if (recorderDevice.goRecorder()) {
                                            break;
                                        }
                                    }
                                    rpcResult = new BusClient.RPCResult("".getBytes());
                                }
                            }
                        }

                    }

                }

            } else if ("ADAS".equalsIgnoreCase(appName)) {
                // ADAS has no quick-wake path. On the TS7 platform nothing happens and null is
                // returned.
                if (!DeviceUtil.isTS7Platform()) {
                    UsbManager manager = (UsbManager) AdapterApplication.getContext().getSystemService(Context.USB_SERVICE);
                    HashMap<String, UsbDevice> deviceList = manager.getDeviceList();
                    // A generic-protocol success returns null here, not the empty RPCResult that
                    // the recorder branch returns.
                    if (RecorderDevice.normalGo2ADAS(deviceList.values())) {
                        if (LogUtils.DEBUG){
                            LogUtils.e("通用协议打开ADAS成功");
                        }
                        return null;
                    }
                    if (LogUtils.DEBUG){
                        LogUtils.e("尝试通过语音本身配置好的数据来打开ADAS");
                    }
                    for (UsbDevice usbDevice : deviceList.values()) {
                        if (LogUtils.DEBUG){
                            LogUtils.e("usbDevice ："+usbDevice);
                        }
                        // Uses the same matching rule as the recorder branch: the first attached
                        // device equal to a RecorderDevice decides, with goADAS in place of
                        // goRecorder.
                        for (RecorderDevice recorderDevice : RecorderDevice.values()) {
                            if (recorderDevice.equals(usbDevice)) {
                                if (recorderDevice.goADAS()) {
                                    return null;
                                } else {
                                    UiEventDispatcher.notifyUpdateHeadPic(UIType.UpdateHeadPicture, 22);
                                    return new BusClient.RPCResult("您还没有安装该软件哦!".getBytes());
                                }
                            }
                        }
                    }
                    // When no device matches, the ADAS card is shown and the no-device reply is
                    // returned tagged recommend.
                    UiEventDispatcher.notifyUpdateUI("ADAS", true, true, ChatRecordAdapter.TYPE_ADAS, null);
                    UiEventDispatcher.notifyUpdateHeadPic(UIType.UpdateHeadPicture, 21);
                    rpcResult = new BusClient.RPCResult("您还没有设备,请扫码查看详情".getBytes(), "recommend");
                }
            } else if ("360全景".equals(appName)) {
                // Panorama requests never probe any device. They always show the camera card and
                // return the no-device reply.
                UiEventDispatcher.notifyUpdateUI("ADAS", true, true, ChatRecordAdapter.TYPE_CAMERA, null);
                UiEventDispatcher.notifyUpdateHeadPic(UIType.UpdateHeadPicture, 21);
                rpcResult = new BusClient.RPCResult("您还没有设备,请扫码查看详情".getBytes(), "recommend");
            } else if ("汽车救援".equals(appName)) {

                // Roadside help opens the travel component at its help entry. Like the other
                // travel features, it is gated by isTravelInstalled.
                if (isTravelInstalled()) {
                    UiEventDispatcher.notifyUpdateHeadPic(UIType.UpdateHeadPicture, 37);
                    QuamedexComponentsUtils.goToQuamedexTravel("help");
                    rpcResult = new BusClient.RPCResult("正在为您打开汽车救援".getBytes());
                } else {
                    UiEventDispatcher.notifyUpdateHeadPic(UIType.UpdateHeadPicture, 22);
                    rpcResult = new BusClient.RPCResult("您还没有安装出行服务哦!".getBytes());
                }
            }


        } else if (cmd.equals("/vehiclerestriction/drivingevaluation/query")) {
            if (LogUtils.DEBUG){
                LogUtils.e(TAG, "驾驶评测");
            }
            // Driving evaluation is queried only when the travel app is installed. Its reply
            // arrives later through the callback in queryDrivingEvalutionData.
            if (isTravelInstalled()) {
                queryDrivingEvalutionData();
            } else {
                UiEventDispatcher.notifyUpdateHeadPic(UIType.UpdateHeadPicture, 22);
                bc.publish("vehiclerestriction.drivingevaluation.query.result", "您还没有安装出行服务哦!");
            }
        } else if (cmd.equals("/vehiclerestriction/trafficviolations/query")) {
            // Uses the same quick-wake convention as the tire query: "wakeup" in the first
            // argument opens the violations page, and anything else runs a full query.
            if (contents == null || contents.length == 0 || !"wakeup".equals(StringUtil.getEncodedString(contents[0]))) {
                // The XLD client opens its own violation activity and publishes an empty result
                // instead of querying the account.
                if ("XLD".equals(ClientHelper.clientNumber())){
                    LogUtils.e("违章查询");
                    APPUtil.getInstance().openApplication("com.senldcar.carryapp", "com.senldcar.carryapp.business.violation.ViolationQueryActivity");
                    bc.publish("vehiclerestriction.trafficviolations.query.result", "");
                } else {
                    if (isTravelInstalled()) {
                        queryIllegalInfo();
                    } else {
                        UiEventDispatcher.notifyUpdateHeadPic(UIType.UpdateHeadPicture, 22);
                        bc.publish("vehiclerestriction.trafficviolations.query.result", "您还没有安装出行服务哦!");
                    }
                }

            } else {
                if ("wakeup".equals(StringUtil.getEncodedString(contents[0]))) {
                    // A quick wake skips opening the page for HW clients but still publishes an
                    // empty result.
                    if (!"HW".equals(ClientHelper.clientNumber())) {
                        QuamedexComponentsUtils.goToQuamedexTravel("violate_regulations");
                    }
                    bc.publish("vehiclerestriction.trafficviolations.query.result", "");
                }
            }
        } else if (cmd.equals("/vehiclerestriction/driverlicense/query")) {
            if (LogUtils.DEBUG){
                LogUtils.e(TAG, "证件");
            }
            if (isTravelInstalled()) {
                queryLicenseInfo();
            } else {
                UiEventDispatcher.notifyUpdateHeadPic(UIType.UpdateHeadPicture, 22);
                bc.publish("vehiclerestriction.driverlicense.query.result", "您还没有安装出行服务哦!");
            }
        } else if ("/vehiclerestriction/appraisement/query".equals(cmd)) {
            // Vehicle valuation is a fixed reply: the card, head picture and spoken amount do not
            // depend on any data.
            UiEventDispatcher.notifyUpdateUI("车辆估值", true, true, ChatRecordAdapter.TYPE_APPRAISEMENT, null);
            UiEventDispatcher.notifyUpdateHeadPic(UIType.UpdateHeadPicture, 20);
            bc.publish("vehiclerestriction.appraisement.query.result", "您的爱车当前估值为10万元哦");
        } else if ("/vehiclerestriction/trafficstate/query".equals(cmd)) {
            // The first argument picks home or company. Any other value publishes nothing and
            // returns null.
            String where = new String(contents[0]);
            if ("家".equals(where)) {
                if (LogUtils.DEBUG){
                    LogUtils.e("回家路况");
                }
                UiEventDispatcher.notifyUpdateUI("回家路况", true, true, ChatRecordAdapter.TYPE_TRAFFIC_AFTER_WORK, null);
                UiEventDispatcher.notifyUpdateHeadPic(UIType.UpdateHeadPicture, 34);
                bc.publish("vehiclerestriction.trafficstate.query.result", "今天回家需要56分钟，有一点拥堵，需要为您优化路线吗？", "congestion");
            } else if ("公司".equals(where)) {
                if (LogUtils.DEBUG){
                    LogUtils.e("上班路况");
                }
                UiEventDispatcher.notifyUpdateUI("上班路况", true, true, ChatRecordAdapter.TYPE_TRAFFIC_CONDITIONS_WORK, null);
                UiEventDispatcher.notifyUpdateHeadPic(UIType.UpdateHeadPicture, 41);
                bc.publish("vehiclerestriction.trafficstate.query.result", "主人,今天上班仅需30分钟,路上一路畅通!");
            }
        } else if ("/vehiclerestriction/maintain/query".equals(cmd)) {
            // Maintenance also uses fixed content when the travel app is installed. The second
            // published part carries a follow-up suggestion.
            if (isTravelInstalled()) {
                UiEventDispatcher.notifyUpdateUI("汽车保养", true, true, ChatRecordAdapter.TYPE_MAINTAIN, new MaintainBean(R.drawable.maintain_2));
                UiEventDispatcher.notifyUpdateHeadPic(UIType.UpdateHeadPicture, 21);
                bc.publish("vehiclerestriction.maintain.query.result", "当前车况评分86分,汽车状态欠佳,请注意保养哦!", "给你推荐一款性价比超高的轮胎吧!");
            } else {
                UiEventDispatcher.notifyUpdateHeadPic(UIType.UpdateHeadPicture, 22);
                bc.publish("vehiclerestriction.maintain.query.result", "您还没有安装兜风出行哦!");
            }
        } else {
            rpcResult = super.onCall(cmd, contents);
        }

        return rpcResult;
    }


    /**
     * Requests violation data from the vehicle business, passing 1 as the first argument, and
     * answers from the callback. LoadingUI is shown before the request, and each callback cancels
     * it before publishing.
     */
    private void queryIllegalInfo() {
        if (LogUtils.DEBUG){
            LogUtils.e(TAG, "违章查询");
        }
        UiEventDispatcher.notifyUpdateUI(UIType.LoadingUI);
        BusinessCenter.getInstance().obtainVehicleBusiness().achieveIllegalInfo(1,
                new TravelBusinessCallBack<IllegalInfoToSpeechBean>() {
                    // noLogin and noRegister both open the travel component's personal_center page
                    // after the spoken prompt.
                    @Override
                    public void noLogin() {
                        if (LogUtils.DEBUG){
                            LogUtils.e("noLogin : ");
                        }
                        UiEventDispatcher.notifyUpdateUI(UIType.CancelLoadingUI);
                        bc.publish("vehiclerestriction.trafficviolations.query.result", "您还未登录，无法提供服务，请登录。", null);
                        UiEventDispatcher.notifyUpdateHeadPic(UIType.UpdateHeadPicture, 22);
                        QuamedexComponentsUtils.goToQuamedexTravel("personal_center");
                    }

                    @Override
                    public void noRegister() {
                        if (LogUtils.DEBUG){
                            LogUtils.e("noRegister : ");
                        }
                        UiEventDispatcher.notifyUpdateUI(UIType.CancelLoadingUI);
                        bc.publish("vehiclerestriction.trafficviolations.query.result", "您还未注册，赶快注册享受出行服务吧！", null);
                        UiEventDispatcher.notifyUpdateHeadPic(UIType.UpdateHeadPicture, 22);
                        QuamedexComponentsUtils.goToQuamedexTravel("personal_center");
                    }

                    @Override
                    public void onSuccess(IllegalInfoToSpeechBean data) {
                        if (LogUtils.DEBUG){
                            LogUtils.e("data : " + data);
                        }
                        UiEventDispatcher.notifyUpdateUI(UIType.CancelLoadingUI);
                        // With no violations the reply is tagged normal. Otherwise the violation
                        // card is shown and the spoken count is the sum of handleable and
                        // non-handleable items, so 2 and 1 are read out as 3.
                        if (data.getIllegalInfos().size() == 0) {
                            bc.publish("vehiclerestriction.trafficviolations.query.result", "您还没有违章记录哦！还有什么可以帮你的吗？", "normal");

                            UiEventDispatcher.notifyUpdateHeadPic(UIType.UpdateHeadPicture, 36);
                        } else {
                            UiEventDispatcher.notifyUpdateUI("违章查询", true, true, ChatRecordAdapter.TYPE_ILLEGAL, data);


                            bc.publish("vehiclerestriction.trafficviolations.query.result", "您有" + String.valueOf(data.getCanHandlerNum() + data.getCanNotHandlerNum()) + "单违章，扫码立即处理哦！", "abnormal");
                            UiEventDispatcher.notifyUpdateHeadPic(UIType.UpdateHeadPicture, 20);
                        }
                    }

                    @Override
                    public void onError() {
                        if (LogUtils.DEBUG){
                            LogUtils.e("onError");
                        }
                        UiEventDispatcher.notifyUpdateUI(UIType.CancelLoadingUI);
                        bc.publish("vehiclerestriction.trafficviolations.query.result", "服务器繁忙，请稍后再试。", null);
                        UiEventDispatcher.notifyUpdateHeadPic(UIType.UpdateHeadPicture, 35);

                    }

                    @Override
                    public void noData() {
                        if (LogUtils.DEBUG){
                            LogUtils.e("noData");
                        }
                        UiEventDispatcher.notifyUpdateUI(UIType.CancelLoadingUI);
                        // Unlike noData in the licence query, this one does not open the
                        // personal_center page.
                        bc.publish("vehiclerestriction.trafficviolations.query.result", "您的资料未完善，请完善资料。", null);
                        UiEventDispatcher.notifyUpdateHeadPic(UIType.UpdateHeadPicture, 22);

                    }

                    @Override
                    public void noBinding() {
                        LogUtils.e("noBinding");
                        UiEventDispatcher.notifyUpdateUI(UIType.CancelLoadingUI);
                        bc.publish("vehiclerestriction.trafficviolations.query.result", "您还未绑定，无法提供服务，请绑定设备。");
                        UiEventDispatcher.notifyUpdateHeadPic(UIType.UpdateHeadPicture, 22);

                    }
                });
    }


    /**
     * Has the same request and callback shape as queryIllegalInfo, but calls the user business and
     * publishes to the driving evaluation topic.
     */
    private void queryDrivingEvalutionData(){
        UiEventDispatcher.notifyUpdateUI(UIType.LoadingUI);
        BusinessCenter.getInstance().obtainUserBusiness().achieveDrivingEvalutionData(1,
                new TravelBusinessCallBack<DrivingEvaluationBean>() {
                    @Override
                    public void noLogin() {
                        UiEventDispatcher.notifyUpdateUI(UIType.CancelLoadingUI);
                        bc.publish("vehiclerestriction.drivingevaluation.query.result", "您还未登录，无法提供服务，请登录。");
                        UiEventDispatcher.notifyUpdateHeadPic(UIType.UpdateHeadPicture, 22);
                        QuamedexComponentsUtils.goToQuamedexTravel("personal_center");
                    }

                    @Override
                    public void noRegister() {
                        UiEventDispatcher.notifyUpdateUI(UIType.CancelLoadingUI);
                        bc.publish("vehiclerestriction.drivingevaluation.query.result", "您还未注册，赶快注册享受出行服务吧！");
                        UiEventDispatcher.notifyUpdateHeadPic(UIType.UpdateHeadPicture, 22);
                        QuamedexComponentsUtils.goToQuamedexTravel("personal_center");
                    }

                    @Override
                    public void onSuccess(DrivingEvaluationBean data) {
                        UiEventDispatcher.notifyUpdateUI(UIType.CancelLoadingUI);
                        if (LogUtils.DEBUG){
                            LogUtils.e("DrivingEvaluationBean : " + data.toString());
                        }
                        // A grade of "N", in any letter case, gets exactly the noData answer: the
                        // not-enough-usage reply tagged norecommend.
                        if ("N".equalsIgnoreCase(data.getGrade())) {
                            UiEventDispatcher.notifyUpdateHeadPic(UIType.UpdateHeadPicture, 36);
                            bc.publish("vehiclerestriction.drivingevaluation.query.result", "使用30天,才有驾驶等级、保险折扣信息哦！", "norecommend");
                        } else {
                            UiEventDispatcher.notifyUpdateUI("drive_evaluating", true, true, ChatRecordAdapter.TYPE_DRIVE_EVALUATION, data);

                            UiEventDispatcher.notifyUpdateHeadPic(UIType.UpdateHeadPicture, 19);

                            // Grade and discount are spliced into the sentence as returned. For
                            // example, grade A with discount 8.5 is read as an A-level medal with
                            // an 8.5 discount.
                            String grade = data.getGrade();
                            String discount = data.getDiscount_percent();
                            bc.publish("vehiclerestriction.drivingevaluation.query.result", "您获得了" + grade + "级驾驶勋章,最高可享" + discount + "折保险折扣哦!", "recommend");
                        }
                    }

                    @Override
                    public void onError() {
                        UiEventDispatcher.notifyUpdateUI(UIType.CancelLoadingUI);
                        UiEventDispatcher.notifyUpdateHeadPic(UIType.UpdateHeadPicture, 35);
                        bc.publish("vehiclerestriction.drivingevaluation.query.result", "服务器繁忙,请稍后再试.");

                    }

                    @Override
                    public void noData() {
                        UiEventDispatcher.notifyUpdateUI(UIType.CancelLoadingUI);
                        UiEventDispatcher.notifyUpdateHeadPic(UIType.UpdateHeadPicture, 36);
                        bc.publish("vehiclerestriction.drivingevaluation.query.result", "使用30天,才有驾驶等级、保险折扣信息哦！", "norecommend");

                    }

                    @Override
                    public void noBinding() {
                        UiEventDispatcher.notifyUpdateUI(UIType.CancelLoadingUI);
                        bc.publish("vehiclerestriction.drivingevaluation.query.result", "您还未绑定，无法提供服务，请绑定设备。");
                        UiEventDispatcher.notifyUpdateHeadPic(UIType.UpdateHeadPicture, 22);

                    }
                });
    }

    /**
     * Fetches examination data for both licences through the vehicle business and speaks whether
     * either one has run out.
     */
    private void queryLicenseInfo() {
        if (LogUtils.DEBUG){
            LogUtils.e(TAG, "证件提醒");
        }
        UiEventDispatcher.notifyUpdateUI(UIType.LoadingUI);
        BusinessCenter.getInstance().obtainVehicleBusiness().achieveAnnualExaminationInfo(1,
                new TravelBusinessCallBack<ExaminedInfoBean>() {
                    @Override
                    public void noLogin() {
                        if (LogUtils.DEBUG){
                            LogUtils.e("noLogin : ");
                        }
                        UiEventDispatcher.notifyUpdateUI(UIType.CancelLoadingUI);
                        bc.publish("vehiclerestriction.driverlicense.query.result", "您还未登录，无法提供服务，请登录。");
                        UiEventDispatcher.notifyUpdateHeadPic(UIType.UpdateHeadPicture, 22);
                        QuamedexComponentsUtils.goToQuamedexTravel("personal_center");
                    }

                    @Override
                    public void noRegister() {
                        if (LogUtils.DEBUG){
                            LogUtils.e("noRegister : ");
                        }
                        UiEventDispatcher.notifyUpdateUI(UIType.CancelLoadingUI);
                        bc.publish("vehiclerestriction.driverlicense.query.result", "您还未注册，赶快注册享受出行服务吧！");
                        UiEventDispatcher.notifyUpdateHeadPic(UIType.UpdateHeadPicture, 22);
                        QuamedexComponentsUtils.goToQuamedexTravel("personal_center");
                    }

                    @Override
                    public void onSuccess(ExaminedInfoBean data) {
                        if (LogUtils.DEBUG){
                            LogUtils.e("QuameDexBusinessNode", data.toString());
                        }
                        UiEventDispatcher.notifyUpdateUI(UIType.CancelLoadingUI);
                        // The papers card is shown for every successful result, before the expiry
                        // verdict is worked out.
                        UiEventDispatcher.notifyUpdateUI("证件查询", true, true, ChatRecordAdapter.TYPE_PAPERS, data);
                        boolean isExpired = true;
                        // A licence counts as expired when its remaining time is zero or less and
                        // its total time is not -1. A total of -1 keeps that licence out of the
                        // check. isExpired stays true only if at least one licence counts as
                        // expired.
                        if ((data.getDriverLicenseRemainTime() <= 0 && data.getDriverLicenseTotalTime() != -1) ||
                                (data.getDrivingLicenseRemainTime() <= 0 && data.getDrivingLicenseTotalTime() != -1)) {
                        } else {
                            isExpired = false;
                        }
                        if (isExpired) {
                            UiEventDispatcher.notifyUpdateHeadPic(UIType.UpdateHeadPicture, 22);
                            // If both licences are expired, the combined sentence is spoken;
                            // otherwise the one expired licence is named. Example: driver remain
                            // -3 with total 365, and driving total -1, picks the driver-licence
                            // sentence.
                            if (data.getDriverLicenseRemainTime() <= 0 && data.getDriverLicenseTotalTime() != -1 &&
                                    data.getDrivingLicenseRemainTime() <= 0 && data.getDrivingLicenseTotalTime() != -1) {
                                bc.publish("vehiclerestriction.driverlicense.query.result", "您的证件已经到期哦，请尽快年审。", "abnormal");
                            } else if (data.getDriverLicenseRemainTime() <= 0 && data.getDriverLicenseTotalTime() != -1) {
                                bc.publish("vehiclerestriction.driverlicense.query.result", "您的驾驶证已经到期哦，请尽快年审。", "abnormal");
                            } else if (data.getDrivingLicenseRemainTime() <= 0 && data.getDrivingLicenseTotalTime() != -1) {
                                bc.publish("vehiclerestriction.driverlicense.query.result", "您的行驶证已经到期哦，请尽快年审。", "abnormal");
                            }

                        } else {
                            bc.publish("vehiclerestriction.driverlicense.query.result", "您的证件正常，放心使用吧！", "normal");
                            UiEventDispatcher.notifyUpdateHeadPic(UIType.UpdateHeadPicture, 38);
                        }

                    }

                    @Override
                    public void onError() {
                        if (LogUtils.DEBUG){
                            LogUtils.e("onError");
                        }
                        UiEventDispatcher.notifyUpdateUI(UIType.CancelLoadingUI);
                        bc.publish("vehiclerestriction.driverlicense.query.result", "服务器繁忙，请稍后再试。");
                        UiEventDispatcher.notifyUpdateHeadPic(UIType.UpdateHeadPicture, 35);

                    }

                    @Override
                    public void noData() {
                        if (LogUtils.DEBUG){
                            LogUtils.e("noData");
                        }
                        UiEventDispatcher.notifyUpdateUI(UIType.CancelLoadingUI);
                        bc.publish("vehiclerestriction.driverlicense.query.result", "您的资料未完善，请完善资料。");
                        UiEventDispatcher.notifyUpdateHeadPic(UIType.UpdateHeadPicture, 22);
                        // Unlike noData in the violation query, this one also opens the
                        // personal_center page.
                        QuamedexComponentsUtils.goToQuamedexTravel("personal_center");

                    }

                    @Override
                    public void noBinding() {
                        UiEventDispatcher.notifyUpdateUI(UIType.CancelLoadingUI);
                        bc.publish("vehiclerestriction.driverlicense.query.result", "您还未绑定，无法提供服务，请绑定设备。");
                        UiEventDispatcher.notifyUpdateHeadPic(UIType.UpdateHeadPicture, 22);
                    }
                });
    }

    /**
     * Folds every tire reading into the per-category store, then speaks only the first non-empty
     * category in the order leakage, low pressure, high temperature, high pressure, low battery,
     * signal. The verdict and head picture are published here and null is always returned.
     */
    private BusClient.RPCResult checkTireDatas(SparseArrayCompat<TirePressureBean> tirePressureDatas) {
        //左前:1    左后：2   右前：4   右后：8
        /*
         * 0            信号
         * 1            漏气
         * 2            低压
         * 3            高温
         * 4            高压
         * 5            电量低
         * */
        SparseIntArray store = initStore();
        // Readings are walked by index, so their SparseArrayCompat keys play no part. Each tire's
        // position comes from getLocTire.
        int size = tirePressureDatas.size();
        for (int i = 0; i < size; i++) {
            TirePressureBean bean = tirePressureDatas.valueAt(i);
            int tireLocFlag = convertTireLocToFlag(bean.getLocTire());
            if (LogUtils.DEBUG){
                LogUtils.e("tireLocFlag : " + tireLocFlag);
            }
            //轮胎信号
            boolean isSignal = bean.isSignal();
            // A tire whose isSignal is true is recorded only under KEY_SIGNAL. The !isSignal
            // guards below keep that tire's other anomalies out of the store.
            if (bean.isSignal()) {
                if (LogUtils.DEBUG){
                    LogUtils.e("轮胎信号丢失 : " + bean.getLocTire());
                }
                store.put(KEY_SIGNAL, FlagUtils.addFlag(tireLocFlag, store.get(KEY_SIGNAL)));
            }
            //是否漏气
            if (bean.isAirLeakage() && !isSignal) {
                int flag = store.get(KEY_AIR_LEAKAGE);
                store.put(KEY_AIR_LEAKAGE, FlagUtils.addFlag(tireLocFlag, flag));
                if (LogUtils.DEBUG){
                    LogUtils.e("轮胎漏气 : " + bean.getLocTire());
                }
            }
            //是否低压
            if (bean.isLowPressure() && !isSignal) {
                int flag = store.get(KEY_LOW_PRESSURE);
                store.put(KEY_LOW_PRESSURE, FlagUtils.addFlag(tireLocFlag, flag));
                if (LogUtils.DEBUG){
                    LogUtils.e("轮胎低压 : " + bean.getLocTire());
                }
            }
            //是否高温
            if (bean.isHighTemperature() && !isSignal) {
                int flag = store.get(KEY_HIGH_TEMPERATURE);
                store.put(KEY_HIGH_TEMPERATURE, FlagUtils.addFlag(tireLocFlag, flag));
                if (LogUtils.DEBUG){
                    LogUtils.e("轮胎高温 : " + bean.getLocTire());
                }
            }
            //是否高压
            if (bean.isHighPressure() && !isSignal) {
                int flag = store.get(KEY_HIGH_PRESSURE);
                store.put(KEY_HIGH_PRESSURE, FlagUtils.addFlag(tireLocFlag, flag));
                if (LogUtils.DEBUG){
                    LogUtils.e("轮胎高压 : " + bean.getLocTire());
                }
            }
            //是否电量低
            if (bean.isBatLow() && !isSignal) {
                int flag = store.get(KEY_BAT_LOW);
                store.put(KEY_BAT_LOW, FlagUtils.addFlag(tireLocFlag, flag));
                if (LogUtils.DEBUG){
                    LogUtils.e("轮胎电量低 : " + bean.getLocTire());
                }
            }
        }

        // part2_type defaults to noturgent. Every abnormal case except leakage keeps that default;
        // only leakage and the normal case replace it.
        String part1_tts;
        String part2_type = "noturgent";
        int headPicId;
        // The else-if chain lets one category win even when several are present. For example, one
        // leaking tire plus one low-pressure tire produce only the leakage sentence.
        if (store.get(KEY_AIR_LEAKAGE) != 0) {//漏气
            List<Integer> checkFlag = checkFlag(KEY_AIR_LEAKAGE, store);
            if (LogUtils.DEBUG){
                LogUtils.e("检测到漏气轮胎数量 ：" + checkFlag.size());
            }
            part1_tts = decideTTS(checkFlag, "您有多个轮胎正在漏气,需要导航到附近的修理厂吗?", "正在漏气,需要导航到附近的修理厂吗?");
            headPicId = 22;
            // For leakage, the second part reports the network state, net_normal or net_abnormal,
            // instead of an urgency tag.
            if (NetworkUtils.isNetworkAvailable(AdapterApplication.getContext())) {
                part2_type = "net_normal";
            } else {
                part2_type = "net_abnormal";
            }
        } else if (store.get(KEY_LOW_PRESSURE) != 0) {//低压
            List<Integer> checkFlag = checkFlag(KEY_LOW_PRESSURE, store);
            if (LogUtils.DEBUG){
                LogUtils.e("检测到低压轮胎数量 ：" + checkFlag.size());
            }
            part1_tts = decideTTS(checkFlag, "您有多个轮胎异常,请小心驾驶哦!", "胎压过低,请小心驾驶哦!");
            headPicId = 33;

        } else if (store.get(KEY_HIGH_TEMPERATURE) != 0) {//高温
            List<Integer> checkFlag = checkFlag(KEY_HIGH_TEMPERATURE, store);
            if (LogUtils.DEBUG){
                LogUtils.e("检测到高温轮胎数量 ：" + checkFlag.size());
            }
            part1_tts = decideTTS(checkFlag, "您有多个轮胎异常,请小心驾驶哦!", "温度过高,请小心驾驶哦!");
            headPicId = 33;

        } else if (store.get(KEY_HIGH_PRESSURE) != 0) {//高压
            List<Integer> checkFlag = checkFlag(KEY_HIGH_PRESSURE, store);
            if (LogUtils.DEBUG){
                LogUtils.e("检测到高压轮胎数量 ：" + checkFlag.size());
            }
            part1_tts = decideTTS(checkFlag, "您有多个轮胎异常,请小心驾驶哦!", "胎压过高,请小心驾驶哦！");
            headPicId = 33;

        } else if (store.get(KEY_BAT_LOW) != 0) {//电量低
            List<Integer> checkFlag = checkFlag(KEY_BAT_LOW, store);
            if (LogUtils.DEBUG){
                LogUtils.e("检测到电量低轮胎数量 ：" + checkFlag.size());
            }
            part1_tts = decideTTS(checkFlag, "您有多个轮胎设备电量低,请小心驾驶哦！", "胎压设备电量低,请小心驾驶哦!");
            headPicId = 33;

        } else if (store.get(KEY_SIGNAL) != 0) {//信号丢失
            List<Integer> checkFlag = checkFlag(KEY_SIGNAL, store);
            if (LogUtils.DEBUG){
                LogUtils.e("检测到信号丢失轮胎数量 ：" + checkFlag.size());
            }
            part1_tts = decideTTS(checkFlag, "您有多个轮胎设备无信号,请小心驾驶哦！", "胎压设备无信号,请小心驾驶哦！");
            headPicId = 33;

        } else {//正常
            part1_tts = "您的胎压正常!放心驾驶吧!";
            part2_type = "normal";
            headPicId = 38;

        }
        if (LogUtils.DEBUG){
            LogUtils.e("part1_tts : " + part1_tts + " part2_type : " + part2_type);
        }
        bc.publish("vehiclerestriction.tirepressure.query.result", part1_tts, part2_type);
        UiEventDispatcher.notifyUpdateHeadPic(UIType.UpdateHeadPicture, headPicId);
        return null;

    }

    /**
     * One affected tire gets a sentence naming it, built from oneTireTts. Two or more get the
     * generic severalTiresTts.
     */
    private String decideTTS(List<Integer> checkFlag, String severalTiresTts, String oneTireTts) {
        // Example: a list holding only flag 2 becomes position 1, so the text is "您的左后胎" followed
        // by oneTireTts.
        if (checkFlag.size() <= 1) {
            StringBuilder sb = getTireLocTTS(convertFlagToTireLoc(checkFlag.get(0)));
            sb.append(oneTireTts);
            return sb.toString();
        } else {
            return severalTiresTts;
        }
    }

    /**
     * Positions 0 to 3 follow convertFlagToTireLoc. Any other value still returns "您的" with no tire
     * name, and the sentence is spoken without a location.
     */
    private StringBuilder getTireLocTTS(int loc) {
        StringBuilder sb = new StringBuilder();
        sb.append("您的");
        if (loc == 0) {
            sb.append("左前胎");
        } else if (loc == 1) {
            sb.append("左后胎");
        } else if (loc == 2) {
            sb.append("右前胎");
        } else if (loc == 3) {
            sb.append("右后胎");
        } else {
            if (LogUtils.DEBUG){
                LogUtils.e("未知轮胎位置");
            }
        }
        return sb;
    }

    /**
     * All six categories start at FLAG_TIRE_LOC_NORMAL, meaning no tire is flagged. checkTireDatas
     * reads a value of 0 as nothing to report.
     */
    private SparseIntArray initStore() {
        SparseIntArray store = new SparseIntArray();
        store.put(KEY_SIGNAL, FLAG_TIRE_LOC_NORMAL);
        store.put(KEY_AIR_LEAKAGE, FLAG_TIRE_LOC_NORMAL);
        store.put(KEY_LOW_PRESSURE, FLAG_TIRE_LOC_NORMAL);
        store.put(KEY_HIGH_TEMPERATURE, FLAG_TIRE_LOC_NORMAL);
        store.put(KEY_HIGH_PRESSURE, FLAG_TIRE_LOC_NORMAL);
        store.put(KEY_BAT_LOW, FLAG_TIRE_LOC_NORMAL);
        return store;
    }

    /**
     * 列举 某一类别 有多少异常的轮胎
     */
    private ArrayList<Integer> checkFlag(int standardKey, SparseIntArray store) {
        // Tests the four tire flags in the fixed order left front, left rear, right front, right
        // rear. The list therefore holds up to four single-tire flags in that order; a stored
        // value covering 1 and 4 gives [1, 4].
        int flag = store.get(standardKey);
        ArrayList<Integer> tireLocFlags = new ArrayList<>(4);
        if (FlagUtils.includeFlag(FLAG_TIRE_LOC_LT, flag)) {
            tireLocFlags.add(FLAG_TIRE_LOC_LT);
        }
        if (FlagUtils.includeFlag(FLAG_TIRE_LOC_LB, flag)) {
            tireLocFlags.add(FLAG_TIRE_LOC_LB);
        }
        if (FlagUtils.includeFlag(FLAG_TIRE_LOC_RT, flag)) {
            tireLocFlags.add(FLAG_TIRE_LOC_RT);
        }
        if (FlagUtils.includeFlag(FLAG_TIRE_LOC_RB, flag)) {
            tireLocFlags.add(FLAG_TIRE_LOC_RB);
        }
        return tireLocFlags;
    }

    /**
     * Gates the rescue, violation, licence, evaluation and maintenance features on whether this
     * package is installed.
     */
    private boolean isTravelInstalled() {
        return ApkController.isAppInstalled("com.quamedex.dofunassistant.main");
    }


    // 位置: 0 左前, 1 左后, 2 右前, 3 右后
    private int convertFlagToTireLoc(int flag) {
        int tireLoc = -1;
        if (flag == FLAG_TIRE_LOC_LT) {
            tireLoc = 0;
        } else if (flag == FLAG_TIRE_LOC_LB) {
            tireLoc = 1;
        } else if (flag == FLAG_TIRE_LOC_RT) {
            tireLoc = 2;
        } else if (flag == FLAG_TIRE_LOC_RB) {
            tireLoc = 3;
        }
        return tireLoc;
    }

    /**
     * Inverse of convertFlagToTireLoc: position 0 to 3 becomes 1, 2, 4 or 8, and any other position
     * gives -1.
     */
    private int convertTireLocToFlag(int tireLoc) {
        // checkTireDatas calls this with getLocTire for each reading.
        int flag = -1;
        if (tireLoc == 0) {
            flag = FLAG_TIRE_LOC_LT;
        } else if (tireLoc == 1) {
            flag = FLAG_TIRE_LOC_LB;
        } else if (tireLoc == 2) {
            flag = FLAG_TIRE_LOC_RT;
        } else if (tireLoc == 3) {
            flag = FLAG_TIRE_LOC_RB;
        }
        return flag;
    }

}
