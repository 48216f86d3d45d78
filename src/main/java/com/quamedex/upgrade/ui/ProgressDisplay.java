package com.quamedex.upgrade.ui;

import android.content.Context;

import com.quamedex.upgrade.download.DownState;

/**
 * T is the type of the data passed to onStateChange; AppVersionDisplayImpl uses the raw type.
 */
public interface ProgressDisplay<T> {
    
    void attchContext(Context context);

    /**
     * 更新
     * @param progress 当前进度
     */
    void onUpdate(int progress);
    
    /**
     * 状态改变
     * @param state {@link DownState}
     * @param data 数据
     */
    void onStateChange(DownState state, T data);
    
    /**
     * 销毁
     */
    void onDestory();
    
    /**
     * 显示
     */
    void show();
}
