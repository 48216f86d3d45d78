/*
 * Stand-in for the speech-control SDK's IMediaControler: the player controls MediaControler
 * implements.
 */
package com.ximalaya.speechcontrol.mediacontrol;

import android.content.Context;

import com.ximalaya.speechcontrol.IAudioFocusChangeListener;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.advertis.IXmAdsStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;

public interface IMediaControler {
    boolean play();

    boolean pause();

    boolean playNext();

    boolean playPre();

    Track getCurrentTrack();

    boolean hasNext();

    int getDuration();

    boolean play(int index);

    boolean isOnlineSource();

    boolean isPlaying();

    void init(Context context, IServiceBindStatusCallBack callBack);

    int getCurrIndex();

    int getPlayListSize();

    boolean seekTo(int position);

    int getCurPosition();

    boolean hasPre();

    void addAdsStatusListener(IXmAdsStatusListener listener);

    void removeAdsStatusListener(IXmAdsStatusListener listener);

    void addPlayerStatusListener(IXmPlayerStatusListener listener);

    void removePlayerStatusListener(IXmPlayerStatusListener listener);

    boolean isAdsActive();

    int getPlayerStatus();

    void setOnFocusChangeListener(IAudioFocusChangeListener focusChangeListener);
}
