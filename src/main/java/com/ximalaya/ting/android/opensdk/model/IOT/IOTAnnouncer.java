/*
 * Holds one announcer record that Gson fills from SerializedName keys and that Android passes
 * across components as a Parcelable. The parcel constructor and writeToParcel handle the seven
 * fields in the same order, so both must change together. asAnouncer copies part of the record
 * into the SDK's general Announcer model.
 */
package com.ximalaya.ting.android.opensdk.model.IOT;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.opensdk.model.album.Announcer;

/**
 * 专用于IOT的主播
 */
public class IOTAnnouncer extends XimaIotDataResponse implements Parcelable {

    @SerializedName("id")
    private long id;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("avatar_url")
    private String avatarUrl;
    @SerializedName("is_verified")
    private boolean isVerified;
    @SerializedName("url")
    private String url;
    @SerializedName("popularity")
    private int popularity;
    @SerializedName("tags")
    private String tags;

    public IOTAnnouncer() {
    }

    /**
     * Reads in the order writeToParcel writes: id, nickname, avatar URL, the verified byte, url,
     * popularity and tags. A nonzero byte means verified.
     */
    protected IOTAnnouncer(Parcel in) {
        id = in.readLong();
        nickname = in.readString();
        avatarUrl = in.readString();
        isVerified = in.readByte() != 0;
        url = in.readString();
        popularity = in.readInt();
        tags = in.readString();
    }

    /**
     * Android requires this static field under this exact name, and IOTAnnouncerCreator builds
     * instances by calling the protected constructor.
     */
    public static final Creator<IOTAnnouncer> CREATOR = new IOTAnnouncerCreator();

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public long getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public int getPopularity() {
        return popularity;
    }

    public String getTags() {
        return tags;
    }

    public String getUrl() {
        return url;
    }

    public boolean isIsVerified() {
        return isVerified;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsVerified(boolean isVerified) {
        this.isVerified = isVerified;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPopularity(int popularity) {
        this.popularity = popularity;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Copies only the id, avatar URL, nickname and verified flag, and leaves url, popularity and
     * tags out of the Announcer.
     */
    public Announcer asAnouncer() {
        Announcer announcer = new Announcer();
        announcer.setAnnouncerId(this.getId());
        announcer.setAvatarUrl(this.getAvatarUrl());
        announcer.setNickname(this.getNickname());
        announcer.setVerified(this.isIsVerified());
        return announcer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(nickname);
        dest.writeString(avatarUrl);
        // The verified flag travels as one byte, 1 or 0, which matches the read in the parcel
        // constructor.
        dest.writeByte((byte) (isVerified ? 1 : 0));
        dest.writeString(url);
        dest.writeInt(popularity);
        dest.writeString(tags);
    }
}
