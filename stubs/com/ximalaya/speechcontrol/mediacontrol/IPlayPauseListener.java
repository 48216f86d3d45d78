/*
 * Stand-in for the speech-control SDK's IPlayPauseListener: told the app's play/pause state.
 */
package com.ximalaya.speechcontrol.mediacontrol;

public interface IPlayPauseListener {
    void playPause(int state);
}
