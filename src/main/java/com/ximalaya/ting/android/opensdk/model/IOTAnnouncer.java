/*
 * Holds an announcer record that Gson fills from JSON through the SerializedName keys, and lets it
 * cross process boundaries as a Parcelable. The Parcel constructor reads fields in exactly the
 * order writeToParcel writes them, which is not declaration order, so the two must always be
 * edited together. asAnouncer converts the record into the SDK's Announcer model.
 */
package com.ximalaya.ting.android.opensdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.opensdk.model.album.Announcer;

public class IOTAnnouncer implements Parcelable {
    @SerializedName("avatar_url")
    private String avatarUrl;
    @SerializedName("id")
    private int id;
    @SerializedName("is_verified")
    private boolean isVerified;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("popularity")
    private int popularity;
    @SerializedName("tags")
    private String tags;
    @SerializedName("url")
    private String url;

    /**
     * The Android framework uses this to rebuild instances from a Parcel through the protected
     * constructor.
     */
    public static final Creator<IOTAnnouncer> CREATOR = new Creator<IOTAnnouncer>() {
        @Override
        public IOTAnnouncer createFromParcel(Parcel in) {
            return new IOTAnnouncer(in);
        }

        @Override
        public IOTAnnouncer[] newArray(int size) {
            return new IOTAnnouncer[size];
        }
    };

    /**
     * Needed by Gson and by callers that build an instance through the setters.
     */
    public IOTAnnouncer() {

    }

    protected IOTAnnouncer(Parcel in) {
        id = in.readInt();
        nickname = in.readString();
        avatarUrl = in.readString();
        // The boolean travels as one byte: writeToParcel stores 1 or 0, and any non-zero byte
        // reads back as true.
        isVerified = in.readByte() != 0;
        url = in.readString();
        popularity = in.readInt();
        tags = in.readString();
    }

    /**
     * Only id, avatar URL, nickname and the verified flag are copied, so popularity, tags and url
     * are absent from the returned Announcer.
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
        dest.writeInt(id);
        dest.writeString(nickname);
        dest.writeString(avatarUrl);
        dest.writeByte((byte) (isVerified ? 1 : 0));
        dest.writeString(url);
        dest.writeInt(popularity);
        dest.writeString(tags);
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getId() {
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

    public void setId(int id) {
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
}
