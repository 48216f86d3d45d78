/*
 * Holds one push rule for a tire-pressure message type and moves it between Android components as
 * a Parcelable. The rule covers whether and when to push the message, two priorities, a frequency
 * and four pieces of text. A Parcel carries no field names, so writeToParcel and the Parcel
 * constructor must handle the twelve fields in exactly the same order and with matching types.
 * CREATOR is the static entry point Android uses to rebuild instances.
 */
package com.quamedex.aios.voice.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TPMSMessagePushRuleBean implements Parcelable {

    private String messageTypeName;
    private boolean ifPushMessage;
    private boolean showAtTravelService;
    private boolean ifBootPush;
    private boolean isWarn;
    private int pushPriority;
    private int tireInfoPriority;
    /**
     * Boxed so it can be null. It is sent with writeValue, which records a type tag or a null
     * marker, unlike the plain int priorities.
     */
    private Long pushFrequency;
    private String leftBeforeContent;
    private String rightBeforeContent;
    private String leftAfterContent;
    private String rightAfterContent;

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

    public boolean isIfBootPush() {
        return ifBootPush;
    }

    public void setIfBootPush(boolean ifBootPush) {
        this.ifBootPush = ifBootPush;
    }

    public boolean isWarn() {
        return isWarn;
    }

    public void setWarn(boolean warn) {
        isWarn = warn;
    }

    public int getPushPriority() {
        return pushPriority;
    }

    public void setPushPriority(int pushPriority) {
        this.pushPriority = pushPriority;
    }

    public int getTireInfoPriority() {
        return tireInfoPriority;
    }

    public void setTireInfoPriority(int tireInfoPriority) {
        this.tireInfoPriority = tireInfoPriority;
    }

    public Long getPushFrequency() {
        return pushFrequency;
    }

    public void setPushFrequency(Long pushFrequency) {
        this.pushFrequency = pushFrequency;
    }

    public String getLeftBeforeContent() {
        return leftBeforeContent;
    }

    public void setLeftBeforeContent(String leftBeforeContent) {
        this.leftBeforeContent = leftBeforeContent;
    }

    public String getRightBeforeContent() {
        return rightBeforeContent;
    }

    public void setRightBeforeContent(String rightBeforeContent) {
        this.rightBeforeContent = rightBeforeContent;
    }

    public String getLeftAfterContent() {
        return leftAfterContent;
    }

    public void setLeftAfterContent(String leftAfterContent) {
        this.leftAfterContent = leftAfterContent;
    }

    public String getRightAfterContent() {
        return rightAfterContent;
    }

    public void setRightAfterContent(String rightAfterContent) {
        this.rightAfterContent = rightAfterContent;
    }

    /**
     * Leaves every field at its Java default: null strings and frequency, false flags and zero
     * priorities.
     */
    public TPMSMessagePushRuleBean() {
    }

    /**
     * Reads fields in the order writeToParcel wrote them. A new field must go at the same position
     * in both methods, or every later value is read from the wrong bytes.
     */
    protected TPMSMessagePushRuleBean(Parcel in) {
        this.messageTypeName = in.readString();
        // Each boolean travels as one byte, and any nonzero byte reads back as true.
        this.ifPushMessage = in.readByte() != 0;
        this.showAtTravelService = in.readByte() != 0;
        this.ifBootPush = in.readByte() != 0;
        this.isWarn = in.readByte() != 0;
        this.pushPriority = in.readInt();
        this.tireInfoPriority = in.readInt();
        // readValue returns null when null was written, so an unset frequency comes back as null
        // rather than 0.
        this.pushFrequency = (Long) in.readValue(Long.class.getClassLoader());
        this.leftBeforeContent = in.readString();
        this.rightBeforeContent = in.readString();
        this.leftAfterContent = in.readString();
        this.rightAfterContent = in.readString();
    }

    /**
     * Android's Parcel machinery looks up this static field to recreate the bean. newArray only
     * allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<TPMSMessagePushRuleBean> CREATOR = new Parcelable.Creator<TPMSMessagePushRuleBean>() {
        @Override
        public TPMSMessagePushRuleBean createFromParcel(Parcel source) {
            return new TPMSMessagePushRuleBean(source);
        }

        @Override
        public TPMSMessagePushRuleBean[] newArray(int size) {
            return new TPMSMessagePushRuleBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because the bean holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.messageTypeName);
        // true is written as 1 and false as 0, matching the != 0 test in the Parcel constructor.
        dest.writeByte(this.ifPushMessage ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showAtTravelService ? (byte) 1 : (byte) 0);
        dest.writeByte(this.ifBootPush ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isWarn ? (byte) 1 : (byte) 0);
        dest.writeInt(this.pushPriority);
        dest.writeInt(this.tireInfoPriority);
        // Must stay writeValue to pair with readValue; writeLong would fail on null when unboxing
        // and would break the byte layout.
        dest.writeValue(this.pushFrequency);
        dest.writeString(this.leftBeforeContent);
        dest.writeString(this.rightBeforeContent);
        dest.writeString(this.leftAfterContent);
        dest.writeString(this.rightAfterContent);
    }
}
