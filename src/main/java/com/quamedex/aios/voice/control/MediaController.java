/*
 * Routes voice media requests (open, close, play, pause, stop, next, previous, play mode, random)
 * to one of two back ends: apps reached through an SDK binding published via SDKManager, or the
 * configured music and FM packages driven through AIMedia's music and FM controls.
 * obtainMediaKeeper picks the back end from the top running media package plus four playing flags,
 * and most commands switch on its result. The flags are set by this class after each command and
 * by outside callers through the public setters. Commands return either "" or a reply text,
 * usually from CustomizeNode.getTtsTipById. The default music and FM packages are persisted in
 * preferences and copied into AIMedia's current ConfBean.
 */
package com.quamedex.aios.voice.control;

import android.text.TextUtils;
import android.tw.john.TWUtil;

import com.quavador.ailog.AILog;
import com.quavador.aios.aimedia.AIMedia;
import com.quavador.aios.aimedia.bean.ConfBean;
import com.quavador.aios.aimedia.config.MediaConfig;
import com.quavador.aios.common.config.PkgName;
import com.quamedex.aios.voice.AdapterApplication;
import com.quamedex.aios.voice.manage.SDKManager;
import com.quamedex.aios.voice.node.CustomizeNode;
import com.quamedex.aios.voice.node.HomeNode;
import com.quamedex.aios.voice.node.TTSNode;
import com.quamedex.aios.voice.util.APPUtil;
import com.quamedex.aios.voice.util.LogUtils;
import com.quamedex.aios.voice.util.PreferencesUtils;
import com.quamedex.aios.voice.util.StringUtil;
import com.quamedex.aios.voice.util.TWSetting;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lazily created singleton; every caller shares the playing flags and the name-to-package map held
 * here.
 */
public class MediaController {

    /**
     * Unknown
     */
    private static final int KEEPER_UNKNOWN = 0x00;
    /**
     * 本地音乐
     */
    public static final int KEEPER_LOCAL = 0x03;
    /**
     * 本地电台
     */
    public static final int KEEPER_LOCAL_FM = 0x04;
    /**
     * 音乐
     */
    public static final int KEEPER_MEDIA_MUSIC = 0x10;
    /**
     * 电台
     */
    public static final int KEEPER_MEDIA_FM = 0x11;

    private static final String TAG = "MediaController";

    /**
     * Playing flags written by the setters below; obtainMediaKeeper checks only the two local
     * flags, checkRunState checks all but the local FM flag, and playRandom checks the media FM
     * flag.
     */
    private boolean isLocalMusicPlaying         = false;
    private boolean isLocalFmPlaying            = false;
    private boolean isMediaMusicPlaying         = false;
    private boolean isMediaFMPlaying            = false;

    /**
     * Created on the first getInstance call and never replaced.
     */
    private static MediaController mInstance;
    /**
     * Opened once in the constructor; playPrev and playNext skip their write when it is null.
     */
    private TWUtil mTWUtil ;
    /**
     * Display name to package name, in insertion order; getInstallMusicName and getInstallFMName
     * check values here, and setDefaultMusicConf/setDefaultFMConf map a returned display name back
     * to its package.
     */
    private Map<String,String> mediaMap = new LinkedHashMap<>();

    /**
     * Returns the field itself, so changes made by a caller affect the lookups in this class.
     */
    public Map<String, String> getMediaMap(){
        return mediaMap;
    }

    /**
     * Private so the only instance comes from getInstance; fills mediaMap with four fixed
     * display-name/package pairs.
     */
    private MediaController() {
        mTWUtil = TWSetting.open();
        mediaMap.put("酷我音乐", "cn.kuwo.kwmusiccar");
        mediaMap.put("考拉FM", "com.edog.car");
        mediaMap.put("喜马拉雅FM", "com.ximalaya.ting.android.dingwei");
        mediaMap.put("车悦宝", "com.tellalix.rearview");
    }

    /**
     * Synchronized so two threads calling at once cannot both see null and build two instances.
     */
    public static synchronized MediaController getInstance() {
        if (mInstance == null) {
            mInstance = new MediaController();
        }
        return mInstance;
    }

    public void setMediaFMPlaying(boolean status) {
        isMediaFMPlaying = status;
    }

    public void setMediaMusicPlaying(boolean status) {
        isMediaMusicPlaying = status;
    }

    public void setLocalMusicPlaying(boolean status) {
        AILog.d(TAG, "local music status change -> " + (status ? "playing" : "pause"));
        isLocalMusicPlaying = status;
    }

    public void setLocalFmPlaying(boolean status) {
        AILog.d(TAG, "local fm status change -> " + (status ? "playing" : "pause"));
        isLocalFmPlaying = status;
    }

