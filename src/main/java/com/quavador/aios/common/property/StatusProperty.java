/*
 * Holds lower-case status strings. General activity states sit at the top level, and the AIOS wake
 * states sit in the nested AIOSStatusProperty class, which includes unknown for an undetermined
 * state.
 */
package com.quavador.aios.common.property;

/**
 * 一些状态定义，请参考AIOS API
 * 
 */
public class StatusProperty {
    public static final String START = "start";
    public static final String STOP  = "stop";
    public static final String BUSY = "busy";
    public static final String IDLE = "idle";
    public static final String WAIT = "wait";

    public static final class AIOSStatusProperty {
        public static final String AWAKE = "awake";
        public static final String ASLEEP = "asleep";
        public static final String READY = "ready";
        public static final String UNKNOWN = "unknown";
    }
}
