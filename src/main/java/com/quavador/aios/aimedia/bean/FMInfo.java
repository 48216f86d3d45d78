/*
 * Represents one FM item with id, track, artist and album strings, and converts it to and from
 * JSON with org.json. Single items go through fmInfoToJson and jsonToFMInfo, and the list helpers
 * loop over their input and call these per element, skipping any element whose conversion returns
 * null. A JSON error becomes a null item or a shorter list, never a thrown exception.
 */
package com.quavador.aios.aimedia.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FMInfo {

    private String id;
    private String track;
    private String artist;
    private String album;

    /**
     * Returns null instead of a partly filled object when any put throws JSONException.
     */
    public static JSONObject fmInfoToJson(FMInfo info) {
        JSONObject json = new JSONObject();

        try {
            json.put("id", info.getId());
            json.put("track", info.getTrack());
            json.put("artist", info.getArtist());
            json.put("album", info.getAlbum());
        } catch (JSONException e) {
            json = null;
        }

        return json;
    }

    /**
     * A key that is missing leaves its field null; a string that is not a JSON object makes the
     * whole result null rather than an empty FMInfo.
     */
    public static FMInfo jsonToFMInfo(String data) {
        FMInfo info = new FMInfo();

        try {
            JSONObject json = new JSONObject(data);

            if (json.has("id")) {
                info.setId(json.optString("id"));
            }

            if (json.has("track")) {
                info.setTrack(json.optString("track"));
            }

            if (json.has("artist")) {
                info.setArtist(json.optString("artist"));
            }

            if (json.has("album")) {
                info.setAlbum(json.optString("album"));
            }
        } catch (JSONException e) {
            info = null;
        }

        return info;
    }

    public static List<FMInfo> jsonToList(String list) {
        List<FMInfo> result = new ArrayList<FMInfo>();

        try {
            // If the outer string is not a JSON array, the exception is caught below and an empty
            // list is returned.
            JSONArray infoes = new JSONArray(list);
            int len = infoes.length();

            for (int i = 0; i < len; i++) {
                // Each element is read back as a string and parsed again, so an element such as
                // the number 5 becomes "5", fails to parse as an object, and is dropped.
                FMInfo info = jsonToFMInfo(infoes.optString(i));

                if (info != null) {
                    result.add(info);
                }
            }
        } catch (JSONException e) {
            // Nothing
        }

        return result;
    }

    /**
     * Items whose conversion fails are left out, so the array can be shorter than the input list.
     */
    public static JSONArray listToJson(List<FMInfo> list) {
        JSONArray result = new JSONArray();

        for (FMInfo info : list) {
            JSONObject item = fmInfoToJson(info);

            if (item != null) {
                result.put(item);
            }
        }

        return result;
    }

    public String getAlbum() {
        return album;
    }

    public String getArtist() {
        return artist;
    }

    public String getId() {
        return id;
    }

    public String getTrack() {
        return track;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTrack(String track) {
        this.track = track;
    }

    @Override
    public String toString() {
        // Prints the same four-key JSON form that fmInfoToJson builds.
        return fmInfoToJson(this).toString();
    }
}
