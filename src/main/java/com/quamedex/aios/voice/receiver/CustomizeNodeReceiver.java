package com.quamedex.aios.voice.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.quamedex.aios.voice.model.CustomVoiceData;
import com.quamedex.aios.voice.node.CustomizeNode;

/**
 * Registered by CustomizeNode.register (with the "package" scheme): when an app is installed,
 * replaced or removed while app scanning is enabled, customize.commands is published again so
 * that its "open" and "close" statements follow the apps present.
 */
public class CustomizeNodeReceiver extends BaseReceiver {

    public CustomizeNodeReceiver(IntentFilter filter) {
        super(filter);
    }

    @Override
    protected void addAction() {
        mFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        mFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        mFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
    }

    @Override
    protected void onReceiveIml(Context context, Intent intent) {
        CustomizeNode node = CustomizeNode.getInstance();
        if (node.isAppScanEnable()) {
            node.publishSticky("customize.commands",
                    new CustomVoiceData().getStatementJson(node.getCustomizeCommands(), true));
        }
    }
}