    /**
     * Result is "busy" when any checked flag is set, "paused" when a known media package is on
     * top, otherwise the not-open tip; playPause treats the first two as states to pause.
     */
    public String checkRunState(){
        checkIfMediaConfigChange();
        // Local FM playing is not part of this test, so with only that flag set the method goes on
        // to the top-package checks.
        if (isLocalMusicPlaying || isMediaFMPlaying || isMediaMusicPlaying){
            return "busy";
        }

        // An empty top package goes straight to the not-open tip on the next test.
        String topMusicPkg = APPUtil.getInstance().getTopRunningMedia().trim();

        AILog.d(TAG, "checkRunState topMusicPkg : " + topMusicPkg);
        AILog.d(TAG, "checkRunState getMusicPackage : " + AIMedia.getIntance().getCurrentConf()
                .getMusicPackage());
        AILog.d(TAG, "checkRunState getFmPackage : " + AIMedia.getIntance().getCurrentConf()
                .getFmPackage());

        if (TextUtils.isEmpty(topMusicPkg)){
            return CustomizeNode.getTtsTipById("failure_music_not_open");
        }

        // Matches two hardcoded packages, the two local package constants and the configured music
        // and FM packages; e.g. the configured FM package on top with no flags set gives "paused".
        if ("com.ximalaya.ting.android.car".equals(topMusicPkg) ||
                "cn.kuwo.kwmusiccar".equals(topMusicPkg)||
                PkgName.MusicPkgName.MUSIC_LOCAL.equals(topMusicPkg) ||
                PkgName.MusicPkgName.FM_LOCAL.equals(topMusicPkg)||
                AIMedia.getIntance().getCurrentConf().getMusicPackage().equals(topMusicPkg) ||
                AIMedia.getIntance().getCurrentConf().getFmPackage().equals(topMusicPkg)){
            return "paused";
        } else {
            return   CustomizeNode.getTtsTipById("failure_music_not_open");

        }
    }

    /**
     * 是否安装了本质是音乐的应用(车悦宝、酷我)
     */
    public boolean isHasMusicApplication(){
        // True when either of the two hardcoded music-capable packages is installed; these are the
        // same two that make openMediaApp and closeMediaApp use the configured music app.
        return  APPUtil.getInstance().isInstalled("com.tellalix" +
                ".rearview") || APPUtil.getInstance().isInstalled("cn.kuwo" +
                ".kwmusiccar");
    }

    /**
     * 是否安装了本质是FM的应用(车悦宝、酷我、喜马拉雅)
     */
    public boolean isHasFMApplication(){
        // Adds a third hardcoded package to the music check, so any one of the three installed
        // makes this true.
        return  APPUtil.getInstance().isInstalled("com.tellalix" +
                ".rearview") || APPUtil.getInstance().isInstalled("cn.kuwo" +
                ".kwmusiccar") || APPUtil.getInstance()
                .isInstalled("com.ximalaya.ting.android.dingwei");
    }

    /**
     * 打开音乐应用
     */
    public String openMediaApp(String request){
        // Scheduled before the request is matched, so the timer task runs even when no app is
        // found.
        UITimer.getInstance().executeAppTask(new UITimerTask(),
                UITimer.DELAY_MIDDLE);
        // Music order: SDK-bound local music first, then the configured music app if either
        // hardcoded music package is installed, then the first installed of two fallback players;
        // with none of these it falls through to the final not-found tip.
        if (request.equals("音乐")){
            if (isLocalMusicEnable()){
                SDKManager.getInstance().publishAfterChecked
                        ("sdk.music.play", "");
                return "";
            }
            // Checking that one of these packages is installed does not guarantee openMusic
            // succeeds, since openMusic("ALL") separately requires the configured default package
            // to be installed.
            if (APPUtil.getInstance().isInstalled("cn.kuwo" +
                    ".kwmusiccar") || APPUtil.getInstance().isInstalled("com.tellalix.rearview")){
                return openMusic("ALL");
            }

            String pkname = null;
            if (APPUtil.getInstance().isInstalled("com.quamedex.dofunmusic.main")){
                pkname = "com.quamedex.dofunmusic.main";
            }else if (APPUtil.getInstance().isInstalled("com.tw.music")){
                pkname = "com.tw.music";
            }

            if (!TextUtils.isEmpty(pkname)){
                APPUtil.getInstance().openApplication(pkname);
                return "";
            }
        } else if (request.equals("电台") ||request.equals("FM")){
            if (isLocalFmEnable()){
                SDKManager.getInstance().publishAfterChecked("sdk.fm.play", "");
                return "";
            }
            return openFM("ALL");
        } else if (request.contains("酷我")){
            APPUtil.getInstance().openApplication("cn.kuwo.kwmusiccar");
            return "";
        } else if (request.equals("车悦宝")) {
            APPUtil.getInstance().openApplication("com.tellalix.rearview");
            return "";
        } else if (request.contains("喜马拉雅")) {
            APPUtil.getInstance().openApplication("com.ximalaya.ting.android.dingwei");
            return "";
        } else if (request.equals("车悦宝FM")) {
            APPUtil.getInstance().openApplication("com.tellalix.rearview");
            return "";
        } else if (request.contains("考拉")) {
            APPUtil.getInstance().openApplication("com.edog.car");
            return "";
        }

        // Reached for any unmatched request and also for "音乐" when no music app of any kind is
        // found.
        return CustomizeNode.getTtsTipById("not_find_the_specified_app");
    }

