/*
 * Runs local music scans on a background HandlerThread and reports the result of the data sync by
 * broadcast. onCreate starts the thread and registers the service as the AIOSMusicDataNode sync
 * listener. Each start carrying a folder list posts a LocalMusicScanner to that thread. Either
 * sync callback broadcasts the outcome and stops the service, and onDestroy unregisters the
 * listener.
 */
package com.quamedex.aios.voice.localScanService.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import com.quavador.ailog.AILog;
import com.quavador.aios.client.AIOSMusicDataNode;
import com.quamedex.aios.voice.localScanService.util.JsonUtil;

public class LocalMusicScanService extends Service implements AIOSMusicDataNode.IMuiscSyncListener {

    private static final String TAG = "LocalMusicScanService";

    private HandlerThread mThread;
    private Handler mHandler;
    private LocalMusicScanner mLocalMusicScanner;

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind to this service.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AILog.i(TAG, "LocalMusicScanService onCreate() !!! ");
        mThread = new HandlerThread("music_scan");
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
        AIOSMusicDataNode.getInstance().setMuiscSyncListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // The extra holds text that JsonUtil.getFolders turns into the folders to scan;
            // without it nothing is posted, and any exception here is only printed.
            if (intent != null && intent.getStringExtra("aios.intent.extra.TEXT") != null) {
                mLocalMusicScanner = new LocalMusicScanner(this,
                        JsonUtil.getFolders(intent.getStringExtra("aios.intent.extra.TEXT")));
                // The scanner runs on the music_scan thread. Only the latest scanner is kept, so
                // stopService can remove only that one while it is still pending.
                mHandler.post(mLocalMusicScanner);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        AILog.i(TAG, "====MusicScanService onDestroy ");
        // Unregistering stops the shared node from calling back into a destroyed service.
        AIOSMusicDataNode.getInstance().setMuiscSyncListener(null);
        mThread.quit();
        super.onDestroy();
    }

    @Override
    public void syncSuccess() {
        AILog.i(TAG, "=== Local Music Sync Success");
        Intent success = new Intent();
        success.setAction("aios.intent.action.DATA_SYNC_STATE");
        success.putExtra("type", "songs");
        // The state goes out as the string "true" or "false", not as a boolean extra.
        success.putExtra("state", "true");
        this.sendBroadcast(success);
        stopService();
    }

    @Override
    public void syncFailed() {
        AILog.i(TAG, "=== Local Music Sync Failed");
        Intent success = new Intent();
        success.setAction("aios.intent.action.DATA_SYNC_STATE");
        success.putExtra("type", "songs");
        success.putExtra("state", "false");
        this.sendBroadcast(success);
        stopService();
    }

    private void stopService() {
        if (mLocalMusicScanner != null) {
            mHandler.removeCallbacks(mLocalMusicScanner);
        }
        mThread.quit();
        this.stopSelf();
    }
}
