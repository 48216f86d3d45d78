/*
 * Holds one album record whose fields are bound to snake_case JSON keys through Gson's
 * SerializedName, and turns it into the SDK's SubordinatedAlbum through asAlbum. The setters store
 * values as given, with no checks or derived values. asAlbum reads only the id, the title and the
 * nested cover, so it gives a useful result only after those fields are filled. Called on a fresh
 * object, it returns an album with id 0, a null title and no cover URLs.
 */
package com.ximalaya.ting.android.opensdk.model;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;

public class IOTSubordinatedAlbum {
    @SerializedName("can_download")
    private boolean canDownload;
    @SerializedName("category_id")
    private int categoryId;
    /**
     * Nested cover with up to three image sizes; asAlbum checks the cover and each size for null
     * before reading a URL.
     */
    @SerializedName("cover")
    private IOTCover cover;
    @SerializedName("created_at")
    private long createdAt;
    @SerializedName("description")
    private String description;
    @SerializedName("favorite_count")
    private int favoriteCount;
    @SerializedName("id")
    private int id;
    @SerializedName("include_track_count")
    private int includeTrackCount;
    @SerializedName("intro")
    private String intro;
    /**
     * Kept as an int, not a boolean, and passed through the accessors unchanged, so callers
     * compare it with a number instead of testing it as a flag.
     */
    @SerializedName("is_finished")
    private int isFinished;
    /**
     * This field is shared by two accessor pairs, isIsPaid/setIsPaid and isPaid/setPaid, so a
     * value written through either pair is read back by both.
     */
    @SerializedName("is_paid")
    private boolean isPaid;
    @SerializedName("is_records_desc")
    private boolean isRecordsDesc;
    @SerializedName("is_subscribe")
    private boolean isSubscribe;
    @SerializedName("kind")
    private String kind;
    @SerializedName("last_updated_track_id")
    private int lastUpdatedTrackId;
    @SerializedName("list_items_relationship")
    private int listItemsRelationship;
    @SerializedName("play_count")
    private long playCount;
    @SerializedName("share_count")
    private int shareCount;
    @SerializedName("short_intro")
    private String shortIntro;
    @SerializedName("subscribe_count")
    private int subscribeCount;
    @SerializedName("tags")
    private String tags;
    @SerializedName("title")
    private String title;
    @SerializedName("tracks_natural_ordered")
    private boolean tracksNaturalOrdered;
    @SerializedName("uid")
    private int uid;
    @SerializedName("updated_at")
    private long updatedAt;

    public boolean isCanDownload() {
        return canDownload;
    }

    public void setCanDownload(boolean canDownload) {
        this.canDownload = canDownload;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public IOTCover getCover() {
        return cover;
    }

    public void setCover(IOTCover cover) {
        this.cover = cover;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public int getIncludeTrackCount() {
        return includeTrackCount;
    }

    public void setIncludeTrackCount(int includeTrackCount) {
        this.includeTrackCount = includeTrackCount;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getIsFinished() {
        return isFinished;
    }

    public void setIsFinished(int isFinished) {
        this.isFinished = isFinished;
    }

    public boolean isIsPaid() {
        return isPaid;
    }

    public void setIsPaid(boolean isPaid) {
        this.isPaid = isPaid;
    }

    public boolean isIsRecordsDesc() {
        return isRecordsDesc;
    }

    public void setIsRecordsDesc(boolean isRecordsDesc) {
        this.isRecordsDesc = isRecordsDesc;
    }

    public boolean isIsSubscribe() {
        return isSubscribe;
    }

    public void setIsSubscribe(boolean isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public int getLastUpdatedTrackId() {
        return lastUpdatedTrackId;
    }

    public void setLastUpdatedTrackId(int lastUpdatedTrackId) {
        this.lastUpdatedTrackId = lastUpdatedTrackId;
    }

    public long getPlayCount() {
        return playCount;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public String getShortIntro() {
        return shortIntro;
    }

    public void setShortIntro(String shortIntro) {
        this.shortIntro = shortIntro;
    }

    public int getSubscribeCount() {
        return subscribeCount;
    }

    public void setSubscribeCount(int subscribeCount) {
        this.subscribeCount = subscribeCount;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isTracksNaturalOrdered() {
        return tracksNaturalOrdered;
    }

    public void setTracksNaturalOrdered(boolean tracksNaturalOrdered) {
        this.tracksNaturalOrdered = tracksNaturalOrdered;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Second accessor pair for the same isPaid field that isIsPaid and setIsPaid use.
     */
    public boolean isPaid() {
        return isPaid;
    }

    public void setPaid(boolean paid) {
        isPaid = paid;
    }

    /**
     * Builds a new SubordinatedAlbum that carries only the id, the title and up to three cover
     * URLs; every other field here, such as counts, intro, tags and timestamps, is left out of the
     * result.
     */
    public SubordinatedAlbum asAlbum() {
        SubordinatedAlbum album = new SubordinatedAlbum();
        album.setAlbumId(getId());
        album.setAlbumTitle(getTitle());
        IOTCover cover = getCover();
        // A null cover skips all three cover setters, so those URLs stay at the SubordinatedAlbum
        // defaults.
        if (cover != null) {
            // Each size is handled on its own. For example, a cover that has only a middle image
            // sets coverUrlMiddle and leaves the small and large URLs unset.
            IOTImage small = cover.getSmall();
            if (small != null) {
                album.setCoverUrlSmall(small.getUrl());
            }
            IOTImage middle = cover.getMiddle();
            if (middle != null) {
                album.setCoverUrlMiddle(middle.getUrl());
            }
            IOTImage large = cover.getLarge();
            if (large != null) {
                album.setCoverUrlLarge(large.getUrl());
            }
        }
        return album;
    }
}
