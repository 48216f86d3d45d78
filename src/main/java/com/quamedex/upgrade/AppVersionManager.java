/*
 * Checks a remote server for a newer app build, shows the result, and drives the download and
 * install of the update package. One shared instance holds a main-thread Handler, a local
 * broadcast receiver and an activity-lifecycle tracker, and init creates each of them only when
 * its field is null. Active and passive inspections build a GET URL from the host, the installed
 * version code, the query mode, the type and the OEM id. parseResponse turns the JSON reply into a
 * VUpdateBean and posts a Message, and the Handler then updates the display or shows a toast.
 * updateDownload either installs an already downloaded valid APK or starts DownloadService, whose
 * progress, finish and error broadcasts come back through the receiver; upgrade state persists in
 * preferences under haveUpgrade, newVersionCode and isBoot.
 */
package com.quamedex.upgrade;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.quamedex.upgrade.bean.VUpdateBean;
import com.quamedex.upgrade.download.DownState;
import com.quamedex.upgrade.download.DownloadService;
import com.quamedex.upgrade.download.LocalBroadcastManager;
import com.quamedex.upgrade.ui.AppVersionDisplay;
import com.quamedex.upgrade.ui.AppVersionDisplayImpl;
import com.quamedex.upgrade.ui.LoadingView;
import com.quamedex.upgrade.ui.ProgressDisplay;
import com.quamedex.upgrade.utils.App;
import com.quamedex.upgrade.utils.HttpCallbackListener;
import com.quamedex.upgrade.utils.HttpRequestUtil;
import com.quamedex.upgrade.utils.IRemindPolicy;
import com.quamedex.upgrade.utils.Utils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class AppVersionManager {

    private static final String TEST_HOST = "http://192.168.1.112:47524";
    private static final String HOST = "http://update.example:10256";
    private static final String BASE_URL = "/terminal/software/update/car/android/";
    /**
     * Base request URL that switchServer builds and getUrl extends. The constructor sets it from
     * HOST, so it is never null by the time an inspection runs.
     */
    private String URL = null;

    private static final String TAG = AppVersionManager.class.getSimpleName();
    private static volatile AppVersionManager INSTANCE;
    private Context mContext;
    /**
     * arg1 of a handler message. Active checks are user-triggered and get a loading view and error
     * toasts; passive checks run in the background.
     */
    private static final int ARG1_TYPE_ACTIVE = 1;
    private static final int ARG1_TYPE_PASSIVE = 2;

    private AppVersionDisplay mAppVersionDisplay;
    private ProgressDisplay mDownloadProgressDisplay;

    private Handler mHandler;
    private BroadcastReceiver mReceiver;
    private ActivityLifecycleCallBack mActivityLifecycleCallback;
    /**
     * Values for Message.what: success carries a VUpdateBean or null in obj, and error carries one
     * of the ARG2 codes in arg2.
     */
    private static final int HANDLE_CODE_SUCCESS = 1;
    private static final int HANDLE_CODE_ERROR = 2;
    /**
     * arg2 codes for failures detected on the device, such as a failed request, a failed download
     * or a reply that does not parse.
     */
    private static final int ARG2_QUERY_VERSION_ERROR = 1;
    private static final int ARG2_DOWNLOAD_ERROR = 2;
    private static final int ARG2_PARSE_ERROR = 3;
    private static final int ARG2_NOT_FOUND_UPGRADE_INFO = 4;
    private static final int ARG2_NET_WORK_ERROR = 5;

    /**
     * arg2 codes that parseResponse maps from server reply codes. For these, msg.obj holds the
     * localized text that the handler shows as a toast.
     */
    private static final int ARG2_INVALID_REQUEST_URL = 1001;
    private static final int ARG2_REQUEST_ARGUMENT_NOT_NULL = 1003;
    private static final int ARG2_REQUEST_ARGUMENT_ERROR = 1004;
    private static final int ARG2_ILLEGAL_REQUEST = 1007;
    private static final int ARG2_NET_WORK_REQUEST_FAIL = 1015;
    private static final int ARG2_DATA_QUERY_FAIL = 1013;

    private LoadingView mLoadingView;

    /**
     * 控制 下载的时候按钮连续点击
     */
    private long mLastExeTime = 0;

    /**
     * Lazy double-checked creation on the volatile INSTANCE.
     */
    public static AppVersionManager getInstance() {
        if (INSTANCE == null) {
            synchronized (AppVersionManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AppVersionManager();
                }
            }
        }
        // init runs on every call, not only on the first. Because each part is only created when
        // its field is null, a handler and receiver cleared by destory are rebuilt by the next
        // getInstance call.
        INSTANCE.init();
        return INSTANCE;
    }

    /**
     * The same display object serves as the progress display, so the cast relies on
     * AppVersionDisplayImpl also implementing ProgressDisplay.
     */
    private AppVersionManager() {
        mAppVersionDisplay = new AppVersionDisplayImpl();
        mDownloadProgressDisplay = (ProgressDisplay) mAppVersionDisplay;
        // Production host by default; switchTestServer later overwrites URL on the existing
        // instance.
        switchServer(HOST);
        // Runs once per process, when the instance is first created, to reset stale upgrade flags.
        checkUpgrade();

        // 打印分辨率
        DisplayMetrics dm = App.INSTANCE.getResources().getDisplayMetrics();
        int heightPixels = dm.heightPixels;
        int widthPixels = dm.widthPixels;
        int densityDpi = dm.densityDpi;
        Log.e(TAG, "分辨率 ：" + widthPixels + " X " + heightPixels + " dpi = " + densityDpi);
    }

    /**
     * Resets the stored upgrade flag once the installed build has caught up. For example,
     * installed 12 with stored 12 sets haveUpgrade false and newVersionCode -1, while installed 11
     * with stored 12 leaves both unchanged.
     */
    private void checkUpgrade() {
        // 当前版本已不低于记录的新版本时，清除升级标记
        int verCode = Utils.getVerCode(App.INSTANCE);
        if (verCode >= getNewVersionCode()) {
            Utils.putBooleanSp("haveUpgrade", false);
            Utils.putIntSp("newVersionCode", -1);
        }
    }

    private void init() {
        initHandler();
        initReceiver();
        registerActivityCallBacks();
    }

    /**
     * Registered at most once, guarded by the null field. destory does not unregister it, so
     * tracking of the current activity survives a destory followed by getInstance.
     */
    private void registerActivityCallBacks() {
        if (mActivityLifecycleCallback == null) {
            mActivityLifecycleCallback = new ActivityLifecycleCallBack();
            App.INSTANCE.registerActivityLifecycleCallbacks(mActivityLifecycleCallback);
        }
    }

    public AppVersionManager switchTestServer() {
        switchServer(TEST_HOST);
        return this;
    }

    /**
     * Concatenates the host with BASE_URL. Since BASE_URL starts with a slash, the host should be
     * given without a trailing one.
     */
    public void switchServer(String host) {
        StringBuilder url = new StringBuilder();
        url.append(host).append(BASE_URL);
        URL = url.toString();
    }


    /**
     * App.DEBUG is a global switch that gates every debug log in this class and is read elsewhere
     * through App.
     */
    public AppVersionManager printLog(boolean printLog) {
        App.DEBUG = printLog;
        return this;
    }


    /**
     * Must be called on the instance returned by getInstance, because the constructor always
     * starts with HOST.
     */
    public void switchTestEnvironment() {
        switchTestServer().printLog(true);
    }

    /**
     * Gives one reminder per boot. openTheBootToRemind sets isBoot true, the next passive
     * inspection reads it, and closeRemind clears it so later passive checks send no request.
     */
    private static class BootCompletePolicy implements IRemindPolicy {

        @Override
        public boolean whetherToRemind() {
            return Utils.getBooleanSp("isBoot");
        }

        @Override
        public void closeRemind() {
            Utils.putBooleanSp("isBoot", false);
        }
    }

    private void initHandler() {
        if (mHandler == null) {
            // Bound to the main looper, so display and toast calls run on the UI thread whatever
            // thread posts the message.
            mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case HANDLE_CODE_SUCCESS: // 成功
                            dismissLoadingView();
                            // For an active check the display receives the bean even when it is
                            // null, which is the no-upgrade reply. A passive check shows nothing
                            // in that case.
                            if (msg.arg1 == ARG1_TYPE_ACTIVE) {
                                if (mAppVersionDisplay != null) {
                                    mAppVersionDisplay.showVersionInfo(getContext(),
                                            (VUpdateBean) msg.obj);
                                }
                            } else if (msg.arg1 == ARG1_TYPE_PASSIVE) {
                                if (msg.obj != null && mAppVersionDisplay != null) {
                                    mAppVersionDisplay.showVersionInfo(getContext(),
                                            (VUpdateBean) msg.obj);
                                }
                            }

                            if (App.DEBUG) Log.e(TAG, "handleMessage: " + msg.obj);

                            break;
                        // Every error closes the loading view and the version dialog, but only
                        // active checks get a toast; passive errors stay silent.
                        case HANDLE_CODE_ERROR: // 失败
                            dismissLoadingView();
                            if (mAppVersionDisplay != null) {
                                mAppVersionDisplay.dismiss();
                            }
                            if (msg.arg1 == ARG1_TYPE_ACTIVE) {
                                switch (msg.arg2) {
                                    case ARG2_QUERY_VERSION_ERROR:
                                        Utils.showToast(R.string.upgrade_query_version_update_error);
                                        break;
                                    case ARG2_DOWNLOAD_ERROR:
                                        Utils.showToast(R.string.upgrade_download_failed);
                                        break;
                                    case ARG2_PARSE_ERROR:
                                        Utils.showToast(R.string.upgrade_data_parse_error);
                                        break;
                                    case ARG2_NET_WORK_ERROR:
                                        Utils.showToast(R.string.upgrade_network_error);
                                        break;

                                    // Server-coded errors show the text that parseResponse placed
                                    // in msg.obj. Codes with no case here, such as
                                    // ARG2_NOT_FOUND_UPGRADE_INFO, produce no toast.
                                    case ARG2_INVALID_REQUEST_URL:
                                    case ARG2_REQUEST_ARGUMENT_NOT_NULL:
                                    case ARG2_REQUEST_ARGUMENT_ERROR:
                                    case ARG2_ILLEGAL_REQUEST:
                                    case ARG2_DATA_QUERY_FAIL:
                                    case ARG2_NET_WORK_REQUEST_FAIL:
                                        Utils.showToast((String) msg.obj);
                                        break;
                                }
                            }
                            break;
                    }
                }
            };
        }
    }

    private void initReceiver() {
        if (mReceiver == null) {
            // Receives the three actions registered below through the local broadcast manager; the
            // action strings must match the ones the download side sends.
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if ("upgrade.intent.action.UPDATE_PROGRESS".equals(intent.getAction())) {
                        if (mDownloadProgressDisplay != null) {
                            // Each progress broadcast also puts the display into the DOWN state
                            // before the value is applied.
                            mDownloadProgressDisplay.onStateChange(DownState.DOWN, null);
                            // A broadcast without a progress extra shows 0.
                            mDownloadProgressDisplay.onUpdate(
                                    intent.getIntExtra("progress", 0));
                            if (App.DEBUG)
                                Log.e(TAG, "onReceive: UPDATE_PROGRESS : " + intent.getIntExtra(
                                        "progress", 0));
                        }

                    } else if ("upgrade.intent.action.DOWNLOAD_FINSH".equals(
                            intent.getAction())) {
                        // 下载完同时关掉弹窗
                        Utils.installUpdatePackage(
                                intent.getStringExtra("versionName"));
                        // The install is started first with the version name from the broadcast,
                        // which updateDownload passed to the service; only then is the progress
                        // marked finished and the dialog closed.
                        if (mDownloadProgressDisplay != null) {
                            mDownloadProgressDisplay.onStateChange(DownState.FINISH, null);
                        }
                        if (mAppVersionDisplay != null) {
                            mAppVersionDisplay.dismiss();
                        }

                        if (App.DEBUG) Log.e(TAG, "onReceive: DOWNLOAD_FINSH : ");

                    } else if ("upgrade.intent.action.DOWNLOAD_ERROR".equals(
                            intent.getAction())) {
                        if (App.DEBUG) Log.e(TAG, "onReceive: DOWNLOAD_ERROR : ");
                        // Download errors are always posted as active with UI on, so the toast
                        // appears even when the download came from a passive check.
                        sendMessage(true, HANDLE_CODE_ERROR, ARG1_TYPE_ACTIVE, ARG2_DOWNLOAD_ERROR,
                                null);
                    }

                }

            };
            IntentFilter filter = new IntentFilter();
            filter.addAction("upgrade.intent.action.UPDATE_PROGRESS");
            filter.addAction("upgrade.intent.action.DOWNLOAD_FINSH");
            filter.addAction("upgrade.intent.action.DOWNLOAD_ERROR");

            LocalBroadcastManager.getInstance().registerReceiver(mReceiver, filter);

        }

    }

    public void activeInspect(String queryMode, String type) {
        // Uses the application context both for the request URL and as mContext.
        activeInspect(App.INSTANCE, queryMode, type);
    }

    /**
     * User-triggered check. When offline it only shows a toast and sends no request; otherwise it
     * shows the loading view, and the reply is parsed with showUi true, so every outcome reaches
     * the handler.
     */
    public void activeInspect(Context context, String queryMode, String type) {
        mContext = context;
        if (!Utils.isAvailable(App.INSTANCE)) {
            Utils.showToast(R.string.upgrade_network_error_check);
        } else {
            // The loading view is dismissed by the handler on success or error, and in
            // parseResponse's early return it stays open.
            showLoadingView(context);
            HttpRequestUtil.sendGetHttpRequest(getUrl(context, queryMode, type),
                    new HttpCallbackListener() {

                        @Override
                        public void onFinish(String response) {
                            parseResponse(response, ARG1_TYPE_ACTIVE, true);
                        }

                        @Override
                        public void onError(Exception e) {
                            if (App.DEBUG) Log.e("HttpRequestUtil", "Exception");
                            // Any request exception is reported to the user as a network error.
                            e.printStackTrace();
                            try {
                                sendMessage(true, HANDLE_CODE_ERROR, ARG1_TYPE_ACTIVE,
                                        ARG2_NET_WORK_ERROR, null);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    });

        }

    }

    /**
     * Example: with queryMode "q", version code 12, type "t" and OEM id "X", the result is URL
     * followed by "q/12/t/X.json".
     */
    private String getUrl(Context context, String queryMode, String type) {
        StringBuilder url = new StringBuilder();
        String url1 = url.append(URL).append(queryMode).append("/").append(
                Utils.getVerCode(context)).append("/").append(type)
                .append("/")
                .append(Utils.getOemid())
                .append(".json").toString();

        if (App.DEBUG) Log.e(TAG, "请求URL : " + url1);
        return url1;
    }

    public void passiveInspect(String queryMode, String type) {
        // Default policy makes this a once-per-boot check with UI enabled.
        BootCompletePolicy defaultRemindPolicy = new BootCompletePolicy();
        passiveInspect(queryMode, type, defaultRemindPolicy, true);
    }

    public void passiveInspect(String queryMode, String type, boolean showUI) {
        IRemindPolicy defaultRemindPolicy = new BootCompletePolicy();
        passiveInspect(queryMode, type, defaultRemindPolicy, showUI);
    }

    public void passiveInspect(String queryMode, String type, IRemindPolicy remindPolicy,
            boolean showUI) {
        // A null policy falls back to the boot policy, so the four-argument path always has a
        // policy.
        if (remindPolicy == null) {
            remindPolicy = new BootCompletePolicy();
        }
        passiveInspect(App.INSTANCE, queryMode, type, remindPolicy, showUI);
    }

    /**
     * Background check. When offline it returns silently. A request is only sent when the policy
     * asks for a reminder, and request errors are only printed.
     */
    public void passiveInspect(Context context, String queryMode, String type,
            IRemindPolicy remindPolicy, boolean showUI) {
        mContext = context;
        if (!Utils.isAvailable(App.INSTANCE)) {   // 判断网络
            return;
        } else {
            if (remindPolicy != null && remindPolicy.whetherToRemind()) {
                HttpRequestUtil.sendGetHttpRequest(getUrl(context, queryMode, type),
                        new HttpCallbackListener() {
                            @Override
                            public void onFinish(String response) {
                                // With showUI false, parseResponse posts nothing to the handler
                                // but still sends the result broadcast and writes preferences.
                                parseResponse(response, ARG1_TYPE_PASSIVE, showUI);
                            }

                            @Override
                            public void onError(Exception e) {
                                e.printStackTrace();
                            }
                        });
                // Called right after the request is sent, before any reply, so the reminder is
                // spent even if the request later fails.
                remindPolicy.closeRemind();
            }
        }

    }


    /**
     * 开启开机检测下载更新的设置，自己项目中开机完成后调用此方法。
     */
    public void openTheBootToRemind() {
        // Arms BootCompletePolicy for the next passive inspection.
        Utils.putBooleanSp("isBoot", true);
    }

    /**
     * 是否有升级
     */
    public boolean haveUpgrade() {
        // Set true by a successful upgrade reply and cleared by checkUpgrade once the installed
        // build catches up.
        return Utils.getBooleanSp("haveUpgrade");
    }

    /**
     * 获取最新app版本号
     */
    public int getNewVersionCode() {
        // Holds the softCode of the last upgrade reply, or -1 after checkUpgrade has reset it.
        return Utils.getIntSp("newVersionCode");
    }

    /**
     * Converts a server reply into a handler message, plus a broadcast and preference updates when
     * an upgrade is found.
     */
    private void parseResponse(String response, int type, boolean showUi) {

        if (App.DEBUG) Log.e(TAG, "response:" + response);
        // mHandler is null only after destory, and then the reply is dropped entirely: no message,
        // no broadcast and no preference change.
        if (mHandler == null) {
            return;
        }
        try {
            // Any JSONException from malformed text, a missing code field or a missing required
            // body field sends the whole reply to the parse-error branch.
            JSONObject jsonObject = new JSONObject(response);
            if (App.DEBUG) Log.e(TAG, "jsonObject.getString(code):" + jsonObject.getString("code"));
            if ("CD000001".equals(
                    jsonObject.getString("code"))) {
                JSONObject body = jsonObject.getJSONObject("body");
                VUpdateBean result = new VUpdateBean();
                result.setEnglishName(body.getString("englishName"));
                result.setSoftTitle(body.getString("softTitle"));
                result.setSoftName(body.getString("softName"));
                result.setSoftSize(body.getString("softSize"));
                result.setAddressLink(body.getString("addressLink"));

                result.setSoftCode(body.getString("softCode"));
                result.setVersion(body.getString("version"));
                result.setContent(body.getString("content"));
                // The only optional field; every other body field is read with getString and must
                // be present.
                result.setSoftCompileTime(body.optString("softCompileTime"));

                // The handler message goes out first, then the QUERY_VERSION_RESULT broadcast with
                // the check type, the bean and haveUpgrade true, then the preferences.
                sendMessage(showUi, HANDLE_CODE_SUCCESS, type, 0, result);
                Intent intent1 = new Intent("upgrade.intent.action.QUERY_VERSION_RESULT");
                intent1.putExtra("activeType", type);
                // putExtra with an object requires VUpdateBean to be Serializable or Parcelable.
                intent1.putExtra("result", result);
                intent1.putExtra("haveUpgrade", true);
                LocalBroadcastManager.getInstance().sendBroadcast(intent1);

                Utils.putBooleanSp("haveUpgrade", true);
                // softCode must parse as an int. Storing it lets checkUpgrade clear the flags once
                // that version is installed.
                Utils.putIntSp("newVersionCode",
                        Integer.valueOf(result.getSoftCode()));

            } else if ("CD003001".equals(
                    jsonObject.getString("code")) || "CD003002".equals(
                    jsonObject.getString("code"))) {

                // These two codes mean no upgrade: a success message with a null bean and no
                // preference change.
                sendMessage(showUi, HANDLE_CODE_SUCCESS, type, 0,
                        null);
                if (App.DEBUG) Log.e(TAG, "版本无须升级");
            } else if ("CD001001".equals(
                    jsonObject.getString("code"))) {
                sendMessage(showUi, HANDLE_CODE_ERROR, type, ARG2_INVALID_REQUEST_URL,
                        Utils.getString(R.string.upgrade_invalid_request_url));
            } else if ("CD001003".equals(
                    jsonObject.getString("code"))) {
                sendMessage(showUi, HANDLE_CODE_ERROR, type, ARG2_REQUEST_ARGUMENT_NOT_NULL,
                        Utils.getString(R.string.upgrade_request_argument_not_null));
            } else if ("CD001004".equals(
                    jsonObject.getString("code"))) {
                sendMessage(showUi, HANDLE_CODE_ERROR, type, ARG2_REQUEST_ARGUMENT_ERROR,
                        Utils.getString(R.string.upgrade_request_argument_error));
            } else if ("CD001013".equals(
                    jsonObject.getString("code"))) {
                sendMessage(showUi, HANDLE_CODE_ERROR, type, ARG2_DATA_QUERY_FAIL,
                        Utils.getString(R.string.upgrade_data_query_fail));
            } else if ("CD001007".equals(
                    jsonObject.getString("code"))) {
                sendMessage(showUi, HANDLE_CODE_ERROR, type, ARG2_ILLEGAL_REQUEST,
                        Utils.getString(R.string.upgrade_illegal_request));
            } else if ("CD001015".equals(
                    jsonObject.getString("code"))) {
                sendMessage(showUi, HANDLE_CODE_ERROR, type, ARG2_NET_WORK_REQUEST_FAIL,
                        Utils.getString(R.string.upgrade_net_work_request_fail));
            } else {
                // Any code not matched above becomes the generic query-version error.
                sendMessage(showUi, HANDLE_CODE_ERROR, type, ARG2_QUERY_VERSION_ERROR, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Parse failures are reported with the same check type and UI flag as the request.
            sendMessage(showUi, HANDLE_CODE_ERROR, type, ARG2_PARSE_ERROR, null);
        }
        if (App.DEBUG) Log.e("HttpRequestUtil", "response : " + response);
    }

    /**
     * When showUi is false nothing is posted. Otherwise what, arg1, arg2 and obj carry the result
     * code, check type, error code and payload.
     */
    private void sendMessage(boolean showUi, int resultCode, int type, int errorCode,
            Object result) {
        if (showUi) {
            Message.obtain(mHandler, resultCode, type, errorCode, result).sendToTarget();
        }
    }

    /**
     * Starts the update for a bean from a version reply. A call within 1000 ms of the previous one
     * is ignored; for example, clicks at 5000 and 5600 ms differ by 600, so the second returns.
     */
    public void updateDownload(VUpdateBean updateInfo) {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - mLastExeTime < 1000) {
            return;
        }
        // The timestamp is updated before the checks below, so even a call that fails them blocks
        // repeats for one second.
        mLastExeTime = System.currentTimeMillis();
        if (!Utils.isAvailable(App.INSTANCE)) {
            // Strings come from mContext, which an earlier activeInspect or passiveInspect sets.
            Toast.makeText(App.INSTANCE, mContext.getString(R.string.upgrade_network_error_check),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // The package is only handled when external storage is mounted.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(App.INSTANCE, mContext.getString(R.string.upgrade_sd_error),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (updateInfo == null || TextUtils.isEmpty(updateInfo.getAddressLink())) {
            Toast.makeText(App.INSTANCE, mContext.getString(R.string.upgrade_update_address_illegal),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // The file location depends only on the version, so a package left by an earlier download
        // of the same version is found here.
        File file = Utils.getDownLoadFile(updateInfo.getVersion(), false);
        if (App.DEBUG) {
            Log.e(TAG, "file.exists():" + file.exists());
            Log.e(TAG, " file.getAbsolutePath():" + file.getAbsolutePath());
            Log.e(TAG, " AppUtil.checkApkUpdatePackage() ："
                    + Utils.checkApkUpdatePackage(App.INSTANCE, file.getAbsolutePath()));
        }

        // A present and valid package is installed without downloading. The dialog is closed only
        // when the install screen opens; otherwise the flow falls through to a fresh download.
        if (file.exists()
                && Utils.checkApkUpdatePackage(App.INSTANCE, file.getAbsolutePath())) {
            boolean result = Utils.installUpdatePackage(updateInfo.getVersion());
            if (App.DEBUG) Log.e(TAG, "打开APK安装界面结果 ：" + result);
            if (result) {
                if (mAppVersionDisplay != null) {
                    mAppVersionDisplay.dismiss();
                }
                return;
            }
        }

        // An invalid or uninstallable file is removed before a new download of the same version.
        if (file.exists()) {
            file.delete();
        }
        if (App.DEBUG) Log.e(TAG, "开启安装失败 文件不存在、apk 不合法");
        // url and versionName are passed to the service. versionName returns in the DOWNLOAD_FINSH
        // broadcast and is used there to install the file.
        Intent intent = new Intent(App.INSTANCE, DownloadService.class);
        intent.putExtra("url", updateInfo.getAddressLink());
        intent.putExtra("versionName", updateInfo.getVersion());
        App.INSTANCE.startService(intent);
        // Global status flag set to 1 once the download service has been started.
        App.mDownLoadStatus = 1;
    }

    /**
     * Only one loading view exists at a time: any previous one is closed first. The resumed
     * activity is preferred as the host over the given context, but the label is read from the
     * given context.
     */
    public void showLoadingView(Context context) {
        dismissLoadingView();
        Context contextLoadingView =
                mActivityLifecycleCallback.getCurActivity() == null ? context
                        : mActivityLifecycleCallback.getCurActivity();
        mLoadingView = LoadingView.create(contextLoadingView)
                .setLabel(context.getString(R.string.upgrade_loading))
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        mLoadingView.show();
    }

    /**
     * Setting the field to null makes repeated dismiss calls harmless.
     */
    private void dismissLoadingView() {
        if (mLoadingView != null) {
            mLoadingView.dismiss();
            mLoadingView = null;
        }
    }

    /**
     * Unregisters the receiver, releases both displays, and drops queued messages along with the
     * handler. Afterwards parseResponse ignores replies until getInstance runs init again, while
     * the lifecycle callback stays registered.
     */
    public void destory() {
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance().unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        if (mDownloadProgressDisplay != null) {
            mDownloadProgressDisplay.onDestory();
        }
        if (mAppVersionDisplay != null) {
            mAppVersionDisplay.onDestory();
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        mContext = null;
        dismissLoadingView();
    }

    /**
     * Tracks the most recently resumed activity. The field is cleared only when that same activity
     * is destroyed, so an activity that is paused or stopped remains the current one.
     */
    private static class ActivityLifecycleCallBack implements Application.ActivityLifecycleCallbacks {

        private Activity mCurActivity;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            mCurActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {

            if (mCurActivity == activity) {
                mCurActivity = null;
            }
        }

        public Activity getCurActivity() {
            return mCurActivity;
        }
    }

    /**
     * Falls back to the application when no tracked activity exists, so the display always
     * receives a non-null context.
     */
    private Context getContext() {
        Context context = mActivityLifecycleCallback.getCurActivity() == null ? App.INSTANCE
                : mActivityLifecycleCallback.getCurActivity();
        return context;
    }

}
