/*
 * Stand-in for the Ximalaya open SDK's PlayMode, which XmPlayerControler.setPlayMode sends by name.
 * No caller names a mode, so it has none.
 */
package com.ximalaya.ting.android.opensdk.model;

public enum PlayMode {
}
