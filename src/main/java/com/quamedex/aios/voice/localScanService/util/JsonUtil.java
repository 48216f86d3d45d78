package com.quamedex.aios.voice.localScanService.util;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class JsonUtil {

    /**
     * Reads the folders to scan from [{"folder":"/storage/a"},{"folder":"/storage/b"}]. Entries
     * without a folder are skipped; text that is not such an array throws.
     */
    public static List<String> getFolders(String json) throws JSONException {
        List<String> folders = new ArrayList<>();
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            String folder = array.getJSONObject(i).optString("folder");
            if (folder.length() > 0) {
                folders.add(folder);
            }
        }
        return folders;
    }
}
