/*
 * Carries one search's key so that the later setPlayKeyword result can be reported to the listener
 * TingProxy holds. On success it ignores the returned data and reports a single FMInfo whose album
 * is "track". On error it reports a null list.
 */
package com.quavador.aios.aimedia.ximalaya;

import com.quavador.ailog.AILog;
import com.quavador.aios.aimedia.bean.FMInfo;
import com.ximalaya.speechcontrol.mediacontrol.IDataCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: 节目列表回调
 */
class TingSearchCallback implements IDataCallback {

    final TingProxy owner;
    final String searchKey;
    TingSearchCallback(final TingProxy owner, String searchKey) {
        this.owner = owner;
        this.searchKey = searchKey;
    }
    @Override
    public void success(Object o) {
        // Casts the SDK result to String; any other payload type throws ClassCastException.
        onNluResult((String) o);
    }

    @Override
    public void error(int i, String s) {
        AILog.e("AIOS-AIMedia-XimalayaProxy-Ting", "getNLUSearch errorCode: " + i + ",error = " + s);
        // searchListener is read when the callback runs, so the listener from the most recent
        // search call is the one notified.
        if (null != owner.searchListener) {
            owner.searchListener.onFMSearched(searchKey, null);
        }
    }

    public void onNluResult(String s) {
        AILog.i("AIOS-AIMedia-XimalayaProxy-Ting", "getNLUSearch success: searchKey = " + searchKey + ", result = " + s);
        // 结果不做解析，回传一个固定的条目
        List<FMInfo> fmInfos = new ArrayList<>();
        FMInfo fmInfo = new FMInfo();
        fmInfo.setAlbum("track");
        fmInfos.add(fmInfo);
        if (null != owner.searchListener) {
            owner.searchListener.onFMSearched(searchKey, fmInfos);
        }
    }
}
