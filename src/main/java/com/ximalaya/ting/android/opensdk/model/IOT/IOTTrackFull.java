/*
 * Holds one track as the IoT API returns it. Gson fills each field from the JSON key in its
 * @SerializedName, and nested objects land in the IOT image, play-info, announcer and album types.
 * The Parcelable methods let the object be written to and rebuilt from an Android Parcel. The
 * Parcel constructor and writeToParcel must handle values in the same order and with the same
 * types, because a Parcel carries no field names. canFreePlay folds the three payment flags into
 * one answer, and asTrack copies the data into the SDK's Track model, flattening the nested play
 * resources into per-format URL and size fields.
 */
package com.ximalaya.ting.android.opensdk.model.IOT;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.opensdk.model.track.Track;

public class IOTTrackFull implements Parcelable {
	@SerializedName("tags")
	private String tags;
	@SerializedName("intro")
	private String intro;
	@SerializedName("image")
	private IOTImage image;
	@SerializedName("play_info")
	private IOTPlayInfo playInfo;
	@SerializedName("id")
	private long id;
	@SerializedName("kind")
	private String kind;
	@SerializedName("title")
	private String title;
	@SerializedName("created_at")
	private long createdAt;
	@SerializedName("updated_at")
	private long updatedAt;
	@SerializedName("order_num")
	private int orderNum;
	@SerializedName("duration")
	private int duration;
	@SerializedName("play_count")
	private int playCount;
	@SerializedName("favorite_count")
	private int favoriteCount;
	@SerializedName("comment_count")
	private int commentCount;
	@SerializedName("source")
	private int source;
	@SerializedName("can_download")
	private boolean canDownload;
	@SerializedName("uid")
	private long uid;
	@SerializedName("album_id")
	private long albumId;
	@SerializedName("is_favourite")
	private boolean isFavourite;
	@SerializedName("announcer")
	private IOTAnnouncer announcer;
	@SerializedName("album")
	private IOTAlbum album;
	@SerializedName("is_paid")
	private boolean isPaid;
	@SerializedName("is_authorized")
	private boolean isAuthorized;
	@SerializedName("is_free")
	private boolean isFree;
	/**
	 * A double, so fractional seconds from the JSON are kept rather than truncated.
	 */
	@SerializedName("played_secs")
	private double playedSecs;
	@SerializedName("play_source")
	private String playSource;//声音所属播放列表的来源

	/**
	 * Gson can use this no-arg constructor, so any JSON key that is absent leaves its field at the
	 * Java default: null for objects, 0 for numbers and false for booleans.
	 */
	public IOTTrackFull() {

	}

	/**
	 * Reads values in exactly the order writeToParcel writes them; moving, adding or removing one
	 * read shifts every later read onto the wrong bytes and corrupts the rebuilt object.
	 */
	protected IOTTrackFull(Parcel in) {
		tags = in.readString();
		intro = in.readString();
		// The nested class's loader is what lets readParcelable find that class's CREATOR; if a
		// null was written in this slot, the result is null.
		image = in.readParcelable(IOTImage.class.getClassLoader());
		playInfo = in.readParcelable(IOTPlayInfo.class.getClassLoader());
		id = in.readLong();
		kind = in.readString();
		title = in.readString();
		createdAt = in.readLong();
		updatedAt = in.readLong();
		orderNum = in.readInt();
		duration = in.readInt();
		playCount = in.readInt();
		favoriteCount = in.readInt();
		commentCount = in.readInt();
		source = in.readInt();
		// Booleans travel as one byte each, where 1 means true and 0 means false; any nonzero byte
		// reads back as true.
		canDownload = in.readByte() != 0;
		uid = in.readLong();
		albumId = in.readLong();
		isFavourite = in.readByte() != 0;
		announcer = in.readParcelable(IOTAnnouncer.class.getClassLoader());
		album = in.readParcelable(IOTAlbum.class.getClassLoader());
		isPaid = in.readByte() != 0;
		isAuthorized = in.readByte() != 0;
		isFree = in.readByte() != 0;
		playedSecs = in.readDouble();
		// mIsTop is declared further down, which Java allows; it is the last value on both sides,
		// so a new field can be added after it in both methods without disturbing the older order.
		mIsTop = in.readByte() != 0;
	}

	/**
	 * Android looks up this static CREATOR by name to rebuild instances, and newArray lets it
	 * build typed arrays of them.
	 */
	public static final Creator<IOTTrackFull> CREATOR = new Creator<IOTTrackFull>() {
		@Override
		public IOTTrackFull createFromParcel(Parcel in) {
			return new IOTTrackFull(in);
		}

		@Override
		public IOTTrackFull[] newArray(int size) {
			return new IOTTrackFull[size];
		}
	};

