/*
 * Sends the broadcasts that reach the adapter's receivers and checks their effects: started
 * services, outgoing broadcasts, bus keys and publishes, and stored preferences. send broadcasts
 * and then idles, so receiver work on the main looper is done before the assertion. sent scans
 * every broadcast recorded so far, so it only shows that an action went out at some point in the
 * test. Effects that come back over the bus are polled with waitFor or awaitPublished instead of
 * being asserted once. Tests that change the engine state restore it to ready in finally.
 */
package com.quamedex.aios.voice.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.quavador.aios.aimedia.AIMedia;
import com.quamedex.aios.voice.AppBusTestBase;
import com.quamedex.aios.voice.config.Configs;
import com.quamedex.aios.voice.control.MediaController;
import com.quamedex.aios.voice.service.MessagePushService;
import com.quamedex.aios.voice.ui.MyWindowManager;
import com.quamedex.aios.voice.util.PreferenceHelper;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The broadcasts the head unit, the engine and other apps send to the adapter's receivers. */
public class ReceiversTest extends AppBusTestBase {

    /**
     * Compares the whole argument list, in order, with the last publish on the topic. A null
     * result from awaitPublish never equals the list, so waitFor keeps polling.
     */
    static void awaitPublished(String topic, String... args) throws Exception {
        List<String> want = Arrays.asList(args);
        waitFor(() -> want.equals(bus.awaitPublish(topic, 0)));
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        idle();
    }

