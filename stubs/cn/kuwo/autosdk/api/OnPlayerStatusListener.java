/*
 * Stand-in for the Kuwo car SDK's OnPlayerStatusListener: told the player's status and song.
 */
package cn.kuwo.autosdk.api;

import cn.kuwo.autosdk.bean.Music;

public interface OnPlayerStatusListener {
    void onPlayerStatus(PlayerStatus status, Music music);
}
