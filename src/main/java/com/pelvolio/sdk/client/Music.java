/*
 * Carries one track's ids, names, genre, links, duration and size between processes as a
 * Parcelable. writeToParcel and the Parcel constructor handle the twelve fields in one fixed
 * order. MusicCreator calls that constructor for CREATOR, and the binder stubs call CREATOR after
 * reading a non-zero marker.
 */
package com.pelvolio.sdk.client;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 单曲
 */
public class Music implements Parcelable {
    public long id;
    public String name;
    public long albumId;
    public String albumName;
    public long artistId;
    public String artistName;
    public String genre;
    public String url;
    public long duration;
    public long size;
    public String coverUrl;
    public String lyricUrl;

    public static final Creator<Music> CREATOR = new MusicCreator();

    public Music() {

    }

    /**
     * The reads must match writeToParcel field for field: a field added, dropped or moved on only
     * one side shifts every later value.
     */
    protected Music(Parcel in) {
        id = in.readLong();
        name = in.readString();
        albumId = in.readLong();
        albumName = in.readString();
        artistId = in.readLong();
        artistName = in.readString();
        genre = in.readString();
        url = in.readString();
        duration = in.readLong();
        size = in.readLong();
        coverUrl = in.readString();
        lyricUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeLong(albumId);
        dest.writeString(albumName);
        dest.writeLong(artistId);
        dest.writeString(artistName);
        dest.writeString(genre);
        dest.writeString(url);
        dest.writeLong(duration);
        dest.writeLong(size);
        dest.writeString(coverUrl);
        dest.writeString(lyricUrl);
    }

    @Override
    public String toString() {
        // Example: name "Song" with id 42 gives "Song(42)", and a null name prints as "null(42)".
        return name + "(" + id + ")";
    }
}
