/*
 * Keeps at most one of each overlay window (the full voice window, the draggable global mic button
 * and the push message banner) and adds, updates and removes them through the system
 * WindowManager. UI events reach onUpdateUI, which turns each UIType into a show or remove call or
 * forwards it to the live voice view; record and head-picture updates go to whichever windows
 * exist. The show, remove and blur methods go through runOnMainThread. Those calls run inline on
 * the main thread and are posted to it from other threads. Window parameters come from the head
 * unit's customised params once they are set, or else from an overlay type chosen by SDK level.
 * The blur setting and the customised params stay set and apply to every window built later.
 */
package com.quamedex.aios.voice.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.quavador.ailog.AILog;
import com.quavador.aios.BusClient;
import com.quavador.aios.common.config.SDKApi;
import com.quamedex.aios.voice.AdapterApplication;
import com.quamedex.aios.voice.bean.UpdateUIParam;
import com.quamedex.aios.voice.control.UITimer;
import com.quamedex.aios.voice.control.UIType;
import com.quamedex.aios.voice.control.UiEventDispatcher;
import com.quamedex.aios.voice.manage.Notification;
import com.quamedex.aios.voice.node.HomeNode;
import com.quamedex.aios.voice.service.FloatWindowService;
import com.quamedex.aios.voice.ui.widget.GlobalMicView;
import com.quamedex.aios.voice.ui.widget.MessagePushWindowView;
import com.quamedex.aios.voice.util.NotificationMessagePushUtils;
import com.quamedex.aios.voice.util.PreferenceHelper;

/**
 * Owns the adapter's windows: the voice window (FloatWindowSmallView with the chat list and the
 * settings and help panel), the global mic button and the push message window, all added through
 * WindowManager. It is the UiEventDispatcher listener that carries out every UIType.
 * <p>
 * The public methods may be called from any thread; the views are touched on the main thread.
 */
public class MyWindowManager implements UiEventDispatcher.UIEventListener {

    private static final String TAG = "MyWindowManager";

    /**
     * Whether the voice window is showing.
     */
    public static boolean isShowing = false;

    /**
     * Set by the launcher broadcasts: on its home screen the launcher has its own mic, so the
     * global mic is not shown.
     */
    public boolean isOnLauncherMain = false;

    /**
     * Created lazily by getInstance; the synchronized method keeps concurrent first calls from
     * making two instances.
     */
    private static MyWindowManager sInstance;

    /**
     * Bound to the main looper, so runnables posted from any thread touch the views on the main
     * thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Null whenever the voice window is not attached; every method uses this null check to tell
     * whether the window is shown.
     */
    private FloatWindowSmallView mSmallWindow;
    /**
     * Kept for the life of the window so that later blur or customise changes can call
     * updateViewLayout with the same object.
     */
    private WindowManager.LayoutParams mSmallWindowParams;
    /**
     * Set only by the CustomizeLayoutParams event and never cleared; it supplies the window type
     * for every overlay and the full params of the voice window.
     */
    private WindowManager.LayoutParams mCustomizeLayoutParams;

    private GlobalMicView mGlobalMicView;
    /**
     * Holds the mic's live x and y, which MicTouchListener changes while dragging; it is rebuilt,
     * and the position reset, each time the mic is shown again.
     */
    private WindowManager.LayoutParams mGlobalMicParams;

    private MessagePushWindowView mMessagePushView;

    /**
     * Once true it stays true, so every voice window built after setBackgroundBlur also gets
     * FLAG_BLUR_BEHIND.
     */
    private boolean mBackgroundBlur = false;
    /**
     * Read only when the mic is about to be shown; setting it does not remove a mic that is
     * already on screen.
     */
    private boolean mBackCaring = false;

    public static synchronized MyWindowManager getInstance() {
        if (sInstance == null) {
            sInstance = new MyWindowManager();
        }
        return sInstance;
    }

    private MyWindowManager() {
    }

    private Context getContext() {
        return AdapterApplication.getContext();
    }

