/*
 * Converts track search results from the service into SearchData for a SearchDataCallback. Each
 * Music becomes a SearchData holding its id, name and url plus the audio type code, and errors are
 * passed on unchanged.
 */
package com.pelvolio.sdk.client;

import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

class MusicSearchAdapter extends MusicSearchCallback {
    final KLClientApi client;
    final SearchDataCallback callback;

    MusicSearchAdapter(KLClientApi client, SearchDataCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onError(ErrorInfo error) throws RemoteException {
        callback.onError(error);
    }

    @Override
    public void onMusicResult(List<Music> tracks) throws RemoteException {
        List<SearchData> list = new ArrayList<>();
        // A null track list produces no callback at all, while an empty list delivers an empty
        // result.
        if (tracks != null) {
            for (Music track : tracks) {
                SearchData searchData = new SearchData();
                searchData.setId(track.id);
                searchData.setName(track.name);
                searchData.setUrl(track.url);
                searchData.setType(SearchType.AUDIO.value());
                list.add(searchData);
            }
            callback.onSearchDataResult(list);
        }
    }
}
