/*
 * Looks up locally scanned songs that match a request's title and/or artist through the local
 * music DAO, turns the matches into a JSON array of track objects, and hands that array with the
 * original request to a search listener. searchLocalMusic picks the query and calls the private
 * converter; the two share no state.
 */
package com.quamedex.aios.voice.localScanService.service;

import android.text.TextUtils;

import com.quavador.ailog.AILog;
import com.quavador.aios.aimedia.bean.MusicInfo;
import com.quamedex.aios.voice.AdapterApplication;
import com.quamedex.aios.voice.localScanService.bean.LocalMusicBean;
import com.quamedex.aios.voice.localScanService.db.MusicLocalDaoImpl;
import com.quamedex.aios.voice.localScanService.listenner.LocalMusicSearchListenner;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicHelper {

    private static final String TAG = "Adapter-MusicHelper";

    /**
     * Runs on the caller's thread and calls the listener once, if it is non-null. Title only
     * queries by name, artist only queries by artist, and both query by name and artist. When both
     * are empty no query runs, the list stays null and the listener gets an empty array.
     */
    public static void searchLocalMusic(final MusicInfo musicInfo,final LocalMusicSearchListenner listenner){
        MusicLocalDaoImpl musicLocalDao = new MusicLocalDaoImpl(AdapterApplication.getContext());
        List<LocalMusicBean> localMusicBeanList = null;
        if(TextUtils.isEmpty(musicInfo.getArtist())&&!TextUtils.isEmpty(musicInfo.getTitle())){
            localMusicBeanList = musicLocalDao.findByName(musicInfo.getTitle());
        }else if(!TextUtils.isEmpty(musicInfo.getArtist())&&TextUtils.isEmpty(musicInfo.getTitle())){
            localMusicBeanList = musicLocalDao.findByArtist(musicInfo.getArtist());
        }else if(!TextUtils.isEmpty(musicInfo.getArtist())&&!TextUtils.isEmpty(musicInfo.getTitle())){
            localMusicBeanList = musicLocalDao.findByNameAndArtist(musicInfo.getTitle(),musicInfo.getArtist());
        }
        if(listenner != null){
            listenner.localSearched(parseToKernelNeed(localMusicBeanList),musicInfo);
        }
    }

    /**
     * Null or empty input gives an empty array. Each entry's id is its position in the list, so
     * the first match gets 0. The local field is the file name cut at its last dot, so "song.mp3"
     * becomes "song".
     */
    private static JSONArray parseToKernelNeed(List<LocalMusicBean> localMusicBeans){
        JSONArray mJsonArray = new JSONArray();
        if(localMusicBeans==null||localMusicBeans.size()==0){
            return mJsonArray;
        }
        try {
            for (int i=0;i<localMusicBeans.size();i++){
                LocalMusicBean localMusicBean = localMusicBeans.get(i);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id",i);
                jsonObject.put("title",localMusicBean.getMusicName());
                jsonObject.put("artist",localMusicBean.getArtist());
                jsonObject.put("duration",Integer.parseInt(localMusicBean.getDuration()));
                jsonObject.put("size",localMusicBean.getSize());
                jsonObject.put("url",localMusicBean.getPath());
                jsonObject.put("album",localMusicBean.getAlbum());
                jsonObject.put("local",localMusicBean.getFileName().substring(0,localMusicBean.getFileName().lastIndexOf(".")));
                mJsonArray.put(i,jsonObject);
            }
            AILog.json(TAG,mJsonArray.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }
        return mJsonArray;
    }
}
