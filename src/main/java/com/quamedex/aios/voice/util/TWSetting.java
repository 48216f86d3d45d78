/*
 * Shares one static TWUtil channel among its users through a reference count. Only the first open
 * call opens the channel on the command ids 515, 1281 and 1297 and starts it; later calls just add
 * to the count. A failed open takes the count back and returns null, and close stops the channel
 * only when the last holder releases it.
 */
package com.quamedex.aios.voice.util;

import android.tw.john.TWUtil;

public class TWSetting extends TWUtil {

    private static TWSetting mTW = new TWSetting();

    private static int mCount = 0;
    public static final int REQUEST_SOURCE = 0x9E11;

    public static TWSetting open() {
        if (mCount++ == 0) {
            int ret = mTW.open(new short[]{
                    515,
                    1281,
                    1297
            });
            if (ret != 0) {
                mCount--;
                return null;
            }
            mTW.start();
        }
        return mTW;
    }

    /**
     * 请求音源
     */
    public void requestSource(boolean on) {
        // on sends 0x01 and off sends 0x81, both with 0xC0 under REQUEST_SOURCE.
        requestSource(on ? 0x01 : 0x81);
    }

    /**
     * 请求音源
     */
    public void requestSource(int action) {
        mTW.write(REQUEST_SOURCE, 0xC0, action);
    }

    @Override
    public void close() {
        if (mCount > 0 && --mCount == 0) {
            stop();
            super.close();
        }
    }
}
