/*
 * Holds one full track record whose fields are bound to JSON keys for Gson, including nested
 * album, announcer, image and play-info objects, and converts it into the SDK's Track through
 * asTrack. asTrack copies plain fields directly and reads each nested object only when it is
 * non-null. It hands album and announcer conversion to those objects' own as… methods. Several
 * boolean fields each have two accessor pairs that share one field. The created_at, is_favourite,
 * album_id and played_secs values are stored but not passed into the Track.
 */
package com.ximalaya.ting.android.opensdk.model;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.opensdk.model.IOT.IOTResources;
import com.ximalaya.ting.android.opensdk.model.track.Track;

public class IOTTrackFull {

    /**
     * Nested album; asTrack converts it with IOTSubordinatedAlbum.asAlbum, so the Track's album
     * gets only the id, the title and the cover URLs.
     */
    @SerializedName("album")
    private IOTSubordinatedAlbum album;
    @SerializedName("announcer")
    private IOTAnnouncer announcer;
    @SerializedName("can_download")
    private boolean canDownload;
    @SerializedName("comment_count")
    private int commentCount;
    @SerializedName("created_at")
    private long createdAt;
    @SerializedName("duration")
    private int duration;
    @SerializedName("favorite_count")
    private int favoriteCount;
    @SerializedName("id")
    private int id;
    /**
     * The only image on the track; asTrack copies its one URL into the small, middle and large
     * cover slots.
     */
    @SerializedName("image")
    private IOTImage image;
    @SerializedName("intro")
    private String intro;
    @SerializedName("kind")
    private String kind;
    @SerializedName("order_num")
    private int orderNum;
    @SerializedName("play_count")
    private int playCount;
    @SerializedName("title")
    private String title;
    @SerializedName("uid")
    private int uid;
    /**
     * Shared by two accessor pairs, isFavourite/setFavourite and isIsFavourite/setIsFavourite.
     * asTrack does not copy this field.
     */
    @SerializedName("is_favourite")
    private boolean isFavourite;
    /**
     * asTrack does not read this field; the Track's album comes only from the nested album object.
     */
    @SerializedName("album_id")
    private int albumId;
    @SerializedName("tags")
    private String tags;
    @SerializedName("play_source")
    private String playSource;
    @SerializedName("rec_src")
    private String recSrc;
    @SerializedName("rec_track")
    private String recTrack;
    /**
     * isPaid, isFree and isAuthorized each have two accessor pairs, for example isPaid/setPaid and
     * isIsPaid/setIsPaid, that read and write the same field.
     */
    @SerializedName("is_paid")
    private boolean isPaid;
    @SerializedName("is_free")
    private boolean isFree;
    @SerializedName("is_authorized")
    private boolean isAuthorized;
    @SerializedName("updated_at")
    private long updatedAt;
    @SerializedName("source")
    private int source;
    /**
     * Holds up to five optional resources (32, 64, 24 m4a, 64 m4a and download), each carrying a
     * URL and a size that asTrack copies when present.
     */
    @SerializedName("play_info")
    private IOTPlayInfo playInfo;

    /**
     * Stored as a double and exposed through its accessors, but asTrack does not copy it into the
     * Track.
     */
    @SerializedName("played_secs")
    private double playedSecs;

