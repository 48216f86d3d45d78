/*
 * Drives SystemNode through the engine's /system and /customize calls and the wakeup.custom topic,
 * checking both the reply text and the change made on the head unit, in Android settings or
 * through WifiManager. Every test starts with the head unit volume held at 10, and the helpers
 * return a call's reply, poll for a published payload, read the last TWUtil write and install
 * launchable apps. When the "system" app type is bound over sdk.* topics, app commands go out on
 * the bus instead of being run locally, so the app test binds and unbinds it around those checks.
 */
package com.quamedex.aios.voice.node;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.tw.john.TWUtil;

import com.quamedex.aios.voice.AppBusTestBase;
import com.quamedex.aios.voice.manage.SDKManager;
import com.quamedex.aios.voice.util.APPUtil;
import com.quamedex.aios.voice.util.PreferenceHelper;
import com.quamedex.aios.voice.util.SystemOperateUtil;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** The engine's /system calls and wakeup.custom shortcuts, answered by SystemNode on the head unit. */
public class SystemNodeTest extends AppBusTestBase {

    @Before
    public void headUnit() {
        // Volume 10 with a maximum of 30, which the max call below reaches.
        TWUtil.setHeldState(10, 30, false, 0);
    }

    /**
     * Returns only the reply text the node gives for the call.
     */
    static String call(String path, String... args) {
        return bus.call(path, args).retval;
    }

    /**
     * Passes once the latest payload on topic equals args in order; waitFor does the retrying.
     */
    static void awaitPublished(String topic, String... args) throws Exception {
        List<String> want = Arrays.asList(args);
        waitFor(() -> want.equals(bus.awaitPublish(topic, 0)));
    }

    /**
     * The most recent command written to the head unit; fails if nothing has been written yet.
     */
    static int[] lastWrite() {
        List<int[]> writes = TWUtil.getWrites();
        return writes.get(writes.size() - 1);
    }

    /** Installs a package with a launcher activity, as the head unit has it. */
    static void installLauncherApp(Application app, String pkg) {
        // A launcher activity is added because opening an app by name needs a launch intent that
        // resolves to an activity.
        installApps(app, pkg);
        PackageManager pm = app.getPackageManager();
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(pm).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(main, launcher);
    }

    @Test
    public void volumeCallsAnswerAndMoveTheHeadUnitVolume() throws Exception {
        // Up and down move the volume by 2; max and min go to 30 and 0, and the level call sets 12
        // directly.
        call("/system/volume/up");
        assertEquals(12, TWUtil.getHeldVolume());
        call("/system/volume/down");
        assertEquals(10, TWUtil.getHeldVolume());
        assertEquals("音量已调到最大", call("/system/volume/max"));
        assertEquals(30, TWUtil.getHeldVolume());
        assertEquals("音量已调到最小", call("/system/volume/min"));
        assertEquals(0, TWUtil.getHeldVolume());
        bus.call("/customize/Volume/level/12");
        assertEquals(12, TWUtil.getHeldVolume());

        assertEquals("", call("/system/volume/mute", "wakeup")); // a wake-up shortcut does not mute
        assertFalse(TWUtil.isHeldMute());
        assertEquals("声音已关闭", call("/system/volume/mute"));
        assertTrue(TWUtil.isHeldMute());
        assertEquals("声音已打开", call("/system/volume/unmute"));
        assertFalse(TWUtil.isHeldMute());
    }

