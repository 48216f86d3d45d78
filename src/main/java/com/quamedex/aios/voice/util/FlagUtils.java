package com.quamedex.aios.voice.util;

/**
 * Bit flags held in an int.
 */
public class FlagUtils {

    /**
     * flags with the bits of flag set.
     */
    public static int addFlag(int flag, int flags) {
        return flags | flag;
    }

    /**
     * Whether every bit of flag is set in flags.
     */
    public static boolean includeFlag(int flag, int flags) {
        return (flags & flag) == flag;
    }
}
