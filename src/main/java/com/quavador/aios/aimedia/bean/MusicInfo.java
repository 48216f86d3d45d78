package com.quavador.aios.aimedia.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One song, as the engine sends it (search criteria, list entries) and as the proxies and the
 * local player read it. The text fields start empty, never null, so callers may trim and compare
 * them without a check. local is the song's file name without its extension.
 */
public class MusicInfo {

    public String id = "";
    public String title = "";
    public String artist = "";
    public String album = "";
    public String type = "";
    public String style = "";
    public String url = "";
    public long duration;
    public long size;
    private String local = "";

    /**
     * Keys absent from the object keep their empty defaults.
     */
    private static MusicInfo jsonToMusicInfo(JSONObject json) {
        MusicInfo info = new MusicInfo();
        info.id = json.optString("id", info.id);
        info.title = json.optString("title", info.title);
        info.artist = json.optString("artist", info.artist);
        info.album = json.optString("album", info.album);
        info.type = json.optString("type", info.type);
        info.style = json.optString("style", info.style);
        info.url = json.optString("url", info.url);
        info.duration = json.optLong("duration", info.duration);
        info.size = json.optLong("size", info.size);
        info.local = json.optString("local", info.local);
        return info;
    }

    private static JSONObject musicInfoToJson(MusicInfo info) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", info.id);
        json.put("title", info.title);
        json.put("artist", info.artist);
        json.put("album", info.album);
        json.put("type", info.type);
        json.put("style", info.style);
        json.put("url", info.url);
        json.put("duration", info.duration);
        json.put("size", info.size);
        json.put("local", info.local);
        return json;
    }

    /**
     * Text that is not a JSON array gives an empty list, never null. Elements that are not
     * objects are skipped.
     */
    public static List<MusicInfo> jsonToList(String list) {
        List<MusicInfo> result = new ArrayList<MusicInfo>();
        try {
            JSONArray infoes = new JSONArray(list);
            for (int i = 0; i < infoes.length(); i++) {
                JSONObject item = infoes.optJSONObject(i);
                if (item != null) {
                    result.add(jsonToMusicInfo(item));
                }
            }
        } catch (JSONException e) {
            // Nothing
        }
        return result;
    }

    public static JSONArray listToJson(List<MusicInfo> list) throws JSONException {
        JSONArray result = new JSONArray();
        for (MusicInfo info : list) {
            result.put(musicInfoToJson(info));
        }
        return result;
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

    public String getAlbum() {
        return album;
    }

    public String getType() {
        return type;
    }

    public String getStyle() {
        return style;
    }

    public String getUrl() {
        return url;
    }

    public String getLocal() {
        return local;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    @Override
    public String toString() {
        try {
            return musicInfoToJson(this).toString();
        } catch (JSONException e) {
            return super.toString();
        }
    }
}
