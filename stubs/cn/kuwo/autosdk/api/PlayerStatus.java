/*
 * Stand-in for the Kuwo car SDK's PlayerStatus, reported to OnPlayerStatusListener: INIT until the
 * app plays (and again after it exits), PLAYING, and PAUSE, which the stand-in KWAPI reports on a
 * pause.
 */
package cn.kuwo.autosdk.api;

public enum PlayerStatus {
    INIT, PLAYING, PAUSE
}
