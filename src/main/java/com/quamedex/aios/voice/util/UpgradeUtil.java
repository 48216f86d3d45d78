/*
 * Runs an upgrade check with a fixed strategy id and keeps the resulting session in a static
 * field, so each call stops the session from the previous call before checking again.
 */
package com.quamedex.aios.voice.util;

import com.quamedex.bases.upgrade.UpgradeManager;
import com.quamedex.bases.upgrade.UpgradeSession;
import com.quamedex.bases.upgrade.impl.universal.CommonChecker;
import com.quamedex.bases.upgrade.impl.universal.UpgradeCheckHelper;

/**
 * 检查升级、开始升级
 */
public class UpgradeUtil {
    private static UpgradeSession mUpgradeSession;

    public static void start(boolean showNotice) {
        // Null before the first call.
        if (mUpgradeSession != null) {
            UpgradeManager.get().stopSession(mUpgradeSession);
        }
        mUpgradeSession = UpgradeCheckHelper.check(showNotice, new CommonChecker.Builder()
                .strategyId("QuameDexVoice-TW").build());
    }
}
