/*
 * Abstract receiver base: the constructor keeps the filter and, when it is non-null, calls
 * addAction; every broadcast caches its context and action in fields before onReceiveIml handles
 * it.
 */
package com.quamedex.aios.voice.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public abstract class BaseReceiver extends BroadcastReceiver {

    protected Context mContext;
    protected String mAction;
    protected IntentFilter mFilter;

    protected BaseReceiver(IntentFilter filter) {
        this.mFilter = filter;
        if (null != mFilter) {
            // This runs inside the superclass constructor, so subclass field initializers have not
            // run yet.
            addAction();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        mAction = intent.getAction();
        onReceiveIml(context, intent);
    }

    protected abstract void onReceiveIml(Context context, Intent intent);

    protected abstract void addAction();

}