    /**
     * Same fallback order as in openMediaApp: the first package wins when both are installed, and
     * with neither the not-found tip is returned.
     */
    public String openLocalMusic(){
        String pkname = null;
        if (APPUtil.getInstance().isInstalled("com.quamedex.dofunmusic.main")){
            pkname = "com.quamedex.dofunmusic.main";
        }else if (APPUtil.getInstance().isInstalled("com.tw.music")){
            pkname = "com.tw.music";
        }

        if (!TextUtils.isEmpty(pkname)){
            APPUtil.getInstance().openApplication(pkname);
            return "";
        }
        return CustomizeNode.getTtsTipById("not_find_the_specified_app");
    }

    /**
     * "ALL" validates the configured default package; any other value validates that package
     * instead. openApp is always issued on AIMedia's music control, and the media music flag is
     * then set.
     */
    private String openMusic(String packageName) {
        checkIfMediaConfigChange();
        AILog.d(TAG, "openMusic : " + packageName);
        String defaultMusicPackage = AIMedia.getIntance().getCurrentConf().musicPackage;
        if (LogUtils.DEBUG){LogUtils.e("defaultMusicPackage = " + defaultMusicPackage +
                " packageName = " + packageName);}
        // For "ALL", an empty or uninstalled default package ends the call with the tip before
        // anything is opened or flagged.
        if ("ALL".equals(packageName)) {
            if (TextUtils.isEmpty(defaultMusicPackage)
                    || !APPUtil.getInstance().isInstalled(defaultMusicPackage)) {
                return CustomizeNode.getTtsTipById("not_find_music_app");
            }
        } else {
            if (TextUtils.isEmpty(packageName)
                    || !APPUtil.getInstance().isInstalled(packageName)) {
                return CustomizeNode.getTtsTipById("not_find_music_app");
            }
            // When a specific package differs from the default, the music control is paused before
            // openApp; for example default A and request B pauses then opens, while request A only
            // opens.
            if (!defaultMusicPackage.equals(packageName)) {
                AIMedia.getIntance().getMusicControl().pause();
            }
        }
        AIMedia.getIntance().getMusicControl().openApp();
        setMediaMusicPlaying(true);
        return "";
    }

    /**
     * Same steps as openMusic applied to the FM control and the configured FM package, setting the
     * media FM flag on success.
     */
    private String openFM(String packageName) {
        checkIfMediaConfigChange();
        String defaultFMPackage = AIMedia.getIntance().getCurrentConf().fmPackage;
        if ("ALL".equals(packageName)) {
            if (TextUtils.isEmpty(defaultFMPackage)
                    || !APPUtil.getInstance().isInstalled(defaultFMPackage)) {
                return CustomizeNode.getTtsTipById("not_find_fm_app");
            }
        } else {
            if (TextUtils.isEmpty(packageName)
                    || !APPUtil.getInstance().isInstalled(packageName)) {
                return CustomizeNode.getTtsTipById("not_find_fm_app");
            }
            if (!defaultFMPackage.equals(packageName)) {
                AIMedia.getIntance().getFMControl().pause();
            }
        }
        AIMedia.getIntance().getFMControl().openApp();
        setMediaFMPlaying(true);
        return "";
    }

