/*
 * Runs a delayed play for PelvoLioProxy. It looks up the FMInfo's id among the latest search
 * results and passes the matching SearchData to the client; with no match, it passes the track
 * text together with playListener.
 */
package com.quavador.aios.aimedia.ximalaya;

import com.quavador.ailog.AILog;
import com.quavador.aios.aimedia.bean.FMInfo;
import com.pelvolio.sdk.client.SearchData;

class PlayTask implements Runnable {
    final PelvoLioProxy outer;
    final FMInfo info;
    PlayTask(PelvoLioProxy outer, FMInfo info) {
        this.outer = outer;
        this.info = info;
    }
    @Override
    public void run() {
        if(info == null) {
            return;
        }
        // A null or non-numeric id stays -1 and falls through to the keyword path unless a
        // result's a() returns -1; for example id "42" selects the result whose a() is 42.
        long id = -1;
        try {
             id = Long.parseLong(info.getId());
        } catch (NumberFormatException e) {
        }
        SearchData searchData = null;
        for (SearchData sd : outer.searchResults) {
            if(id == sd.a()){
                searchData = sd;
                break;
            }
        }
        if(searchData == null){
            AILog.d("AIOS-AIMedia-KLFMProxy","播放考拉播放节目...(通过keyword播放)");
            outer.client.a(info.getTrack(), outer.playListener);
        } else {
            AILog.d("AIOS-AIMedia-KLFMProxy","播放考拉播放节目...(通过搜索结果播放)");
            outer.client.a(searchData);
        }
    }
}
