/*
 * Stand-in for the Ximalaya open SDK's Track: one programme the player plays, with the members its
 * callers set (MediaControler.radioToTrack, IOTTrackFull.asTrack) and read.
 */
package com.ximalaya.ting.android.opensdk.model.track;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.Announcer;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;

/**
 * The SDK's Track is Parcelable, so that IXmPlayer.getTrack can carry it over binder; this one is
 * not. It also exposes only getTrackTitle, getDuration and the PlayableModel getters, so every
 * other setter stores a value that nothing here reads back.
 */
public class Track extends PlayableModel {
    private String trackTitle;
    private String trackIntro;
    private String trackTags;
    private long scheduleId;
    private String radioRate24AacUrl;
    private String radioRate24TsUrl;
    private String radioRate64AacUrl;
    private String radioRate64TsUrl;
    private long playCount;
    private String coverUrlSmall;
    private String coverUrlMiddle;
    private String coverUrlLarge;
    private long updatedAt;
    private boolean extraa;
    private Announcer announcer;
    private int duration;
    private int favoriteCount;
    private int commentCount;
    private String playUrl32;
    private long playSize32;
    private String playUrl64;
    private long playSize64;
    private String playUrl24M4a;
    private String playSize24M4a;
    private String playUrl64M4a;
    private String playSize64m4a;
    private String downloadUrl;
    private long downloadSize;
    private int orderNum;
    private int source;
    private SubordinatedAlbum album;
    private String playSource;
    private String recSrc;
    private String recTrack;
    private boolean paid;
    private boolean free;
    private boolean authorized;
    private long uid;
    private boolean canDownload;

    public String getTrackTitle() {
        return trackTitle;
    }

    public void setTrackTitle(String trackTitle) {
        this.trackTitle = trackTitle;
    }

    public void setTrackIntro(String trackIntro) {
        this.trackIntro = trackIntro;
    }

    public void setTrackTags(String trackTags) {
        this.trackTags = trackTags;
    }

    public void setScheduleId(long scheduleId) {
        this.scheduleId = scheduleId;
    }

    public void setRadioRate24AacUrl(String radioRate24AacUrl) {
        this.radioRate24AacUrl = radioRate24AacUrl;
    }

    public void setRadioRate24TsUrl(String radioRate24TsUrl) {
        this.radioRate24TsUrl = radioRate24TsUrl;
    }

    public void setRadioRate64AacUrl(String radioRate64AacUrl) {
        this.radioRate64AacUrl = radioRate64AacUrl;
    }

    public void setRadioRate64TsUrl(String radioRate64TsUrl) {
        this.radioRate64TsUrl = radioRate64TsUrl;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public void setCoverUrlSmall(String coverUrlSmall) {
        this.coverUrlSmall = coverUrlSmall;
    }

    public void setCoverUrlMiddle(String coverUrlMiddle) {
        this.coverUrlMiddle = coverUrlMiddle;
    }

    public void setCoverUrlLarge(String coverUrlLarge) {
        this.coverUrlLarge = coverUrlLarge;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setExtraa(boolean extraa) {
        this.extraa = extraa;
    }

    public void setAnnouncer(Announcer announcer) {
        this.announcer = announcer;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setPlayUrl32(String playUrl32) {
        this.playUrl32 = playUrl32;
    }

    public void setPlaySize32(long playSize32) {
        this.playSize32 = playSize32;
    }

    public void setPlayUrl64(String playUrl64) {
        this.playUrl64 = playUrl64;
    }

    public void setPlaySize64(long playSize64) {
        this.playSize64 = playSize64;
    }

    public void setPlayUrl24M4a(String playUrl24M4a) {
        this.playUrl24M4a = playUrl24M4a;
    }

    public void setPlaySize24M4a(String playSize24M4a) {
        this.playSize24M4a = playSize24M4a;
    }

    public void setPlayUrl64M4a(String playUrl64M4a) {
        this.playUrl64M4a = playUrl64M4a;
    }

    public void setPlaySize64m4a(String playSize64m4a) {
        this.playSize64m4a = playSize64m4a;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setAlbum(SubordinatedAlbum album) {
        this.album = album;
    }

    public void setPlaySource(String playSource) {
        this.playSource = playSource;
    }

    public void setRecSrc(String recSrc) {
        this.recSrc = recSrc;
    }

    public void setRecTrack(String recTrack) {
        this.recTrack = recTrack;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public void setAuthorized(boolean authorized) {
        this.authorized = authorized;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setCanDownload(boolean canDownload) {
        this.canDownload = canDownload;
    }
}
