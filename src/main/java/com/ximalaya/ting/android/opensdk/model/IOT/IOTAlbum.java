/*
 * Holds one album record that Gson fills from JSON through its SerializedName keys and that
 * Android passes between components as a Parcelable. The parcel constructor and writeToParcel
 * handle the same twenty-five fields in the same order, so the two must change together, and the
 * nested cover travels as its own Parcelable. getIntro returns the stored intro cleaned by
 * resolveIntro, while parcelling keeps the raw text. asAlbum and asSubordinatedAlbum copy part of
 * the record, including the cover image URLs, into the SDK's general album models.
 */
package com.ximalaya.ting.android.opensdk.model.IOT;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;

/**
 * 专用于IOT的专辑
 */
public class IOTAlbum extends XimaIotDataResponse implements Parcelable {

    @SerializedName("id")
    private long id;
    @SerializedName("kind")
    private String kind;
    @SerializedName("title")
    private String title;
    @SerializedName("intro")
    private String intro;
    @SerializedName("short_intro")
    private String shortIntro;
    @SerializedName("tracks_natural_ordered")
    private boolean tracksNaturalOrdered;
    @SerializedName("category_id")
    private int categoryId;
    @SerializedName("tags")
    private String tags;
    @SerializedName("updated_at")
    private long updatedAt;
    @SerializedName("created_at")
    private long createdAt;
    @SerializedName("play_count")
    private long playCount;
    @SerializedName("favorite_count")
    private long favoriteCount;
    @SerializedName("share_count")
    private long shareCount;
    @SerializedName("include_track_count")
    private long includeTrackCount;
    /**
     * Kept as an int, unlike the boolean flags around it, and asAlbum passes it on unchanged
     * through setIsFinished.
     */
    @SerializedName("is_finished")
    private int isFinished;
    @SerializedName("can_download")
    private boolean canDownload;
    @SerializedName("subscribe_count")
    private long subscribeCount;
    @SerializedName("is_paid")
    private boolean isPaid;
    @SerializedName("is_subscribe")
    private boolean isSubscribe;
    @SerializedName("is_records_desc")
    private boolean isRecordsDesc;
    /**
     * Holds up to three image sizes, and the cover or any size inside it may be null, so asAlbum
     * and asSubordinatedAlbum check each level before reading a URL.
     */
    @SerializedName("cover")
    private IOTCover cover;
    @SerializedName("description")
    private String description;
    @SerializedName("uid")
    private int uid;
    @SerializedName("last_updated_track_id")
    private int lastUpdatedTrackId;
    @SerializedName("list_items_relationship")
    private int listItemsRelationship;

    /**
     * Gson calls this no-argument constructor before setting fields by their SerializedName keys,
     * and callers can use it to build an album by hand with the setters.
     */
    public IOTAlbum() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A parcel carries no field
     * names, so a swapped or missing read shifts every later value. Booleans come back from single
     * bytes, and any nonzero byte means true.
     */
    protected IOTAlbum(Parcel in) {
        id = in.readLong();
        kind = in.readString();
        title = in.readString();
        intro = in.readString();
        shortIntro = in.readString();
        tracksNaturalOrdered = in.readByte() != 0;
        categoryId = in.readInt();
        tags = in.readString();
        updatedAt = in.readLong();
        createdAt = in.readLong();
        playCount = in.readLong();
        favoriteCount = in.readLong();
        shareCount = in.readLong();
        includeTrackCount = in.readLong();
        isFinished = in.readInt();
        canDownload = in.readByte() != 0;
        subscribeCount = in.readLong();
        isPaid = in.readByte() != 0;
        isSubscribe = in.readByte() != 0;
        isRecordsDesc = in.readByte() != 0;
        // IOTCover's class loader lets the parcel resolve the stored class name of the nested
        // object, and a cover written as null reads back as null.
        cover = in.readParcelable(IOTCover.class.getClassLoader());
        description = in.readString();
        uid = in.readInt();
        lastUpdatedTrackId = in.readInt();
        listItemsRelationship = in.readInt();
    }

    /**
     * Android looks up this static field by name to rebuild instances from a parcel, and
     * IOTAlbumCreator does the work by calling the protected constructor.
     */
    public static final Creator<IOTAlbum> CREATOR = new IOTAlbumCreator();

    public int getCategoryId() {
        return categoryId;
    }

