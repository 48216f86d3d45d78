/*
 * Holds the settings and spoken text of one push message and moves them between processes. Plain
 * getters and setters carry the ten fields; writeToParcel and the Parcel constructor must handle
 * the same fields in the same order, because a Parcel stores values without names. CREATOR is what
 * the Binder stub uses to rebuild a bean on the receiving side. compareTo orders beans by
 * pushPriority, lowest first.
 */
package com.quamedex.aios.voice;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PushMessageBean implements Parcelable, Serializable, Comparable<PushMessageBean> {
    private String messageTypeName;//消息类型名称
    private boolean ifPushMessage;//是否推送消息
    private boolean showAtTravelService;//是否在行车助手中显示
    private int emergencyLevel;//紧急程度 0 - 2 普通，第一梯队 ，第二梯队
    private int normalMessageBootPushCount;//普通消息 每次启动提示推送多少条
    private int pushPriority;//推送权重
    private long pushFrequency;//推送频率
    private String textContent;//播报文本内容
    private String headState;//状态头信息内容 比如 电量，天气头等
    private String messageKeyWord;//消息关键词


    public String getMessageTypeName() {
        return messageTypeName;
    }

    public void setMessageTypeName(String messageTypeName) {
        this.messageTypeName = messageTypeName;
    }

    public boolean isIfPushMessage() {
        return ifPushMessage;
    }

    public void setIfPushMessage(boolean ifPushMessage) {
        this.ifPushMessage = ifPushMessage;
    }

    public boolean isShowAtTravelService() {
        return showAtTravelService;
    }

    public void setShowAtTravelService(boolean showAtTravelService) {
        this.showAtTravelService = showAtTravelService;
    }

    public int getEmergencyLevel() {
        return emergencyLevel;
    }

    public void setEmergencyLevel(int emergencyLevel) {
        this.emergencyLevel = emergencyLevel;
    }

    public int getNormalMessageBootPushCount() {
        return normalMessageBootPushCount;
    }

    public void setNormalMessageBootPushCount(int normalMessageBootPushCount) {
        this.normalMessageBootPushCount = normalMessageBootPushCount;
    }

    public int getPushPriority() {
        return pushPriority;
    }

    public void setPushPriority(int pushPriority) {
        this.pushPriority = pushPriority;
    }

    public long getPushFrequency() {
        return pushFrequency;
    }

    public void setPushFrequency(long pushFrequency) {
        this.pushFrequency = pushFrequency;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public String getHeadState() {
        return headState;
    }

    public void setHeadState(String headState) {
        this.headState = headState;
    }

    public String getMessageKeyWord() {
        return messageKeyWord;
    }

    public void setMessageKeyWord(String messageKeyWord) {
        this.messageKeyWord = messageKeyWord;
    }

    @Override
    public int describeContents() {
        // Zero means the flattened data holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.messageTypeName);
        // Each boolean takes one byte, 1 for true and 0 for false; the reader treats any nonzero
        // byte as true.
        dest.writeByte(this.ifPushMessage ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showAtTravelService ? (byte) 1 : (byte) 0);
        dest.writeInt(this.emergencyLevel);
        dest.writeInt(this.normalMessageBootPushCount);
        dest.writeInt(this.pushPriority);
        // writeValue boxes the long and writes a type tag ahead of it, so the reader has to use
        // readValue rather than readLong to stay aligned.
        dest.writeValue(this.pushFrequency);
        dest.writeString(this.textContent);
        dest.writeString(this.headState);
        dest.writeString(this.messageKeyWord);
    }

    /**
     * Fields start at Java defaults (null strings, false, 0) until the setters run.
     */
    public PushMessageBean() {
    }

    protected PushMessageBean(Parcel in) {
        // Reads follow writeToParcel exactly: one string, two bytes, three ints, one tagged value,
        // three strings; any change to one side must be mirrored in the other or every later field
        // shifts.
        this.messageTypeName = in.readString();
        this.ifPushMessage = in.readByte() != 0;
        this.showAtTravelService = in.readByte() != 0;
        this.emergencyLevel = in.readInt();
        this.normalMessageBootPushCount = in.readInt();
        this.pushPriority = in.readInt();
        // readValue returns an Object, here the Long written by writeToParcel, and the cast
        // unboxes it into the primitive field.
        this.pushFrequency = (long) in.readValue(Long.class.getClassLoader());
        this.textContent = in.readString();
        this.headState = in.readString();
        this.messageKeyWord = in.readString();
    }

    /**
     * Parcelable looks up this static CREATOR field to rebuild beans; newArray lets arrays of
     * beans be read back as well.
     */
    public static final Parcelable.Creator<PushMessageBean> CREATOR = new Parcelable.Creator<PushMessageBean>() {
        @Override
        public PushMessageBean createFromParcel(Parcel source) {
            return new PushMessageBean(source);
        }

        @Override
        public PushMessageBean[] newArray(int size) {
            return new PushMessageBean[size];
        }
    };

    @Override
    public String toString() {
        // String fields appear in single quotes, and a null field prints as null.
        return "PushMessageBean{" +
                "messageTypeName='" + messageTypeName + '\'' +
                ", ifPushMessage=" + ifPushMessage +
                ", showAtTravelService=" + showAtTravelService +
                ", emergencyLevel=" + emergencyLevel +
                ", normalMessageBootPushCount=" + normalMessageBootPushCount +
                ", pushPriority=" + pushPriority +
                ", pushFrequency=" + pushFrequency +
                ", textContent='" + textContent + '\'' +
                ", headState='" + headState + '\'' +
                ", messageKeyWord='" + messageKeyWord + '\'' +
                '}';
    }

    @Override
    public int compareTo(PushMessageBean o) {
        // The result is negative when this bean has the lower priority, e.g. 3 against 7 gives -4,
        // so an ascending sort puts the priority 3 bean first.
        return this.getPushPriority() - o.getPushPriority();
    }
}
