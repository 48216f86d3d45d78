/*
 * Stand-in for the Kuwo car SDK's KWAPI: the client an app uses to drive the Kuwo car music app.
 * There is one Kuwo app, so createKWAPI hands out one shared instance that plays the app's part in
 * this process. It keeps what it is told (the last search, query, local path, play state and mode,
 * the song playing, whether the app runs) and tells the registered listeners, posted to the main
 * looper as the app's answers would arrive. Searches and client queries look in library, the songs
 * the app can find, which starts empty.
 */
package cn.kuwo.autosdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.kuwo.autosdk.bean.Music;

import java.util.ArrayList;
import java.util.List;

public class KWAPI {

    private static KWAPI instance;

    /** Songs the app can find and play. */
    public final List<Music> library = new ArrayList<>();
    public String key;
    public boolean running;
    public boolean autoPlay;
    public String searchKeyword;
    /** Title, artist and album of the last playClientMusics call. */
    public String[] clientQuery;
    public String localPath;
    public PlayState playState;
    public PlayMode playMode;
    public PlayerStatus status = PlayerStatus.INIT;
    /** The song playing or paused, null before any. */
    public Music music;

    /** Where next and previous move: the last search's hits, else the library. */
    private List<Music> queue = library;
    private OnPlayerStatusListener statusListener;
    private OnPlayEndListener endListener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized KWAPI createKWAPI(Context context, String key) {
        if (instance == null) {
            instance = new KWAPI();
        }
        instance.key = key;
        return instance;
    }

    public void registerPlayerStatusListener(Context context, OnPlayerStatusListener listener) {
        statusListener = listener;
    }

    public void unRegisterPlayerStatusListener(Context context) {
        statusListener = null;
    }

    public void registerPlayEndListener(Context context, OnPlayEndListener listener) {
        endListener = listener;
    }

    public void unRegisterPlayEndListener(Context context) {
        endListener = null;
    }

    /**
     * A song matches when its name, artist or album occurs in the keyword.
     */
    public void searchOnlineMusic(String keyword, final OnSearchListener listener) {
        searchKeyword = keyword;
        final List<Music> hits = new ArrayList<>();
        for (Music m : library) {
            if (occurs(m.name, keyword) || occurs(m.artist, keyword) || occurs(m.album, keyword)) {
                hits.add(m);
            }
        }
        if (!hits.isEmpty()) {
            queue = hits;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.searchFinshed(SearchStatus.SUCCESS, false, hits, true);
            }
        });
    }

    /**
     * With autoPlay the app goes on with its song, or the first of its library.
     */
    public void startAPP(Context context, boolean autoPlay) {
        running = true;
        this.autoPlay = autoPlay;
        if (autoPlay) {
            setPlayState(context, PlayState.STATE_PLAY);
        }
    }

    public void exitAPP(Context context) {
        boolean wasPlaying = status == PlayerStatus.PLAYING;
        running = false;
        report(PlayerStatus.INIT);
        if (wasPlaying && endListener != null) {
            final OnPlayEndListener l = endListener;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    l.onPlayEnd(PlayEndType.APP_EXIT);
                }
            });
        }
    }

    public void setPlayState(Context context, PlayState state) {
        playState = state;
        switch (state) {
            case STATE_PLAY:
                play(music != null ? music : (library.isEmpty() ? null : library.get(0)));
                break;
            case STATE_PAUSE:
                if (status == PlayerStatus.PLAYING) {
                    report(PlayerStatus.PAUSE);
                }
                break;
            case STATE_NEXT:
            case STATE_PRE:
                int size = queue.size();
                if (size > 0) {
                    int at = queue.indexOf(music);
                    int step = state == PlayState.STATE_NEXT ? 1 : -1;
                    play(queue.get(at < 0 ? 0 : (at + step + size) % size));
                } else {
                    play(music);
                }
                break;
        }
    }

    public void setPlayMode(Context context, PlayMode mode) {
        playMode = mode;
    }

    /**
     * Plays the first library song that has every non-empty field given; with none, nothing
     * plays.
     */
    public void playClientMusics(Context context, String title, String artist, String album) {
        clientQuery = new String[]{title, artist, album};
        for (Music m : library) {
            if (fits(title, m.name) && fits(artist, m.artist) && fits(album, m.album)) {
                play(m);
                return;
            }
        }
    }

    /**
     * Plays the file at the path, named by its last path segment.
     */
    public void playLocalMusic(Context context, String path) {
        localPath = path;
        if (path == null || path.isEmpty()) {
            return;
        }
        Music m = new Music();
        m.name = path.substring(path.lastIndexOf('/') + 1);
        play(m);
    }

    public void playMusic(Context context, Music m) {
        play(m);
    }

    private void play(Music m) {
        if (m == null) {
            return;
        }
        running = true;
        music = m;
        report(PlayerStatus.PLAYING);
    }

    private void report(final PlayerStatus s) {
        status = s;
        final OnPlayerStatusListener l = statusListener;
        final Music m = music;
        if (l != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    l.onPlayerStatus(s, m);
                }
            });
        }
    }

    private static boolean occurs(String part, String text) {
        return part != null && !part.isEmpty() && text != null && text.contains(part);
    }

    private static boolean fits(String wanted, String value) {
        return wanted == null || wanted.isEmpty() || wanted.equals(value);
    }
}