    public IOTCover getCover() {
        return cover;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getDescription() {
        return description;
    }

    public long getFavoriteCount() {
        return favoriteCount;
    }

    public long getId() {
        return id;
    }

    public long getIncludeTrackCount() {
        return includeTrackCount;
    }

    /**
     * Returns the intro after resolveIntro, so a null intro becomes an empty string and a trailing
     * ellipsis is removed, while the field itself stays untouched.
     */
    public String getIntro() {
        return resolveIntro(intro);
    }

    public int getIsFinished() {
        return isFinished;
    }

    public String getKind() {
        return kind;
    }

    public int getLastUpdatedTrackId() {
        return lastUpdatedTrackId;
    }

    public long getPlayCount() {
        return playCount;
    }

    public long getShareCount() {
        return shareCount;
    }

    public String getShortIntro() {
        return shortIntro;
    }

    public long getSubscribeCount() {
        return subscribeCount;
    }

    public String getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public int getUid() {
        return uid;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public boolean isCanDownload() {
        return canDownload;
    }

    /**
     * Reads the same field as isPaid, and setIsPaid and setPaid likewise both write that one
     * field.
     */
    public boolean isIsPaid() {
        return isPaid;
    }

    public boolean isIsRecordsDesc() {
        return isRecordsDesc;
    }

    public boolean isIsSubscribe() {
        return isSubscribe;
    }

    public boolean isPaid() {
        return isPaid;
    }

    public boolean isTracksNaturalOrdered() {
        return tracksNaturalOrdered;
    }

    public void setCanDownload(boolean canDownload) {
        this.canDownload = canDownload;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCover(IOTCover cover) {
        this.cover = cover;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFavoriteCount(long favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIncludeTrackCount(long includeTrackCount) {
        this.includeTrackCount = includeTrackCount;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setIsFinished(int isFinished) {
        this.isFinished = isFinished;
    }

    public void setIsPaid(boolean isPaid) {
        this.isPaid = isPaid;
    }

    public void setIsRecordsDesc(boolean isRecordsDesc) {
        this.isRecordsDesc = isRecordsDesc;
    }

    public void setIsSubscribe(boolean isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setLastUpdatedTrackId(int lastUpdatedTrackId) {
        this.lastUpdatedTrackId = lastUpdatedTrackId;
    }

    public void setPaid(boolean paid) {
        isPaid = paid;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public void setShareCount(long shareCount) {
        this.shareCount = shareCount;
    }

    public void setShortIntro(String shortIntro) {
        this.shortIntro = shortIntro;
    }

    public void setSubscribeCount(long subscribeCount) {
        this.subscribeCount = subscribeCount;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTracksNaturalOrdered(boolean tracksNaturalOrdered) {
        this.tracksNaturalOrdered = tracksNaturalOrdered;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    // Strips a trailing "..." together with any spaces or non-breaking spaces before it
    private String resolveIntro(String src) {
        // A null source yields an empty string rather than null, so callers of getIntro never
        // receive null.
        if (src == null) {
            return "";
        }
        if (!src.endsWith("...")) {
            return src;
        }
        // Text made only of the three dots becomes empty.
        if (src.length() == 3) {
            return "";
        }
        // Scans backward from the character just before the dots, and the first character that is
        // neither a space nor U+00A0 becomes the new last character. For "Hello", a space, a
        // U+00A0 and "..." (length 10), the scan starts at index 6, skips the two blanks, stops at
        // 'o' at index 4 and returns "Hello". For "...." it stops at index 0 and returns ".".
        for (int i = src.length() - 4; i >= 0; i--) {
            if (' ' != src.charAt(i) && '\u00a0' != src.charAt(i)) {
                src = src.substring(0, i + 1);
                break;
            }
        }
        // If every character before the dots is a space or a non-breaking space, the loop never
        // breaks and the original string is returned with the dots still on it, so "  ..." stays
        // as it is.
        return src;
    }

    /**
     * Copies the id, title, cleaned intro, tags, timestamps, counters and the finished, download
     * and paid values into a new Album. Kind, short intro, description, uid, category and the
     * remaining flags are not carried over.
     */
    public Album asAlbum() {
        Album album = new Album();
        album.setId(this.getId());

        album.setAlbumTitle(this.getTitle());
        album.setAlbumIntro(this.getIntro());
        album.setAlbumTags(this.getTags());

        album.setUpdatedAt(this.getUpdatedAt());
        album.setCreatedAt(this.getCreatedAt());
        album.setPlayCount(this.getPlayCount());
        album.setFavoriteCount(this.getFavoriteCount());
        // The long count is handed to Album as decimal text, so 1200 becomes "1200".
        album.setShareCount(String.valueOf(this.getShareCount()));
        album.setSubscribeCount(this.getSubscribeCount());
        album.setIncludeTrackCount(this.getIncludeTrackCount());
        album.setIsFinished(this.getIsFinished());
        album.setCanDownload(this.isCanDownload());
        album.setIsPaid(this.isPaid());

        // Each size is copied only when it is present, so a missing size leaves that cover URL on
        // the Album untouched.
        IOTCover cover = this.getCover();
        if (cover != null) {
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

    /**
     * Builds the lighter SubordinatedAlbum with only the id, the title and the three cover URLs,
     * using the same null checks as asAlbum.
     */
    public SubordinatedAlbum asSubordinatedAlbum() {
        SubordinatedAlbum album = new SubordinatedAlbum();
        album.setAlbumId(this.getId());
        album.setAlbumTitle(this.getTitle());

        IOTCover cover = this.getCover();
        if (cover != null) {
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the parcel constructor field for field. Booleans go out as one
        // byte, 1 or 0, and the raw intro is written rather than the cleaned value from getIntro.
        dest.writeLong(id);
        dest.writeString(kind);
        dest.writeString(title);
        dest.writeString(intro);
        dest.writeString(shortIntro);
        dest.writeByte((byte) (tracksNaturalOrdered ? 1 : 0));
        dest.writeInt(categoryId);
        dest.writeString(tags);
        dest.writeLong(updatedAt);
        dest.writeLong(createdAt);
        dest.writeLong(playCount);
        dest.writeLong(favoriteCount);
        dest.writeLong(shareCount);
        dest.writeLong(includeTrackCount);
        dest.writeInt(isFinished);
        dest.writeByte((byte) (canDownload ? 1 : 0));
        dest.writeLong(subscribeCount);
        dest.writeByte((byte) (isPaid ? 1 : 0));
        dest.writeByte((byte) (isSubscribe ? 1 : 0));
        dest.writeByte((byte) (isRecordsDesc ? 1 : 0));
        // writeParcelable records the cover's class name before its data, or a null marker when
        // cover is null, which readParcelable turns back into null.
        dest.writeParcelable(cover, flags);
        dest.writeString(description);
        dest.writeInt(uid);
        dest.writeInt(lastUpdatedTrackId);
        dest.writeInt(listItemsRelationship);
    }
}
