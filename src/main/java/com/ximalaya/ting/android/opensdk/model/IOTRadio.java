/*
 * Describes a radio station as Gson maps it from JSON, with every field bound to a snake_case key
 * through SerializedName and exposed only through plain getters and setters. Unlike the
 * neighbouring models it does not implement Parcelable, so it cannot go into a Parcel or Bundle
 * directly. Its nested playUrl is an IOTPlayUrl, which can. Keys missing from the JSON leave
 * fields at their Java defaults, null for objects and 0 for numbers, so callers cannot tell a real
 * zero from an absent value.
 */
package com.ximalaya.ting.android.opensdk.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IOTRadio {
    @SerializedName("name")
    private String name;
    @SerializedName("kind")
    private String kind;
    @SerializedName("area")
    private String area;
    @SerializedName("intro")
    private String intro;
    @SerializedName("play_count")
    private int playCount;
    @SerializedName("playing_program_id")
    private int playingProgramId;
    @SerializedName("id")
    private int id;
    @SerializedName("small_cover_url")
    private String smallCoverUrl;
    @SerializedName("large_cover_url")
    private String largeCoverUrl;
    @SerializedName("fm")
    private String fm;
    @SerializedName("playing_program_name")
    private String playingProgramName;
    /**
     * Held as a long, so values beyond the int range are kept whole.
     */
    @SerializedName("updated_at")
    private long updatedAt;
    /**
     * Gson fills this from a JSON array of numbers. It stays null when the key is absent.
     */
    @SerializedName("support_bitrates")
    private List<Integer> supportBitrates;
    @SerializedName("play_url")
    private IOTPlayUrl playUrl;

    public String getArea() {
        return area;
    }

    public String getFm() {
        return fm;
    }

    public int getId() {
        return id;
    }

    public String getIntro() {
        return intro;
    }

    public String getKind() {
        return kind;
    }

    public String getLargeCoverUrl() {
        return largeCoverUrl;
    }

    public String getName() {
        return name;
    }

    public int getPlayCount() {
        return playCount;
    }

    public IOTPlayUrl getPlayUrl() {
        return playUrl;
    }

    public int getPlayingProgramId() {
        return playingProgramId;
    }

    public String getPlayingProgramName() {
        return playingProgramName;
    }

    public String getSmallCoverUrl() {
        return smallCoverUrl;
    }

    /**
     * Returns the stored list itself, so changes the caller makes are visible through this object.
     */
    public List<Integer> getSupportBitrates() {
        return supportBitrates;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setFm(String fm) {
        this.fm = fm;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setLargeCoverUrl(String largeCoverUrl) {
        this.largeCoverUrl = largeCoverUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public void setPlayUrl(IOTPlayUrl playUrl) {
        this.playUrl = playUrl;
    }

    public void setPlayingProgramId(int playingProgramId) {
        this.playingProgramId = playingProgramId;
    }

    public void setPlayingProgramName(String playingProgramName) {
        this.playingProgramName = playingProgramName;
    }

    public void setSmallCoverUrl(String smallCoverUrl) {
        this.smallCoverUrl = smallCoverUrl;
    }

    /**
     * Keeps the given list reference, not a copy, so later changes to the caller's list show up
     * here.
     */
    public void setSupportBitrates(List<Integer> supportBitrates) {
        this.supportBitrates = supportBitrates;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }
}
