/*
 * Single-method callback handing over a JSONArray together with a MusicInfo.
 */
package com.quamedex.aios.voice.localScanService.listenner;

import com.quavador.aios.aimedia.bean.MusicInfo;

import org.json.JSONArray;

public interface LocalMusicSearchListenner {
    void localSearched(JSONArray array, MusicInfo info);
}
