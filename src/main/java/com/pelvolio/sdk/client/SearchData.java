/*
 * Search result record (id, name, type code, duration, url, artist and cover) passed between
 * processes as a Parcelable. Fields are filled through setters and read through getters.
 * writeToParcel and the Parcel constructor write and read them in one fixed order.
 */
package com.pelvolio.sdk.client;

import android.os.Parcel;
import android.os.Parcelable;

public  class SearchData implements Parcelable{
    private long id;
    private String name;
    /**
     * Holds an int code; MusicSearchAdapter stores SearchType.AUDIO.value() here.
     */
    private int type;
    private long duration;
    private String url;
    private String artist;
    public String cover;
    public static final Creator<SearchData> CREATOR = new SearchDataCreator();

    public SearchData() {
    }

    /**
     * The order must match writeToParcel: a long, a string, an int, a long, then three strings. A
     * mismatch shifts every later field.
     */
    public SearchData(Parcel in){
        id = in.readLong();
        name = in.readString();
        type = in.readInt();
        duration = in.readLong();
        url = in.readString();
        artist = in.readString();
        cover = in.readString();
    }

    public long getId() {
        return id;
    }

    /** getId under the name the app's FM proxy calls. */
    public long a() {
        return getId();
    }

    /** getName under the name the app's FM proxy calls. */
    public String b() {
        return getName();
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public long getDuration() {
        return duration;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel writes null strings and reads them back as null, so an unset name, url, artist or
        // cover round-trips as null, while unset numbers go out as 0.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeLong(duration);
        dest.writeString(url);
        dest.writeString(artist);
        dest.writeString(cover);
    }

    public String getUrl() {
        return url;
    }

    public String getArtist() {
        return artist;
    }

    public String getCover() {
        return cover;
    }
}
