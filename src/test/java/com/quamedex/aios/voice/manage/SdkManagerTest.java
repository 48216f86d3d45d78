/*
 * Checks how engine calls reach car apps that bind over sdk.* topics, and how setting changes from
 * the engine and from a car settings broadcast are applied and then published. Each test publishes
 * or calls on the shared bus and then polls with waitFor until a published payload or a
 * singleton's state matches. The finally blocks unbind and clear what a test bound, and wait until
 * that has taken effect, because SDKManager, PkgName and the controllers are singletons that later
 * tests share.
 */
package com.quamedex.aios.voice.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.tw.john.TWUtil;

import com.quavador.aios.common.config.PkgName;
import com.quamedex.aios.voice.AppBusTestBase;
import com.quamedex.aios.voice.config.Configs;
import com.quamedex.aios.voice.control.MapController;
import com.quamedex.aios.voice.control.MediaController;
import com.quamedex.aios.voice.util.PreferenceHelper;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Car apps binding through sdk.* topics, and settings changed by the engine and by apps. */
public class SdkManagerTest extends AppBusTestBase {

    /**
     * Succeeds only when the latest payload on topic equals args exactly and in order;
     * awaitPublish gets no timeout of its own, so all retrying is done by waitFor.
     */
    static void awaitPublished(String topic, String... args) throws Exception {
        List<String> want = Arrays.asList(args);
        waitFor(() -> want.equals(bus.awaitPublish(topic, 0)));
    }

