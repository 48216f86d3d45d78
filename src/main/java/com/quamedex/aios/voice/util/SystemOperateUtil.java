/*
 * Carries out device actions for voice commands (Wi-Fi, hotspot, screen brightness, screen power,
 * volume, mobile data, wake words and the TTS resource) and returns the text to be spoken back.
 * The single instance from getInstance takes system services and opens the shared TWSetting
 * channel, whose reports arrive on a handler running on a background thread. A volume report
 * (message 515) updates volume, maxVolume and muteState and releases the latch that the
 * synchronized setVolume methods wait on. Message 999 is a 200 ms timeout that releases the same
 * latch when no report comes. Most methods return a tip looked up by id through CustomizeNode, or
 * an empty string when nothing is to be spoken.
 */
package com.quamedex.aios.voice.util;

import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.tw.john.TWUtil;

import com.quavador.ailog.AILog;
import com.quavador.aios.BusClient;
import com.quamedex.aios.voice.AdapterApplication;
import com.quamedex.aios.voice.config.Configs;
import com.quamedex.aios.voice.node.CustomizeNode;
import com.quamedex.aios.voice.node.TTSNode;
import com.quamedex.aios.voice.ui.MyWindowManager;
import com.tw.service.xt.TWCommand;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;

public class SystemOperateUtil {
    private String TAG = "SystemOperateUtil";
    private TWUtil mTWUtil;
    private Handler handler;
    /**
     * Mute flag taken from the high bit of arg1 in the last 515 report; isMute() returns this, not
     * the isMute field.
     */
    private boolean muteState = false;
    private CountDownLatch countDownLatch;
    /**
     * volume stays -1 until the first report arrives; maxVolume stays 0 until a report sets it
     * from arg2.
     */
    private int volume = -1, maxVolume;
    private String volumePlay = "音量已经调到";
    private static SystemOperateUtil myUtil;
    /**
     * Stays -1 unless the constructor runs on a 360 double-camera device and queries the channel.
     */
    private int reverseType = -1;
    /**
     * Set once an unmuted report has triggered setMusicMute and cleared by a muted report, so that
     * path runs once per change from muted to unmuted.
     */
    boolean isIn;
    /**
     * Records whether the handler last broadcast mute (true) or unmute (false); setMusicMute
     * checks it so the same broadcast is not sent twice in a row.
     */
    private boolean isMute = false;

    /**
     * 减小亮度
     */
    private static final int TIPS_BRIGHTNESS_LOWER = 6;
    /**
     * Brightness has levels 1 to 5, each worth 51 raw units, so level 5 is 5 * 51 = 255.
     */
    private static final int TIPS_MIN_LEVEL = 1;
    private static final int TIPS_BRIGHTNESS_RAISE = 5;
    private static final int TIPS_MAX_LEVEL = 5;
    /**
     * 减小音量
     */
    private static final int TIPS_MUSIC_LOWER = 1;
    /**
     * 增大音量
     */
    private static final int TIPS_MUSIC_RAISE = 2;
    /**
     * 音量调到最大
     */
    private static final int TIPS_MUSIC_SETMAX = 3;
    /**
     * 音量调到最小
     */
    private static final int TIPS_MUSIC_SETMIN = 4;

    /**
     * Reports the mute bit from the last 515 report, not the isMute field that tracks the music
     * broadcasts.
     */
    public boolean isMute() {
        return muteState;
    }

    public int getReverseType() {
        return reverseType;
    }

    private Context con;
    private WifiManager mWifiManager;
    private AudioManager mAudioManager;

    public SystemOperateUtil() {

        con = AdapterApplication.getContext();
        mWifiManager = (WifiManager) con.getSystemService(Context.WIFI_SERVICE);
        mAudioManager = (AudioManager) con.getSystemService(Context.AUDIO_SERVICE);
        initTWUtil();
    }

    private TelephonyManager mTelephonyManager;
    private boolean mTWServiceConnected;
    private TWCommand mTWCommand;

