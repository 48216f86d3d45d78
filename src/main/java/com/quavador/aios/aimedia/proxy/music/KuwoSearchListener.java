/*
 * Receives Kuwo search results for KuwoMediaProxy.search and stores them as the proxy's playlist.
 * It reports them to the caller as MusicInfo items whose id is the list index, so
 * KuwoPlayMusicTask can later play the chosen item.
 */
package com.quavador.aios.aimedia.proxy.music;

import cn.kuwo.autosdk.api.OnSearchListener;
import cn.kuwo.autosdk.api.SearchStatus;
import cn.kuwo.autosdk.bean.Music;

import com.quavador.aios.aimedia.bean.MusicInfo;
import com.quavador.aios.aimedia.listenner.SearchListnner;

import java.util.ArrayList;
import java.util.List;

class KuwoSearchListener implements
        OnSearchListener {

    final KuwoMediaProxy proxy;
    final SearchListnner listener;

    KuwoSearchListener(KuwoMediaProxy proxy, SearchListnner listnner) {
        super();
        this.proxy = proxy;
        listener = listnner;
    }

    @Override
    public void searchFinshed(SearchStatus status, boolean isLocal,
                              List result, boolean isOver) {
        // A failed search, or a null or empty result, falls through to the null callback, and the
        // previous playlist is kept.
        if (SearchStatus.SUCCESS == status) {
            if (result != null && !result.isEmpty()) {
                // The playlist is replaced rather than appended to, so ids from an earlier search
                // now point into the new list.
                proxy.playlist.clear();
                proxy.playlist.addAll(result);
                List<MusicInfo> itemList = new ArrayList<>();
                final int size = proxy.playlist.size();
                for (int i = 0; i < size; i++) {
                    final Music music = proxy.playlist.get(i);
                    final MusicInfo temp = new MusicInfo();
                    temp.setArtist(music.artist);
                    temp.setAlbum(music.album);
                    // For example, the third track gets id "2".
                    temp.setId(String.valueOf(i));
                    temp.setDuration(music.duration);
                    temp.setTitle(music.name);
                    temp.setUrl("https");
                    itemList.add(temp);
                }
                proxy.reset();
                listener.onMusicSearched(itemList);
                return;
            }
        }
        // reset runs on success and increment runs on failure, each before the caller is notified.
        proxy.increment();
        listener.onMusicSearched(null);
    }
}
