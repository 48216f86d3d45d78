/*
 * Refreshes the default media and map choices when a package is added, replaced, installed or
 * removed. For the listed media packages, the default music or radio entry is reset or cleared,
 * except on the removal half of a replace. For a known map package, the current map type is chosen
 * again from the installed maps, announced over the bus, saved, and passed to the map controller.
 * Both paths end with a broadcast to car settings when the package is relevant.
 */
package com.quamedex.aios.voice.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quavador.ailog.AILog;
import com.quavador.aios.aimedia.AIMedia;
import com.quavador.aios.aimedia.bean.ConfBean;
import com.quamedex.aios.voice.config.CarSettingConfig;
import com.quamedex.aios.voice.config.Configs;
import com.quamedex.aios.voice.control.MapController;
import com.quamedex.aios.voice.control.MediaController;
import com.quamedex.aios.voice.node.TTSNode;
import com.quamedex.aios.voice.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统应用安装广播
 */
public class SystemReceiver extends BroadcastReceiver {
    private static final String TAG = " SystemReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (Intent.ACTION_PACKAGE_ADDED.equals(action)
                || Intent.ACTION_PACKAGE_REPLACED.equals(action)
                || Intent.ACTION_PACKAGE_REMOVED.equals(action)
                || Intent.ACTION_PACKAGE_INSTALL.equals(action)) {

            AILog.d(TAG, "SystemReceiver receive : " + action);

            // The scheme-specific part of the package URI is the bare package name.
            String packageName = intent.getData().getSchemeSpecificPart();
            //更新若包含音乐和电台包名，更新相应的默认信息
            if (!(Intent.ACTION_PACKAGE_REMOVED.equals(action)
                    && intent.getBooleanExtra(Intent.EXTRA_REPLACING, false))) {
                // The removal that comes before a reinstall (EXTRA_REPLACING true) skips the media
                // update so the default is not cleared; the map update below still runs for it.
                updateMediaSettings(packageName, action, context);
            }
            //更新若包含地图包名，更新相应的设置项
            updateMapSettings(packageName);
        }
    }

    private void updateMediaSettings(String packageName, String action, Context context) {
        // Only these four packages are handled; any other package returns without a broadcast.
        if ("com.tellalix.rearview".equals(packageName) || "com.edog.car".equals(packageName) || "cn.kuwo.kwmusiccar".equals(packageName) || "com.ximalaya.ting.android.dingwei".equals(packageName)) {
            AIMedia aiMedia = AIMedia.getIntance();
            MediaController mediaController = MediaController.getInstance();
            // The current media configuration is read before the default setters run and set back
            // after them.
            ConfBean oldBean = aiMedia.getCurrentConf();
            // With no default music app set, a change to a music-capable package calls
            // setDefaultMusicConf(""); once a name is set, only removing that package clears it.
            if (TextUtils.isEmpty(mediaController.getDefaultMusicName())) {
                if ("cn.kuwo.kwmusiccar".equals(packageName) || "com.tellalix.rearview".equals(packageName)) {
                    mediaController.setDefaultMusicConf("");
                }
            } else {
                if (Intent.ACTION_PACKAGE_REMOVED.equals(action)
                        && packageName.equals(mediaController.getDefaultMusicName())) {
                    mediaController.setDefaultMusicName("");
                }
            }

            // The radio default follows the same rule; one package is in both lists, so it can
            // affect both defaults.
            if (TextUtils.isEmpty(mediaController.getDefaultFMName())) {
                if ("com.edog.car".equals(packageName) || "com.ximalaya.ting.android.dingwei".equals(packageName) || "com.tellalix.rearview".equals(packageName)) {
                    mediaController.setDefaultFMConf("");
                }
            } else {
                if (Intent.ACTION_PACKAGE_REMOVED.equals(action)
                        && packageName.equals(mediaController.getDefaultFMName())) {
                    mediaController.setDefaultFMName("");
                }
            }
            aiMedia.setCurrentConf(oldBean);
            CarSettingConfig.sendBroadcastToCarsetting();
        }
    }

    private void updateMapSettings(String packageName) {
        int pkgType = Configs.getMapType(packageName);
        // -1 means the package is not a known map app.
        if (pkgType == -1) {
            AILog.d(TAG, "不是更新的地图应用!!!" + packageName);
            return;
        }
        Integer[] mapIndexs = MapController.getInstallMapIndexs();
        if (mapIndexs != null) {
            int oldMapType = PreferenceHelper.getInstance().getCurrentMapType();
            String oldPkg = Configs.getMapPackage(oldMapType);
            boolean hasDefault = false;
            List<String> pkgs = new ArrayList<>();
            for (Integer index : mapIndexs) {
                String pkg = Configs.getMapPackage(index);
                pkgs.add(pkg);
                // Records whether the saved map's package is still installed.
                if (oldPkg.equals(pkg)) {
                    hasDefault = true;
                }
            }
            String newPkg = oldPkg;
            int newMapType = oldMapType;
            // Falls back to the first installed map when the saved one is gone or only one map is
            // installed, e.g. saved map removed with two others installed picks the first of
            // those.
            if (!hasDefault || pkgs.size() == 1) {
                newMapType = Configs.getMapType(pkgs.get(0));
                newPkg = Configs.getMapPackage(newMapType);
            }
            if (TTSNode.getInstance().getBusClient() != null) {
                // Old and new packages are published even when they are the same.
                TTSNode.getInstance().getBusClient().publish("sdk.setting.map.change", oldPkg, newPkg);
            }
            PreferenceHelper.getInstance().setCurrentMapType(newMapType);
            MapController.getInstance().setMapType(newMapType);
            AILog.d(TAG, "old:" + oldPkg + "---->new:" + newPkg);
        } else {
            AILog.d(TAG, "目前没有安装地图应用");
        }
        // Sent for every known map package, whether or not any map is installed.
        CarSettingConfig.sendBroadcastToCarsetting();
    }

}
