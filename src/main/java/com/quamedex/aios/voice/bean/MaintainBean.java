/*
 * Payload bean carrying a single resource id, set once in the constructor and read through the
 * public field.
 */
package com.quamedex.aios.voice.bean;

public class MaintainBean extends BaseBean {
    public int mResId;
    public MaintainBean(int resId){
        this.mResId = resId;
    }
}
