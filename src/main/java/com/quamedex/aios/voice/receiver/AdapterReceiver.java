/*
 * Routes system and engine broadcasts into the adapter. Engine state broadcasts start the floating
 * window service on "awake", and on "ready" they start SystemNode, the other nodes and
 * network-state reporting. Other actions pass text or network state to the bus, store volume,
 * config and map-cache preferences, update the UI, or start a music scan. A REBOOT broadcast sets
 * a static flag that drops every later broadcast until the process exits. Private helpers cover
 * recorder APK lookup and install, XML parsing, and pushing basic configs over SystemNode's bus
 * client.
 */
package com.quamedex.aios.voice.receiver;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.Xml;
import android.view.WindowManager;

import com.quavador.ailog.AILog;
import com.quavador.aios.BusClient;
import com.quamedex.aios.voice.AdapterApplication;
import com.quamedex.aios.voice.control.UIType;
import com.quamedex.aios.voice.control.UiEventDispatcher;
import com.quamedex.aios.voice.localScanService.service.LocalMusicScanService;
import com.quamedex.aios.voice.node.CustomizeNode;
import com.quamedex.aios.voice.node.FmNode;
import com.quamedex.aios.voice.node.HomeNode;
import com.quamedex.aios.voice.node.MusicNode;
import com.quamedex.aios.voice.node.MusicrecognitionNode;
import com.quamedex.aios.voice.node.NavigationNode;
import com.quamedex.aios.voice.node.NearbyNode;
import com.quamedex.aios.voice.node.NotificationNode;
import com.quamedex.aios.voice.node.PhoneNode;
import com.quamedex.aios.voice.node.QuameDexBusinessNode;
import com.quamedex.aios.voice.node.SystemNode;
import com.quamedex.aios.voice.node.TTSNode;
import com.quamedex.aios.voice.service.FloatWindowService;
import com.quamedex.aios.voice.service.MessagePushService;
import com.quamedex.aios.voice.ui.MyWindowManager;
import com.quamedex.aios.voice.util.APPUtil;
import com.quamedex.aios.voice.util.AssetsXmlUtil;
import com.quamedex.aios.voice.util.DFLog;
import com.quamedex.aios.voice.util.DeviceUtil;
import com.quamedex.aios.voice.util.LocationUtil;
import com.quamedex.aios.voice.util.LogUtils;
import com.quamedex.aios.voice.util.NetworkUtils;
import com.quamedex.aios.voice.util.PreferenceHelper;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;

public class AdapterReceiver extends BroadcastReceiver {

    public static final String ACITON_DISMISSS_WINDOW = "action.dismiss.window";
    public static final String ACTION_ACC_ON = "com.android.action_acc_on";
    public static final String ACTION_ACC_OFF = "com.android.action_acc_off";
    private static final String TAG = "AdapterReceiver";
    private final String keyAttrConfigFile = "configs/cfgs.xml";
    /**
     * Static so that it outlives each receiver object; once set it stays true for the rest of the
     * process.
     */
    private static boolean rebooting = false;
    private Service service;

