package com.quamedex.aios.voice.control;

import android.os.Handler;
import android.os.Looper;

import com.quamedex.aios.voice.bean.BaseBean;
import com.quamedex.aios.voice.bean.UpdateUIParam;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries UI events from any thread (bus threads, receivers, timers) to the voice window on the
 * main thread, and holds the window state that the nodes read back.
 * <p>
 * Every notify is posted to the main thread. There it goes to the registered
 * {@link UIEventListener}; while none is registered, events wait in arrival order and are handed
 * over when one registers. The window reports its state with setShowWindow,
 * setListViewFirstPage and setListViewLastPage.
 */
public class UiEventDispatcher {

    /**
     * Implemented by the voice window; all methods are called on the main thread.
     */
    public interface UIEventListener {

        /**
         * notifyUpdateUI(UIType) and notifyUpdateUI(UIType, Object...): params is empty for the
         * first form and as given for the second (a Long first parameter has already been waited
         * for, so it is not a delay to apply again).
         */
        void onUpdateUI(UIType type, Object[] params);

        /**
         * notifyUpdateUI(String, boolean, boolean[, int, BaseBean]): a line of the conversation,
         * and for chatType != 0 the card its bean fills.
         */
        void onUpdateUI(UpdateUIParam param);

        /**
         * notifyUpdateHeadPic(UIType, int).
         */
        void onUpdateHeadPic(UIType type, int headPicId);
    }

    private interface Event {
        void deliver(UIEventListener listener);
    }

    private static final Object[] NO_PARAMS = new Object[0];

    private static volatile Handler sMainHandler;
    /**
     * Read and written on the main thread only.
     */
    private static UIEventListener sListener;
    private static final List<Event> sPending = new ArrayList<>();

    private static volatile boolean sShowWindow = false;
    private static volatile boolean sListViewFirstPage = true;
    private static volatile boolean sListViewLastPage = true;

    private UiEventDispatcher() {
    }

    public static Handler getMainThreadHandler() {
        if (sMainHandler == null) {
            synchronized (UiEventDispatcher.class) {
                if (sMainHandler == null) {
                    sMainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return sMainHandler;
    }

    public static void notifyUpdateUI(UIType type) {
        notifyUpdateUI(type, NO_PARAMS);
    }

    /**
     * A Long first parameter is a delay in ms before the event is carried (DismissWindow, 500L).
     * Other parameters are carried as they are (CustomizeLayoutParams, layoutParams).
     */
    public static void notifyUpdateUI(final UIType type, Object... params) {
        final Object[] eventParams = params == null ? NO_PARAMS : params;
        long delay = 0;
        if (eventParams.length > 0 && eventParams[0] instanceof Long) {
            delay = (Long) eventParams[0];
        }
        dispatch(new Event() {
            @Override
            public void deliver(UIEventListener listener) {
                listener.onUpdateUI(type, eventParams);
            }
        }, delay);
    }

    public static void notifyUpdateUI(String text, boolean isOS, boolean isLastInputStr) {
        dispatchParam(new UpdateUIParam(text, isOS, isLastInputStr));
    }

    public static void notifyUpdateUI(String text, boolean isOS, boolean isLastInputStr,
                                      int chatType, BaseBean bean) {
        dispatchParam(new UpdateUIParam(text, isOS, isLastInputStr, chatType, bean));
    }

    private static void dispatchParam(final UpdateUIParam param) {
        dispatch(new Event() {
            @Override
            public void deliver(UIEventListener listener) {
                listener.onUpdateUI(param);
            }
        }, 0);
    }

    public static void notifyUpdateHeadPic(final UIType type, final int headPicId) {
        dispatch(new Event() {
            @Override
            public void deliver(UIEventListener listener) {
                listener.onUpdateHeadPic(type, headPicId);
            }
        }, 0);
    }

    private static void dispatch(final Event event, long delay) {
        getMainThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (sListener != null) {
                    event.deliver(sListener);
                } else {
                    sPending.add(event);
                }
            }
        }, delay);
    }

    /**
     * Registers the window (null unregisters it). Call on the main thread: the events that waited
     * for a listener are handed to the new one at once, in the order they came.
     */
    public static void setUIEventListener(UIEventListener listener) {
        sListener = listener;
        while (sListener != null && !sPending.isEmpty()) {
            sPending.remove(0).deliver(sListener);
        }
    }

    /**
     * Whether the voice window is showing, as the window last reported.
     */
    public static boolean isShowWindow() {
        return sShowWindow;
    }

    public static void setShowWindow(boolean showWindow) {
        sShowWindow = showWindow;
    }

    /**
     * Whether the list card shown is on its first page (true while no list card set it).
     */
    public static boolean isListViewFirstPage() {
        return sListViewFirstPage;
    }

    public static void setListViewFirstPage(boolean firstPage) {
        sListViewFirstPage = firstPage;
    }

    /**
     * Whether the list card shown is on its last page (true while no list card set it).
     */
    public static boolean isListViewLastPage() {
        return sListViewLastPage;
    }

    public static void setListViewLastPage(boolean lastPage) {
        sListViewLastPage = lastPage;
    }
}