    /**
     * 关闭音乐应用
     */
    public String closeMediaApp(String request){
        // Mirrors openMediaApp: SDK exit for local music, then closeMusic("ALL"), then closing the
        // first installed fallback player.
        if(request.equals("音乐")){
            if (isLocalMusicEnable()){
                SDKManager.getInstance().publishAfterChecked
                        ("sdk.music.exit", "");
                return "";
            }

            if (APPUtil.getInstance().isInstalled("cn.kuwo" +
                    ".kwmusiccar") || APPUtil.getInstance().isInstalled("com.tellalix.rearview")){
                return closeMusic("ALL");
            }

            String pkname = null;
            if (APPUtil.getInstance().isInstalled("com.quamedex.dofunmusic.main")){
                pkname = "com.quamedex.dofunmusic.main";
            }else if (APPUtil.getInstance().isInstalled("com.tw.music")){
                pkname = "com.tw.music";
            }

            if (!TextUtils.isEmpty(pkname)){
                APPUtil.getInstance().closeApplication(pkname);
                return "";
            }
        } else if (request.equals("电台") ||request.equals("FM")){
            if (isLocalFmEnable()){
                SDKManager.getInstance().publishAfterChecked("sdk.fm.exit", "");
                return "";
            }
            return closeFM("ALL");
        } else if (request.contains("酷我")){
            return closeMusic("cn.kuwo.kwmusiccar");
        } else if (request.equals("车悦宝")) {
            return closeMusic("com.tellalix.rearview");
        } else if (request.contains("喜马拉雅")) {
            return closeFM("com.ximalaya.ting.android.dingwei");
        } else if (request.equals("车悦宝FM")) {
            return closeFM("com.tellalix.rearview");
        } else if (request.contains("考拉")) {
            return closeFM("com.edog.car");
        }
        // Returned for unmatched requests and when no music app is found.
        return CustomizeNode.getTtsTipById("not_find_the_specified_app");
    }

    /**
     * Validation follows openMusic; on success exitApp is called on the music control and the
     * media music flag is cleared, and an invalid package returns the tip without touching either.
     */
    public String closeMusic(String packageName) {
        checkIfMediaConfigChange();
        String defaultMusicPackage = AIMedia.getIntance().getCurrentConf().musicPackage;
        if ("ALL".equals(packageName)) {
            if (TextUtils.isEmpty(defaultMusicPackage)
                    || !APPUtil.getInstance().isInstalled(defaultMusicPackage)) {
                return CustomizeNode.getTtsTipById("not_find_music_app");
            }
        } else {
            if (TextUtils.isEmpty(packageName)
                    || !APPUtil.getInstance().isInstalled(packageName)) {
                return CustomizeNode.getTtsTipById("not_find_music_app");
            }
            defaultMusicPackage.equals(packageName);
        }
        AIMedia.getIntance().getMusicControl().exitApp();
        setMediaMusicPlaying(false);
        return "";
    }

    /**
     * FM counterpart of closeMusic: validate, call exitApp on the FM control, clear the media FM
     * flag.
     */
    private String closeFM(String packageName) {
        checkIfMediaConfigChange();
        String defaultPackage = AIMedia.getIntance().getCurrentConf().fmPackage;
        AILog.d(TAG, "default package name = " + defaultPackage);
        if ("ALL".equals(packageName)) {
            if (TextUtils.isEmpty(defaultPackage)
                    || !APPUtil.getInstance().isInstalled(defaultPackage)) {
                return CustomizeNode.getTtsTipById("not_find_fm_app");
            }
        } else {
            if (TextUtils.isEmpty(packageName)
                    || !APPUtil.getInstance().isInstalled(packageName)) {
                return CustomizeNode.getTtsTipById("not_find_fm_app");
            }
            defaultPackage.equals(packageName);
        }
        AIMedia.getIntance().getFMControl().exitApp();
        setMediaFMPlaying(false);
        return "";
    }

    /**
     * Play Media
     */
    public String playMedia(byte[]... ext) {
        String target, packageName, fmPackageName;
        // Missing trailing arguments default to ""; with no arguments all three strings are empty.
        int size = ext.length;
        target = (size > 0) ? StringUtil.getEncodedString(ext[0]).trim() : "";
        packageName = (size > 1) ? StringUtil.getEncodedString(ext[1]).trim() : "";
        fmPackageName = (size > 2) ? StringUtil.getEncodedString(ext[2]).trim() : "";

        UITimer.getInstance().executeAppTask(new UITimerTask(),
                UITimer.DELAY_MIDDLE);
        // Starts playback on the music control whatever the arguments are, and marks media music
        // as playing.
        AIMedia.getIntance().getMusicControl().play();
        setMediaMusicPlaying(true);
        return "";
    }

    /**
     * The direct path delegates to the varargs overload; otherwise only a second argument equal to
     * "wakeup" triggers the quick-wakeup handler and returns "", and every other input gets the
     * unsupported-feature text.
     */
    public String playMedia(boolean playDirectly, byte[]... ext) {
        if (playDirectly){
            return playMedia(ext);
        }else {
            // Reads index 1, unlike playPause, which reads index 0 for the wakeup marker.
            String target = ext.length > 1
                    ? StringUtil.getEncodedString(ext[1]).trim() : "";
            boolean isQuickWakup = "wakeup".equals(target);
            AILog.i(MediaController.TAG, "isQuickWakeup : " + isQuickWakup);
            if (isQuickWakup){
                HomeNode.getInstance().onQuickWakeup();
                return "";
            }else {
                return "暂不支持此功能";
            }
        }
    }