    @Override
    public void onReceive(Context context, Intent intent) {
        AILog.i(TAG, "onReceive - " + intent.getAction());
        String action = intent.getAction();

        service = FloatWindowService.getRunningService();

        // The check runs before any branch, so after a reboot request every action, including
        // engine state, is ignored.
        if (rebooting) {
            return;
        }
        if (action.equals("aios.intent.action.REBOOT")) {
            rebooting = true;
            AILog.d(TAG, "Rebooting adapter by daemon after 3000ms");
            (new Handler()).postDelayed(new Runnable() {
                public void run() {
                    System.exit(0);
                }
            }, 3000L);
        }
        if (action.startsWith("aios.intent.action.STATE")) {//dm启动流程的广播
            String state = intent.getStringExtra("aios.intent.extra.STATE");
            if (state.equals("awake")) {
                // The service is started only when none is running, so repeated "awake" broadcasts
                // do not start it twice.
                if (FloatWindowService.getRunningService() == null) {
                    startFloatWindowsService(context);
                }
                // Background blur is applied only when the app runs with the system uid.
                if (APPUtil.getInstance().isSystemUid()) {
                    MyWindowManager.getInstance().setBackgroundBlur();
                }
            } else if (state.equals("ready")) {
                AILog.i(TAG, "aios is ready");
                LogUtils.e(TAG, "--------aios is ready--------");
                // On ready, the push service is told the engine is ready, adapter status is
                // requested, SystemNode is started, and the car's position is kept in /keys/mylocation.
                Intent serIntent=new Intent(context, MessagePushService.class);
                serIntent.putExtra("isReady",true);
                context.startService(serIntent);
                AdapterApplication.getContext().sendBroadcast(new Intent("action.adapter.status.request"));
                SystemNode.getInstance().start();
                // SystemNode is started before the other nodes.
                startAdapterNodes();
                LocationUtil.getInstance().autoAssistLocation(0, 0);
                // SystemNode joins the bus on its own thread: the network state is reported once it
                // has a bus client.
                reportNetState(context, new Handler());
                LogUtils.e("UIType.ShowGlobalMic");
            }
        }else if(action.equals("com.quavador.goHome")){
            // Skipped while SystemNode has no base node or bus client, so these broadcasts are
            // dropped if they arrive before the bus is joined.
            if (TTSNode.getInstance().getBaseNode()==null ||TTSNode.getInstance().getBusClient()==null)return;
            // Publishes a fixed phrase sticky on ui.text.in.
            TTSNode.getInstance().getBaseNode().publishSticky("ui.text.in","我要回家");
        }else if(action.equals("com.quavador.goCompany")){
            if (TTSNode.getInstance().getBaseNode()==null ||TTSNode.getInstance().getBusClient()==null)return;
            TTSNode.getInstance().getBaseNode().publishSticky("ui.text.in","导航去公司");
        } else if (action.equals("aios.intent.action.NOTIFY_WECHAT_PAUSE")) {
        } else if (action.equals("android.media.VOLUME_CHANGED_ACTION")) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int mcurrent = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            AILog.d("VOLUME_CHANGED_ACTION"+mcurrent);
            // Zero is not stored, so the preference keeps the last audible level; e.g. volume 7
            // and then mute to 0 leaves 7 saved.
            if (mcurrent != 0) {
                PreferenceHelper.getInstance().setVolume(mcurrent);
            }
        } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // TTSNode.call does nothing while the bus client is missing, so a connectivity change
            // before ready is lost. The ready path reports the state itself through
            // reportNetState.
            if (NetworkUtils.isNetworkAvailable(context)) {
                TTSNode.getInstance().call("/keys/net/state", "set", "connect");
            } else {
                TTSNode.getInstance().call("/keys/net/state", "set", "disconnect");
            }

        } else if(action.equals("aios.wechat.action.REC_ACTION_WX_LOGOUT_REQ_TO_HIDE_MIC_CHAT_VIEW")){
            UiEventDispatcher.notifyUpdateUI(UIType.DismissWindow);
        }else if (action.equals("aios.intent.action.LOCAL_MUSIC_SCAN")) {
            String extra = intent.getStringExtra("aios.intent.extra.TEXT");
            // An empty extra makes startScanMusic build its own list of writable storage volumes.
            startScanMusic(extra);
        }else if("aios.intent.action.CUSTOMIZE".equals(action)){
            AILog.i(TAG,"Customize adapter...");
            Bundle bundle = intent.getExtras();
            String basicConfigs = bundle.getString("customize_params");
            // Configs are saved only when the customize_params string is present; an absent one
            // leaves the stored value unchanged.
            if (basicConfigs != null) {
                AILog.i(TAG, "Customize basic configs:" + basicConfigs);
                PreferenceHelper.getInstance().setBasicConfigs(basicConfigs);
            }
        }else if("aios.intent.action.CUSTOMIZE_LAYOUT".equals(action)){
            WindowManager.LayoutParams layoutParams = intent.getParcelableExtra("customize_params");
            UiEventDispatcher.notifyUpdateUI(UIType.CustomizeLayoutParams,layoutParams);
        }else if(action.equals("aios.intent.action.MAP_OFFLINE")){
            Bundle bundle = intent.getExtras();
            // Missing extras or a missing key both count as true.
            boolean isUseSearchCache = bundle == null || bundle.getBoolean("aios.intent.extra.MAP_SEARCH_CACHE",true);
            PreferenceHelper.getInstance().setMapUseSearchCache(isUseSearchCache);
            AILog.d(TAG,"isUseSearchCache:"+isUseSearchCache);
        } else if (ACITON_DISMISSS_WINDOW.equals(action)) {
            UiEventDispatcher.notifyUpdateUI(UIType.ExitFullScreenWindow);
        } else if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
        }
    }

    private void tryInstallRecorderApk(Context context, Intent intent) {
        // Returns early when DeviceUtil.isT5QPlatform() is true, when the intent has no data URI,
        // or when its path is empty. Otherwise it installs the recorder APK found in that
        // directory unless its package is already installed.
        if (DeviceUtil.isT5QPlatform()) {
            //T5Q平台跳过
            return;
        }

        if (intent.getData() == null) {
            return;
        }


        String path = intent.getData().getPath();
        if (TextUtils.isEmpty(path)) {
            return;
        }

        // Null when the directory holds no readable APK whose package name contains "recorder".
        Pair<File, PackageInfo> info = tryGetRecorderApkFile(context, path);
        Log.e(TAG, "tryInstallRecorderApk: info = " + info);
        if (info != null) {
            Log.d(TAG, "find recorder apk : " + info.first + ", pkgName = " + info.second.packageName);
            if (!APPUtil.getInstance().isInstalled(info.second.packageName)) {
                Log.d(TAG, "install recorder apk : " + info.first);
                APPUtil.installApp(context, info.first);
            } else {
                Log.d(TAG, "recorder apk already installed: " + info.first);
            }
        }
    }

    /**
     * 获取目录下的recorder apk
     *
     * @return APK文件及其PackageInfo
     */
    private static Pair<File, PackageInfo> tryGetRecorderApkFile(Context context, String path) {
        // Only direct children ending in ".apk" are listed, not subdirectories. listFiles returns
        // null when the path is not a readable directory.
        File direct = new File(path);
        File[] files = direct.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.getName().endsWith(".apk");
            }
        });

        if (files == null || files.length <= 0) {
            return null;
        }

        // Returns the first match in listFiles order, which the platform does not sort. Archives
        // that fail to parse, or that throw, are skipped.
        for (File file : files) {
            try {

                //获取APK信息
                PackageInfo info = context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
                if (info != null) {
                    if (info.packageName.contains("recorder")) {
                        return new Pair<>(file, info);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * SAX解析XML
     */
    private static void readXmlForSAX(InputStream is) throws ParserConfigurationException, SAXException, IOException {
        // SAX events go to a SaxHelper; configuration, parse and I/O errors propagate to the
        // caller.
        SaxHelper handler = new SaxHelper();
        SAXParserFactory factory = SAXParserFactory.newInstance();
        SAXParser parser = factory.newSAXParser();
        parser.parse(is, handler);
    }

    private static void parseXml(InputStream is) {
        // Walks pull events until END_DOCUMENT, logging tag names; any error is printed and ends
        // the walk early.
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(is, "utf-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        DFLog.d(TAG, "START_TAG %s", parser.getName());
                    case XmlPullParser.END_TAG:
                        DFLog.d(TAG, "END_TAG %s", parser.getName());
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the adapter nodes that GlobalHawk waits for beside SystemNode, and the other nodes that
     * serve the engine; a node already running is not started again.
     */
    private void startAdapterNodes() {
        // Each node is started in this fixed order after SystemNode.
        HomeNode.getInstance().start();
        PhoneNode.getInstance().start();
        NavigationNode.getInstance().start();
        NearbyNode.getInstance().start();
        MusicNode.getInstance().start();
        FmNode.getInstance().start();
        CustomizeNode.getInstance().start();
        NotificationNode.getInstance().start();
        QuameDexBusinessNode.getInstance().start();
        MusicrecognitionNode.getInstance().start();
    }

    private void reportNetState(final Context context, final Handler handler) {
        // Polls every 1000 ms on the given Handler until SystemNode has a bus client, with no
        // retry limit, then sets /keys/net/state once.
        BusClient client = SystemNode.getInstance().getBusClient();
        if (client == null) {
            handler.postDelayed(new Runnable() {
                public void run() {
                    reportNetState(context, handler);
                }
            }, 1000);
            return;
        }
        // E.g. with a working network the key is set to "connect", otherwise "disconnect".
        client.call("/keys/net/state", "set", NetworkUtils.isNetworkAvailable(context) ? "connect" : "disconnect");
    }

    private void startFloatWindowsService(Context context) {
        Intent service = new Intent(context, FloatWindowService.class);
        context.startService(service);
        AILog.i(TAG, "start float window service");
    }

    private void startScanMusic(String extra) {
        // When local music scanning is disabled in preferences, no scan starts and the extra is
        // ignored.
        if (!PreferenceHelper.getInstance().isLocalMusicScanEnable()) {
            return;
        }

        Intent intent = new Intent(AdapterApplication.getContext(), LocalMusicScanService.class);
        if (TextUtils.isEmpty(extra)) {
            // Builds a JSON array by hand; e.g. writable volumes /a and /b give
            // [{"folder":"/a"}\n,{"folder":"/b"}\n].
            String list = "[";
            StorageManager sm = (StorageManager) AdapterApplication.getContext().getSystemService(Context.STORAGE_SERVICE);
            try {
                Class<?> storageManager = sm.getClass();
                // getVolumePaths is reached through reflection. If the lookup or the call fails,
                // the error is printed and the list ends as "[]", as it also does when no volume
                // is writable.
                Method getVolumePathsMethod = storageManager.getMethod("getVolumePaths");
                String[] volumePaths = (String[]) getVolumePathsMethod.invoke(sm);
                if (volumePaths != null) {
                    // first becomes true once an entry is written, so every later entry gets a
                    // leading comma.
                    boolean first = false;
                    for (int i = 0; i < volumePaths.length; i++) {
                        AILog.d(TAG, i + "th scan path : " + volumePaths[i]);
                        File f = new File(volumePaths[i]);
                        // Only volumes the app can write to are added to the scan list.
                        if (f.canWrite()) {
                            if (first) {
                                list += (",{\"folder\":\"" + volumePaths[i] + "\"}\n");
                            } else {
                                first = true;
                                list += ("{\"folder\":\"" + volumePaths[i] + "\"}\n");
                            }
                        }
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }

            list += "]";
            AILog.e(TAG, "The paths below will be scan for music:  \r\n" + list);
            intent.putExtra("aios.intent.extra.TEXT", list);
        } else {
            // A non-empty extra is passed to the scan service unchanged.
            intent.putExtra("aios.intent.extra.TEXT", extra);
        }
        AdapterApplication.getContext().startService(intent);
    }

    private void setBasicConfigs() {
        // Reads configs/cfgs.xml from assets and lets PreferenceHelper return the basic configs
        // based on it. Module list, POI-cluster status and TTS volume are then derived from that
        // string.
        String xml = AssetsXmlUtil.readXmlFile(AdapterApplication.getContext(), keyAttrConfigFile);
        String basicConfigs = PreferenceHelper.getInstance().getBasicConfigs(xml);
        AILog.d(TAG, "Basic configs: ");
        AILog.d(TAG, basicConfigs);
        String modules = AssetsXmlUtil.getBasicAttrs(basicConfigs);
        String clusterStatus = AssetsXmlUtil.getClusterStatus(basicConfigs);
        int ttsVolumne = AssetsXmlUtil.getTtsVolume(basicConfigs);
        // Without SystemNode's bus client none of the keys is set and nothing is read back.
        if (SystemNode.getInstance().getBusClient() != null) {
            SystemNode.getInstance().getBusClient().call("/keys/modules/include", "set", modules);
            SystemNode.getInstance().getBusClient().call("/keys/switch/poicluster", "set", clusterStatus);
            SystemNode.getInstance().getBusClient().call("/keys/tts/volume", "set", String.valueOf(ttsVolumne));
            // Reads the module list back after setting it, only to log it.
            BusClient.RPCResult rpcResult = SystemNode.getInstance().getBusClient().call("/keys/modules/include", "get");
            if (rpcResult != null) {
                if (rpcResult.retval != null) {
                    try {
                        // The returned bytes are decoded as UTF-8 and logged as JSON; a failure is
                        // only logged.
                        String retval = new String(rpcResult.retval, "utf-8");
                        AILog.json(TAG, retval);
                    } catch (Exception e) {
                        e.printStackTrace();
                        AILog.i(TAG, "have no get modules status");
                    }
                }
            }
        }
    }

}
