/*
 * Holds notification messages back until the assistant reports that it is asleep, then publishes
 * them on the bus one at a time. The state comes from an RPC on join and from "keys.aios.state"
 * updates. publishMessage either publishes at once or queues the message, and each "asleep" update
 * releases one queued message. The listener gets onNotificationStart at each publication and
 * onNotificationDone on the next "asleep".
 */
package com.quavador.aios.client;

import com.quavador.ailog.AILog;
import com.quavador.aios.BaseNode;
import com.quavador.aios.BusClient;

import java.util.LinkedList;
import java.util.Queue;

public class AIOSNotificationNode {
    public static class Message {
        public String topic;
        public String[] args;

        public Message(String topic, String[] args) {
            this.topic = topic;
            this.args = args;
        }
    }

    public interface OnNotificationListener {
        void onNotificationStart();

        void onNotificationDone();
    }

    OnNotificationListener listener;

    final static String TAG = "AIOSNotificationNode";
    private static AIOSNotificationNode mInstance;
    /**
     * Last known assistant state; it stays "unknown" until onJoin's query returns, and every
     * message published before then is queued.
     */
    String aiosState = "unknown";
    Queue<Message> pendingMessageQueue = new LinkedList<>();

    private BaseNode mNode = new BaseNode() {

        // Queries the current state right after subscribing, so a state reached before the
        // subscription is not missed, and drains a pending message if that state is "asleep".
        @Override
        public void onJoin() {
            super.onJoin();
            bc.subscribe("keys.aios.state");
            BusClient.RPCResult result = bc.call("/keys/aios/state", "get");
            if (result.retval != null) {
                aiosState = new String(result.retval);
                AILog.d(TAG, "get aios state:" + aiosState);
                handlePendingMessages();
            }
        }

        @Override
        public void onExit() {
            bc.unsubscribe("keys.aios.state");
            super.onExit();
        }

        // Only the state topic is handled. An "asleep" update first ends the running notification
        // through the listener, then may start the next queued one.
        @Override
        public void onMessage(String topic, byte[]... payloads) throws Exception {
            if (topic.equals("keys.aios.state")) {
                aiosState = new String(payloads[0]);
                if (aiosState.equals("asleep") && listener != null) {
                    listener.onNotificationDone();
                }
                handlePendingMessages();
            }
        }

        // Releases at most one message: publishMessage sets the state to "awake", so the next
        // message waits for another "asleep" update.
        private void handlePendingMessages() {
            if (aiosState.equals("asleep")) {
                Message msg = pendingMessageQueue.poll();
                if (msg != null)
                    publishMessage(msg);
            }
        }

        @Override
        public BusClient.RPCResult onCall(String procedure, byte[]... args) throws Exception {
            return null;
        }

        @Override
        public String getName() {
            return "notification";
        }
    };

    public static synchronized AIOSNotificationNode getInstance() {
        if (mInstance == null) {
            mInstance = new AIOSNotificationNode();
            mInstance.mNode.start();
        }
        return mInstance;
    }

    public void setListener(OnNotificationListener listener) {
        this.listener = listener;
    }

    public BusClient getBusClient() {
        return mNode.getBusClient();
    }

    public void publishMessage(Message msg) {
        AILog.d(TAG, "aios state in publish:" + aiosState);
        if (!aiosState.equals("asleep")) {
            pendingMessageQueue.add(msg);
            AILog.d(TAG, "put in pending queue");
        } else {
            if (listener != null) {
                listener.onNotificationStart();
            }
            mNode.getBusClient().publish(msg.topic, msg.args);
            AILog.d(TAG, "publish");
            // Marked awake locally without waiting for the bus, so calls that follow are queued
            // until the next "asleep" update arrives.
            aiosState = "awake";
        }
    }

    @Deprecated
    public void stop() {

    }

    @Deprecated
    public void start() {


    }


}
