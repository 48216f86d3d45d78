/*
 * Holds music constants: int codes 0 to 2 for the playback state, and lower-case string names for
 * the four play modes.
 */
package com.quavador.aios.common.property;

/**
 * 音乐播放参数
 * 
 */
public class MusicProperty {
    public static final class PlayState {
        public static final int STOP = 0;
        public static final int PLAYING = 1;
        public static final int PAUSE = 2;
    }

    /**
     * 播放模式
     * 
     */
    public static final class PlayMode {
        public static final String ORDER = "order";
        public static final String CIRCLE = "circle";
        public static final String RANDOM = "random";
        public static final String SINGLE = "single";
    }
}