    public String playPause(byte[]... ext) {
        boolean isQuickWakup = false;
        checkIfMediaConfigChange();
        // Evaluated before the arguments are parsed, so checkRunState's logging and flag checks
        // run on every call.
        String checkState = checkRunState();

        if (ext != null && ext.length > 0){
            String s = StringUtil.getEncodedString(ext[0]).trim();
            isQuickWakup = "wakeup".equals(s);
        }

        // checkRunState never returns "idle", so this branch runs for "busy" and "paused" and
        // skips when a not-open tip came back.
        if ("busy".equals(checkState) || "idle".equals(checkState) || "paused".equals(checkState)) {
            if (isQuickWakup){
                HomeNode.getInstance().onQuickWakeup();
            }
            // Pauses the music control and clears both local flags; the media flags keep their
            // values.
            AIMedia.getIntance().getMusicControl().pause();
            setLocalMusicPlaying(false);
            setLocalFmPlaying(false);

            // Plays an install prompt through TTSNode when the configured music package is not
            // installed, while still returning normally.
            if (!APPUtil.getInstance().isInstalled(AIMedia.getIntance().getCurrentConf()
                    .getMusicPackage()))
                TTSNode.getInstance().play(CustomizeNode.getTtsTipById("please_install_the_specified_media_app"));
            // Cleared so that a call with no arguments returns "" after a successful pause.
            checkState = "";
        }

        String tts = "";
        if (!isQuickWakup){
            tts = "正在为您停止播放";
        }
        // Any argument makes the spoken result the stop text or "" for wakeup; with no arguments
        // the run state is returned, e.g. a not-open tip when nothing was paused.
        return ext.length > 0 ? tts : checkState;
    }

    /**
     * With pauseFirst the pausing overload's text is returned. Otherwise only a quick wakeup
     * yields "", and every other request gets the unsupported-feature text.
     */
    public String playPause(boolean pauseFirst, byte[]... ext){
        if (pauseFirst){
            return playPause(ext);
        }
        // Reached only when pauseFirst is false; nothing is paused on this path.
        checkIfMediaConfigChange();
        boolean isQuickWakup = false;

        if (ext != null && ext.length > 0){
            String s = StringUtil.getEncodedString(ext[0]).trim();
            isQuickWakup = "wakeup".equals(s);
        }
        if (isQuickWakup){
            return "";
        }else {
            return "暂不支持此功能";
        }
    }

    /**
     * Applies opt to whichever back end obtainMediaKeeper reports and marks it as playing; an
     * unknown keeper returns the not-open tip, all others return "".
     */
    private String changePlayMode(String opt) {
        checkIfMediaConfigChange();

        int id = obtainMediaKeeper();
        switch (id) {
            case KEEPER_UNKNOWN:
                return CustomizeNode.getTtsTipById("failure_music_not_open");
            case KEEPER_LOCAL:
                SDKManager.getInstance().publishAfterChecked
                        ("sdk.music.play.mode", opt);
                setLocalMusicPlaying(true);
                break;
            case KEEPER_LOCAL_FM:
                SDKManager.getInstance().publishAfterChecked
                        ("sdk.fm.play.mode", opt);
                setLocalFmPlaying(true);
                break;
            case KEEPER_MEDIA_MUSIC:
                AIMedia.getIntance().getMusicControl().changePlayMode(opt);
                setMediaMusicPlaying(true);
                break;
            // For media FM the mode value is not forwarded; the FM control is only told to play.
            case KEEPER_MEDIA_FM:
                AIMedia.getIntance().getFMControl().play();
                setMediaFMPlaying(true);
                break;
            default:
                break;
        }

        return "";
    }

