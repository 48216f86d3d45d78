/*
 * Shows an app-upgrade dialog and later swaps its update button for download-progress views.
 * showVersionInfo sets mUpdate by comparing the bean's soft code with the installed version code.
 * It then builds the views (initView), attaches listeners (initEvent), fills in the text
 * (applyAppVersionInfo) and shows the dialog, in that order because each step uses views made by
 * the one before. Download callbacks onUpdate and onStateChange drive the progress bar and close
 * the dialog on finish or error. The dismiss listener nulls the context, dialog and most views,
 * and the null checks make later callbacks do nothing.
 */
package com.quamedex.upgrade.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quamedex.upgrade.AppVersionManager;
import com.quamedex.upgrade.R;
import com.quamedex.upgrade.bean.VUpdateBean;
import com.quamedex.upgrade.download.DownState;
import com.quamedex.upgrade.utils.App;
import com.quamedex.upgrade.utils.Utils;

public class AppVersionDisplayImpl implements AppVersionDisplay, ProgressDisplay {
    private static final String TAG = "AppVersionDisplayImpl";
    
    private VUpdateBean mVUpdateBean;
    /**
     * True only when the bean's code is newer than the installed one; it decides whether the
     * update button or the bottom version text is shown.
     */
    private boolean mUpdate;
    private View mRootView;
    private Dialog mDialog;
    
    private TextView mTvUpdateHint;
    private TextView mTvUpdateTitle;
    private TextView mTvVersion;
    private TextView mTvContent;
    private Button mBtnUpdate;
    private ImageView mIvClose;
    private ImageView mIvIcon;
    private TextView mTvDownloaded;
    private TextView mTvDownloading;
    private TextView mTvDownloadingProgress;
    private TextView mTvDownloadPercent;
    private TextView mTvVersionBottom;
    private ProgressBar mProgress;
    
    /**
     * Set once the progress views have replaced the update button, so show() does not switch them
     * again.
     */
    private boolean mShowProgressNow = false;
    /**
     * True from the end of showVersionInfo until dismissal; show() does nothing while it is false.
     */
    private boolean mDialogShowNow = false;
    private Context mContext;
    
    @Override
    public void showVersionInfo(Context context, VUpdateBean bean) {
        // An Activity context can host the dialog as is. Any other context needs overlay
        // permission; without it the user is sent to the overlay settings screen and nothing is
        // shown, so the caller must call again after the permission is granted.
        if (Build.VERSION.SDK_INT >= 23) {// 6.0 以上,需要 清单文件申请权限 + 使用时动态申请权限
            if (context instanceof Activity) {
                // ok
            } else if (Settings.canDrawOverlays(App.INSTANCE)) {
                // ok
            } else {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                App.INSTANCE.startActivity(intent);
                return;
            }
        }
        
        mContext = context;
        mVUpdateBean = bean;
        // Example: soft code "12" with installed version code 11 gives mUpdate true; "11", an
        // empty string or a null bean gives false.
        if (null != mVUpdateBean
                && !TextUtils.isEmpty(mVUpdateBean.getSoftCode())
                && Utils.parseInt(mVUpdateBean.getSoftCode()) > Utils.getVerCode(context)) {
            mUpdate = true;
        } else {
            mUpdate = false;
        }
        // Order matters: initEvent and applyAppVersionInfo use the views and dialog that initView
        // creates.
        initView();
        initEvent();
        applyAppVersionInfo();
        mDialog.show();
        // getDimension returns pixels as a float; adding 0.5 before truncating rounds to the
        // nearest pixel, e.g. 622.4 becomes 622 and 622.6 becomes 623.
        float w = mContext.getResources().getDimension(R.dimen.w_622);
        int pixelW = (int) (w + 0.5f);  // + 0.5f 四舍五入
        
        float h = mContext.getResources().getDimension(R.dimen.h_370);
        int pixelH = (int) (h + 0.5f);  // + 0.5f 四舍五入
        
        // The root view gets its fixed pixel size only after the dialog is shown.
        mRootView.setLayoutParams(new FrameLayout.LayoutParams(pixelW, pixelH));
        // Both flags are reset on each showing, so show() below can switch to the progress views
        // for this new dialog.
        mDialogShowNow = true;
        mShowProgressNow = false;
        
        // 正在下载时 直接显示进度
        if (App.mDownLoadStatus == 1) {
            // This works only because mDialogShowNow was set to true just above.
            show();
        }
        
        if (App.DEBUG) {
            Log.e(TAG, "App 版本显示实现---- : ");
        }
    }
    
