/*
 * Stand-in for the Ximalaya car app, the other side of the speech-control SDK, in this process:
 * player is its player service (IXmPlayer, bound by SpeechControler at PLAYER) and controler its
 * business service (IControler, bound by XmPlayerControler at CONTROLER). A test binds them with
 * Robolectric's ShadowApplication. catalogue holds the programmes the app can find, empty until
 * told. The app keeps what it is told (keyword, play list, position, play state, collected
 * programmes, page, play mode, device and account data), tells the registered player listeners of
 * its events, and answers each keyed request through the registered IDataCallback with the request
 * types XmPlayerControler reads.
 */
package com.ximalaya.ting.android.car;

import android.content.ComponentName;
import android.os.RemoteException;

import com.ximalaya.speechcontrol.SpeechControler;
import com.ximalaya.ting.android.car.carbusiness.service.IControler;
import com.ximalaya.ting.android.car.carbusiness.service.IDataCallback;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.IXmAdsEventDispatcher;
import com.ximalaya.ting.android.opensdk.player.service.IXmAudioFocusChangeListener;
import com.ximalaya.ting.android.opensdk.player.service.IXmCustomDataCallBack;
import com.ximalaya.ting.android.opensdk.player.service.IXmMainDataSupportDataCallback;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayer;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerEventDispatcher;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XimalayaCarApp {

    public static final ComponentName PLAYER =
            new ComponentName(SpeechControler.PACKAGE, SpeechControler.PLAYER_SERVICE);
    public static final ComponentName CONTROLER = new ComponentName(SpeechControler.PACKAGE,
            "com.ximalaya.ting.android.car.carbusiness.service.XmPlayerControler");

    /** Request and event types, as XmPlayerControler reads them. */
    static final int TYPE_FRAGMENT_REFRESH = 201;
    static final int TYPE_PLAY_NEXT = 202;
    static final int TYPE_PLAY_PREVIOUS = 203;
    static final int TYPE_PLAY_KEYWORD = 204;
    static final int TYPE_PLAY_PAUSE = 301;
    static final int TYPE_COLLECT_OR_NOT = 106;
    static final int TYPE_RECOMMEND_TRACK_LIST = 107;
    static final int TYPE_GET_NLU_SEARCH = 108;

    public static final int STATUS_IDLE = 0;
    public static final int STATUS_PLAYING = 1;
    public static final int STATUS_PAUSED = 2;
    public static final int ERROR_NOT_FOUND = 1;
    public static final int ERROR_NOTHING_PLAYING = 2;
    public static final int PAGE_HOME = 0;
    public static final int PAGE_PLAY = 1;
    private static final int SKIP_MS = 15000;

    public final List<Track> catalogue = new ArrayList<>();
    public final List<Track> playList = new ArrayList<>();
    public int index = -1;
    public boolean playing;
    public int position;
    public String keyword;
    public int category;
    public String playMode;
    public int playListId;
    public String deviceId;
    /** What the setPeteo* calls told, by name; emptied on logout. */
    public final Map<String, Object> account = new HashMap<>();
    /** Data ids of the collected programmes. */
    public final List<Long> collected = new ArrayList<>();
    public int page = PAGE_HOME;

    IDataCallback dataCallback;
    IXmMainDataSupportDataCallback mainDataCallback;
    IXmCustomDataCallBack customDataCallback;
    final List<IXmPlayerEventDispatcher> playerListeners = new ArrayList<>();
    final List<IXmAdsEventDispatcher> adsListeners = new ArrayList<>();
    final List<IXmAudioFocusChangeListener> focusListeners = new ArrayList<>();

    public Track current() {
        return index >= 0 && index < playList.size() ? playList.get(index) : null;
    }

    int status() {
        return current() == null ? STATUS_IDLE : playing ? STATUS_PLAYING : STATUS_PAUSED;
    }

    boolean moveTo(int i) throws RemoteException {
        if (i < 0 || i >= playList.size()) {
            return false;
        }
        Track old = current();
        index = i;
        position = 0;
        playing = true;
        for (IXmPlayerEventDispatcher l : playerListeners) {
            l.onSoundSwitch(old, current());
            l.onPlayStart();
        }
        tellPlayPause();
        return true;
    }

    boolean setPlaying(boolean on) throws RemoteException {
        if (current() == null) {
            return false;
        }
        if (playing != on) {
            playing = on;
            for (IXmPlayerEventDispatcher l : playerListeners) {
                if (on) {
                    l.onPlayStart();
                } else {
                    l.onPlayPause();
                }
            }
            tellPlayPause();
        }
        return true;
    }

    void tellPlayPause() throws RemoteException {
        if (dataCallback != null) {
            dataCallback.onSuccess(String.valueOf(status()), TYPE_PLAY_PAUSE, 0);
        }
    }

    void showPage(int page) throws RemoteException {
        this.page = page;
        if (dataCallback != null) {
            dataCallback.onSuccess(String.valueOf(page), TYPE_FRAGMENT_REFRESH, 0);
        }
    }

    List<Track> find(String keyword) {
        List<Track> hits = new ArrayList<>();
        if (keyword != null && !keyword.isEmpty()) {
            for (Track t : catalogue) {
                if (t.getTrackTitle() != null && t.getTrackTitle().contains(keyword)) {
                    hits.add(t);
                }
            }
        }
        return hits;
    }

    static String titles(List<Track> tracks) {
        JSONArray list = new JSONArray();
        for (Track t : tracks) {
            list.put(t.getTrackTitle());
        }
        return list.toString();
    }

    void answer(long key, int type, String content) throws RemoteException {
        if (dataCallback != null) {
            dataCallback.onSuccess(content, type, key);
        }
    }

    void fail(long key, int code, String message) throws RemoteException {
        if (dataCallback != null) {
            dataCallback.onError(code, message, key);
        }
    }

    public final IXmPlayer.Stub player = new IXmPlayer.Stub() {
        @Override
        public void registeMainDataSupportCallBack(IXmMainDataSupportDataCallback callback) {
            mainDataCallback = callback;
        }

        @Override
        public void registeCustomDataCallBack(IXmCustomDataCallBack callback) {
            customDataCallback = callback;
        }

        @Override
        public void addAudioFocusChangeListener(IXmAudioFocusChangeListener listener) {
            focusListeners.add(listener);
        }

        @Override
        public void removeAudioFocusChangeListener(IXmAudioFocusChangeListener listener) {
            focusListeners.remove(listener);
        }

        @Override
        public void registePlayerListener(IXmPlayerEventDispatcher listener) {
            playerListeners.add(listener);
        }

        @Override
        public void registeAdsListener(IXmAdsEventDispatcher listener) {
            adsListeners.add(listener);
        }

        @Override
        public boolean startPlay() throws RemoteException {
            return current() == null ? moveTo(0) : setPlaying(true);
        }

        @Override
        public boolean pausePlay() throws RemoteException {
            return setPlaying(false);
        }

        @Override
        public boolean playNext() throws RemoteException {
            return moveTo(index + 1);
        }

        @Override
        public boolean playPre() throws RemoteException {
            return moveTo(index - 1);
        }

        @Override
        public boolean play(int i) throws RemoteException {
            return moveTo(i);
        }

        @Override
        public boolean hasNextSound() {
            return index + 1 < playList.size();
        }

        @Override
        public boolean hasPreSound() {
            return index > 0;
        }

        @Override
        public Track getTrack(int i) {
            return i >= 0 && i < playList.size() ? playList.get(i) : null;
        }

        @Override
        public int getCurrIndex() {
            return index;
        }

        @Override
        public int getPlayListSize() {
            return playList.size();
        }

        @Override
        public int getDuration() {
            return current() != null ? current().getDuration() : 0;
        }

        @Override
        public int getPlayCurrPosition() {
            return position;
        }

        @Override
        public boolean seekTo(int to) {
            if (current() == null) {
                return false;
            }
            position = to;
            return true;
        }

        /** The app's programmes come from its online catalogue. */
        @Override
        public boolean isOnlineSource() {
            return current() != null;
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        /** The stand-in plays no adverts. */
        @Override
        public boolean isAdsActive() {
            return false;
        }

        @Override
        public int getPlayerStatus() {
            return status();
        }
    };

    public final IControler.Stub controler = new IControler.Stub() {
        @Override
        public void registerDataCallback(IDataCallback callback) {
            dataCallback = callback;
        }

        @Override
        public boolean forward15s() {
            if (current() == null) {
                return false;
            }
            position += SKIP_MS;
            return true;
        }

        @Override
        public boolean reverse15s() {
            if (current() == null) {
                return false;
            }
            position = Math.max(0, position - SKIP_MS);
            return true;
        }

        @Override
        public void goBack() throws RemoteException {
            showPage(PAGE_HOME);
        }

        @Override
        public int getCurrentPage() {
            return page;
        }

        @Override
        public void showPlayFragment() throws RemoteException {
            showPage(PAGE_PLAY);
        }

        @Override
        public void playNext(long key) throws RemoteException {
            if (moveTo(index + 1)) {
                answer(key, TYPE_PLAY_NEXT, current().getTrackTitle());
            } else {
                fail(key, ERROR_NOT_FOUND, "no next programme");
            }
        }

        @Override
        public void playPrevious(long key) throws RemoteException {
            if (moveTo(index - 1)) {
                answer(key, TYPE_PLAY_PREVIOUS, current().getTrackTitle());
            } else {
                fail(key, ERROR_NOT_FOUND, "no previous programme");
            }
        }

        @Override
        public void collectOrNot(boolean hasCollect, long key) throws RemoteException {
            Track t = current();
            if (t == null) {
                fail(key, ERROR_NOTHING_PLAYING, "nothing playing");
                return;
            }
            collected.remove(t.getDataId());
            if (hasCollect) {
                collected.add(t.getDataId());
            }
            answer(key, TYPE_COLLECT_OR_NOT, "{\"message\":" + JSONObject.quote(t.getTrackTitle()) + "}");
        }

        /** The stand-in holds no radios. */
        @Override
        public void getRadioListByLocation(double latitude, double longitude, float radius, long key)
                throws RemoteException {
            fail(key, ERROR_NOT_FOUND, "no radio");
        }

        @Override
        public void getNLUSearch(String words, long key) throws RemoteException {
            List<Track> hits = find(words);
            if (hits.isEmpty()) {
                fail(key, ERROR_NOT_FOUND, "nothing found");
            } else {
                answer(key, TYPE_GET_NLU_SEARCH, "{\"message\":" + JSONObject.quote(titles(hits)) + "}");
            }
        }

        @Override
        public void getRecommendTrackList(int trackId, long key) throws RemoteException {
            List<Track> others = new ArrayList<>();
            for (Track t : catalogue) {
                if (t.getDataId() != trackId) {
                    others.add(t);
                }
            }
            answer(key, TYPE_RECOMMEND_TRACK_LIST, titles(others));
        }

        /** Plays what the keyword finds, as the new play list. */
        @Override
        public void setPlayKeyword(String words, int kind, long key) throws RemoteException {
            keyword = words;
            category = kind;
            List<Track> hits = find(words);
            if (hits.isEmpty()) {
                fail(key, ERROR_NOT_FOUND, "nothing found");
                return;
            }
            playList.clear();
            playList.addAll(hits);
            index = -1;
            moveTo(0);
            answer(key, TYPE_PLAY_KEYWORD, titles(hits));
        }

        @Override
        public void setPlayMode(String mode) {
            playMode = mode;
        }

        @Override
        public void setPlayListId(int id) {
            playListId = id;
        }

        @Override
        public void setDeviceId(String id) {
            deviceId = id;
        }

        @Override
        public void setPeteoInfo(String uid, String nickName, String avatar, String phone, boolean hasPurchase,
                                 int gender, String token, String refreshToken, int consumer) {
            account.put("uid", uid);
            account.put("nickName", nickName);
            account.put("avatar", avatar);
            account.put("phone", phone);
            account.put("hasPurchase", hasPurchase);
            account.put("gender", gender);
            account.put("token", token);
            account.put("refreshToken", refreshToken);
            account.put("consumer", consumer);
        }

        @Override
        public void setPeteoToken(String token) {
            account.put("token", token);
        }

        @Override
        public void setPeteoUserInfo(String uid, String nickName, String smallLogo) {
            account.put("uid", uid);
            account.put("nickName", nickName);
            account.put("smallLogo", smallLogo);
        }

        @Override
        public void setPeteoLogout() {
            account.clear();
        }
    };
}
