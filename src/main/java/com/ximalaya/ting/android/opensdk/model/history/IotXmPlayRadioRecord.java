/*
 * Carries one radio play-history entry as a Gson-mapped XimalayaResponse, using the snake_case
 * keys shown in the sample above the class. In that sample the numbers arrive as quoted strings,
 * which Gson's number adapters accept for the long and double fields. The constructor sets all six
 * values at once, and each setter returns the same object so that several changes can be chained.
 */
package com.ximalaya.ting.android.opensdk.model.history;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;

//{"radio_id":"0","program_schedule_id":"0","program_id":"0","duration":"0","played_secs":"0","started_at":"0"}
public class IotXmPlayRadioRecord extends XimalayaResponse {
    @SerializedName("radio_id")
    private long radioId;
    @SerializedName("program_schedule_id")
    private long programScheduleId;
    @SerializedName("program_id")
    private long programId;
    /**
     * duration and playedSecs are doubles so that fractional seconds survive, while startedAt
     * stays a whole long.
     */
    @SerializedName("duration")
    private double duration;
    @SerializedName("played_secs")
    private double playedSecs;
    @SerializedName("started_at")
    private long startedAt;

    /**
     * There is no no-arg constructor, so a caller must supply every value up front.
     */
    public IotXmPlayRadioRecord(long radioId,
                                long programScheduleId,
                                long programId,
                                double duration,
                                double playedSecs,
                                long startedAt) {
        this.radioId = radioId;
        this.programScheduleId = programScheduleId;
        this.programId = programId;
        this.duration = duration;
        this.playedSecs = playedSecs;
        this.startedAt = startedAt;
    }

    public double getDuration() {
        return duration;
    }

    public double getPlayedSecs() {
        return playedSecs;
    }

    public long getProgramId() {
        return programId;
    }

    public long getProgramScheduleId() {
        return programScheduleId;
    }

    public long getRadioId() {
        return radioId;
    }

    public long getStartedAt() {
        return startedAt;
    }

    /**
     * Returns this, so record.setDuration(1800).setPlayedSecs(600) updates both values on the same
     * object.
     */
    public IotXmPlayRadioRecord setDuration(double duration) {
        this.duration = duration;
        return this;
    }

    public IotXmPlayRadioRecord setPlayedSecs(double playedSecs) {
        this.playedSecs = playedSecs;
        return this;
    }

    /**
     * Takes an int that is widened into the long field, so an id above 2147483647 can only be set
     * through the constructor; the same holds for setProgramScheduleId and setRadioId.
     */
    public IotXmPlayRadioRecord setProgramId(int programId) {
        this.programId = programId;
        return this;
    }

    public IotXmPlayRadioRecord setProgramScheduleId(int programScheduleId) {
        this.programScheduleId = programScheduleId;
        return this;
    }

    public IotXmPlayRadioRecord setRadioId(int radioId) {
        this.radioId = radioId;
        return this;
    }

    public IotXmPlayRadioRecord setStartedAt(long startedAt) {
        this.startedAt = startedAt;
        return this;
    }
}