    /**
     * Left empty; the context is taken from showVersionInfo instead.
     */
    @Override
    public void attchContext(Context context) {
    }
    
    /**
     * dialog取消
     */
    public void dismiss() {
        if (null != mDialog && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
    
    private void initView() {
        // Inflated without a parent; its size is set in showVersionInfo after the dialog is shown.
        mRootView = LayoutInflater
                .from(mContext)
                .inflate(R.layout.upgrade_app_layout, null, false);

        mIvIcon = mRootView.findViewById(R.id.imageView_update_icon);
        mIvClose = mRootView.findViewById(R.id.imageView_close);
        mBtnUpdate = mRootView.findViewById(R.id.button_update);
        
        mTvUpdateTitle = mRootView.findViewById(R.id.textView_title);
        mTvVersion = mRootView.findViewById(R.id.textView_version);
        
        mTvContent = mRootView.findViewById(R.id.textView_content);
        
        mTvDownloading = mRootView.findViewById(R.id.tv_downloading);
        mTvDownloaded = mRootView.findViewById(R.id.tv_downloaded);
        mTvDownloadPercent = mRootView.findViewById(R.id.tv_download_percent);
        mTvDownloadingProgress = mRootView.findViewById(R.id.tv_download_progress);
        mProgress = mRootView.findViewById(R.id.progress);
        mTvVersionBottom = mRootView.findViewById(R.id.tv_version_bottom);
        mTvUpdateHint = mRootView.findViewById(R.id.textView_update_hint);

        mDialog = new Dialog(mContext, R.style.UpgradeDialogStyle);
        mDialog.setContentView(mRootView);
        Window dialogWindow = mDialog.getWindow();
        if (null != dialogWindow) {
            // A non-Activity context needs an overlay window type: TYPE_APPLICATION_OVERLAY on API
            // 26 and above, TYPE_SYSTEM_ALERT below. This is why showVersionInfo checks overlay
            // permission first.
            if (mContext instanceof Activity) {
                // activity 中 不用修改 干扰
            } else {
                if (Build.VERSION.SDK_INT >= 26) {
                    dialogWindow.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                } else {
                    dialogWindow.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                }
            }
        }
        
        // 有新版本时 显示 立即升级
        Utils.setViewVisibility(mUpdate, mBtnUpdate, mTvVersion);
        // 隐藏下载进度相关View
        Utils.hideViews(mTvDownloading, mTvDownloadingProgress, mProgress, mTvDownloaded, mTvDownloadPercent);
    }
    
    // 点击更新
    private final View.OnClickListener mUpdateListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves both the update button and the close icon, branching on the view
            // id.
            final int id = v.getId();
            if (id == R.id.button_update) {
                if (App.DEBUG) {
                    Log.e(TAG, "点击更新");
                }
                if (null != mVUpdateBean) {
                    // An empty download address only shows a toast and leaves the dialog
                    // unchanged. Otherwise the download starts and the dialog switches to progress
                    // views at once.
                    if (TextUtils.isEmpty(mVUpdateBean.getAddressLink())) {
                        Toast.makeText(mContext, R.string.upgrade_address_error, Toast.LENGTH_SHORT).show();
                    } else {
                        AppVersionManager.getInstance().updateDownload(mVUpdateBean);
                        show();
                    }
                }
            } else if (id == R.id.imageView_close) {
                if (isShowing()) {
                    mDialog.dismiss();
                }
            }
        }
    };
    
