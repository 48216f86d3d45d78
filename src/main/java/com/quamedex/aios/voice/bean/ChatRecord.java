/*
 * Holds one chat entry: its text, an isOS flag, an integer chat type and an optional payload bean.
 * The fields are public and also have accessors; baseBean has no getter and is read directly, for
 * example by view holders that cast it to their own bean type.
 */
package com.quamedex.aios.voice.bean;

/**
 * 对话记录实体
 */
public class ChatRecord {


    public String record;
    public boolean isOS;
    public int chatType;
    public BaseBean baseBean;

    public String getRecord() {
        return record;
    }

    public void setRecord(String record) {
        this.record = record;
    }

    public boolean isOS() {
        return isOS;
    }

    public void setOS(boolean OS) {
        isOS = OS;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public ChatRecord(String record, boolean isOS, int chatType, BaseBean baseBean) {
        this.record = record;
        this.isOS = isOS;
        this.chatType = chatType;
        this.baseBean = baseBean;
    }

    /**
     * Sets chatType to 0 and leaves baseBean null, so code that reads baseBean from such a record
     * must handle null.
     */
    public ChatRecord(String record, boolean isOS) {
        this.record = record;
        this.isOS = isOS;
        this.chatType = 0;
    }

    @Override
    public String toString() {
        return "ChatRecord{" +
                "record='" + record + '\'' +
                ", isOS=" + isOS +
                ", chatType=" + chatType +
                ", baseBean=" + baseBean +
                '}';
    }
}