    private WindowManager getWindowManager() {
        return (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * On the main thread the work finishes before this returns. From other threads it only runs
     * later, so state such as isShowing changes after the caller has moved on.
     */
    private void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    /**
     * Window parameters of an overlay window: the customised ones' type when the head unit gave
     * them, else an overlay above the apps.
     */
    private WindowManager.LayoutParams createOverlayParams(int width, int height) {
        // Only the type is taken from the customised params. Size, gravity and flags come from the
        // arguments and defaults, so the mic and push windows keep their own sizes on a head unit
        // with custom layout.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        if (mCustomizeLayoutParams != null) {
            params.type = mCustomizeLayoutParams.type;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        params.format = PixelFormat.RGBA_8888;
        // These flags replace the defaults; callers OR further flags such as FLAG_NOT_FOCUSABLE
        // onto this set.
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
        params.width = width;
        params.height = height;
        return params;
    }

    // ---------------------------------------------------------------- voice window

    /**
     * Shows the voice window with an empty conversation; nothing happens while it shows.
     */
    public void createSmallWindow() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // A second Awake or ShowWindow while the window exists keeps the current window
                // and its conversation instead of building a new one.
                if (mSmallWindow != null) {
                    return;
                }
                mSmallWindow = new FloatWindowSmallView(getContext());
                // Stored so that setBackgroundBlur and CustomizeLayoutParams can later update this
                // very window.
                mSmallWindowParams = buildSmallWindowParams();
                getWindowManager().addView(mSmallWindow, mSmallWindowParams);
                // The flags are set only after addView returns, so an addView that throws leaves
                // them false.
                isShowing = true;
                UiEventDispatcher.setShowWindow(true);
                AILog.i(TAG, "voice window shown");
            }
        });
    }

    private WindowManager.LayoutParams buildSmallWindowParams() {
        WindowManager.LayoutParams params;
        // The copy takes every field of the customised params, including size, gravity and type.
        // Because it is a separate object, adding the blur flag below leaves the stored customised
        // params unchanged.
        if (mCustomizeLayoutParams != null) {
            params = new WindowManager.LayoutParams();
            params.copyFrom(mCustomizeLayoutParams);
        } else {
            params = createOverlayParams(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            // The default voice window covers the whole screen from its top-left corner.
            params.gravity = Gravity.TOP | Gravity.LEFT;
        }
        // Applied after both branches, so blur also holds for customised params.
        if (mBackgroundBlur) {
            params.flags |= WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        }
        return params;
    }

    /**
     * Closes the voice window: its pending close and the cards' own timers and windows stop, the
     * conversation is dropped and the service that hosts the window stops.
     */
    public void removeSmallWindow() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Runs before the null check, so it happens even when the window is already gone.
                UITimer.getInstance().cancelTask();
                if (mSmallWindow != null) {
                    // release() is called while the view is still attached; nulling the field
                    // afterwards lets the next createSmallWindow build a fresh window.
                    mSmallWindow.release();
                    getWindowManager().removeView(mSmallWindow);
                    mSmallWindow = null;
                    AILog.i(TAG, "voice window removed");
                }
                // The flags are cleared and the service is stopped even when there was no window,
                // so a DismissWindow with nothing shown still resets this state.
                isShowing = false;
                UiEventDispatcher.setShowWindow(false);
                if (FloatWindowService.getRunningService() != null) {
                    FloatWindowService.getRunningService().stopSelf();
                }
            }
        });
    }

    /**
     * The window parameters the head unit set with aios.intent.action.CUSTOMIZE_LAYOUT, or null.
     */
    public WindowManager.LayoutParams getCustomizeLayoutParams() {
        return mCustomizeLayoutParams;
    }

    /**
     * Blurs what lies behind the voice window (the system uid may do so).
     */
    public void setBackgroundBlur() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Stored even with no window, so the next buildSmallWindowParams adds the flag; a
                // live window gets the flag and a layout update at once.
                mBackgroundBlur = true;
                if (mSmallWindow != null) {
                    mSmallWindowParams.flags |= WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
                    getWindowManager().updateViewLayout(mSmallWindow, mSmallWindowParams);
                }
            }
        });
    }

    /**
     * Paging bounds are only forwarded to UiEventDispatcher; this class keeps no copy.
     */
    public void setIsListFirstPage(boolean isFirstPage) {
        UiEventDispatcher.setListViewFirstPage(isFirstPage);
    }

    public void setIsListLastPage(boolean isLastPage) {
        UiEventDispatcher.setListViewLastPage(isLastPage);
    }

    // ---------------------------------------------------------------- global mic

    /**
     * Reversing starts (true) or ends (false); while reversing the global mic is not shown.
     */
    public void setBackCaring(boolean backCaring) {
        mBackCaring = backCaring;
    }

    /**
     * Shows the global mic button, unless the launcher shows its home screen, the car is
     * reversing or the SDK turned the button off; a tap on it wakes the assistant.
     */
    public void showGlobalMicView() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Any one of these four conditions skips the show. The first keeps a second mic
                // window from being added.
                if (mGlobalMicView != null || isOnLauncherMain || mBackCaring
                        || !PreferenceHelper.getInstance().isShowGlobalMic()) {
                    return;
                }
                mGlobalMicView = new GlobalMicView(getContext());
                // With WRAP_CONTENT and TOP|LEFT gravity, x and y are the button's offset from the
                // top-left of the screen, which the drag listener moves.
                mGlobalMicParams = createOverlayParams(WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                // FLAG_NOT_FOCUSABLE leaves key input and focus with the window beneath the
                // button.
                mGlobalMicParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                mGlobalMicParams.gravity = Gravity.TOP | Gravity.LEFT;
                // The listener reads mGlobalMicParams, so those params must exist before the view
                // can receive touches.
                mGlobalMicView.setOnTouchListener(new MicTouchListener());
                getWindowManager().addView(mGlobalMicView, mGlobalMicParams);
            }
        });
    }

    public void removeGlobalMicView() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mGlobalMicView != null) {
                    getWindowManager().removeView(mGlobalMicView);
                    // The next showGlobalMicView builds new params, so the dragged position is not
                    // kept.
                    mGlobalMicView = null;
                }
            }
        });
    }

    /**
     * A drag moves the mic button; a tap wakes the assistant (ui.mic.click on the bus).
     */
    private class MicTouchListener implements View.OnTouchListener {
        /**
         * Down coordinates and the window position at down; each move is measured from these, not
         * from the previous move, so truncation does not add up over a drag.
         */
        private float mDownRawX, mDownRawY;
        private int mDownX, mDownY;
        private boolean mMoved;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownRawX = event.getRawX();
                    mDownRawY = event.getRawY();
                    mDownX = mGlobalMicParams.x;
                    mDownY = mGlobalMicParams.y;
                    mMoved = false;
                    v.setPressed(true);
                    // Returning true on down claims the gesture, so the following MOVE and UP
                    // events come to this listener.
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - mDownRawX;
                    float dy = event.getRawY() - mDownRawY;
                    int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                    // A drag starts only past the touch slop; with slop 8, a dx of 5 leaves the
                    // button still and a dx of 12 moves it to mDownX + 12. After that, mMoved
                    // makes even small moves follow the finger.
                    if (mMoved || Math.abs(dx) > slop || Math.abs(dy) > slop) {
                        mMoved = true;
                        mGlobalMicParams.x = mDownX + (int) dx;
                        mGlobalMicParams.y = mDownY + (int) dy;
                        // The view may be removed during a gesture; the params are still updated,
                        // but no layout call is made.
                        if (mGlobalMicView != null) {
                            getWindowManager().updateViewLayout(mGlobalMicView, mGlobalMicParams);
                        }
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    v.setPressed(false);
                    // An UP after a drag is not a tap; a CANCEL never counts as one.
                    if (!mMoved) {
                        onGlobalMicClick();
                    }
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    v.setPressed(false);
                    return true;
                default:
                    return false;
            }
        }
    }

    private void onGlobalMicClick() {
        AILog.i(TAG, "global mic click");
        BusClient bc = HomeNode.getInstance().getBusClient();
        // Without a bus client the tap is only logged.
        if (bc != null) {
            bc.publish(SDKApi.UI_MIC_CLICK);
        }
    }

    // ---------------------------------------------------------------- push message window

    /**
     * Shows the push message window with the notification's keyword, text and head picture; a
     * window already shown takes the new notification.
     */
    public void messagePushWindow(final Notification notification) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The banner is created once and reused, so later notifications only replace its
                // content.
                if (mMessagePushView == null) {
                    mMessagePushView = new MessagePushWindowView(getContext());
                    WindowManager.LayoutParams params = createOverlayParams(
                            WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.WRAP_CONTENT);
                    params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                    // Full width and wrap height with TOP gravity make a banner across the top of
                    // the screen.
                    params.gravity = Gravity.TOP;
                    getWindowManager().addView(mMessagePushView, params);
                }
                // Runs for both new and reused banners, so the shown content always follows the
                // latest notification.
                mMessagePushView.updateWindowState(notification);
                // The window is shown with its message spoken, or asked as a voice dialog.
                NotificationMessagePushUtils.getInstance().sendMessage(notification);
            }
        });
    }

    public void messagePushDismiss() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mMessagePushView != null) {
                    // dismiss() runs on the view before it is detached; the field is then nulled
                    // so the next notification builds a new banner.
                    mMessagePushView.dismiss();
                    getWindowManager().removeView(mMessagePushView);
                    mMessagePushView = null;
                }
            }
        });
    }

    // ---------------------------------------------------------------- UI events

    @Override
    public void onUpdateUI(UIType type, Object[] params) {
        // Runs on the caller's thread. Only cases that call the public show and remove methods are
        // posted to the main thread; the others touch mSmallWindow directly, and unlisted types
        // fall to default and are ignored.
        AILog.d(TAG, "onUpdateUI " + type);
        switch (type) {
            // Both types go to createSmallWindow, which ignores the call while the window exists.
            case Awake:
            case ShowWindow:
                createSmallWindow();
                break;
            case DismissWindow:
            case ExitFullScreenWindow:
                removeSmallWindow();
                break;
            case LoadingUI:
                // Each forwarding case checks mSmallWindow, so events that arrive with no voice
                // window are dropped.
                if (mSmallWindow != null) {
                    mSmallWindow.setLoading(true);
                }
                break;
            case CancelLoadingUI:
                if (mSmallWindow != null) {
                    mSmallWindow.setLoading(false);
                }
                break;
            case ListViewPrePage:
                if (mSmallWindow != null) {
                    mSmallWindow.showPrePage();
                }
                break;
            case ListViewNextPage:
                if (mSmallWindow != null) {
                    mSmallWindow.showNextPage();
                }
                break;
            case ShowGlobalMic:
                showGlobalMicView();
                break;
            case HideGlobalMic:
                removeGlobalMicView();
                break;
            case PhoneStopWait:
                if (mSmallWindow != null) {
                    mSmallWindow.cancelTasks();
                }
                break;
            case ConfirmViewDismiss:
                if (mSmallWindow != null) {
                    mSmallWindow.dismissConfirmView();
                }
                break;
            case CustomizeLayoutParams:
                // Only a LayoutParams in the first slot is accepted; anything else leaves the
                // customised params unchanged.
                if (params.length > 0 && params[0] instanceof WindowManager.LayoutParams) {
                    // The reference itself is stored, and each later voice window copies from it
                    // in buildSmallWindowParams.
                    mCustomizeLayoutParams = (WindowManager.LayoutParams) params[0];
                    if (mSmallWindow != null) {
                        // Rebuilding keeps the blur flag. Mic and push windows already on screen
                        // keep their old type until they are shown again.
                        mSmallWindowParams = buildSmallWindowParams();
                        getWindowManager().updateViewLayout(mSmallWindow, mSmallWindowParams);
                    }
                }
                break;
            case UpdateSettingHelpLayout:
                if (mSmallWindow != null) {
                    mSmallWindow.updateSettingHelp();
                }
                break;
            case StartListenToSongsAnim:
                if (mSmallWindow != null) {
                    mSmallWindow.startListenAnim();
                }
                break;
            case StopListenToSongsAnim:
                if (mSmallWindow != null) {
                    mSmallWindow.stopListenAnim();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onUpdateUI(UpdateUIParam param) {
        // Records are added only while the voice window exists; otherwise they are dropped.
        if (mSmallWindow != null) {
            mSmallWindow.addRecord(param);
        }
    }

    @Override
    public void onUpdateHeadPic(UIType type, int headPicId) {
        // The same head-picture id goes to both windows, each only if it exists.
        if (mSmallWindow != null) {
            mSmallWindow.setHeadPicture(headPicId);
        }
        // The push window follows the listening states (53 listening, 54 stopped).
        if (mMessagePushView != null) {
            mMessagePushView.setLisentenState(headPicId);
        }
    }
}
