/*
 * Runs one update check bound to an UpgradeSession and delivers its result. setSession must run
 * before internalCheck, which signals check start to the session and to the optional listener,
 * then calls the subclass's check(). Subclasses report back through transmitResult. It switches to
 * the main thread, signals finish, and hands the result to the session's notifier. The pop policy
 * may then veto the dialog; otherwise the dialog is built and shown on the current activity. Every
 * path that shows no dialog ends the session.
 */
package com.quamedex.bases.upgrade;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import com.quamedex.bases.utils.DFLog;

public abstract class UpgradeChecker {

    protected UpgradeSession mSession;
    private ICheckListener mCheckListener;

    final void setSession(UpgradeSession session) {
        this.mSession = session;
    }

    final void internalCheck() {
        mSession.onUpgradeCheckStart();
        if (mCheckListener != null) {
            mCheckListener.onUpgradeCheckStart();
        }
        check();
    }


    /**
     * 分发更新检查结果
     */
    public final void transmitResult(final String callTag, final BaseBean result) {
        // Posting to the main looper lets subclasses call this from any worker thread, since
        // dialogs and listeners must be touched on the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                DFLog.d("%s transmitResult  session = %s", callTag, mSession);
                if (mSession == null) {
                    return;
                }
                mSession.onUpgradeCheckFinish();
                if (mCheckListener != null) {
                    mCheckListener.onUpgradeCheckFinish();
                }

                mSession.checkNotifier().internalReceiveResult(result);

                // A policy that returns false from allowPop suppresses the dialog, but the
                // notifier has still received the result above.
                if (mSession.popPolicy() != null) {
                    if (!mSession.popPolicy().allowPop(mSession, result)) {
                        DFLog.d("拦截更新弹窗弹出");
                        mSession.onSessionFinish();
                        return;
                    }
                }

                if (Utils.isValid(UpgradeManager.get().getCurrentActivity())) {
                    Dialog dialog = mSession.checkNotifier().create(UpgradeManager.get().getCurrentActivity());
                    if (dialog != null) {
                        dialog.setOnDismissListener(mSession.checkNotifier());
                        dialog.setOnShowListener(mSession.checkNotifier());
                        // Only a dialog that was actually shown while a pop policy exists returns
                        // early. A dialog shown without a policy, a null dialog or a finishing
                        // activity all fall through and end the session below.
                        if (Utils.safeShowDialog(dialog) && mSession.popPolicy() != null) {
                            mSession.popPolicy().onPop();
                            return;
                        }
                    }
                }

                mSession.onSessionFinish();
            }
        });

    }

    /**
     * 获取请求的配置
     */
    public abstract RequestConfig getRequestConfig();


    public abstract void check();

    public abstract void cancelCheck();

    public interface ICheckListener {
        void onUpgradeCheckStart();

        void onUpgradeCheckFinish();
    }

    public void setCheckListener(ICheckListener checkListener) {
        this.mCheckListener = checkListener;
    }
}
