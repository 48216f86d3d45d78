/*
 * Holds the song list exactly as given: the constructor keeps the caller's list itself, not a
 * copy, so later changes to it show through getSongInfos. A null list is replaced by an empty one,
 * so getSongInfos can be iterated without a null check.
 */
package com.quavador.aios.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The songs that AIOSMusicDataNode.toJsonData turns into {"songs": [{id, title, artist, name}]}.
 */
public class MusicInfo {

    private List<SongInfo> songInfos;

    public MusicInfo(List<SongInfo> songInfos) {
        this.songInfos = songInfos != null ? songInfos : new ArrayList<SongInfo>();
    }

    public List<SongInfo> getSongInfos() {
        return songInfos;
    }

    /**
     * Each field is set once by the constructor and has no setter; any of the four strings may be
     * null, since nothing checks them.
     */
    public static class SongInfo {

        private String id;
        private String title;
        private String artist;
        private String name;

        public SongInfo(String id, String title, String artist, String name) {
            this.id = id;
            this.title = title;
            this.artist = artist;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getArtist() {
            return artist;
        }

        public String getName() {
            return name;
        }
    }
}