	public IOTAlbum getAlbum() {
		return album;
	}

	public long getAlbumId() {
		return albumId;
	}

	public IOTAnnouncer getAnnouncer() {
		return announcer;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public long getCreatedAt() {
		return createdAt;
	}

	public int getDuration() {
		return duration;
	}

	public int getFavoriteCount() {
		return favoriteCount;
	}

	public long getId() {
		return id;
	}

	public IOTImage getImage() {
		return image;
	}

	public String getIntro() {
		return intro;
	}

	public String getKind() {
		return kind;
	}

	public int getOrderNum() {
		return orderNum;
	}

	public int getPlayCount() {
		return playCount;
	}

	public IOTPlayInfo getPlayInfo() {
		return playInfo;
	}

	public String getPlaySource() {
		return playSource;
	}

	public int getSource() {
		return source;
	}

	public String getTags() {
		return tags;
	}

	public String getTitle() {
		return title;
	}

	public long getUid() {
		return uid;
	}

	public long getUpdatedAt() {
		return updatedAt;
	}

	public boolean isAuthorized() {
		return isAuthorized;
	}

	public boolean isCanDownload() {
		return canDownload;
	}

	public boolean isFavourite() {
		return isFavourite;
	}

	public boolean isFree() {
		return isFree;
	}

	/**
	 * Each isIs* getter reads the same field as its is* twin, and each setIs* setter writes the
	 * same field as its set* twin, so either spelling works; for example, setIsPaid(true) makes
	 * both isPaid() and isIsPaid() return true.
	 */
	public boolean isIsAuthorized() {
		return isAuthorized;
	}

	public boolean isIsFavourite() {
		return isFavourite;
	}

	public boolean isIsFree() {
		return isFree;
	}

	public boolean isIsPaid() {
		return isPaid;
	}

	public boolean isPaid() {
		return isPaid;
	}

	public void setAlbum(IOTAlbum album) {
		this.album = album;
	}

	public void setAlbumId(long albumId) {
		this.albumId = albumId;
	}

	public void setAnnouncer(IOTAnnouncer announcer) {
		this.announcer = announcer;
	}

	public void setAuthorized(boolean authorized) {
		isAuthorized = authorized;
	}

	public void setCanDownload(boolean canDownload) {
		this.canDownload = canDownload;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setFavoriteCount(int favoriteCount) {
		this.favoriteCount = favoriteCount;
	}

	public void setFavourite(boolean favourite) {
		isFavourite = favourite;
	}

	public void setFree(boolean free) {
		isFree = free;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setImage(IOTImage image) {
		this.image = image;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setIsAuthorized(boolean authorized) {
		isAuthorized = authorized;
	}

	public void setIsFavourite(boolean favourite) {
		isFavourite = favourite;
	}

	public void setIsFree(boolean free) {
		isFree = free;
	}

	public void setIsPaid(boolean paid) {
		isPaid = paid;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}

	public void setPaid(boolean paid) {
		isPaid = paid;
	}

	public void setPlayCount(int playCount) {
		this.playCount = playCount;
	}

	public void setPlayInfo(IOTPlayInfo playInfo) {
		this.playInfo = playInfo;
	}

	public void setPlaySource(String playSource) {
		this.playSource = playSource;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public void setUpdatedAt(long updatedAt) {
		this.updatedAt = updatedAt;
	}

	public double getPlayedSecs() {
		return playedSecs;
	}

	public void setPlayedSecs(double playedSecs) {
		this.playedSecs = playedSecs;
	}

	private boolean mIsTop;

	public void setIsTop(boolean isTop) {
		mIsTop = isTop;
	}

	public boolean getIsTop() {
		return mIsTop;
	}

	@Override
	public int describeContents() {
		// Zero declares that the parcelled contents hold no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeString accepts null, and readString returns it as null, so text fields need no
		// guard here.
		dest.writeString(tags);
		dest.writeString(intro);
		// writeParcelable records the nested object's class name before its contents, which is why
		// the matching read needs a class loader; the flags are passed through unchanged.
		dest.writeParcelable(image, flags);
		dest.writeParcelable(playInfo, flags);
		dest.writeLong(id);
		dest.writeString(kind);
		dest.writeString(title);
		dest.writeLong(createdAt);
		dest.writeLong(updatedAt);
		dest.writeInt(orderNum);
		dest.writeInt(duration);
		dest.writeInt(playCount);
		dest.writeInt(favoriteCount);
		dest.writeInt(commentCount);
		dest.writeInt(source);
		dest.writeByte((byte) (canDownload ? 1 : 0));
		dest.writeLong(uid);
		dest.writeLong(albumId);
		dest.writeByte((byte) (isFavourite ? 1 : 0));
		dest.writeParcelable(announcer, flags);
		dest.writeParcelable(album, flags);
		dest.writeByte((byte) (isPaid ? 1 : 0));
		dest.writeByte((byte) (isAuthorized ? 1 : 0));
		dest.writeByte((byte) (isFree ? 1 : 0));
		dest.writeDouble(playedSecs);
		dest.writeByte((byte) (mIsTop ? 1 : 0));
	}

	/**
	 * Returns true unless the track is paid, not free and not authorized; for example, isPaid=true
	 * with isFree=false and isAuthorized=false gives false, but turning on either of the other two
	 * flags gives true.
	 */
	public boolean canFreePlay() {
		return !isPaid() || isFree() || isAuthorized();
	}

	/**
	 * Builds a new Track on every call, and only the values set below reach it; the nested
	 * announcer and album are converted through their own as* methods.
	 */
	public Track asTrack() {
		Track track = new Track();
		track.setDataId(getId());
		// A null kind is passed straight through so that toLowerCase is never called on null;
		// otherwise a kind of "Track" becomes "track".
		track.setKind(getKind() == null ? getKind() : getKind().toLowerCase());
		track.setTrackTitle(getTitle());
		track.setTrackTags(getTags());
		track.setTrackIntro(getIntro());
		// The API gives a single image, so the same URL fills the small, large and middle cover
		// slots.
		IOTImage iotImage = getImage();
		if (iotImage != null) {
			track.setCoverUrlSmall(iotImage.getUrl());
			track.setCoverUrlLarge(iotImage.getUrl());
			track.setCoverUrlMiddle(iotImage.getUrl());
		}

		IOTAnnouncer iotAnnouncer = getAnnouncer();
		if (iotAnnouncer != null) {
			track.setAnnouncer(iotAnnouncer.asAnouncer());
		}
		track.setDuration(getDuration());
		track.setPlayCount(getPlayCount());
		track.setFavoriteCount(getFavoriteCount());
		track.setCommentCount(getCommentCount());
		// Each audio format is copied only when it is present, so a missing play_info or a missing
		// format leaves those Track fields unset.
		IOTPlayInfo playInfo = getPlayInfo();
		if (playInfo != null) {
			IOTResources play32 = playInfo.getPlay32();
			if (play32 != null) {
				track.setPlayUrl32(play32.getUrl());
				track.setPlaySize32(play32.getSize());
			}
			IOTResources play64 = playInfo.getPlay64();
			if (play64 != null) {
				track.setPlayUrl64(play64.getUrl());
				track.setPlaySize64(play64.getSize());
			}
			IOTResources play24m4a = playInfo.getPlay24M4a();
			if (play24m4a != null) {
				track.setPlayUrl24M4a(play24m4a.getUrl());
				// The Track's m4a size setters take text, so the size is converted first; a size
				// of 1048576 becomes "1048576", while the 32 and 64 formats pass their size on
				// directly.
				track.setPlaySize24M4a(String.valueOf(play24m4a.getSize()));
			}

			IOTResources play64m4a = playInfo.getPlay64M4a();
			if (play64m4a != null) {
				track.setPlayUrl64M4a(play64m4a.getUrl());
				track.setPlaySize64m4a(String.valueOf(play64m4a.getSize()));
			}

			IOTResources downloadUrl = playInfo.getDownloadUrl();
			if (downloadUrl != null) {
				track.setDownloadUrl(downloadUrl.getUrl());
				track.setDownloadSize(downloadUrl.getSize());
			}

		}


		track.setOrderNum(getOrderNum());
		track.setSource(getSource());
		// The album is converted only when present, so a track without one leaves the Track's
		// album unset.
		IOTAlbum  album = getAlbum();
		if(album!=null){
			track.setAlbum(album.asSubordinatedAlbum());
		}
		track.setUpdatedAt(getUpdatedAt());
		// The three raw payment flags are copied separately rather than the result of canFreePlay,
		// so the Track can work the answer out again from the same inputs.
		track.setPaid(isPaid());
		track.setFree(isFree());
		track.setAuthorized(isAuthorized());
		track.setUid(getUid());
		track.setCanDownload(isCanDownload());
		return track;
	}
}
