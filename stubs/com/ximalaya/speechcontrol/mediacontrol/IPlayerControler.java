/*
 * Stand-in for the speech-control SDK's IPlayerControler: the business controls XmPlayerControler
 * implements.
 */
package com.ximalaya.speechcontrol.mediacontrol;

import com.ximalaya.ting.android.opensdk.model.IOTRadio;
import com.ximalaya.ting.android.opensdk.model.PlayMode;
import com.ximalaya.ting.android.opensdk.model.PostResponse;

public interface IPlayerControler {
    boolean forward15s();

    boolean reverse15s();

    void goBack();

    int getCurrentPage();

    void playNext(IDataCallback<String> callback);

    void collectOrUncollect(boolean hasCollect, IDataCallback<PostResponse> callback);

    void playPrevious(IDataCallback<String> callback);

    void getRadioListByLocation(double latitude, double longitude, float radius, IDataCallback<IOTRadio> callback);

    void getNLUSearch(String keyword, IDataCallback<PostResponse> callback);

    void getRecommendTrackList(int trackId, IDataCallback<String> callback);

    void setPeteoInfo(String uid, String nickName, String avatar, String phone, boolean hasPurchase, int gender,
                      String token, String refreshToken, int consumer);

    void setPeteoToken(String token);

    void setPeteoUserInfo(String uid, String nickName, String smallLogo);

    void setPeteoLogout();

    void setDeviceId(String id);

    void setPlayListId(int playListId);

    void setPlayKeyword(String keyword, int category, IDataCallback callback);

    void setPlayMode(PlayMode playMode);

    void setPlayPauseListener(IPlayPauseListener playPauseListener);

    void setFragmentRefreshListener(IFragmentRefreshListener listener);

    void showPlayFragment();

    void onDestroy();
}