    @Test
    public void screenBrightnessWifiHotspotAndDataCallsAnswerAndChangeTheirSetting() throws Exception {
        assertEquals("已为您关闭屏幕", call("/system/screen/off", "wakeup"));
        // Screen off and on each end with one head unit write, the two differing only in their
        // last value.
        assertArrayEquals(new int[]{33281, 1, 0x6e}, lastWrite());
        assertEquals("已为您打开屏幕", call("/system/screen/on"));
        assertArrayEquals(new int[]{33281, 1, 0x6c}, lastWrite());

        ContentResolver cr = app.getContentResolver();
        // With no brightness value stored yet, adjusting fails and says so.
        assertEquals("亮度调节失败", call("/system/brightness/up")); // no brightness setting yet
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, 102);
        // Max sets 255 whatever the value was; one step down from 255 lands on 204, reported as
        // level 4.
        assertEquals("亮度已调到最高", call("/system/brightness/max"));
        assertEquals(255, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS));
        assertEquals("亮度已调到4", call("/system/brightness/down"));
        assertEquals(204, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS));
        // Changing brightness also leaves the brightness mode on manual.
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
                Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE));

        // the program's WifiManager came from the Application of the test that first used it
        WifiManager wifi = ReflectionHelpers.getField(SystemOperateUtil.getInstance(), "mWifiManager");
        // Replies and state are read through the WifiManager the program itself holds, not the
        // current test's.
        assertEquals("已为您关闭无线网络", call("/system/wifi/off"));
        assertFalse(wifi.isWifiEnabled());
        assertEquals("已为您打开无线网络", call("/system/wifi/on"));
        assertTrue(wifi.isWifiEnabled());
        // the hotspot call first saves Wi-Fi's state and turns it off (setWifiApEnabled is gone on this platform)
        assertEquals("热点打开失败，请先关闭无线网络", call("/system/hotspot/on"));
        assertFalse(wifi.isWifiEnabled());
        // The Wi-Fi state saved before the hotspot call turned it off is "on".
        assertTrue(PreferenceHelper.getInstance().getWifiState());

        // setMobileDataEnabled is gone on this platform too, so nothing is switched on
        assertEquals("暂不支持该功能", call("/system/cellular/data/on"));
        assertEquals("移动网络已关闭", call("/system/cellular/data/off"));
    }

    @Test
    public void appOpensAndClosesBySpokenNameOrThroughTheBoundSystemApp() throws Exception {
        // APPUtil starts activities through the Application it was made with, and Robolectric makes
        // one per test: it is made afresh here and left to be made again by the next test using it
        ReflectionHelpers.setStaticField(APPUtil.class, "mUtil", null);
        SDKManager sdk = SDKManager.getInstance();
        try {
            installLauncherApp(app, "cn.kuwo.kwmusiccar");
            // The spoken name is matched to the installed package and its launcher activity is
            // started; the reply is empty.
            assertEquals("", call("/system/app/open", "酷我"));
            Intent launch = shadowOf(app).getNextStartedActivity();
            assertEquals("cn.kuwo.kwmusiccar", launch.getComponent().getPackageName());
            // A name matching no installed app gets this reply and starts nothing.
            assertEquals("没有找到该应用", call("/system/app/open", "不存在的应用"));

            installLauncherApp(app, "com.quamedex.recorder");
            // Closing by name speaks a confirmation and sends the close broadcast carrying the
            // package name.
            call("/system/app/close", "行车记录仪");
            awaitPublished("speak", "...已为您关闭应用...", "3");
            Intent close = shadowOf(app).getBroadcastIntents().stream()
                    .filter(i -> "com.unisound.unicar.app.action.close".equals(i.getAction())).findFirst().get();
            assertEquals("com.quamedex.recorder", close.getStringExtra("packageName"));

            // Once a system app is bound, open and close are published for it instead of being run
            // here.
            bus.publish("sdk.system.app.binding", "com.example.carsystem", "system");
            waitFor(() -> sdk.hasAppBinding("system"));
            assertEquals("", call("/system/app/open", "酷我"));
            awaitPublished("sdk.system.app.open", "cn.kuwo.kwmusiccar");
            bus.call("/customize/open/bluetooth/phonebook");
            // The phonebook shortcut goes out as an open with an empty package, the activity class
            // and a command code of 2.
            awaitPublished("sdk.system.app.open", "", "com.tw.bt.ATBluetoothActivity", "command_code", "2");
            // Nothing was started locally while the system app was bound.
            assertNull(shadowOf(app).getNextStartedActivity());
            call("/system/app/close", "行车记录仪");
            // While bound, the same spoken name is published as a different package from the one
            // closed locally above.
            awaitPublished("sdk.system.app.close", "com.ankai.cardvr");
        } finally {
            // Unbinds and waits for it so later tests run app commands locally; APPUtil is cleared
            // again so the next test builds it with its own Application.
            bus.publish("sdk.system.app.unbinding", "com.example.carsystem", "system");
            waitFor(() -> !sdk.hasAppBinding("system"));
            ReflectionHelpers.setStaticField(APPUtil.class, "mUtil", null);
        }
    }

    @Test
    public void wakeupShortcutRunsItsActionAndReportsTheEffect() throws Exception {
        // The custom wakeup phrase runs its action and reports the same phrase back on the effect
        // topic.
        bus.publish("wakeup.custom", "zeng jia yin liang");
        awaitPublished("sdk.customize.shortcut.wakeup.effect", "zeng jia yin liang");
        // The volume shortcut raises the head unit volume by one step, from 10 to 12.
        waitFor(() -> TWUtil.getHeldVolume() == 12);

        bus.publish("wakeup.custom", "fan hui zhu jie mian");
        awaitPublished("sdk.customize.shortcut.wakeup.effect", "fan hui zhu jie mian");
        // The home-screen shortcut ends with a head unit write of this command.
        waitFor(() -> Arrays.equals(new int[]{33281, 1, 0x10}, lastWrite()));
    }
}
