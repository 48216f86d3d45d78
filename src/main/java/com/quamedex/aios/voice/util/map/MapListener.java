/*
 * Callback that delivers a finished map search result as a JSON object.
 */
package com.quamedex.aios.voice.util.map;

import org.json.JSONObject;

public interface MapListener {
    void mapSearched(JSONObject jsonObject);//地图检索完成回调
}