    /**
     * dialog 关闭时 变量 置空
     */
    private final DialogInterface.OnDismissListener mDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // Runs on every dismissal, including those from onStateChange and onDestory. The flags
            // reset so show() does nothing, and the nulled views make onUpdate and onStateChange
            // skip their work.
            mContext = null;
            mShowProgressNow = false;
            mDialogShowNow = false;
            if (App.DEBUG) {
                Log.e(TAG, "Dialog关闭监听");
            }
            mRootView = null;
            mDialog = null;
            mIvClose = null;
            mBtnUpdate = null;
            mTvUpdateTitle = null;
            mTvVersion = null;
            mTvContent = null;
            mContext = null;
            mTvDownloading = null;
            mTvDownloadingProgress = null;
            mProgress = null;
            mIvIcon = null;
            mTvDownloaded = null;
            mVUpdateBean = null;
            mTvDownloadPercent = null;
            mTvVersionBottom = null;
        }
    };
    
    private void initEvent() {
        mBtnUpdate.setOnClickListener(mUpdateListener);
        mIvClose.setOnClickListener(mUpdateListener);
        
        mDialog.setOnDismissListener(mDismissListener);
        // The fullscreen flag is applied once the dialog window is showing.
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
            if(mDialog != null && mDialog.getWindow() != null) {
                mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
                
            }
        });
    }
    
    private boolean isShowing() {
        return null != mDialog && mDialog.isShowing();
    }
    
    /**
     * 1. mUpdate 决定 是否有版本需要升级
     * 2. mVUpdateBean 是否为 空 -- null
     */
    private void applyAppVersionInfo() {
        Utils.AppInfo appInfo = Utils.getAppInfo(mContext);
        // With an update, the content comes from the bean and the current version goes into
        // mTvVersion. Without one, the hint is hidden, a "no updates" message is shown and the
        // version goes into the bottom text.
        if (mUpdate && null != mVUpdateBean) {// 判断库是否有版本更新
            mTvContent.setText(mVUpdateBean.getContent());
            mTvVersion.setText(String.format(App.INSTANCE.getString(R.string.upgrade_current_version), Utils.getVerName(App.INSTANCE)));
        } else {
            mTvUpdateHint.setVisibility(View.INVISIBLE);
            mTvContent.setText(mContext.getString(R.string.upgrade_no_updates_required));
            mTvVersionBottom.setText(String.format(App.INSTANCE.getString(R.string.upgrade_current_version), Utils.getVerName(App.INSTANCE)));
        }
        // The bottom version line is visible only when there is no update.
        mTvVersionBottom.setVisibility(mUpdate ? View.GONE : View.VISIBLE);
        
        mTvUpdateTitle.setText(appInfo.getAppName());
        mIvIcon.setImageDrawable(appInfo.getDrawable()); // appinfo 图标
    }
    
    @Override
    public void onUpdate(int progress) {
        // The maximum is fixed at 100, so progress is read as a percentage: 45 puts the bar at 45
        // and the text at "45". The null checks keep calls made after dismissal harmless.
        if (null != mProgress) {
            mProgress.setMax(100);
            mProgress.setProgress(progress);
        }
        if (null != mTvDownloadingProgress) {
            mTvDownloadingProgress.setText(String.valueOf(progress));
        }
    }
    
    @Override
    public void onStateChange(DownState state, Object data) {
        // START and STOP do nothing. DOWN switches to the progress views, and only if they are not
        // already shown. FINISH and ERROR dismiss the dialog, which triggers the dismiss
        // listener's cleanup.
        if (DownState.START.getState() == state.getState()) {
        
        } else if (DownState.DOWN.getState() == state.getState()) {
            //下载中
            if (!mShowProgressNow) {
                show();
            }
            if (App.DEBUG) {
                Log.e(TAG, "mShowProgressNow : " + mShowProgressNow);
            }
        } else if (DownState.FINISH.getState() == state.getState()) {
            //下载完毕
            if (null != mDialog) {
                mDialog.dismiss();
            }
        } else if (DownState.STOP.getState() == state.getState()) {
        
        } else if (DownState.ERROR.getState() == state.getState()) {
            if (null != mDialog) {
                mDialog.dismiss();
            }
        }
    }
    
    @Override
    public void onDestory() {
        // Only the context is cleared here; dismissing the dialog lets the dismiss listener clear
        // the rest.
        mContext = null;
        if (null != mDialog) {
            mDialog.dismiss();
        }
    }
    
    @Override
    public void show() {
        // Needs a dialog shown by showVersionInfo whose progress views are not yet visible.
        if (!mShowProgressNow && mDialogShowNow) {
            //隐藏 立即更新按钮
            Utils.hideViews(mBtnUpdate);

            //显示进度相关View
            Utils.showViews(mTvDownloadingProgress, mProgress, mTvDownloading, mTvDownloaded, mTvDownloadPercent);
        
            if (App.DEBUG) {
                Log.e(TAG, "进度显示 show");
            }
            // The flag is set only when the progress bar exists, so the views can be switched
            // again on a later call if it was missing.
            if (null != mProgress) {
                mShowProgressNow = true;
            }
        }
    }
}
