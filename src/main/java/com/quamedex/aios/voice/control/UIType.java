package com.quamedex.aios.voice.control;

/**
 * What the voice window is asked to do through UiEventDispatcher.notifyUpdateUI(UIType...) and
 * notifyUpdateHeadPic(UIType, int).
 */
public enum UIType {
    /** The assistant was woken: show the window in its listening state. */
    Awake,
    /** Show the window. */
    ShowWindow,
    /** Close the window; an optional leading Long is a delay in ms. */
    DismissWindow,
    /** Leave the full-screen window, e.g. after a card opened another app. */
    ExitFullScreenWindow,
    /** Show the loading row of the chat list. */
    LoadingUI,
    /** Hide the loading row of the chat list. */
    CancelLoadingUI,
    /** Change the head picture; the int of notifyUpdateHeadPic is its id. */
    UpdateHeadPicture,
    /** Turn the list card shown to its previous page. */
    ListViewPrePage,
    /** Turn the list card shown to its next page. */
    ListViewNextPage,
    /** Show the global mic button. */
    ShowGlobalMic,
    /** Remove the global mic button. */
    HideGlobalMic,
    /** Close the confirm view. */
    ConfirmViewDismiss,
    /** Stop the phone card's countdown. */
    PhoneStopWait,
    /** Use the WindowManager.LayoutParams given as the first parameter for the window. */
    CustomizeLayoutParams,
    /** Refresh the settings and help panel. */
    UpdateSettingHelpLayout,
    /** Start the song-recognition listening animation. */
    StartListenToSongsAnim,
    /** Stop the song-recognition listening animation. */
    StopListenToSongsAnim
}
