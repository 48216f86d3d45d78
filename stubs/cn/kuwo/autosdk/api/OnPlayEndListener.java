/*
 * Stand-in for the Kuwo car SDK's OnPlayEndListener: told when playback ends.
 */
package cn.kuwo.autosdk.api;

public interface OnPlayEndListener {
    void onPlayEnd(PlayEndType type);
}
