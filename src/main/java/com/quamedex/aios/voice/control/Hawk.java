/*
 * Contract for a node watchdog, implemented by GlobalHawk: callers register listeners, start
 * detection, and switch to watching node events once detection finishes.
 */
package com.quamedex.aios.voice.control;

public interface Hawk {

    interface LifecycleListener {

        public void onStart();

        public void onDetect();

        /**
         * Receives the number of passes that found a non-empty node list, counting from 1.
         */
        public void onDetectLooping(int detect_times);

        public void onDetectFinished();

        public void onWatch();

        public void onStop();

        public void onRestart();

    }

    public interface DetectTargetListener {

        /**
         * Receives one of GlobalHawk's TARGET_ values each time a check level passes.
         */
        public void onDetectTarget(int target_ok);

    }

    void setLifecycleListener(LifecycleListener lifecycleListener);

    void setOnDetectTargetListener(DetectTargetListener detectTargetListener);

    /**
     * 开始检测，不断重试直到各节点可用。
     *
     * @return 是否已经开始检测。如果已经在检测，那么返回false。
     */
    boolean start();

    //停止检测和监听
    boolean stop();

    //重启检测：先停止再开始
    public boolean restart();

    /**
     * 开始监听节点事件。
     *
     * @return 成功进入了监听状态。如果已经在start到finish之间，就会返回false。并且不进行任何操作。
     */
    boolean watch();

    /**
     * 处理节点事件
     */
    public boolean processEvent(byte[] _event, byte[] _node);

    /**
     * 判断是否在检测状态。
     *
     * @return 是否在检测状态
     */
    boolean isDetecting();

    /**
     * 判断是否在对节点事件进行监听。
     *
     * @return 是否在监听状态。
     */
    boolean isWatching();
}