    /**
     * A hint of "wakeup" runs the quick-wakeup handler first and suppresses every reply text,
     * including the not-open one.
     */
    private String playOrResumeMusic(String hint) {
        checkIfMediaConfigChange();

        boolean isQuickWakeUp = "wakeup".equals(hint);
        AILog.i(MediaController.TAG, "isQuickWakeup : " + isQuickWakeUp);
        if (isQuickWakeUp){
            HomeNode.getInstance().onQuickWakeup();
        }

        int id = obtainMediaKeeper();
        switch (id) {
            case KEEPER_UNKNOWN:
                // With no keeper nothing is resumed; a wakeup still returns "" so no tip is given.
                return isQuickWakeUp ? "" : CustomizeNode.getTtsTipById("failure_music_not_open");
            case KEEPER_LOCAL:
                setLocalMusicPlaying(true);
                SDKManager.getInstance().publishAfterChecked("sdk.music.resume", "");
                break;
            case KEEPER_LOCAL_FM:
                setLocalFmPlaying(true);
                SDKManager.getInstance().publishAfterChecked("sdk.fm.resume", "");
                break;
            case KEEPER_MEDIA_MUSIC:
                // Only the AIMedia paths schedule the UI timer task; the SDK paths publish a
                // resume event instead.
                UITimer.getInstance().executeAppTask(new UITimerTask(), UITimer.DELAY_MIDDLE);
                AIMedia.getIntance().getMusicControl().play();
                setMediaMusicPlaying(true);
                break;
            case KEEPER_MEDIA_FM:
                UITimer.getInstance().executeAppTask(new UITimerTask(), UITimer.DELAY_MIDDLE);
                AIMedia.getIntance().getFMControl().play();
                setMediaFMPlaying(true);
                break;
        }
        // Reached after any matched keeper, giving the play-now tip unless this is a quick wakeup.
        return isQuickWakeUp ? "" : CustomizeNode.getTtsTipById("play_for_you_right_away");
    }

    /**
     * Clears the keeper's flag before sending stop, so the flag reads as stopped even if the
     * command fails.
     */
    public String stopMusic() {
        checkIfMediaConfigChange();

        int id = obtainMediaKeeper();
        switch (id) {
            case KEEPER_UNKNOWN:
                return CustomizeNode.getTtsTipById("failure_music_not_open");
            case KEEPER_LOCAL:
                setLocalMusicPlaying(false);
                SDKManager.getInstance().publishAfterChecked("sdk.music.stop", "");
                break;
            case KEEPER_LOCAL_FM:
                setLocalFmPlaying(false);
                SDKManager.getInstance().publishAfterChecked("sdk.fm.stop", "");
                break;
            case KEEPER_MEDIA_MUSIC:
                setMediaMusicPlaying(false);
                AIMedia.getIntance().getMusicControl().stop();
                break;
            case KEEPER_MEDIA_FM:
                setMediaFMPlaying(false);
                AIMedia.getIntance().getFMControl().stop();
                break;
        }
        return "";
    }

    /**
     * FM is silenced first, then music is advanced: SDK local FM is always paused when bound, and
     * media FM only when its flag is set.
     */
    public String playRandom() {
        checkIfMediaConfigChange();

        if (isLocalFmEnable()){
            setLocalFmPlaying(false);
            SDKManager.getInstance().publishAfterChecked("sdk.fm.pause", "");
        } else {
            if (isMediaFMPlaying) {
                setMediaFMPlaying(false);
                AIMedia.getIntance().getFMControl().pause();
            }
        }

        // With local music bound the SDK receives a next event rather than a random one; otherwise
        // AIMedia's music control plays at random, and either way the matching music flag is set.
        if (isLocalMusicEnable()){
            setLocalMusicPlaying(true);
            SDKManager.getInstance().publishAfterChecked("sdk.music.next", "");
        } else {
            setMediaMusicPlaying(true);
            AIMedia.getIntance().getMusicControl().playRandom();
        }

        return "";

    }

    /**
     * Sends a fixed three-value write through mTWUtil that differs from playNext only in its last
     * argument (21 here, 19 there).
     */
    public String playPrev(boolean isQuickWakeUp) {

         if (isQuickWakeUp){
             HomeNode.getInstance().onQuickWakeup();
         }

        if (mTWUtil != null){
            mTWUtil.write(0x8201, 1, 21);
        }
        return "";
    }

    /**
     * The channel argument is only logged; the first extra argument equal to "wakeup" is the only
     * thing that changes behaviour.
     */
    public String playNextOrSwitchChannel(String currenChannel,byte[]... ext) {
        LogUtils.e("下一首 " + currenChannel +"  " + ext.length);
        if (ext.length > 0){
            boolean isQuickWakeUp = "wakeup".equals(StringUtil.getEncodedString(ext[0]).trim());
            return playNext(isQuickWakeUp);
        }else {
            return playNext(false);
        }
    }

    /**
     * Optionally triggers quick wakeup, then issues the fixed write; returns "" whether or not
     * mTWUtil is open.
     */
    public String playNext(boolean isQuickWakeUp) {
        if (isQuickWakeUp){
            HomeNode.getInstance().onQuickWakeup();
        }
        if (mTWUtil != null) {
            mTWUtil.write(0x8201, 1, 19);
        }
        return "";
    }

