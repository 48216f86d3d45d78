/*
 * Bundles the arguments of one UI update into public fields: a text, two flags, a chat type and a
 * BaseBean payload.
 */
package com.quamedex.aios.voice.bean;

public class UpdateUIParam {
    public String context;
    public boolean isOS;
    public boolean isLastInputStr;
    public int chatType;
    public BaseBean baseBean;



    public UpdateUIParam(String context, boolean isOS, boolean isLastInputStr,int chatType, BaseBean baseBean) {
        this.context = context;
        this.isOS = isOS;
        this.isLastInputStr = isLastInputStr;
        this.chatType = chatType;
        this.baseBean = baseBean;
    }

    /**
     * Text-only form: chatType is set to 0 and baseBean stays null, so any reader must allow for a
     * missing payload.
     */
    public UpdateUIParam(String context, boolean isOS, boolean isLastInputStr) {
        this.context = context;
        this.isOS = isOS;
        this.isLastInputStr = isLastInputStr;
        this.chatType = 0;
    }

}