    /**
     * Creates a new Track and fills it field by field from this record. When a nested object is
     * null, its section is skipped, so the Track keeps its own defaults there instead of throwing.
     */
    public Track asTrack() {
        Track track = new Track();
        track.setDataId(getId());
        // A null kind is passed on as null, because calling toLowerCase on it would throw a
        // NullPointerException. A non-null value is lowercased, so "Track" becomes "track".
        if(getKind() == null){
            track.setKind(getKind());
        }else{
            track.setKind(getKind().toLowerCase());
        }
        track.setTrackTitle(getTitle());
        track.setTrackTags(getTags());
        track.setTrackIntro(getIntro());
        IOTImage image = getImage();
        // With a null image, no cover setter is called and all three cover URLs stay unset.
        if(image != null){
            track.setCoverUrlSmall(image.getUrl());
            track.setCoverUrlLarge(image.getUrl());
            track.setCoverUrlMiddle(image.getUrl());
        }
        IOTAnnouncer announcer = getAnnouncer();
        if(announcer != null){
            // The announcer is converted by its own asAnouncer method, and the result is attached
            // to the Track.
            track.setAnnouncer(announcer.asAnouncer());
        }
        track.setDuration(getDuration());
        track.setPlayCount(getPlayCount());
        track.setFavoriteCount(getFavoriteCount());
        track.setCommentCount(getCommentCount());
        IOTPlayInfo playInfo = getPlayInfo();
        // A null playInfo leaves every play URL, play size and download field on the Track unset.
        // Within it, each of the five resources is checked for null separately.
        if(playInfo != null){
            IOTResources play32 = playInfo.getPlay32();
            if(play32 != null){
                track.setPlayUrl32(play32.getUrl());
                track.setPlaySize32(play32.getSize());
            }
            IOTResources play64 = playInfo.getPlay64();
            if(play64 != null){
                track.setPlayUrl64(play64.getUrl());
                track.setPlaySize64(play64.getSize());
            }
            IOTResources play24M4a = playInfo.getPlay24M4a();
            if(play24M4a != null){
                track.setPlayUrl24M4a(play24M4a.getUrl());
                // The two m4a sizes go through String.valueOf before they are stored, while the
                // 32, 64 and download sizes are passed as returned. For example, a size of 1048576
                // is stored as "1048576".
                track.setPlaySize24M4a(String.valueOf(play24M4a.getSize()));
            }
            IOTResources play64M4a = playInfo.getPlay64M4a();
            if(play64M4a != null){
                track.setPlayUrl64M4a(play64M4a.getUrl());
                track.setPlaySize64m4a(String.valueOf(play64M4a.getSize()));
            }
            IOTResources downloadUrl = playInfo.getDownloadUrl();
            if(downloadUrl != null){
                track.setDownloadUrl(downloadUrl.getUrl());
                track.setDownloadSize(downloadUrl.getSize());
            }
        }
        track.setOrderNum(getOrderNum());
        track.setSource(getSource());
        // A null album leaves the Track's album unset. Otherwise the album is converted first and
        // then attached.
        IOTSubordinatedAlbum album = getAlbum();
        if(album != null){
            track.setAlbum(album.asAlbum());
        }
        track.setUpdatedAt(getUpdatedAt());
        track.setPlaySource(getPlaySource());
        track.setRecSrc(getRecSrc());
        track.setRecTrack(getRecTrack());
        // These getters read the same fields as the isIs… variants, so it makes no difference
        // which pair set the values.
        track.setPaid(isPaid());
        track.setFree(isFree());
        track.setAuthorized(isAuthorized());
        track.setUid(getUid());
        track.setCanDownload(isCanDownload());
        return track;
    }


    public IOTSubordinatedAlbum getAlbum() {
        return album;
    }

    public void setAlbum(IOTSubordinatedAlbum album) {
        this.album = album;
    }

    public IOTAnnouncer getAnnouncer() {
        return announcer;
    }

    public void setAnnouncer(IOTAnnouncer announcer) {
        this.announcer = announcer;
    }

    public boolean isCanDownload() {
        return canDownload;
    }

    public void setCanDownload(boolean canDownload) {
        this.canDownload = canDownload;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public IOTImage getImage() {
        return image;
    }

    public void setImage(IOTImage image) {
        this.image = image;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    public void setFavourite(boolean favourite) {
        isFavourite = favourite;
    }

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getPlaySource() {
        return playSource;
    }

    public void setPlaySource(String playSource) {
        this.playSource = playSource;
    }

    public String getRecSrc() {
        return recSrc;
    }

    public void setRecSrc(String recSrc) {
        this.recSrc = recSrc;
    }

    public String getRecTrack() {
        return recTrack;
    }

    public void setRecTrack(String recTrack) {
        this.recTrack = recTrack;
    }

    public boolean isPaid() {
        return isPaid;
    }

    public void setPaid(boolean paid) {
        isPaid = paid;
    }

    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public boolean isAuthorized() {
        return isAuthorized;
    }

    public void setAuthorized(boolean authorized) {
        isAuthorized = authorized;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public IOTPlayInfo getPlayInfo() {
        return playInfo;
    }

    public void setPlayInfo(IOTPlayInfo playInfo) {
        this.playInfo = playInfo;
    }

    /**
     * Second accessor pair for the same isFavourite field that isFavourite and setFavourite use;
     * the isIsPaid, isIsFree and isIsAuthorized pairs below mirror their fields in the same way.
     */
    public boolean isIsFavourite() {
        return isFavourite;
    }

    public void setIsFavourite(boolean isFavourite) {
        this.isFavourite = isFavourite;
    }

    public boolean isIsPaid() {
        return isPaid;
    }

    public void setIsPaid(boolean isPaid) {
        this.isPaid = isPaid;
    }

    public boolean isIsFree() {
        return isFree;
    }

    public void setIsFree(boolean isFree) {
        this.isFree = isFree;
    }

    public boolean isIsAuthorized() {
        return isAuthorized;
    }

    public void setIsAuthorized(boolean isAuthorized) {
        this.isAuthorized = isAuthorized;
    }

    public double getPlayedSecs() {
        return playedSecs;
    }

    public void setPlayedSecs(double playedSecs) {
        this.playedSecs = playedSecs;
    }
}