    /**
     * The handler has to exist before addHandler registers it, and write(515, 0xff) asks for a
     * volume report that the handler then receives.
     */
    private void initTWUtil() {
        HandlerThread vtread = new HandlerThread("volume");
        vtread.start();

        // Runs on its own looper, so reports can count down the latch while a caller thread is
        // blocked in setVolume.
        handler = new Handler(vtread.getLooper()) {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                switch (msg.what) {
                    case 515: {
                        // The low 31 bits hold the level and the top bit holds mute; for example
                        // arg1 = 0x8000000A gives volume 10 and muteState true.
                        volume = msg.arg1 & 0x7fffffff;
                        maxVolume = msg.arg2 & 0x7fffffff;
                        muteState = ((msg.arg1 & 0x80000000) == 0x80000000);
                        // On the first unmuted report after a mute, music is muted or unmuted
                        // again to match whether the voice window is showing.
                        if (!muteState && !isIn) {
                            LogUtils.e("发送广播YZS_UNMUTE " + isIn);
                            setMusicMute(MyWindowManager.isShowing);
                            isIn = true;
                        } else if (muteState) {
                            isIn = false;
                        }

                        LogUtils.e(TAG, "返回音量 " + volume + " 最大音量" + maxVolume + "  " + msg.toString() + "  " + muteState);

                        // The field is read into a local once because setVolume sets it to null
                        // after it wakes.
                        CountDownLatch reportLatch = countDownLatch;
                        if (reportLatch != null) {
                            reportLatch.countDown();
                        }
                    }
                    break;
                    // Timeout posted by setVolume; counting down here lets await return even when
                    // no report ever arrives.
                    case 999: {
                        CountDownLatch timeoutLatch = countDownLatch;
                        if (timeoutLatch != null) {
                            timeoutLatch.countDown();
                        }
                        break;
                    }
                    // 0xff00 and 0xff01 are posted only by setMusicMute and turn into mute and
                    // unmute broadcasts.
                    case 0xff00: {
                        LogUtils.e("0xff00  关闭音乐声音");
                        isMute = true;
                        SendBroadCastUtil.getInstance().sendBroadCast("com.unisound.unicar.action.mute", null, null);
                    }
                    break;
                    case 0xff01: {
                        LogUtils.e("0xff01  开启音乐声音");
                        isMute = false;
                        SendBroadCastUtil.getInstance().sendBroadCast("com.unisound.unicar.action.unmute", null, null);
                    }
                }

            }
        };

        // open returns null when the channel cannot be opened; every later write checks mTWUtil
        // for null for this reason.
        mTWUtil = TWSetting.open();
        if (mTWUtil != null) {
            mTWUtil.addHandler(TAG, handler);
            mTWUtil.write(515, 0xff);

            if (DeviceUtil.is360VRDoubleCamera()) {
                //获取倒车类型
                reverseType = mTWUtil.write(65523, 0, 0,
                        "car_reverse\n" +
                                "reverse_unused");
                DFLog.d(TAG, "获取到倒车类型 %s", reverseType
                );
            }
        }

