/*
 * Watches the voice system's bus nodes. start() polls the bus node list on a bus timer until every
 * core and adapter node is present and the key node reports a successful auth, then calls
 * onDetectFinished. watch() then subscribes to bus events, and processEvent() reacts when a node
 * exits. Each retry re-arms the same Runnable and stores the new timer id in detectTimerId, which
 * stop() kills. watch() is refused while isDetecting is set, so the expected order is start, wait
 * for onDetectFinished, then watch.
 */
package com.quamedex.aios.voice.control;

import android.text.TextUtils;

import com.quavador.ailog.AILog;
import com.quavador.aios.BaseNode;
import com.quavador.aios.BusClient;
import com.quamedex.aios.voice.util.StringUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public final class GlobalHawk implements Hawk {

    private final static String TAG = "GlobalHawk";

    private final static long DETECT_TIME_SHORT = 1000;
    private final static long DETECT_TIME_MIDDLE = 2000;
    private final static long DETECT_TIME_LONG = 3000;

    /**
     * These values are passed to onDetectTarget as a pass gets further: AIOS once all core nodes
     * are present, ADAPTER once the adapter nodes are too, ALL after auth succeeds. A pass that
     * stops at a later check has already fired the earlier values, so they repeat on each retry.
     */
    public final static int TARGET_AIOS = 0;
    public final static int TARGET_ADAPTER = 1;
    public final static int TARGET_ALL = 2;

    private LifecycleListener lifecycleListener;
    private DetectTargetListener detectTargetListener;
    /**
     * Set only by a "succeeded" auth reply and never cleared here, so after one success later
     * start() runs skip the auth wait.
     */
    private boolean isAuthorized = false;
    private Set<String> coreNodes;
    private Set<String> adapterNodes;
    private Set<String> thirdNodes;
    private BusClient busClient;
    private BaseNode baseNode;
    /**
     * Id of the pending detection timer, or -1 when none is pending; start() uses it as its busy
     * guard.
     */
    private long detectTimerId = -1;
    private boolean isDetecting = false;
    private boolean isWatching = false;

    public GlobalHawk(BaseNode baseNode) {
        this(baseNode, null);
    }

    public GlobalHawk(BaseNode baseNode, LifecycleListener lifecycleListener) {
        AILog.d(TAG, "[GlobalHawk#GlobalHawk()] with: _baseNode = [" + baseNode + "], _lifecycleListener = [" + lifecycleListener + "]");
        this.lifecycleListener = lifecycleListener;
        this.baseNode = baseNode;
        coreNodes = new HashSet<>();
        adapterNodes = new HashSet<>();
        thirdNodes = new HashSet<>();
        String[] _coreNodes = {"aec", "tts", "vad", "asr", "cloud", "wakeup", "keys", "asset", "processor", "recorder", "player"};
        String[] _adapterNodes = {"phone", "navigation", "music", "nearby", "netfm", "radio", "customize", "system", "home"};
        Collections.addAll(coreNodes, _coreNodes);
        Collections.addAll(adapterNodes, _adapterNodes);
    }

    @Override
    public void setLifecycleListener(LifecycleListener lifecycleListener) {
        this.lifecycleListener = lifecycleListener;
    }

    @Override
    public void setOnDetectTargetListener(DetectTargetListener _detectTargetListener) {
        this.detectTargetListener = _detectTargetListener;
    }

    /**
     * Returns false without scheduling when no bus client is available or a timer is already
     * pending. onStart() fires before the pending check, so a second call still notifies the
     * listener. The first pass runs with zero delay.
     */
    public boolean start() {
        AILog.d(TAG, "[GlobalHawk#start()]");
        // watch() and stop() use this cached client, so it stays null until start() has run.
        if (null != baseNode) busClient = baseNode.getBusClient();
        if (busClient == null) {
            AILog.w(TAG, "BusClient is null");
            return false;
        }
        if (lifecycleListener != null) {
            lifecycleListener.onStart();
        }
        if (detectTimerId != -1) {
            AILog.w(TAG, "GlobalHawk is already detecting");
            return false;
        }
        isDetecting = true;
        detectTimerId = busClient.setTimer(new Runnable() {
            // Counts passes that got a non-empty node list; it is bumped inside the log line and
            // undone for an empty list.
            private int retry = 0;

            @Override
            public void run() {
                String nodes = obtainNodes();
                AILog.d(TAG, "[GlobalHawk#start " + retry++ + "]nodes:\n" + nodes.replace(", ", ",\n"));
                // An empty list does not count as a pass and retries after DETECT_TIME_SHORT.
                if ("".equals(nodes)) {
                    // Example: an empty first pass makes retry 1 and then 0 again; the next
                    // non-empty pass makes it 1, so onDetect fires on the first real pass and
                    // onDetectLooping receives 1.
                    retry--;
                    detectTimerId = busClient.setTimer(this, DETECT_TIME_SHORT);
                    return;
                }
                if (lifecycleListener != null) {
                    if (retry == 1) lifecycleListener.onDetect();
                    lifecycleListener.onDetectLooping(retry);
                }
                // Check core node.
                for (String key : coreNodes)
                    if (!nodes.contains(key)) {
                        // The test is a substring search on the raw list text, so a key passes if
                        // it occurs anywhere in it; the first missing key ends the pass and
                        // re-arms the timer.
                        AILog.i(TAG, "core node[" + key + "] isn't running.");
                        detectTimerId = busClient.setTimer(this, DETECT_TIME_SHORT);
                        return;
                    }
                if (detectTargetListener != null) detectTargetListener.onDetectTarget(TARGET_AIOS);

                // Check adapter node.
                for (String key : adapterNodes)
                    if (!nodes.contains(key)) {
                        AILog.i(TAG, "adapter node[" + key + "] isn't running.");
                        detectTimerId = busClient.setTimer(this, DETECT_TIME_SHORT);
                        return;
                    }
                if (detectTargetListener != null) detectTargetListener.onDetectTarget(TARGET_ADAPTER);

                // Check third node.
                for (String key : thirdNodes)
                    if (!nodes.contains(key)) {
                        AILog.i(TAG, "node[" + key + "] isn't running.");
                        detectTimerId = busClient.setTimer(this, DETECT_TIME_SHORT);
                        return;
                    }

                if (baseNode != null) {
                    if (baseNode.getBusClient() != null) {
                        // Auth is read by an RPC to the key node on each pass that gets this far.
                        // Only the exact reply "succeeded" counts; other text or an empty or
                        // missing reply leaves isAuthorized false.
                        BusClient.RPCResult result = baseNode.getBusClient().call("/keys/auth/result", "get");
                        if (null != result && null != result.retval && result.retval.length != 0) {
                            String authResult = new String(result.retval);
                            if (!TextUtils.isEmpty(authResult)) {
                                AILog.e(TAG, "getAuthResult : " + authResult);
                                if (authResult.equals("succeeded")) {
                                    isAuthorized = true;
                                }
                            }
                        }
                    }
                } else {
                    AILog.wtf(TAG, "baseNode is null ");
                }

                if (!isAuthorized) {
                    AILog.e("auth failed , now try again after " + DETECT_TIME_LONG + "s !");
                    // An auth failure waits DETECT_TIME_LONG instead of the short node retry.
                    detectTimerId = busClient.setTimer(this, DETECT_TIME_LONG);
                    return;
                }


                if (detectTargetListener != null) detectTargetListener.onDetectTarget(TARGET_ALL);
                // Clearing both fields ends detection, so start() can run again and watch() is no
                // longer refused.
                isDetecting = false;
                detectTimerId = -1;
                if (lifecycleListener != null) lifecycleListener.onDetectFinished();
            }
        }, 0);
        return true;
    }

    /**
     * Unsubscribes from bus events and kills the pending timer through the client cached by
     * start(), then resets every state flag; returns true even when nothing was running.
     */
    public boolean stop() {
        AILog.d(TAG, "[GlobalHawk#stop()]");
        if (lifecycleListener != null) lifecycleListener.onStop();
        if (busClient != null) {
            busClient.unsubscribe("bus.event");
            busClient.killTimer(detectTimerId);
        }
        detectTimerId = -1;
        isWatching = false;
        isDetecting = false;
        return true;
    }

    /**
     * The listener sees onRestart, then onStop from stop(), then onStart from start(); start()'s
     * result is ignored.
     */
    public boolean restart() {
        AILog.d(TAG, "[GlobalHawk#restart()]");
        if (lifecycleListener != null) {
            lifecycleListener.onRestart();
        }
        stop();
        AILog.i(TAG, "restart restart");
        start();
        return true;
    }

    /**
     * isWatching is set even when busClient is null, and then no subscription is made, because
     * only start() sets busClient.
     */
    public boolean watch() {
        AILog.d(TAG, "[GlobalHawk#watch()]");
        if (isDetecting || null == baseNode) {
            if (isDetecting)
                AILog.w(TAG, "GlobalHawk is detecting, can't switch to watch state.");
            else AILog.w(TAG, "[GlobalHawk#watch]BaseNode is null...");
            return false;
        }
        isWatching = true;
        if (busClient != null) busClient.subscribe("bus.event");
        AILog.i(TAG, "GlobalHawk is watching now.");
        if (lifecycleListener != null) lifecycleListener.onWatch();
        return true;
    }

    /**
     * Only "exit" events are handled. A core node exit returns true and does nothing more. An
     * adapter node exit schedules System.exit(0) on a new java.util.Timer three seconds later,
     * which ends the whole process. Node names here must match a set entry exactly. Anything else
     * returns false.
     */
    public boolean processEvent(byte[] _event, byte[] _node) {
        // core node exit, then wait for the reboot broadcast.
        // adapter node exit, then kill adapter.
        AILog.d(TAG, "[GlobalHawk#processEvent()] with: _event = [" + _event + "], _node = [" + _node + "]");
        String event = StringUtil.getEncodedString(_event);
        final String node = StringUtil.getEncodedString(_node);
        if (!"exit".equals(event)) return false;
        if (coreNodes.contains(node)) {
            AILog.w(TAG, "core node[" + node + "]  exits, waiting reboot broadcast!");
            return true;
        } else if (adapterNodes.contains(node)) {
            AILog.w(TAG, "adapter node[" + node + "] exits, restart adapter after " + 3000 + "ms!");
            new Timer().schedule(new TimerTask() {
                public void run() {
                    System.exit(0);
                }
            }, 3000);
            return true;
        }
        return false;
    }

    public boolean isDetecting() {
        return isDetecting;
    }

    public boolean isWatching() {
        return isWatching;
    }

    /**
     * Returns the raw node list text from the "/bus/nodes" call. It returns "" when there is no
     * client, no reply, or the reply is "unknown" or "nil"; a detection pass treats "" as not
     * ready.
     */
    private String obtainNodes() {
        if (null != baseNode && null != baseNode.getBusClient()) {
            BusClient.RPCResult result = baseNode.getBusClient().call("/bus/nodes");
            if (result != null && result.retval != null) {
                String temp = new String(result.retval);
                if ("unknown".equals(temp) || "nil".equals(temp)) return "";
                return new String(result.retval);
            }
        } else AILog.w(TAG, "[obtainNodes]BaseNode or BusClient is null");
        return "";
    }
}
