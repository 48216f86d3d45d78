package com.quamedex.aios.voice.control;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.quamedex.aios.voice.AppBusTestBase;
import com.quamedex.aios.voice.receiver.SystemReceiver;
import com.quamedex.aios.voice.util.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.List;

/** Opening and closing the map app by voice, through the proxy of the map type the setting names. */
public class MapAppByVoiceTest extends AppBusTestBase {

    /** The map controller and settings of this test's application, not an earlier test's. */
    @Before
    public void freshSingletons() {
        ReflectionHelpers.setStaticField(MapController.class, "instance", null);
        ReflectionHelpers.setStaticField(PreferenceHelper.class, "instance", null);
    }

    @Test
    public void opensAndClosesTheMapOfTheSetting() throws Exception {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        bus.call("/system/app/open", "地图");
        assertEquals("no map installed: its tip is spoken",
                MapController.getInstance().getMapProxy().notInstalledMap(), bus.awaitPublish("speak", 3000).get(0));

        installApps(app, "com.autonavi.amapauto");
        bus.call("/system/app/open", "地图");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.autonavi.auto.MainMapActivity", started.getComponent().getClassName());
        bus.call("/system/app/close", "地图");
        assertEquals("com.autonavi.amapauto", lastBroadcast("com.unisound.unicar.app.action.close")
                .getStringExtra("packageName"));

        // Only the Careland map left installed: SystemReceiver moves the setting to it.
        pm.deletePackage("com.autonavi.amapauto");
        installApps(app, "cld.navi.k3618.mainframe");
        // delivered as the system does (Robolectric registers the manifest filter without its scheme)
        new SystemReceiver().onReceive(app,
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:cld.navi.k3618.mainframe")));
        assertEquals(4, MapController.getInstance().getMapProxy().getMapType());
        bus.call("/system/app/open", "地图");
        assertEquals("Start", lastBroadcast("android.NaviOne.AutoStartReceiver").getStringExtra("CMD"));
        bus.call("/system/app/close", "地图");
        lastBroadcast("android.NaviOne.AutoExitReceiver");
    }

    private Intent lastBroadcast(String action) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) return sent.get(i);
        }
        throw new AssertionError("no broadcast " + action);
    }
}
