/*
 * Queues incoming push notifications and shows urgent ones in a window once the voice engine
 * reports ready. pushMessage checks a notification and routes it by emergency level: level 3 is
 * written to file through MessagePushUtils, and levels 1 and 2 join an in-memory queue that is
 * kept sorted and free of repeated TTS text. A Timer takes the queue head on each tick and hands
 * it to a Handler, which shows it, keeps single-round dialogue items for later lookup, and calls
 * the listeners registered under the notification's callback URL. Readiness comes from a delayed
 * state broadcast or from setVoiceReady, and binding state comes from a flow broadcast. init must
 * run first so that these broadcasts reach the manager.
 */
package com.quamedex.aios.voice.manage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.quamedex.aios.voice.AdapterApplication;
import com.quamedex.aios.voice.ui.MyWindowManager;
import com.quamedex.aios.voice.util.DFLog;
import com.quamedex.aios.voice.util.LogUtils;
import com.quamedex.aios.voice.util.MessagePushUtils;
import com.quamedex.aios.voice.util.StatisticsUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class NotificationManager {
    private String TAG = NotificationManager.class.getSimpleName();
    private static final int PUSH_EMERGENCY_MESSAGE = 1;
    /**
     * Non-null only while a polling task is scheduled; the task cancels itself and clears this
     * field once the queue is empty.
     */
    private Timer messageTimer;
    /**
     * Urgent queue, ordered by Notification's natural ordering; index 0 is the next message to
     * deliver.
     */
    private List<Notification> mEmergencyMessages = new CopyOnWriteArrayList<>();
    /**
     * Maps a callback URL to its listeners; pairs with unregisterNotificationCallback, which drops
     * a URL once its list becomes empty.
     */
    private Map<String, List<INotificationListener>> mINotificationListeners =
            new ArrayMap<>();
    /**
     * Single-round dialogue notifications that have already been shown; entries are added on the
     * Handler's thread.
     */
    private List<Notification> mSingleRoundDialogueMessages = new ArrayList<>();
    private VoiceReceiver voiceReceiver;
    /**
     * Set from the flow broadcast's "isBindFinish" flag; until it is true, only "tire…" and
     * "driver_report" messages can leave the queue.
     */
    private boolean inBindFinish = false;

    /**
     * filtrate picks the wanted notification, and returnAndRemove decides whether that match is
     * also taken out of the list.
     */
    public interface NotificationFilter {
        boolean filtrate(Notification notification);

        boolean returnAndRemove();
    }

    /**
     * Lets the caller choose which listener callback fires, for example pushSuccess from the
     * Handler.
     */
    public interface INotifyCallable {
        void onCall(Notification notification, INotificationListener l);
    }

    /**
     * Has no explicit Looper, so it runs on the thread that first built the singleton; window and
     * listener calls happen there, not on the Timer thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PUSH_EMERGENCY_MESSAGE) {
                final Notification notification = (Notification) msg.obj;
                MyWindowManager.getInstance().messagePushWindow(notification);

                if ("single_round_dialogue".equals(notification.getType())) {
                    mSingleRoundDialogueMessages.add(notification);
                }

                notifyNotificationListener(notification, new INotifyCallable() {
                    @Override
                    public void onCall(Notification notification, INotificationListener l) {
                        l.pushSuccess(notification);
                    }
                });

                // Statistics are sent only when the message type is "driver_report".
                if ("driver_report".equals(notification.getParams(Notification.KEY__MESSAGE_TYPE))) {
                    StatisticsUtil.action("鼎然推送统计", "推送成功(" + notification.getParams("weekNum") + ")");
                }

                LogUtils.e(TAG, "消息推送成功 : " + notification);
            }
        }
    };

    /**
     * Set by notifyVoiceReady and never cleared here; isVoiceReady() also returns true when
     * AdapterApplication.aiosIsReady() does.
     */
    private boolean isVoiceReady = false;

    public static NotificationManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private NotificationManager() {
    }

    public void init(Context context) {
        registerVoiceReceiver(context.getApplicationContext());
    }

    /**
     * Finds listeners by the notification's callback URL; if the notification is null, the URL is
     * empty or no listener is registered, nothing is called.
     */
    public synchronized void notifyNotificationListener(
            Notification notification, INotifyCallable l) {
        if (notification == null) return;
        String url = notification.getParams(Notification.KEY_NOTIFICATION_CALLBACK_URL);
        if (!TextUtils.isEmpty(url)) {
            List<INotificationListener> listeners = mINotificationListeners.get(url);
            if (listeners != null && listeners.size() > 0) {
                // Over a copy: a listener may unregister itself from its callback.
                for (INotificationListener listener : new ArrayList<>(listeners)) {
                    l.onCall(notification, listener);
                }
            }
        }
    }

    /**
     * Creates the list lazily; registering the same listener twice for one URL makes it called
     * twice.
     */
    public synchronized void registerNotificationCallback(
            String url, INotificationListener l) {
        List<INotificationListener> listeners = mINotificationListeners.get(url);
        if (listeners == null) {
            listeners = new ArrayList<>();
            mINotificationListeners.put(url, listeners);
        }
        listeners.add(l);
    }

    /**
     * Removes a single occurrence and reports whether it was there; an emptied list is removed
     * from the map.
     */
    public synchronized boolean unregisterNotificationCallback(
            String url, INotificationListener l) {

        List<INotificationListener> listeners = mINotificationListeners.get(url);
        boolean found = false;
        if (listeners != null && listeners.size() > 0) {
            found = listeners.remove(l);
            if (listeners.size() == 0) {
                mINotificationListeners.remove(url);
                DFLog.d(TAG, "NotificationCallbackUrl(%s) have not Listener now! " +
                        "Clear listener list...", url);
            }
        }
        return found;
    }

    public interface INotificationListener {
        void pushSuccess(Notification notification);

        void insertSuccess(Notification notification);
    }

    /**
     * Scans in insertion order and returns the first match, or null when filter is null or nothing
     * matches.
     */
    public Notification findSingleRoundDialogueNotification(
            NotificationFilter filter) {
        if (filter == null) {
            return null;
        }
        Iterator<Notification> iterator = mSingleRoundDialogueMessages.iterator();
        while (iterator.hasNext()) {
            Notification next = iterator.next();
            if (filter.filtrate(next)) {
                if (filter.returnAndRemove()) {
                    iterator.remove();
                }
                return next;
            }
        }
        return null;
    }

    /**
     * 保存正常消息
     */
    private void saveNormalMessage(Notification notification) {
        LogUtils.e(TAG, " 语音收到正常级别消息 Notification = " + notification + " Thread = " +
                Thread.currentThread().getName());
        MessagePushUtils.saveMessageAsFile(notification);
    }

    public synchronized void pushMessage(Notification notification) {
        LogUtils.e(TAG, "开始推送消息 : " + notification);
        // Needs a non-null message type and non-empty TTS text; anything else is logged and
        // dropped.
        if (notification == null ||
                notification.getParams(Notification.KEY__MESSAGE_TYPE) == null
                || TextUtils.isEmpty(notification.getParams(Notification.KEY__TTS_TEXT_CONTENT))) {
            LogUtils.e(TAG, "----获取到无效推送消息----- " + notification);
            return;
        }

        String priority = notification.getParams(Notification.KEY__EMERGENCY_LEVEL);

        // Levels are compared as strings, so a level other than "1", "2" or "3", or a missing one,
        // is silently ignored.
        if ("3".equals(priority)) {//正常
            saveNormalMessage(notification);
        } else if ("1".equals(priority) || "2".equals(priority)) {//非常紧急 / 紧急
            pushEmergencyMessage(notification);
        }
    }

    /**
     * 推送紧急消息
     */
    private synchronized void pushEmergencyMessage(Notification notification) {
        // Skips the message if a queued one has the same TTS text, whatever its level or type.
        int size = mEmergencyMessages.size();

        boolean pushData = false;
        if (size > 0) {
            for (int x = 0; x < size; x++) {
                if (mEmergencyMessages.get(x).getParams(Notification.KEY__TTS_TEXT_CONTENT).
                        equals(notification.getParams(Notification.KEY__TTS_TEXT_CONTENT))) {
                    pushData = true;
                    break;
                }
            }
        }
        if (!pushData) {
            mEmergencyMessages.add(notification);
            // With an earlier item present, the list is re-sorted in place; for example, queue [A]
            // plus B becomes [A, B] or [B, A] by compareTo.
            if (size > 0) {
                Object[] objects = mEmergencyMessages.toArray();
                Arrays.sort(objects);
                mEmergencyMessages.clear();
                for (Object object : objects) {
                    mEmergencyMessages.add((Notification) object);
                }
            }
            tryPushMessage("pushEmergencyMessage");
        } else {
            LogUtils.e(TAG, "pushEmergencyMessage: 已存在相同推送");
        }
    }

    /**
     * Starts at most one timer; if not ready, nothing is scheduled until notifyVoiceReady calls
     * this again.
     */
    private synchronized void tryPushMessage(String from) {
        LogUtils.e(TAG, "tryPushMessage: " + from);
        if (mEmergencyMessages.size() > 0 && isVoiceReady()) {
            LogUtils.e(TAG, "-----messageTimer = " + messageTimer);
            if (messageTimer == null) {
                messageTimer = new Timer();
                // The first run is immediate and each later run follows 40 s after the previous
                // one, delivering one message per tick; three queued messages go out at about 0,
                // 40 and 80 s.
                messageTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Locks the manager so the queue and messageTimer stay in step with
                        // pushEmergencyMessage and tryPushMessage.
                        synchronized (NotificationManager.this) {
                        if (mEmergencyMessages.size() > 0) {
                            LogUtils.e(TAG, "messageTimer  isVoiceReady = " + isVoiceReady);
                            //判断消息队列有消息了再进行推送
                            String type = mEmergencyMessages.get(0)
                                    .getParams(Notification.KEY__MESSAGE_TYPE);
                            // "driver_report" always passes; other types need readiness plus
                            // either finished binding or a type starting with "tire". A blocked
                            // head stays at index 0 and also holds back the messages behind it.
                            if ((isVoiceReady() && (inBindFinish || !TextUtils.isEmpty(type)
                                    && type.startsWith("tire")))
                                    || "driver_report".equals(type)) {
                                mHandler.obtainMessage(PUSH_EMERGENCY_MESSAGE,
                                        mEmergencyMessages.remove(0)).sendToTarget();
                            } else {
                                //如果没准备好就延时在推送
                                LogUtils.e(TAG, "延时当前推送  消息队列的大小 : "
                                        + mEmergencyMessages.size() + " inBindFinish = " + inBindFinish);
                            }
                        } else if (messageTimer != null) {
                            LogUtils.e(TAG, "----------制空定时器");
                            messageTimer.cancel();
                            messageTimer = null;
                        }
                        }
                    }
                }, 0, 40 * 1000);
            }
        } else {
            LogUtils.e(TAG, "不推送 mEmergencyMessages size = " + mEmergencyMessages.size() +
                    " isVoiceReady() = " + isVoiceReady());
        }
    }

    private boolean isVoiceReady() {
        return isVoiceReady || AdapterApplication.aiosIsReady();
    }

    /**
     * Marks ready, then retries, because messages queued before readiness had no timer running.
     */
    private void notifyVoiceReady(String from) {
        isVoiceReady = true;
        tryPushMessage(from + " call notifyVoiceReady()");
    }

    private void registerVoiceReceiver(Context context) {
        voiceReceiver = new VoiceReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("aios.intent.action.STATE");
        filter.addAction("quamedex.intent.receive.flow");
        context.registerReceiver(voiceReceiver, filter);
    }

    //延时十秒后调用音频准备完毕
    public void setVoiceReady() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyVoiceReady("setVoiceReady()");
            }
        }, 10 * 1000);
    }

    public class VoiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context mContext, Intent mIntent) {
            String action = mIntent.getAction();
            LogUtils.e(TAG, "-----接受广播----" + mIntent);
            if (action.startsWith("aios.intent.action.STATE")) {
                if (mIntent.getStringExtra("aios.intent.extra.STATE").equals("ready")) {
                    LogUtils.e(TAG, "----VoiceReceiver-----isVoiceReady=" + isVoiceReady);
                    // Readiness is applied 10 s after the "ready" state arrives.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notifyVoiceReady("aios.intent.action.STATE");
                        }
                    }, 10 * 1000);
                }
            } else if (action.equals("quamedex.intent.receive.flow")) {
                String bindInfo = mIntent.getStringExtra("FlowInfo");
                LogUtils.e(TAG, "----接收到车机助手绑定信息更新广播--- bindInfo = " + bindInfo);
                try {
                    // A missing key gives false; a parse error is logged and leaves inBindFinish
                    // unchanged.
                    JSONObject jsonObject = new JSONObject(bindInfo);
                    inBindFinish = jsonObject.optBoolean("isBindFinish");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setSystemBootComplete() {
        pushExistMessage();
    }

    /**
     * Loads saved level-3 messages, sorts them, moves up to two into the urgent queue and writes
     * the rest back. For example, 5 saved messages put the two lowest-sorted in the queue and
     * store the other 3.
     */
    private void pushExistMessage() {
        List<Notification> existMessageList = MessagePushUtils.getExistMessageList();
        int messageSize = existMessageList.size();
        LogUtils.e(TAG, "获取到已经存在的推送列表大小 : " + messageSize);
        if (messageSize > 0) {
            if (messageSize > 1) {
                Collections.sort(existMessageList);
            }
            if (LogUtils.DEBUG) {
                for (int x = 0; x < messageSize; x++) {
                    LogUtils.e(TAG, "------existMessageList + " + x + " = " + existMessageList.get(x));
                }
            }
            int pushCount = 2;
            LogUtils.e(TAG, "正常消息推送每日条数 pushCount = " + pushCount);
            for (int x = 0; x < pushCount; x++) {
                if (x >= messageSize) {
                    LogUtils.e(TAG, "正常消息推送 没有消息了 退出循环: " + x);
                    break;
                }
                LogUtils.e(TAG, "正常消息推送 当前推送索引 : " + x);
                // Always takes index 0, so each pass gets the new head; x only counts the passes.
                pushEmergencyMessage(existMessageList.remove(0));
            }

            LogUtils.e(TAG, "------正常消息推送完成后剩余的条数=" + messageSize + "----存回共享参数");
            MessagePushUtils.saveMessageListAsFile(existMessageList);
        }
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class loading makes
     * that creation thread-safe.
     */
    private static class InstanceHolder {
        static NotificationManager INSTANCE = new NotificationManager();
    }
}
