/*
 * Stand-in for the Kuwo car SDK's PlayMode: the play orders KWAPI.setPlayMode takes.
 */
package cn.kuwo.autosdk.api;

public enum PlayMode {
    MODE_ALL_CIRCLE, MODE_ALL_ORDER, MODE_ALL_RANDOM, MODE_SINGLE_CIRCLE
}
