/*
 * Stand-in for the speech-control SDK's IAudioFocusChangeListener: told the player's audio focus
 * changes.
 */
package com.ximalaya.speechcontrol;

public interface IAudioFocusChangeListener {
    void onAudioFocusChange(int focusChange);
}
