/*
 * Stand-in for the FM client SDK's PlayState, answered by j.g(): idle before anything plays, then
 * playing or paused, each with its code.
 */
package com.pelvolio.sdk.client;

public enum PlayState {
    IDLE(0), PLAYING(1), PAUSED(2);

    private final int code;

    PlayState(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
