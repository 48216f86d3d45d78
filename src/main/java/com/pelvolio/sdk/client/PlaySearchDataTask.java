/*
 * Plays one search result once the service is bound, choosing the remote call by the installed
 * version of the "com.edog.car" package.
 */
package com.pelvolio.sdk.client;

import android.content.pm.PackageManager;
import android.os.Process;
import android.os.RemoteException;
import android.util.Log;

/**
 * 连接后播放搜索结果
 */
class PlaySearchDataTask implements KLClientApi.ConnectionCallback {
    final KLClientApi client;
    final SearchData searchData;

    PlaySearchDataTask(KLClientApi client, SearchData searchData) {
        this.client = client;
        this.searchData = searchData;
    }

    @Override
    public void execute() {
        // A null result ends the task without querying the package manager or the service.
        if (searchData == null) {
            return;
        }
        try {
            // This throws NameNotFoundException when that package is absent; the catch below only
            // logs it, so nothing is played.
            int versionCode = client.context.getPackageManager().getPackageInfo("com.edog.car", 0).versionCode;
            // For example, versionCode 20301 or higher sends the whole result to search. A
            // versionCode of 20300 takes the else branch and plays a Music built from the result's
            // id, name and url.
            if (versionCode >= 20301) {
                Log.d("pelvolio.clientsdk", Process.myPid() + ":KLClientAPI: play.playSearchData.");
                client.service.search(searchData);
            } else {
                // 版本低于20301时转为Music播放
                Music music = new Music();
                music.id = searchData.getId();
                music.name = searchData.getName();
                music.url = searchData.getUrl();
                client.service.playMusic(music);
                Log.d("pelvolio.clientsdk", Process.myPid() + ":KLClientAPI: play.playMusic.");
            }
        } catch (RemoteException | PackageManager.NameNotFoundException e) {
            Log.d("pelvolio.clientsdk", Process.myPid() + ":KLClientAPI: play.error=" + e);
        }
    }
}
