/*
 * Stand-in for the Ximalaya open SDK's live Radio: the members MediaControler.radioToTrack reads.
 */
package com.ximalaya.ting.android.opensdk.model.live.radio;

/**
 * Nothing in this stub sets these fields, so each getter returns null or 0 unless reflection fills
 * them, unlike the SDK's Radio, which is filled from server JSON.
 */
public class Radio {
    private long dataId;
    private String radioName;
    private String radioDesc;
    private long scheduleID;
    private String rate24AacUrl;
    private String rate24TsUrl;
    private String rate64AacUrl;
    private String rate64TsUrl;
    private long radioPlayCount;
    private String coverUrlLarge;
    private String coverUrlSmall;
    private long updateAt;

    public long getDataId() {
        return dataId;
    }

    public String getRadioName() {
        return radioName;
    }

    public String getRadioDesc() {
        return radioDesc;
    }

    public long getScheduleID() {
        return scheduleID;
    }

    public String getRate24AacUrl() {
        return rate24AacUrl;
    }

    public String getRate24TsUrl() {
        return rate24TsUrl;
    }

    public String getRate64AacUrl() {
        return rate64AacUrl;
    }

    public String getRate64TsUrl() {
        return rate64TsUrl;
    }

    public long getRadioPlayCount() {
        return radioPlayCount;
    }

    public String getCoverUrlLarge() {
        return coverUrlLarge;
    }

    public String getCoverUrlSmall() {
        return coverUrlSmall;
    }

    public long getUpdateAt() {
        return updateAt;
    }
}
