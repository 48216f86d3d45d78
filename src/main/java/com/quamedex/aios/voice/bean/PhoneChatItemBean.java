/*
 * Dialing payload: a contact type code, the phone list, a current page and an optional countdown
 * task. PhoneCountDownTask runs a countdown on a Handler. start records a deadline on the
 * elapsedRealtime clock and posts the first message after a given delay. Each message either shows
 * a tick, reschedules or finishes. onFinish dials the first phone through
 * PhoneViewHolder.sendBroadCastToCallPhone. cancel sets a flag and drops pending messages, and all
 * of these steps synchronize on the task.
 */
package com.quamedex.aios.voice.bean;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.widget.TextView;

import com.quamedex.aios.voice.R;
import com.quamedex.aios.voice.adapter.holder.PhoneViewHolder;
import com.quamedex.aios.voice.util.LogUtils;
import com.quamedex.aios.voice.util.StringUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 拨号 item 数据
 */
public class PhoneChatItemBean extends BaseBean {

    /**
     * Source-retention marker for the type codes; the constants are plain ints, and nothing here
     * checks a value against them.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type{
        int TYPE_UNKNOWN = -1;// 未知类型
        int TYPE_CALL_SINGLE = 1; // 单个联系人
        int TYPE_CALL_MULTI = 2; // 多个联系人
        int TYPE_INCOMING = 3; // 来电
    }

    // 联系人类型
    public int mType = -1;
    public List<PhoneBean> mPhones;
    /**
     * Not created by the constructor; it stays null until it is assigned from outside.
     */
    public PhoneCountDownTask mTask;
    private int mCurPage;

    public static class PhoneCountDownTask {
        /**
         * The only message code the handler posts.
         */
        private static final int MSG = 1;

        // 延迟时间 毫秒
        private final long mMillisInFuture;
        // 间隔时间 毫秒
        private final long mCountdownInterval;

        /**
         * Absolute deadline on the elapsedRealtime clock, so wall-clock changes do not shift it.
         */
        private long mStopTimeInFuture;
        /**
         * Cleared on cancel and on finish, so no later tick can update the text.
         */
        private TextView mConfirmText;

        private boolean mCancelled = false;
        private boolean mRunning = false;
        /**
         * Set only by onFinish and never reset. A cancelled task therefore reports neither running
         * nor done.
         */
        private boolean mDone = false;
        private List<PhoneBean> mPhones;

        public PhoneCountDownTask(long millisInFuture, long countDownInterval, List<PhoneBean> phones) {
            mPhones = phones;
            mMillisInFuture = millisInFuture;
            mCountdownInterval = countDownInterval;
        }

        /**
         * removeCallbacksAndMessages(null) drops queued messages. The mCancelled check in
         * handleMessage stops a message whose handling is already waiting on the monitor.
         */
        public final synchronized void cancel() {
            mCancelled = true;
            mRunning = false;
            mHandler.removeCallbacksAndMessages(null);
            mConfirmText = null;
        }

        /**
         * The delay applies only to the first message, while the deadline counts from now. With
         * 5000 ms and a delay of 1000, the first message finds about 4000 ms left. A delay of 5000
         * or more finishes on the first message. Restarting resets mCancelled but not mDone.
         */
        public final synchronized PhoneCountDownTask start(TextView text, long delay) {
            mConfirmText = text;
            mCancelled = false;
            mRunning = true;
            // A zero or negative duration finishes synchronously, dialing at once without any
            // tick.
            if (mMillisInFuture <= 0) {
                onFinish();
                return this;
            }
            mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG), delay);
            return this;
        }


        public void onTick(long millisUntilFinished) {
            if (mConfirmText != null) {
                // Integer division truncates, so 3999 ms gives 3 and 4000 ms gives 4. Text is only
                // set once 3 or fewer seconds remain.
                int sec = (int) (millisUntilFinished / 1000);
                if (sec <= 3) {
                    mConfirmText.setText(StringUtil.getString(R.string.confirm_count_down, sec));
                }
            }
            if (LogUtils.DEBUG){
                LogUtils.e("onTick() mCancelled : "+mCancelled);
            }

        }

        /**
         * When mPhones is non-null it must hold at least one entry, because get(0) is read. A null
         * list skips dialing but still marks the task done.
         */
        public void onFinish() {
            if (mPhones != null){
                PhoneBean phoneBean = mPhones.get(0);
                PhoneViewHolder.sendBroadCastToCallPhone(phoneBean.getName(), phoneBean.getNumber());
            }
            mConfirmText = null;
            mDone = true;
            mRunning = false;
            if (LogUtils.DEBUG){
                LogUtils.e("onFinish");
            }
        }

        /**
         * Returns true if the timer has been created, and not canceled or finished.
         *
         * @return whether the timer is currently running
         */
        public boolean isRunning() {
            return mRunning;
        }

        public boolean isDone(){
            return mDone;
        }

        /**
         * The no-argument Handler binds to the Looper of the thread that constructs the task, so
         * ticks and onFinish run on that thread.
         */
        private Handler mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                // Uses the same monitor as start and cancel, so a cancel cannot interleave with a
                // tick.
                synchronized (PhoneCountDownTask.this) {
                    if (mCancelled) {
                        return;
                    }

                    // Recomputed on every message from the fixed deadline, so late deliveries do
                    // not build up drift.
                    final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();

                    if (millisLeft <= 0) {
                        onFinish();
                    } else if (millisLeft < mCountdownInterval) {
                        // no tick, just delay until done
                        sendMessageDelayed(obtainMessage(MSG), millisLeft);
                    } else {
                        // The time is taken before onTick so that the next delay subtracts how
                        // long onTick ran.
                        long lastTickStart = SystemClock.elapsedRealtime();
                        onTick(millisLeft);

                        // take into account user's onTick taking time to execute
                        long delay = lastTickStart + mCountdownInterval - SystemClock.elapsedRealtime();

                        // special case: user's onTick took more than interval to complete, skip to next interval
                        while (delay < 0) delay += mCountdownInterval;

                        // With a 1000 ms interval and a 200 ms onTick, the delay is 800. If onTick
                        // took 2300 ms, the delay of -1300 becomes -300 and then 700.
                        sendMessageDelayed(obtainMessage(MSG), delay);
                    }
                }
            }
        };
    }

    /**
     * constructor
     *
     * @param type   the type of phone chat
     * @param phones the phones which callouts to
     */
    public PhoneChatItemBean(@Type int type, List<PhoneBean> phones) {
        // Only stores the values; the task and the page are left at their defaults.
        mType = type;
        mPhones = phones;
    }

    public int getCurPage() {
        return mCurPage;
    }

    /**
     * Written by pager view holders so a rebind can restore the shown page.
     */
    public void setCurPage(int position) {
        mCurPage = position;
    }
}
