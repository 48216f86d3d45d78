package com.quamedex.aios.voice.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.quamedex.aios.voice.IMessagePushInterface;
import com.quamedex.aios.voice.PushMessageBean;
import com.quamedex.aios.voice.manage.Notification;
import com.quamedex.aios.voice.manage.NotificationManager;
import com.quamedex.aios.voice.util.LogUtils;

/**
 * Other apps on the head unit bind this service and hand their messages over
 * IMessagePushInterface; each becomes a tips Notification for NotificationManager. Started with
 * "isboot" after boot (stored messages are promoted) and with "isReady" once the engine is ready
 * (the queue may then be shown).
 */
public class MessagePushService extends Service {
    private static final String TAG = MessagePushService.class.getSimpleName();

    private final IMessagePushInterface.Stub mBinder = new IMessagePushInterface.Stub() {
        @Override
        public void getPushMessageContent(PushMessageBean pushMessageBean) {
            LogUtils.e(TAG, "getPushMessageContent : " + pushMessageBean);
            if (pushMessageBean == null || !pushMessageBean.isIfPushMessage()) {
                return;
            }
            new Notification.Builder(Notification.TYPE_TIPS)
                    .putNecessaryParams(pushMessageBean.getMessageTypeName(),
                            emergencyLevel(pushMessageBean.getEmergencyLevel()),
                            String.valueOf(pushMessageBean.getPushPriority()),
                            pushMessageBean.getTextContent())
                    .putParams(Notification.KEY_KEYWORD, pushMessageBean.getMessageKeyWord())
                    .putParams(Notification.KEY_HEAD_STATE, pushMessageBean.getHeadState())
                    .build()
                    .push();
        }
    };

    /**
     * The bean counts 0 normal, 1 first tier, 2 second tier; NotificationManager reads "3" normal
     * (kept for later), "1" very urgent and "2" urgent.
     */
    private static String emergencyLevel(int level) {
        return level == 0 ? "3" : String.valueOf(level);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (intent.getBooleanExtra("isboot", false)) {
                NotificationManager.getInstance().setSystemBootComplete();
            }
            if (intent.getBooleanExtra("isReady", false)) {
                NotificationManager.getInstance().setVoiceReady();
            }
        }
        return START_STICKY;
    }
}
