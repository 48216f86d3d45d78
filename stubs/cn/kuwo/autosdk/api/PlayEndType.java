/*
 * Stand-in for the Kuwo car SDK's PlayEndType, passed to OnPlayEndListener. The stand-in KWAPI ends
 * playback only when the app is told to exit.
 */
package cn.kuwo.autosdk.api;

public enum PlayEndType {
    APP_EXIT
}