    /**
     * Looks through every broadcast the application has sent in this test, not only the last one,
     * so an earlier boot broadcast still counts.
     */
    private boolean broadcastSent(String action) {
        return shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> action.equals(i.getAction()));
    }

    @Test
    public void musicTopicIsHeldBootsTheAppAndGoesOutOnceItBinds() throws Exception {
        // The package must be installed before the topic names it as the local music app; the
        // topic is handled asynchronously, so the next steps wait for PkgName to change.
        installApps(app, "com.example.localplayer");
        bus.publish("sdk.music.local.app.info", "player", "com.example.localplayer");
        waitFor(() -> "com.example.localplayer".equals(PkgName.MusicPkgName.MUSIC_LOCAL));
        // The nanoTime suffix makes the payload unique, so a search published by an earlier test
        // cannot satisfy the waits below.
        String search = "[{\"title\":\"held-" + System.nanoTime() + "\"}]";
        try {
            bus.call("/music/songs/search", search);
            assertTrue(broadcastSent("aios.intent.action.music.BOOT"));
            // With no music app bound, the search is held: the call sends the BOOT broadcast, and
            // 300 ms later the latest sdk.music.search is still not this payload.
            assertNotEquals(Arrays.asList(search), bus.awaitPublish("sdk.music.search", 300));

            // Binding the package as the music app releases the held search, which then goes out
            // unchanged.
            bus.publish("sdk.system.app.binding", "com.example.localplayer", "music");
            awaitPublished("sdk.music.search", search);
        } finally {
            // Unbinds and cleans up, then waits until both the local player name is empty and no
            // music binding remains, so later tests start unbound.
            bus.publish("sdk.system.app.unbinding", "com.example.localplayer", "music");
            bus.publish("sdk.music.local.app.clean");
            waitFor(() -> PkgName.MusicPkgName.MUSIC_LOCAL.isEmpty() && !SDKManager.getInstance().hasAppBinding("music"));
        }
    }

    @Test
    public void onlyTheBindingPackageUnbindsItsType() throws Exception {
        SDKManager sdk = SDKManager.getInstance();
        bus.publish("sdk.system.app.binding", "com.example.carsystem", "system");
        waitFor(() -> sdk.hasAppBinding("system"));
        try {
            // Head unit volume starts at 10, with 30 as the maximum that /system/volume/max
            // reaches in SystemNodeTest.
            TWUtil.setHeldState(10, 30, false, 0);
            // The unbinding names a package that never bound "system", so it must be ignored.
            bus.publish("sdk.system.app.unbinding", "com.example.other", "system");
            bus.publish("sdk.system.app.binding", "com.example.other", "phone"); // handled after the unbinding
            // Topics are handled in order, so once the phone binding shows up the wrong-package
            // unbinding has already been processed.
            waitFor(() -> sdk.hasAppBinding("phone"));
            // Because "system" is still bound, the call replies with an empty string and is
            // forwarded as a "raise" on sdk.system.volume.
            assertEquals("", bus.call("/system/volume/up").retval);
            awaitPublished("sdk.system.volume", "raise");
            assertEquals(10, TWUtil.getHeldVolume()); // still bound: the head unit is not touched
        } finally {
            bus.publish("sdk.system.app.unbinding", "com.example.other", "phone");
            bus.publish("sdk.system.app.unbinding", "com.example.carsystem", "system");
            waitFor(() -> !sdk.hasAppBinding("system") && !sdk.hasAppBinding("phone"));
        }
        // Once both types are unbound, the same call moves the head unit itself: 10 becomes 12.
        bus.call("/system/volume/up");
        assertEquals(12, TWUtil.getHeldVolume());
    }

    @Test
    public void settingsFromTheEngineAndAppsPublishTheirChange() throws Exception {
        int oldStyle = PreferenceHelper.getInstance().getDefaultChatStyle();
        // Picks a style different from the current one (1 gives 2, anything else gives 1), so the
        // set always produces a change; the change topic carries the old value, then the new one.
        String newStyle = String.valueOf(oldStyle == 1 ? 2 : 1);
        bus.publish("sdk.setting.dialogue.set", newStyle);
        awaitPublished("sdk.setting.dialogue.change", String.valueOf(oldStyle), newStyle);

        // Fixes the current TTS resource first so the old value in the change event is known in
        // advance.
        bus.call("/keys/tts/res", "set", "linzhiling");
        String newRes = "voice-" + System.nanoTime();
        bus.publish("sdk.setting.ttsres.set", newRes);
        awaitPublished("sdk.setting.ttsres.change", Configs.getTTSResName("linzhiling"), newRes);

        // Puts both the stored preference and the controller on map type 3, so the change event
        // starts from type 3's package; afterwards both must report type 1.
        PreferenceHelper.getInstance().setCurrentMapType(3);
        MapController.getInstance().setMapType(3);
        bus.publish("sdk.setting.map.set", "com.baidu.BaiduMap");
        awaitPublished("sdk.setting.map.change", Configs.getMapPackage(3), "com.baidu.BaiduMap");
        assertEquals(1, PreferenceHelper.getInstance().getCurrentMapType());
        assertEquals("opening the map goes to the new one", 1, MapController.getInstance().getMapProxy().getMapType());

        // the car settings app
        app.sendBroadcast(new Intent("com.quamedex.intent.action.CAR_SETTING").putExtra("voice_config",
                "{\"musicSoftware\":\"cn.kuwo.kwmusiccar\",\"FMSoftware\":\"com.edog.car\","
                        + "\"MapSoftware\":\"com.autonavi.amapauto\",\"speed\":\"0.9\",\"sensitivity\":\"0.8\"}"));
        // Lets the main looper deliver the broadcast; the music, FM and map choices are checked
        // right after it, while the speech rate is polled because it is applied later.
        idle();
        assertEquals("cn.kuwo.kwmusiccar", MediaController.getInstance().getDefaultMusicName());
        assertEquals("com.edog.car", MediaController.getInstance().getDefaultFMName());
        assertEquals(Configs.getMapType("com.autonavi.amapauto"), PreferenceHelper.getInstance().getCurrentMapType());
        waitFor(() -> "0.9".equals(bus.call("/keys/tts/speechrate", "get").retval));
        // The sensitivity sent as 0.8 is expected to come out as a wakeup threshold of 1.2.
        awaitPublished("sdk.customize.major.wakeup.customize.thresh", "1.2");
    }
}
