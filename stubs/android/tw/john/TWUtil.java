/*
 * Stand-in for the head unit's framework channel android.tw.john.TWUtil: a device that keeps the
 * volume state its writes set (515: 0xff asks, 1 sets the level, 0 sets mute; 513 0/1|2 are the
 * volume keys) and reports it to the added handlers as Message what=515, arg1 = volume with bit 31
 * for mute, arg2 = maximum. Other writes are only recorded. Tests read the held state statically.
 */
package android.tw.john;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TWUtil {

    private static final int VOLUME = 515;
    private static final int KEY = 513;

    private static int sVolume = 10;
    private static int sMaxVolume = 30;
    private static boolean sMute;
    private static int sReverseType;
    private static final List<int[]> sWrites = new ArrayList<>();

    private final Map<String, Handler> mHandlers = new LinkedHashMap<>();
    private short[] mChannels = new short[0];
    private boolean mStarted;

    /** Opens the listed channels; 0 means success. */
    public synchronized int open(short[] channels) {
        mChannels = channels == null ? new short[0] : channels.clone();
        return 0;
    }

    public synchronized void start() {
        mStarted = true;
    }

    public synchronized void stop() {
        mStarted = false;
    }

    public synchronized void close() {
        mStarted = false;
        mChannels = new short[0];
        mHandlers.clear();
    }

    public synchronized void addHandler(String tag, Handler handler) {
        mHandlers.put(tag, handler);
    }

    public int write(int what, int arg1) {
        return write(what, arg1, 0, (byte[]) null);
    }

    public int write(int what, int arg1, int arg2) {
        return write(what, arg1, arg2, (byte[]) null);
    }

    /** A read of a device property: the String names it; the reverse camera type is the one held. */
    public int write(int what, int arg1, int arg2, String property) {
        record(what, arg1, arg2);
        return sReverseType;
    }

    public int write(int what, int arg1, int arg2, byte[] data) {
        record(what, arg1, arg2);
        boolean report = false;
        synchronized (TWUtil.class) {
            if (what == VOLUME) {
                if (arg1 == 1) {
                    sVolume = Math.max(0, Math.min(sMaxVolume, arg2));
                } else if (arg1 == 0) {
                    sMute = arg2 != 0;
                }
                report = true;
            } else if (what == KEY && arg1 == 0 && (arg2 == 1 || arg2 == 2)) {
                sVolume = Math.max(0, Math.min(sMaxVolume, sVolume + (arg2 == 1 ? 1 : -1)));
                report = true;
            }
        }
        if (report) {
            reportVolume();
        }
        return 0;
    }

    private void reportVolume() {
        List<Handler> handlers;
        synchronized (this) {
            if (!mStarted || !isOpen(VOLUME)) {
                return;
            }
            handlers = new ArrayList<>(mHandlers.values());
        }
        int arg1;
        int arg2;
        synchronized (TWUtil.class) {
            arg1 = sVolume | (sMute ? 0x80000000 : 0);
            arg2 = sMaxVolume;
        }
        for (Handler handler : handlers) {
            handler.sendMessage(Message.obtain(handler, VOLUME, arg1, arg2));
        }
    }

    private boolean isOpen(int channel) {
        for (short c : mChannels) {
            if ((c & 0xffff) == channel) {
                return true;
            }
        }
        return false;
    }

    private static synchronized void record(int what, int arg1, int arg2) {
        sWrites.add(new int[]{what, arg1, arg2});
        if (sWrites.size() > 200) {
            sWrites.remove(0);
        }
    }

    /** The volume the device holds. */
    public static synchronized int getHeldVolume() {
        return sVolume;
    }

    public static synchronized int getHeldMaxVolume() {
        return sMaxVolume;
    }

    public static synchronized boolean isHeldMute() {
        return sMute;
    }

    /** Sets the device's state as a test starts (volume, maximum, mute, reverse camera type); clears the writes. */
    public static synchronized void setHeldState(int volume, int maxVolume, boolean mute, int reverseType) {
        sMaxVolume = maxVolume;
        sVolume = volume;
        sMute = mute;
        sReverseType = reverseType;
        sWrites.clear();
    }

    /** The last 200 writes, as {what, arg1, arg2}, oldest first. */
    public static synchronized List<int[]> getWrites() {
        return new ArrayList<>(sWrites);
    }
}