    private boolean sent(String action) {
        return shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> action.equals(i.getAction()));
    }

    @Test
    public void bootReceiverStartsThePushServiceAndForwardsWakeAndSleep() {
        // A start from the engine's ready state is already queued, so it must be taken first; the
        // next call then returns the boot start with isboot.
        Intent ready = shadowOf(app).getNextStartedService(); // from the engine's STATE ready
        assertEquals(MessagePushService.class.getName(), ready.getComponent().getClassName());
        assertTrue(ready.getBooleanExtra("isReady", false));

        send(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent boot = shadowOf(app).getNextStartedService();
        assertEquals(MessagePushService.class.getName(), boot.getComponent().getClassName());
        assertTrue(boot.getBooleanExtra("isboot", false));

        // The wake and sleep intents are expected to go out again as acc_on and acc_off
        // broadcasts.
        send(new Intent("com.unisound.intent.action.DO_WAKEUP"));
        assertTrue(sent("com.android.action_acc_on"));
        send(new Intent("com.unisound.intent.action.DO_SLEEP"));
        assertTrue(sent("com.android.action_acc_off"));
    }

    @Test
    public void voiceControlReceiverFollowsReversingTheMicSwitchAndTheLauncher() throws Exception {
        // A mute with call 1 must send acc_off and the window dismissal. The unmute must send
        // introduce_end and acc_on.
        send(new Intent(VoiceControlReceiver.BORADCAST_DO_MUTE).putExtra("call", 1));
        assertTrue(sent("com.android.action_acc_off"));
        assertTrue(sent(AdapterReceiver.ACITON_DISMISSS_WINDOW));
        send(new Intent(VoiceControlReceiver.BORADCAST_DO_UNMUTE));
        assertTrue(sent("aios.intent.action.introduce_end"));
        assertTrue(sent("com.android.action_acc_on"));

        // the system's voice option decides whether wake-up stays on, read 2 s after the switch
        Settings.System.putInt(app.getContentResolver(), "YZS_HIDE", 1);
        send(new Intent("com.unisound.intent.action.DO_HIDE"));
        // Advancing the looper clock by 2 s runs the delayed read of YZS_HIDE. A value of 1 leads
        // to a wake-up switch of disable, and 0 after DO_SHOW leads to enable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> "disable".equals(bus.call("/keys/switch/wakeup", "get").retval));
        Settings.System.putInt(app.getContentResolver(), "YZS_HIDE", 0);
        send(new Intent("com.unisound.intent.action.DO_SHOW"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> "enable".equals(bus.call("/keys/switch/wakeup", "get").retval));

        // The main launcher intent sets isOnLauncherMain and the secondary one clears it.
        send(new Intent("com.quamedex.intent.action.LAUNCHER_ON_MAIN"));
        assertTrue(MyWindowManager.getInstance().isOnLauncherMain);
        send(new Intent("com.quamedex.intent.action.LAUNCHER_ON_SECONDARY"));
        assertFalse(MyWindowManager.getInstance().isOnLauncherMain);
    }

    @Test
    public void adapterReceiverSpeaksForTheUserReportsTheNetworkAndSavesTheVolume() throws Exception {
        bus.call("/keys/aios/state", "set", "awake"); // sticky input goes out once the engine is awake
        try {
            // goHome must publish 我要回家 on ui.text.in, and goCompany must publish 导航去公司.
            send(new Intent("com.quavador.goHome"));
            awaitPublished("ui.text.in", "我要回家");
            send(new Intent("com.quavador.goCompany"));
            awaitPublished("ui.text.in", "导航去公司");
        } finally {
            bus.call("/keys/aios/state", "set", "ready");
        }

        // With no active network, the connectivity broadcast must set /keys/net/state to
        // disconnect.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> "disconnect".equals(bus.call("/keys/net/state", "get").retval));

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Each volume-change broadcast reads STREAM_MUSIC, so 7 set here is stored; the 0 set next
        // must not replace it.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        send(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        assertEquals(7, PreferenceHelper.getInstance().getVolume());
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        send(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        assertEquals(7, PreferenceHelper.getInstance().getVolume()); // muting keeps the last volume
    }

    @Test
    public void mapOfflineWithoutExtrasTurnsTheSearchCacheBackOn() {
        // An explicit false turns the search cache off. The second broadcast has no extra yet
        // turns it back on, so an absent extra counts as true.
        send(new Intent("aios.intent.action.MAP_OFFLINE").putExtra("aios.intent.extra.MAP_SEARCH_CACHE", false));
        assertFalse(PreferenceHelper.getInstance().isMapUseSearchCache());
        send(new Intent("aios.intent.action.MAP_OFFLINE"));
        assertTrue(PreferenceHelper.getInstance().isMapUseSearchCache());
    }

    @Test
    public void systemReceiverResetsDefaultAppsWhenPackagesComeAndGo() throws Exception {
        // Map type 0 is set before the other map package is installed. The package-added intent
        // must then publish the old package Configs.getMapPackage(0) followed by the new one and
        // switch the type to 1.
        PreferenceHelper.getInstance().setCurrentMapType(0);
        installApps(app, "com.baidu.BaiduMap");
        // Robolectric registers manifest receivers by action only, so a package: intent reaches the receiver directly
        new SystemReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.baidu.BaiduMap")));
        awaitPublished("sdk.setting.map.change", Configs.getMapPackage(0), "com.baidu.BaiduMap");
        assertEquals(1, PreferenceHelper.getInstance().getCurrentMapType());

        MediaController media = MediaController.getInstance();
        media.setDefaultMusicName("cn.kuwo.kwmusiccar");
        // The rearview package is installed before the default music package is deleted. After the
        // removal the default name is empty, and AIMedia's current config names the rearview
        // package as its music package.
        installApps(app, "com.tellalix.rearview");
        shadowOf(app.getPackageManager()).deletePackage("cn.kuwo.kwmusiccar");
        new SystemReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:cn.kuwo.kwmusiccar")));
        assertEquals("", media.getDefaultMusicName());
        assertEquals("com.tellalix.rearview", AIMedia.getIntance().getCurrentConf().getMusicPackage());
    }

    @Test
    public void updatingTheDefaultMusicAppKeepsItTheDefault() {
        MediaController media = MediaController.getInstance();
        installApps(app, "cn.kuwo.kwmusiccar");
        media.setDefaultMusicName("cn.kuwo.kwmusiccar");
        // an update: the old version goes with EXTRA_REPLACING set, then the new one comes
        Uri kuwo = Uri.parse("package:cn.kuwo.kwmusiccar");
        // A remove and an add that both carry EXTRA_REPLACING, followed by PACKAGE_REPLACED, must
        // leave the default unchanged. The previous test shows that a plain remove clears it.
        new SystemReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, kuwo).putExtra(Intent.EXTRA_REPLACING, true));
        new SystemReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, kuwo).putExtra(Intent.EXTRA_REPLACING, true));
        new SystemReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REPLACED, kuwo));
        assertEquals("cn.kuwo.kwmusiccar", media.getDefaultMusicName());
    }

}