    /**
     * Every keeper value, including the default, gives the same not-supported tip, so only the
     * keeper lookup's logging differs between calls.
     */
    public String subscribeCurrentPlaying() {
        checkIfMediaConfigChange();
        int id = obtainMediaKeeper();
        switch (id) {
            case KEEPER_UNKNOWN:
            case KEEPER_LOCAL:
            case KEEPER_LOCAL_FM:
            case KEEPER_MEDIA_MUSIC:
            case KEEPER_MEDIA_FM:
            default:
                return CustomizeNode.getTtsTipById("tips_media_collection_nonsupport");
        }
    }

    /**
     * Same as subscribeCurrentPlaying: the keeper is looked up but every branch returns the
     * not-supported tip.
     */
    public String unsubscribeCurrentPlaying() {
        checkIfMediaConfigChange();

        int id = obtainMediaKeeper();
        switch (id) {
            case KEEPER_UNKNOWN:
            case KEEPER_LOCAL:
            case KEEPER_LOCAL_FM:
            case KEEPER_MEDIA_MUSIC:
            case KEEPER_MEDIA_FM:
            default:
                return CustomizeNode.getTtsTipById("tips_media_collection_nonsupport");
        }
    }


    public void checkIfMediaConfigChange() {
    }

    /**
     * Requires a non-empty local music package constant and an SDK binding named "music"; both are
     * needed before any "sdk.music.*" event is published.
     */
    public boolean isLocalMusicEnable(){
        return !TextUtils.isEmpty(PkgName.MusicPkgName.MUSIC_LOCAL) &&
                SDKManager.getInstance().hasAppBinding("music") ;
    }

    /**
     * FM counterpart: non-empty local FM package constant plus an SDK binding named "fm".
     */
    public boolean isLocalFmEnable(){
        return !TextUtils.isEmpty(PkgName.MusicPkgName.FM_LOCAL) &&
                SDKManager.getInstance().hasAppBinding("fm");
    }

    /**
     * Priority is local music, local FM, configured music, configured FM, then unknown; e.g. local
     * music bound with its flag set wins even when the local FM package is on top.
     */
    public int obtainMediaKeeper() {
        String topMediaPkg = APPUtil.getInstance().getTopRunningMedia().trim();
        AILog.d(TAG, "topMediaPkg : " + topMediaPkg);

        // An empty top package gives KEEPER_UNKNOWN even if a local flag is still set.
        if (!TextUtils.isEmpty(topMediaPkg)){

            // A set local flag counts as ownership even when another package is on top, but only
            // while the SDK binding exists.
            if (isLocalMusicEnable() && (isLocalMusicPlaying || topMediaPkg.equals
                    (PkgName.MusicPkgName.MUSIC_LOCAL)) ){
                    return KEEPER_LOCAL;
                }


            if (isLocalFmEnable() && (isLocalFmPlaying || topMediaPkg.equals(PkgName.MusicPkgName.FM_LOCAL))){
                return KEEPER_LOCAL_FM;
            }


            // The configured packages are compared only by name, with no install check.
            if (topMediaPkg.equals(AIMedia.getIntance().getCurrentConf().getMusicPackage())){
                return KEEPER_MEDIA_MUSIC;
            }

            if (topMediaPkg.equals(AIMedia.getIntance().getCurrentConf().getFmPackage())){
                return KEEPER_MEDIA_FM;
            }

            // A top package that matches none of the four cases is treated as unknown.
            return KEEPER_UNKNOWN;
        }else {
            return KEEPER_UNKNOWN;
        }
    }

    /***
     *  获取机器中安装的音乐
     */
    public String[] getInstallMusicName(){
        // At most two names, in check order; a name is listed only when its package is both a
        // mediaMap value and installed.
        List<String> names = new ArrayList<>();
        if (mediaMap.containsValue("cn.kuwo.kwmusiccar") && APPUtil.getInstance().isInstalled("cn.kuwo.kwmusiccar")){
            names.add("酷我音乐");
        }
        if (mediaMap.containsValue("com.tellalix" +
                ".rearview") && APPUtil.getInstance().isInstalled("com.tellalix.rearview")){
            names.add("车悦宝");
        }
        // Copies into an array, logging each name; with nothing installed the array is empty.
        String[] ret = new String[names.size()];
        for (int i =0 ;i < names.size(); i ++){
            ret[i] = names.get(i);
            LogUtils.e("安装的音乐应用 " + ret[i]);
        }
        return ret;
    }

