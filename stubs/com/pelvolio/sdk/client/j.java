/*
 * Stand-in for the FM client SDK's client in its obfuscated form (j): the way an app drives the
 * online FM app. There is one FM app, so a() hands out one shared instance that plays the app's
 * part in this process over the readable Radio and SearchData beans. radios is the app's radio
 * list and catalogue what its search can find; both start empty. It keeps what it is told (context
 * and key, the auto-open flag, the last keyword, what plays, the play state, the subscriptions,
 * whether the app is open) and answers each callback on the main looper, as the app's answers
 * would arrive.
 */
package com.pelvolio.sdk.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public class j {

    public static final int ERROR_NOT_FOUND = 1;
    public static final int ERROR_NOTHING_PLAYING = 2;

    private static j instance;

    public final List<Radio> radios = new ArrayList<>();
    public final List<SearchData> catalogue = new ArrayList<>();
    /** The radios and programmes subscribed to. */
    public final List<Object> subscribed = new ArrayList<>();
    public Context context;
    public String key;
    public boolean autoOpen;
    public boolean open;
    public String keyword;
    /** The Radio or SearchData playing or paused, null before any. */
    public Object playing;
    public PlayState state = PlayState.IDLE;

    /** Where next and previous move: the list the item playing came from. */
    private List<?> queue = catalogue;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized j a() {
        if (instance == null) {
            instance = new j();
        }
        return instance;
    }

    public void a(Context context, String key) {
        this.context = context;
        this.key = key;
    }

    public void a(boolean autoOpen) {
        this.autoOpen = autoOpen;
    }

    public void a(final al callback) {
        final List<Radio> list = new ArrayList<>(radios);
        answer(new Answer() {
            @Override
            public void run() throws RemoteException {
                if (list.isEmpty()) {
                    callback.onError(new ErrorInfo(ERROR_NOT_FOUND));
                } else {
                    callback.onResult(list);
                }
            }
        });
    }

    public void a(String keyword, final ao callback) {
        this.keyword = keyword;
        final List<SearchData> hits = find(keyword);
        answer(new Answer() {
            @Override
            public void run() throws RemoteException {
                callback.onSearchDataResult(hits);
            }
        });
    }

    /**
     * Plays the first programme the keyword finds.
     */
    public void a(String keyword, ai callback) {
        this.keyword = keyword;
        List<SearchData> hits = find(keyword);
        if (hits.isEmpty()) {
            fail(callback, ERROR_NOT_FOUND);
        } else {
            queue = hits;
            play(hits.get(0));
            succeed(callback);
        }
    }

    public void a(SearchData data) {
        if (data != null) {
            queue = catalogue.contains(data) ? catalogue : queue;
            play(data);
        }
    }

    public void a(Radio radio) {
        if (radio != null) {
            queue = radios;
            play(radio);
        }
    }

    /** Next. */
    public void a(ai callback) {
        step(1, callback);
    }

    /** Previous. */
    public void b(ai callback) {
        step(-1, callback);
    }

    /** Subscribes to what plays. */
    public void a(final ap callback) {
        final Object item = playing;
        if (item != null && !subscribed.contains(item)) {
            subscribed.add(item);
        }
        answer(new Answer() {
            @Override
            public void run() throws RemoteException {
                if (item == null) {
                    callback.onError(new ErrorInfo(ERROR_NOTHING_PLAYING));
                } else {
                    callback.onSuccess();
                }
            }
        });
    }

    /** Unsubscribes from what plays. */
    public void b(final ap callback) {
        final boolean nothing = playing == null;
        final boolean removed = !nothing && subscribed.remove(playing);
        answer(new Answer() {
            @Override
            public void run() throws RemoteException {
                if (removed) {
                    callback.onSuccess();
                } else {
                    callback.onError(new ErrorInfo(nothing ? ERROR_NOTHING_PLAYING : ERROR_NOT_FOUND));
                }
            }
        });
    }

    /** Closes the app, which stops playback. */
    public void b() {
        open = false;
        state = PlayState.IDLE;
    }

    /** Resumes what was playing. */
    public void c() {
        if (playing != null) {
            open = true;
            state = PlayState.PLAYING;
        }
    }

    /** Pauses. */
    public void d() {
        if (state == PlayState.PLAYING) {
            state = PlayState.PAUSED;
        }
    }

    public PlayState g() {
        return state;
    }

    private List<SearchData> find(String keyword) {
        List<SearchData> hits = new ArrayList<>();
        if (keyword != null && !keyword.isEmpty()) {
            for (SearchData data : catalogue) {
                if (data.getName() != null && data.getName().contains(keyword)) {
                    hits.add(data);
                }
            }
        }
        return hits;
    }

    private void play(Object item) {
        playing = item;
        open = true;
        state = PlayState.PLAYING;
    }

    private void step(int by, ai callback) {
        int n = queue.size();
        int at = queue.indexOf(playing);
        if (playing == null || at < 0) {
            fail(callback, playing == null ? ERROR_NOTHING_PLAYING : ERROR_NOT_FOUND);
            return;
        }
        play(queue.get((at + by + n) % n));
        succeed(callback);
    }

    private void succeed(final ai callback) {
        answer(new Answer() {
            @Override
            public void run() throws RemoteException {
                callback.onSuccess();
            }
        });
    }

    private void fail(final ai callback, final int code) {
        answer(new Answer() {
            @Override
            public void run() throws RemoteException {
                callback.onError(new ErrorInfo(code));
            }
        });
    }

    private interface Answer {
        void run() throws RemoteException;
    }

    private void answer(final Answer answer) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    answer.run();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
