/*
 * Stand-in for the Kuwo car SDK's PlayState: the play commands KWAPI.setPlayState takes.
 */
package cn.kuwo.autosdk.api;

public enum PlayState {
    STATE_PLAY, STATE_PAUSE, STATE_NEXT, STATE_PRE
}
