package com.quamedex.aios.voice.localScanService.bean;

/**
 * One audio file found by the local scan. musicName and artist come from the file's tags, or are
 * filled in from the file name by MusicMatchDao. path is the file's absolute path (played as the
 * song's url) and data holds it too, as MediaStore's DATA column does; fileName is its name with
 * extension, duration the length in ms as a decimal string.
 */
public class LocalMusicBean {

    private String id;
    private String musicName;
    private String artist;
    private String album;
    private String data;
    private String fileName;
    private String path;
    private String duration;
    private String mime;
    private long size;
    private boolean cloud;

    public LocalMusicBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getMime() {
        return mime;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isCloud() {
        return cloud;
    }

    public void setCloud(boolean cloud) {
        this.cloud = cloud;
    }
}
