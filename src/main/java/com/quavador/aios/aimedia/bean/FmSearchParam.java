package com.quavador.aios.aimedia.bean;

/**
 * The parts of an online FM request (/netfm/search): category, album, track, artist and the
 * keyword the FM proxies search with.
 */
public class FmSearchParam {

    private String category;
    private String album;
    private String track;
    private String artist;
    private String keyWord;

    public String getCategory() {
        return category;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setTrack(String track) {
        this.track = track;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }
}
