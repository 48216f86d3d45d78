/*
 * Runs a singleton bus node that handles pickup notifications and notification RPCs, built with
 * the application context taken from AdapterApplication. After the node joins, it subscribes to
 * two topics; a pickup message supplies a POI to NotificationUtil and then a pickup prompt to
 * publish. onCall sends the continue-navigation yes/no paths to MapController. It matches the
 * confirm/cancel paths, whose last segment is a timestamp, against a stored single-round dialogue
 * notification and runs the matching action on it.
 */
package com.quamedex.aios.voice.node;

import android.content.Context;

import com.quavador.ailog.AILog;
import com.quavador.aios.BaseNode;
import com.quavador.aios.BusClient;
import com.quamedex.aios.voice.AdapterApplication;
import com.quamedex.aios.voice.R;
import com.quamedex.aios.voice.control.MapController;
import com.quamedex.aios.voice.manage.Notification;
import com.quamedex.aios.voice.manage.NotificationManager;
import com.quamedex.aios.voice.util.LogUtils;
import com.quamedex.aios.voice.util.NotificationUtil;

/**
 * 通知实现类
 */
public class NotificationNode extends BaseNode {

    private final String TAG = "NotificationNode";
    private Context mContext;
    private static NotificationNode mInstance;

    /**
     * Lazily creates the one instance; the synchronized keyword keeps concurrent first calls from
     * building two nodes.
     */
    public static synchronized NotificationNode getInstance() {
        if (mInstance == null) {
            mInstance = new NotificationNode();
        }
        return mInstance;
    }

    private NotificationNode() {
        mContext = AdapterApplication.getContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onJoin() {
        super.onJoin();
        bc.subscribe("notification.pickup.message");
        // Both topics reach onMessage, but only the pickup topic is acted on there; dialog-state
        // messages are only logged.
        bc.subscribe("notification.voice.dialog.state");
    }

    @Override
    public void onMessage(String topic, final byte[]... message) throws Exception {
        super.onMessage(topic, message);
        AILog.i(TAG, "[onMessage]  topic:" + topic);
        if (topic.equals("notification.pickup.message")) {
            NotificationUtil instance = NotificationUtil.getInstance();
            // A pickup message needs at least two parts, the first two forming the POI; both are
            // decoded with the platform default charset.
            instance.setPoi(new String(message[0]), new String(message[1]));
            // An optional third part overrides the prompt; with only two parts the string resource
            // is published instead.
            instance.publishPickUp(message.length > 2 ? new String(message[2]) : mContext.getResources().getString(R.string.notification_pickup_message_tip_txt));
        }
    }

    @Override
    public BusClient.RPCResult onCall(String path, byte[]... message) throws Exception {
        AILog.i(TAG, path, message);
        LogUtils.e(TAG,"onCall: "+path);
        // Every branch returns null, so callers get no RPC result from this node.
        if ("/notification/continue/navi/yes".equals(path)) {
            MapController.getInstance().continueJourney(true);
            return null;
        } else if ("/notification/continue/navi/no".equals(path)) {
            MapController.getInstance().continueJourney(false);
            return null;
        } else if (path.startsWith("/notification/customize/voice/dialog/confirm/")){
            //用户确认
            NotificationNode.this.handleAction(path,"/notification/customize/voice/dialog/confirm/",true);
        } else if(path.startsWith("/notification/customize/voice/dialog/cancel/")) {
            //用户取消
            NotificationNode.this.handleAction(path,"/notification/customize/voice/dialog/cancel/",false);
        }
        return null;
    }

    private void handleAction(String path, final String prefix,boolean isConfirm) {
        // The suffix after the prefix is the notification timestamp, e.g.
        // ".../dialog/confirm/12345" gives "12345"; replace removes every occurrence of the
        // prefix, not only the leading one.
        final String notificationTimestamp = path.replace(prefix, "");
        Notification.notificationActionHandle(TAG,NotificationManager.getInstance()
                        .findSingleRoundDialogueNotification(new NotificationManager.NotificationFilter() {
                            @Override
                            public boolean filtrate(Notification notification) {
                                // A notification matches when its stored timestamp parameter
                                // equals the suffix exactly.
                                return notificationTimestamp.equals(notification.getParams(Notification.KEY_NOTIFICATION_TIMESTAMP));
                            }

                            @Override
                            public boolean returnAndRemove() {
                                return true;
                            }
                        })
                ,isConfirm?"confirm_action":"cancel_action");
    }

    @Override
    public String getName() {
        return "notification";
    }
}
