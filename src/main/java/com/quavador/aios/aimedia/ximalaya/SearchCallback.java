/*
 * Receives search outcomes for PelvoLioProxy and turns them into FMInfo lists for the proxy's
 * listener, always reported under the proxy's current keyword.
 */
package com.quavador.aios.aimedia.ximalaya;

import android.os.RemoteException;

import com.quavador.ailog.AILog;
import com.quavador.aios.aimedia.bean.FMInfo;
import com.pelvolio.sdk.client.ErrorInfo;
import com.pelvolio.sdk.client.SearchData;
import com.pelvolio.sdk.client.ao;

import java.util.ArrayList;
import java.util.List;

class SearchCallback extends ao{
    final PelvoLioProxy outer;
    SearchCallback(PelvoLioProxy outer) {
        this.outer = outer;
    }
    @Override
    public void a(ErrorInfo errorCode) throws RemoteException {
        AILog.d("AIOS-AIMedia-KLFMProxy","考拉搜索失败:errorCode" + errorCode.b +"\n"+errorCode.a);
        if (this.outer.listener != null) {
            this.outer.listener.onFMSearched(outer.keyword, new ArrayList());
        }

        this.outer.increment();
    }

    @Override
    public void a(List<SearchData> result) throws RemoteException {
        if (result != null) {
            // Appended, not replaced, into the list that search cleared; PlayTask matches ids
            // against it.
            outer.searchResults.addAll(result);
        }
        int n = result != null ? result.size() : 0;
        AILog.d("AIOS-AIMedia-KLFMProxy","考拉搜索到"+n+"个节目");
        if(outer.listener != null){
            List<FMInfo> results = new ArrayList();
            if (result != null) {
                for(SearchData sd :result ){
                    FMInfo fmInfo = new FMInfo();
                    // The id is kept as the decimal text of sd.a(), which PlayTask parses back
                    // with Long.parseLong.
                    fmInfo.setId(""+sd.a());
                    fmInfo.setTrack(sd.b());
                    results.add(fmInfo);
                }
            }
            outer.listener.onFMSearched(outer.keyword,results);
            // The count is reset only when at least one result came back and a listener was set.
            if (n > 0) {
                outer.reset();
            }
        }
    }
}
