/*
 * Callback contract for a search, delivering music results, FM results together with the query
 * that produced them, or an error without details.
 */
package com.quavador.aios.aimedia.listenner;

import com.quavador.aios.aimedia.bean.FMInfo;
import com.quavador.aios.aimedia.bean.MusicInfo;

import java.util.List;

public interface SearchListnner {
    void onMusicSearched(List<MusicInfo> lstSearchResults);
    void onFMSearched(String query,List<FMInfo> lstSearchFMs);
    void onSearchError();
}
