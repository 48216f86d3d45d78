/*
 * Carries one track play-history entry as a Gson-mapped XimalayaResponse, using the snake_case
 * keys shown in the sample above the class. The constructor sets all eight values together. Each
 * setter returns the same object, so several updates can be chained in one expression.
 */
package com.ximalaya.ting.android.opensdk.model.history;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;

//{"track_id":"0","duration":"0","play_type":"0","played_secs":"0","started_at":"0","rec_src":"","rec_track":"","play_source":""}
public class IotXmPlayTrackRecord extends XimalayaResponse {
    @SerializedName("track_id")
    private long trackId;
    @SerializedName("duration")
    private double duration;
    @SerializedName("played_secs")
    private double playedSecs;
    @SerializedName("started_at")
    private long startedAt;
    /**
     * playType is a plain int code, and the recommendation fields are free text that the sample
     * shows as strings.
     */
    @SerializedName("play_type")
    private int playType;
    @SerializedName("rec_src")
    private String recSrc;
    @SerializedName("rec_track")
    private String recTrack;
    /**
     * Has neither getter nor setter, so only the constructor sets it; Gson still reads and writes
     * it under play_source.
     */
    @SerializedName("play_source")
    private String playSource;

    /**
     * There is no no-arg constructor, so every value, including the three strings, must be passed
     * in; null strings are stored as given.
     */
    public IotXmPlayTrackRecord(long trackId,
                                double duration,
                                double playedSecs,
                                long startedAt,
                                int playType,
                                String recSrc,
                                String recTrack,
                                String playSource) {
        this.trackId = trackId;
        this.duration = duration;
        this.playedSecs = playedSecs;
        this.startedAt = startedAt;
        this.playType = playType;
        this.recSrc = recSrc;
        this.recTrack = recTrack;
        this.playSource = playSource;
    }

    public double getDuration() {
        return duration;
    }

    public int getPlayType() {
        return playType;
    }

    public double getPlayedSecs() {
        return playedSecs;
    }

    public String getRecSrc() {
        return recSrc;
    }

    public String getRecTrack() {
        return recTrack;
    }

    public long getStartedAt() {
        return startedAt;
    }

    public long getTrackId() {
        return trackId;
    }

    /**
     * Returns this, so record.setDuration(240).setPlayedSecs(120).setPlayType(1) changes all three
     * on the same object.
     */
    public IotXmPlayTrackRecord setDuration(double duration) {
        this.duration = duration;
        return this;
    }

    public IotXmPlayTrackRecord setPlayType(int playType) {
        this.playType = playType;
        return this;
    }

    public IotXmPlayTrackRecord setPlayedSecs(double playedSecs) {
        this.playedSecs = playedSecs;
        return this;
    }

    public IotXmPlayTrackRecord setRecSrc(String recSrc) {
        this.recSrc = recSrc;
        return this;
    }

    public IotXmPlayTrackRecord setRecTrack(String recTrack) {
        this.recTrack = recTrack;
        return this;
    }

    public IotXmPlayTrackRecord setStartedAt(long startedAt) {
        this.startedAt = startedAt;
        return this;
    }

    /**
     * Takes a full long, unlike the int id setters on the radio record, so any track id can be set
     * after construction.
     */
    public IotXmPlayTrackRecord setTrackId(long trackId) {
        this.trackId = trackId;
        return this;
    }
}
