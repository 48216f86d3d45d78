/*
 * Stand-in for the Ximalaya open SDK's Announcer: the voice of a Track, with the members its
 * callers set.
 */
package com.ximalaya.ting.android.opensdk.model.album;

public class Announcer {
    private long announcerId;
    private String avatarUrl;
    private String nickname;
    private boolean verified;

    public void setAnnouncerId(long announcerId) {
        this.announcerId = announcerId;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }
}