        // The connection state reported here decides which path sendAWCommand takes.
        mTWCommand = TWCommand.getInstance();
        mTWCommand.init(con, new TWCommand.OnServiceStatus() {

            @Override
            public void serviceConnectStatus(boolean isconn) {
                mTWServiceConnected = isconn;
            }
        });
    }

    public void switchViewTo360(int is360View) {
        if (mTWUtil != null) {
            mTWUtil.write(0x807, is360View);
        }
    }

    /**
     * 获取单例
     */
    public static synchronized SystemOperateUtil getInstance() {
        if (myUtil == null) {
            myUtil = new SystemOperateUtil();
        }
        return myUtil;
    }

    /**
     * 把WIFI设置成开或者关的状态
     */
    public String setWIFIState(boolean isOpen) {
        if (isOpen) {
            // 开WIFI
            String hotport = "";
            if (!mWifiManager.isWifiEnabled()) {
                if (getHotPortState()) {//热点已开
                    hotport = setHotSpotState(false);
                }
                mWifiManager.setWifiEnabled(true);
            }
            // An empty hotport means no hotspot change was made.
            if ("".equals(hotport)) {
                return play(CustomizeNode.getTtsTipById("open_wifi"));
            }
            return play(hotport + ", " + CustomizeNode.getTtsTipById("open_wifi"));
        } else {
            // 关WIFI
            if (mWifiManager.isWifiEnabled()) {
                mWifiManager.setWifiEnabled(false);
            }
            return play(CustomizeNode.getTtsTipById("close_wifi"));
        }
    }


    //检测当前热点模式
    private boolean getHotPortState() {
        WifiManager wifiManager = (WifiManager) con.getSystemService(Context.WIFI_SERVICE);
        try {
            Method method = wifiManager.getClass().getMethod("getWifiApState");
            int state = (Integer) method.invoke(wifiManager);
            AILog.i(TAG, "wifi AP state:  " + state);
            if (state == 12 || state == 13) {
                return true;
            }
        } catch (Exception e) {
            AILog.e(TAG, "Cannot get WiFi AP state" + e);
            return false;
        }
        return false;
    }

    /**
     * 把热点设置成开或者关的状态
     */
    public String setHotSpotState(boolean isOpen) {

        //保存调整前的WIFI状态

        if (isOpen) {
            boolean state = mWifiManager.isWifiEnabled();
            // Saved so that a later successful close can turn Wi-Fi back on.
            PreferenceHelper.getInstance().setWifiState(state);
            if (state) {
                mWifiManager.setWifiEnabled(false);
            }
        }
        try {
            Method method = mWifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class,
                    boolean.class);
            // no configuration: the hotspot keeps the name and password saved in the system's settings
            boolean note = (Boolean) method.invoke(mWifiManager, null, isOpen);

            if (isOpen) {
                if (note) {
                    return play(CustomizeNode.getTtsTipById("open_hotspot"));
                } else {
                    return play(CustomizeNode.getTtsTipById("hotspot_open_failed_wifi_is_off"));
                }
            } else {

                if (note) {
                    // Relies on an earlier open having saved the Wi-Fi state to preferences.
                    mWifiManager.setWifiEnabled(PreferenceHelper.getInstance().getWifiState());

                    return play(CustomizeNode.getTtsTipById("close_hotspot"));
                } else {
                    return play(CustomizeNode.getTtsTipById("hotspot_close_failed"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (isOpen) {
                return play(CustomizeNode.getTtsTipById("hotspot_open_failed_wifi_is_off"));
            }
        }
        return "";
    }

    /**
     * 屏幕亮度调低
     */
    public String setScreenBrightnessDown() throws Settings.SettingNotFoundException {
        // Steps down by one level (51) from the stored value and never goes below 51. For example,
        // stored 153 becomes 102, which is level 2.
        int currentBrightness = PreferenceHelper.getInstance().getBrightness();
        int currentNum = currentBrightness - 51;
        Settings.System.putInt(con.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        return playBrightnessTips(TIPS_BRIGHTNESS_LOWER, currentNum < 51 ? 51 : currentNum);
    }

    /**
     * 屏幕亮度调高
     */
    public String setScreenBrightnessUp() throws Settings.SettingNotFoundException {
        LogUtils.e("当前亮度 " + Settings.System.getInt(con.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        int currentBrightness = PreferenceHelper.getInstance().getBrightness();
        // Steps up by 51 and is clamped at 255. For example, 230 + 51 = 281 becomes 255, which is
        // level 5, so the max tip is spoken.
        int currentNum = currentBrightness + 51;
        Settings.System.putInt(con.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        return playBrightnessTips(TIPS_BRIGHTNESS_RAISE, currentNum > 255 ? 255 : currentNum);
    }

    /**
     * 屏幕亮度调整至最低
     */
    public String setScreenBrightnessMin() throws Settings.SettingNotFoundException {
        // Goes straight to level 1 (51) through playBrightnessTips, which writes the value and the
        // tip.
        return playBrightnessTips(TIPS_BRIGHTNESS_LOWER, 51);
    }

    /**
     * 屏幕亮度调整至最高
     */
    public String setScreenBrightnessMax() throws Settings.SettingNotFoundException {
        return playBrightnessTips(TIPS_BRIGHTNESS_RAISE, 255);
    }

    /**
     * 截屏
     */
    public String shotScreen() {
        return CustomizeNode.getTtsTipById("temporary_support_function");
    }

    /**
     * 打开屏幕
     */
    public String openScreen() {
        AILog.i("==========setScreenOn==============");
        if (mTWUtil != null) {
            // Command 33281 with 0x6c; closeScreen sends the same command with 0x6e.
            mTWUtil.write(33281, 1, 0x6c);
        }
        return CustomizeNode.getTtsTipById("tips_screen_open");
    }

    /**
     * Below API 20 only isScreenOn is available, so isInteractive is used from API 20 on.
     */
    private boolean isScreenOn() {
        PowerManager powerManager = (PowerManager) con.getSystemService(Context.POWER_SERVICE);
        if (Build.VERSION.SDK_INT < 20) {
            return powerManager.isScreenOn();
        }
        return powerManager.isInteractive();
    }

    /**
     * 拍照
     */
    public String takePhoto() {
        // 通过广播拍照
        SendBroadCastUtil.getInstance().sendBroadCast("com.dofundvr.intent.action.DO_VOICE_CAMERA", null, null);
        return "";
    }

    /**
     * When the TWCommand service is connected, only windowPos and value are passed to
     * airConditioningControl, and cmd is not used. Otherwise the same two-byte payload {cmd, 0} is
     * written under both 1297 and 34065.
     */
    public void sendAWCommand(int windowPos, byte cmd, int value) {
        if (mTWServiceConnected) {
            if (mTWCommand != null) {
                mTWCommand.airConditioningControl(windowPos, value);
            }
        } else {
            if (mTWUtil != null) {
                mTWUtil.write(1297, windowPos, 2, new byte[]{cmd, (byte) 0x00});
                mTWUtil.write(34065, windowPos, 2, new byte[]{cmd, (byte) 0x00});
            }
        }
    }

    /**
     * 关闭屏幕
     *
     * @param at 是否立即关闭，否则延时关闭
     */
    public String closeScreen(boolean at) {
        AILog.i("==========turnOffScreen==============");
        if (LogUtils.DEBUG) {
            LogUtils.e(TAG, "关闭屏幕");
        }
        if (!at) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mTWUtil != null) {
                        mTWUtil.write(33281, 1, 0x6e);
                    }
                }
            }, 2000);
        } else {
            if (mTWUtil != null) {
                mTWUtil.write(33281, 1, 0x6e);
            }
        }
        return CustomizeNode.getTtsTipById("tips_screen_close");
    }

    /**
     * 打开蓝牙
     */
    public String openBlueTooth() {
        return CustomizeNode.getTtsTipById("temporary_support_function");
    }

    /**
     * 关闭蓝牙
     */
    public String closeBlueTooth() {
        return CustomizeNode.getTtsTipById("temporary_support_function");
    }

    /**
     * 打开收音机
     */
    public String openFM() {
        return CustomizeNode.getTtsTipById("temporary_support_function");
    }

    /**
     * 关闭收音机
     */
    public String closeFM() {
        return CustomizeNode.getTtsTipById("temporary_support_function");
    }

    /**
     * 回到Launcher
     */
    public String goHomePage() {
        // The same command is written twice in a row.
        if (mTWUtil != null) {
            mTWUtil.write(33281, 1, 0x10);
            mTWUtil.write(33281, 1, 0x10);
        }

        return "";
    }


    /**
     * 打开电子狗
     */
    public String openEDog() {
        return CustomizeNode.getTtsTipById("temporary_support_function");
    }

    /**
     * 关闭电子狗
     */
    public String closeEDog() {
        return CustomizeNode.getTtsTipById("temporary_support_function");
    }

    /**
     * 打开胎压检测
     */
    public String openTirePressure() {
        return CustomizeNode.getTtsTipById("temporary_support_function");
    }

    /**
     * 关闭胎压检测
     */
    public String closeTirePressure() {
        return CustomizeNode.getTtsTipById("temporary_support_function");
    }

    /**
     * 打开行车记录仪
     */
    public String openDrivingRecorder() {
        return CustomizeNode.getTtsTipById("temporary_support_function");
    }

    /**
     * 关闭行车记录仪
     */
    public String closeDrivingRecorder() {
        return CustomizeNode.getTtsTipById("temporary_support_function");
    }

    /**
     * Writes 513 with 1 twice (setVolumeDown uses 2) and returns an empty string, so nothing is
     * spoken.
     */
    public String setVolumeUp() {
        if (mTWUtil != null) {
            LogUtils.e(TAG, "增大音量");
            mTWUtil.write(513, 0, 1);
            mTWUtil.write(513, 0, 1);
        }
        return "";
    }

    public String setVolumeDown() {
        if (mTWUtil != null) {
            LogUtils.e(TAG, "减小音量");
            mTWUtil.write(513, 0, 2);
            mTWUtil.write(513, 0, 2);
        }
        return "";
    }

    /**
     * Writes the current volume field back, then blocks until a 515 report or the 999 timeout 200
     * ms later. It returns the prefix plus the volume, which is the previous value if no report
     * came in time. Synchronized so that only one caller owns countDownLatch at a time.
     */
    public synchronized String setVolume() {
        String result = "";
        // 等待音量回报或超时消息
        handler.removeMessages(999);
        CountDownLatch latch = new CountDownLatch(1);
        // Set before the write so that a report arriving at once still finds the latch.
        countDownLatch = latch;
        if (mTWUtil != null) {
            mTWUtil.write(515, 1, volume);
        }
        handler.sendEmptyMessageDelayed(999, 200);

        try {
            // await has no timeout of its own and depends on the 999 message being delivered.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        handler.removeMessages(999);
        countDownLatch = null;
        result = volumePlay + (volume);

        return result;
    }

    /**
     * The parameter hides the field. The write sends the requested level, but the result uses
     * this.volume as updated by the report. For example, a request of 12 answered by arg1 = 12
     * gives the prefix plus 12.
     */
    public synchronized String setVolume(int volume) {
        String result = "";
        // 等待音量回报或超时消息
        handler.removeMessages(999);
        CountDownLatch latch = new CountDownLatch(1);
        countDownLatch = latch;
        if (mTWUtil != null) {
            mTWUtil.write(515, 1, volume);
        }
        handler.sendEmptyMessageDelayed(999, 200);

        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        handler.removeMessages(999);
        countDownLatch = null;
        result = volumePlay + (this.volume);

        return result;
    }

    /**
     * Writes 515 with 0, 1 only when is is false; when is is true it does nothing and returns an
     * empty string. setUnMute works the same way with 0, 0.
     */
    public String setMute(boolean is) {
        if (!is) {
            if (mTWUtil != null) {
                mTWUtil.write(515, 0, 1);
            }
            return "声音已关闭";
        }
        return "";
    }

    public String setUnMute(boolean is) {
        if (!is) {
            if (mTWUtil != null) {
                mTWUtil.write(515, 0, 0);
            }
            return "声音已打开";
        }
        return "";
    }


    /**
     * 根据语音窗口是否显示，静音或恢复音乐声音
     */
    public void setMusicMute(boolean isShow) {
        handler.removeMessages(0xff01);
        if (isShow && !isMute) {
            handler.sendEmptyMessage(0xff00);
        } else if (!isShow && isMute) {
            handler.sendEmptyMessageDelayed(0xff01, 1500);
        }
    }

    /**
     * Uses maxVolume from the last report, which is 0 if no report has arrived yet.
     */
    public String setMaxVolume() {
        if (mTWUtil != null) {
            mTWUtil.write(515, 1, maxVolume);
        }
        return "音量已调到最大";
    }

    public String setMinVolume() {
        if (mTWUtil != null) {
            mTWUtil.write(515, 1, 0);
        }
        return "音量已调到最小";
    }

    /**
     * 关闭或者打开移动网络
     */
    public String setMobileDataStatus(boolean isToggle) {
        boolean data = getMobileDataState(null);
        String result = "";
        if (isToggle == true && isToggle == data) {
            result = "移动网络已打开";
        } else if (isToggle == false && isToggle == data) {
            result = "移动网络已关闭";
        } else {
            ConnectivityManager cm = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
            try {
                Class<?> cmClass = Class.forName(cm.getClass().getName());
                Field iConnectivityManagerField = cmClass.getDeclaredField("mService");
                iConnectivityManagerField.setAccessible(true);
                Object iConnectivityManager = iConnectivityManagerField.get(cm);
                Class<?> iConnectivityManagerClass = Class.forName(iConnectivityManager.getClass().getName());
                Method setMobileDataEnabledMethod = iConnectivityManagerClass
                        .getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
                setMobileDataEnabledMethod.setAccessible(true);
                setMobileDataEnabledMethod.invoke(iConnectivityManager, isToggle);
            } catch (Exception e) {
                e.printStackTrace();
                return play(CustomizeNode.getTtsTipById("temporary_support_function"));
            }
            if (isToggle) {
                result = "移动网络已打开";
            } else {
                result = "移动网络已关闭";
            }
        }

        return result;
    }

    /**
     * 获得移动网络状态
     */
    public boolean getMobileDataState(Object[] arg) {
        try {
            ConnectivityManager cm = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);

            Class<?> cmClass = cm.getClass();
            @SuppressWarnings("rawtypes")
            Class[] argClasses = null;
            if (arg != null) {
                argClasses = new Class[1];
                argClasses[0] = arg.getClass();
            }

            Method method = cmClass.getMethod("getMobileDataEnabled", argClasses);

            return (Boolean) method.invoke(cm, arg);
        } catch (Exception e) {
            System.out.println("得到移动数据状态出错");
            return false;
        }
    }

    /**
     * 音量调节提示
     */
    private String playSoundTips(int wordIdToPlay) {
        int current = PreferenceHelper.getInstance().getVolume() / 3;
        AILog.d("volume=" + PreferenceHelper.getInstance().getVolume());
        switch (wordIdToPlay) {
            // 降低音量
            case TIPS_MUSIC_LOWER:
                if (current <= TIPS_MIN_LEVEL) {
                    return play(CustomizeNode.getTtsTipById("tips_music_min"));
                } else {
                    current = current - 1;
                    PreferenceHelper.getInstance().setVolume(current * 3);
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, current * 3, 0);
                    return play(String.format(CustomizeNode.getTtsTipById("tips_music_volume"), current));
                }
            case TIPS_MUSIC_RAISE:
                if (current >= TIPS_MAX_LEVEL) {
                    return play(CustomizeNode.getTtsTipById("tips_music_max"));
                } else {
                    current = current + 1;
                    PreferenceHelper.getInstance().setVolume(current * 3);
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, current * 3, 0);
                    return play(String.format(CustomizeNode.getTtsTipById("tips_music_volume"), current));
                }
            case TIPS_MUSIC_SETMIN:
                PreferenceHelper.getInstance().setVolume(TIPS_MIN_LEVEL * 3);
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, TIPS_MIN_LEVEL * 3, 0);
                return play(CustomizeNode.getTtsTipById("tips_music_min"));
            case TIPS_MUSIC_SETMAX:
                PreferenceHelper.getInstance().setVolume(TIPS_MAX_LEVEL * 3);
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, TIPS_MAX_LEVEL * 3, 0);
                return play(CustomizeNode.getTtsTipById("tips_music_max"));
        }
        return null;
    }

    /**
     * 亮度调节提示
     */
    private String playBrightnessTips(int wordIdToPlay, int num) {
        int current = num / 51;
        if (current < TIPS_MIN_LEVEL) {
            current = TIPS_MIN_LEVEL;
        }
        AILog.i(TAG, "currentBrightness：" + current * 51);
        Settings.System.putInt(con.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,
                current * 51);
        PreferenceHelper.getInstance().setBrightness(current * 51);
        switch (wordIdToPlay) {
            case TIPS_BRIGHTNESS_LOWER:
                if (current == TIPS_MIN_LEVEL) {
                    return play(CustomizeNode.getTtsTipById("tips_brightness_min"));
                }
                return play(String.format(CustomizeNode.getTtsTipById("tips_brightness_volume"), current));
            case TIPS_BRIGHTNESS_RAISE:
                if (current == TIPS_MAX_LEVEL) {

                    return play(CustomizeNode.getTtsTipById("tips_brightness_max"));
                }
                return play(String.format(CustomizeNode.getTtsTipById("tips_brightness_volume"), current));
        }
        return null;

    }

    /*
     * 获取返回的语音回复
     */
    private String play(String tts) {
        AILog.d("", "text=" + tts);
        return tts;
    }

    /**
     * A null retval is read as "unknown"; "unknown", "nil", a null RPC result or a decode failure
     * all give an empty string.
     */
    public String getMajorWakeup() {
        String name = "";
        BusClient.RPCResult rpc = TTSNode.getInstance().call("/keys/wakeup/words/major", "get");
        if (rpc != null) {
            try {
                name = new String(rpc.retval == null ? "unknown".getBytes() : rpc.retval, "utf-8");
                if ("unknown".equals(name) || ("nil".equals(name))) {
                    name = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return name;
    }

    /**
     * When no minor wake word is set, the major one is returned instead.
     */
    public String getMinorWakeup() {
        String name;
        BusClient.RPCResult rpc = TTSNode.getInstance().call("/keys/wakeup/words/minor", "get");
        if (rpc != null) {
            try {
                name = new String(rpc.retval == null ? "unknown".getBytes() : rpc.retval, "utf-8");
                if (!"unknown".equals(name) && !("nil".equals(name))) {
                    return name;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return getMajorWakeup();
    }

    /**
     * The spoken name is mapped through Configs.getTTSResValue before it is sent over RPC.
     */
    public void setTTSRes(String value) {
        AILog.d(TAG, "Set tts res name :  " + value);
        TTSNode.getInstance().call("/keys/tts/res", "set",
                Configs.getTTSResValue(value));
    }

    /**
     * Returns null when the RPC fails or the value is "unknown" or "nil"; otherwise the raw value
     * is mapped back through Configs.getTTSResName.
     */
    public String getTTSRes() {
        AILog.d(TAG, "Get tts res");
        String name = null;
        BusClient.RPCResult rpc = TTSNode.getInstance().call("/keys/tts/res", "get");
        if (rpc != null) {
            try {
                name = new String(rpc.retval == null ? "unknown".getBytes() : rpc.retval, "utf-8");
                if ("unknown".equals(name) || ("nil".equals(name))) {
                    name = null;
                } else {
                    AILog.d(TAG, "Current tts res name : " + Configs.getTTSResName(name));
                    return Configs.getTTSResName(name);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return name;
    }

    /**
     * When YZS_HIDE is not set, the default is 2 for client number "YZ" and 0 for any other
     * client.
     */
    public int getSystemVoiceOption() {
        return Settings.System.getInt(AdapterApplication.getContext().getContentResolver(), "YZS_HIDE", "YZ".equals(ClientHelper.clientNumber()) ? 2 : 0);
    }

    /**
     * Writes 513 with 1, 0x52 and reports success without waiting for a reply, unlike shotScreen,
     * which speaks the unsupported tip.
     */
    public String captureScreen() {
        if (mTWUtil != null) {
            mTWUtil.write(513, 1, 0x52);
        }
        return "已经截图";
    }

    /**
     * The tip is returned whether or not setDataEnabled succeeded or a TelephonyManager was found.
     */
    public String setDataEnabled(boolean isOpen) {
        mTelephonyManager = (TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE);
        if (isOpen) {
            if (mTelephonyManager != null) {
                mTelephonyManager.setDataEnabled(true);
            }
            return play(CustomizeNode.getTtsTipById("open_mobiledata"));

        } else {
            if (mTelephonyManager != null) {
                mTelephonyManager.setDataEnabled(false);
            }
            return play(CustomizeNode.getTtsTipById("close_mobiledata"));
        }
    }

}