    /***
     *  获取机器中安装的电台
     */
    public String[] getInstallFMName(){
        // Same as getInstallMusicName for three FM-capable packages, giving up to three names in
        // check order.
        List<String> names = new ArrayList<>();
        if (mediaMap.containsValue("com.edog.car") && APPUtil.getInstance().isInstalled("com.edog.car")){
            names.add("考拉FM");
        }
        if (mediaMap.containsValue("com.tellalix" +
                ".rearview") && APPUtil.getInstance().isInstalled("com.tellalix.rearview")){
            names.add("车悦宝");
        }
        if (mediaMap.containsValue("com.ximalaya" +
                ".ting.android.dingwei") && APPUtil.getInstance().isInstalled("com.ximalaya" +
                ".ting.android.dingwei")){
            names.add("喜马拉雅FM");
        }
        String[] ret = new String[names.size()];
        for (int i =0 ;i < names.size(); i ++){
            ret[i] = names.get(i);
            LogUtils.e("安装的电台应用 " + ret[i]);
        }
        return ret;
    }

    /**
     * Stores the choice under "music_package", then applies it to the live AIMedia conf; empty
     * input lets setDefaultMusicConf pick the first installed app.
     */
    public void setDefaultMusicName(String pn){
        PreferencesUtils.putString(AdapterApplication.getContext(),"music_package", pn);
        setDefaultMusicConf(pn);
    }

    /**
     * Stores under "fm_package", then applies it through setDefaultFMConf.
     */
    public void setDefaultFMName(String pn){
        PreferencesUtils.putString(AdapterApplication.getContext(),"fm_package", pn);
        setDefaultFMConf(pn);
    }

    /**
     * Returns null when nothing has been stored yet.
     */
    public String getDefaultMusicName(){
        return PreferencesUtils.getString(AdapterApplication.getContext(),"music_package", null);
    }

    public String getDefaultFMName(){
        return PreferencesUtils.getString(AdapterApplication.getContext(),"fm_package", null);
    }

    /**
     * Updates the music package and index on AIMedia's current conf and writes the conf back; any
     * exception is printed and the conf stays as AIMedia last held it.
     */
    public void setDefaultMusicConf(String pn){
        try {
            ConfBean conf = AIMedia.getIntance().getCurrentConf();
            // An empty name selects the first entry of getInstallMusicName; with none installed,
            // package and index stay unchanged but the conf is still written back.
            if (TextUtils.isEmpty(pn)){
                String[] installMusicName = getInstallMusicName();
                if (installMusicName.length > 0){
                    // The chosen display name maps back to its package through mediaMap; an empty
                    // lookup result sets package "" and index -1.
                    String pkName = mediaMap.get(installMusicName[0]);
                    conf.setMusicPackage(TextUtils.isEmpty(pkName) ? "" : pkName );
                    conf.setMusicIndex(TextUtils.isEmpty(pkName) ? -1 : MediaConfig
                            .getMusicIndexFromPackages(pkName));
                    if (LogUtils.DEBUG){
                        LogUtils.e(TAG, "设置的音乐包名为 " + pkName);
                    }
                }
            }else {
                // A given name is stored as is, with the index taken from MediaConfig's lookup for
                // that package.
                conf.setMusicIndex(MediaConfig.getMusicIndexFromPackages(pn));
                conf.setMusicPackage(pn);
                if (LogUtils.DEBUG){
                    LogUtils.e(TAG, "设置的音乐包名为 " + pn);
                }
            }

            // The conf is written back in every case that reaches this point, so a later
            // getCurrentConf sees the change.
            AIMedia.getIntance().setCurrentConf(conf);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * FM counterpart of setDefaultMusicConf, updating the FM package and index and writing the
     * conf back.
     */
    public void setDefaultFMConf(String pn){
        try {
            AIMedia aiMedia = AIMedia.getIntance();
            ConfBean conf = aiMedia.getCurrentConf();
            if (TextUtils.isEmpty(pn)){
                String[] installFm = getInstallFMName();
                if(installFm.length > 0){
                    // getInstallFMName is called a second time here, so its install checks and
                    // logging run twice for one default pick.
                    String pkName = mediaMap.get(getInstallFMName()[0]);
                    conf.setFmPackage(TextUtils.isEmpty(pkName) ? "" : pkName);
                    conf.setFmIndex(TextUtils.isEmpty(pkName) ? -1 : MediaConfig
                            .getFMIndexFromPackages(pkName));
                    if (LogUtils.DEBUG){
                        LogUtils.e(TAG, "设置的电台包名为 " + pkName);
                    }
                }
            }else {
                conf.setFmIndex(MediaConfig.getFMIndexFromPackages(pn));
                conf.setFmPackage(pn);
                if (LogUtils.DEBUG){
                    LogUtils.e(TAG, "设置的电台包名为 " + pn);
                }
            }

            // Reached on both branches; exceptions are caught below and printed only.
            aiMedia.setCurrentConf(conf);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
