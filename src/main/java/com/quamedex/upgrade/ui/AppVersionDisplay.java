package com.quamedex.upgrade.ui;

import android.content.Context;

import com.quamedex.upgrade.bean.VUpdateBean;

/**
 * App
 * 1. {@link #showVersionInfo(Context, VUpdateBean)}
 *    展示 Dialog 提示框 , 提示版本信息.
 */
public interface AppVersionDisplay {
    
    /**
     * 显示版本信息
     * @param context context
     * @param bean 版本信息
     */
    void showVersionInfo(Context context, VUpdateBean bean);
    
    /**
     * Dialog 关闭
     */
    void dismiss();
    
    /**
     * onDestory
     */
    void onDestory();
}
