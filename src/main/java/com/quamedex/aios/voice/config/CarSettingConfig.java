/*
 * Gathers the current voice settings (default FM and music app names, map package, speech speed,
 * wake threshold, quick-wake switch and main wake word) into a VoiceControlBean and broadcasts its
 * string form. Each value is read from its singleton at call time, and the awakeable and mic-icon
 * flags are always set true.
 */
package com.quamedex.aios.voice.config;

import com.quamedex.aios.voice.bean.VoiceControlBean;
import com.quamedex.aios.voice.control.MapController;
import com.quamedex.aios.voice.control.MediaController;
import com.quamedex.aios.voice.util.AwakeWordUtil;
import com.quamedex.aios.voice.util.DFLog;
import com.quamedex.aios.voice.util.PreferenceHelper;
import com.quamedex.aios.voice.util.SendBroadCastUtil;

public class CarSettingConfig {

    private static String getCurrentConfig() {
        VoiceControlBean controlBean = new VoiceControlBean();
        String fmName = MediaController.getInstance().getDefaultFMName();
        String musicName = MediaController.getInstance().getDefaultMusicName();
        String mapPackage = MapController.getInstance().getMapProxy().getMapPackage();
        controlBean.setFMSoftware(fmName);
        controlBean.setMusicSoftware(musicName);
        controlBean.setMapSoftware(mapPackage);
        controlBean.setSpeed(PreferenceHelper.getInstance().getVoiceSpeed());
        controlBean.setSensitivity(PreferenceHelper.getInstance().getVoiceThresh());
        controlBean.setAwakeable(true);
        controlBean.setMicIconShow(true);
        controlBean.setCanQuickAwake(PreferenceHelper.getInstance().getAwakeWordSwitch());
        controlBean.setAwakeMainWord(AwakeWordUtil.getInstance().getMainAwakeWorld());
        return controlBean.toString();
    }

    /**
     * 向设置页面发送当前语音配置广播
     * */
    public static void sendBroadcastToCarsetting() {
        // getCurrentConfig runs once for this log and again for the broadcast, so the two strings
        // differ if a setting changes in between.
        DFLog.d("CarSettingConfig", "广播 %s", getCurrentConfig());
        SendBroadCastUtil.getInstance().sendBroadCast("com.quamedex.intent.action.VOICE_SETTING", "voice_config", getCurrentConfig());
    }


}
