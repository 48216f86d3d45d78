/*
 * Drives the map adapter with broadcasts shaped like the map app's and reads what the adapter
 * broadcasts back. Before each test the static MapController and PreferenceHelper singletons are
 * cleared, the map package is installed and map type 7 is set, so no state cached by an earlier
 * test is used. fromMap tags each inbound intent with the send action and idles, so receivers have
 * run before any assertion. lastToMap scans the recorded broadcasts newest first for the receive
 * action and a KEY_TYPE. published turns a missing bus publish into an empty list.
 */
package com.quamedex.aios.voice.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quamedex.aios.voice.AppBusTestBase;
import com.quamedex.aios.voice.control.MapController;
import com.quamedex.aios.voice.node.NavigationNode;
import com.quamedex.aios.voice.util.PreferenceHelper;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;

/** The map app's broadcasts (AmapAutoLite, map type 7) reaching MapReceiver. */
public class MapReceiverTest extends AppBusTestBase {

    @Before
    public void useAmapAutoLite() {
        // the map controller and settings of this test's application, not an earlier test's
        ReflectionHelpers.setStaticField(MapController.class, "instance", null);
        ReflectionHelpers.setStaticField(PreferenceHelper.class, "instance", null);
        installApps(app, "com.autonavi.amapautolite");
        // Set after both singletons are cleared, so the fresh controller holds the map type.
        MapController.getInstance().setMapType(7);
    }

    @Test
    public void storesGuidanceStateAndHome() throws Exception {
        // The remaining distance, remaining time and speed limit of type 10001 are read back
        // unchanged from the preferences as 1200, 300 and 60.
        fromMap(new Intent().putExtra("KEY_TYPE", 10001).putExtra("ROUTE_REMAIN_DIS", 1200)
                .putExtra("ROUTE_REMAIN_TIME", 300).putExtra("LIMITED_SPEED", 60));
        // Type 10019 with EXTRA_STATE 8 is expected to mark navigation active. State 0 below
        // clears it and resets the stored distance to -1.
        fromMap(new Intent().putExtra("KEY_TYPE", 10019).putExtra("EXTRA_STATE", 8));
        PreferenceHelper prefs = PreferenceHelper.getInstance();
        assertEquals(1200, prefs.getNaviDistance());
        assertEquals(300, prefs.getNaviTime());
        assertEquals(60, prefs.getCurrentLimitedSpeed());
        assertTrue(MapController.getInstance().isInNavi());

        fromMap(new Intent().putExtra("KEY_TYPE", 10019).putExtra("EXTRA_STATE", 0)); // map exited
        assertEquals(-1, prefs.getNaviDistance());
        assertFalse(MapController.getInstance().isInNavi());

        // Category 1 stores the point as the first object of the home_poi JSON array in the
        // adapter_settings preferences, with POINAME as its name.
        fromMap(new Intent().putExtra("KEY_TYPE", 10046).putExtra("CATEGORY", 1).putExtra("POINAME", "家")
                .putExtra("ADDRESS", "科技园").putExtra("LAT", 22.54).putExtra("LON", 113.95));
        String home = app.getSharedPreferences("adapter_settings", 0).getString("home_poi", "[]"); // read by no code
        assertEquals("家", new JSONArray(home).getJSONObject(0).getString("name"));
    }

    @Test
    public void continueJourneyIsAskedAndAnswered() throws Exception {
        // The engine is put asleep for the continue-journey request. The finally block restores
        // ready, so later tests see a ready engine even when an assertion fails.
        bus.call("/keys/aios/state", "set", "asleep");
        try {
            fromMap(new Intent().putExtra("KEY_TYPE", 10049));
            // Waits until the dialog published on notification.voice.dialog carries the yes path.
            waitFor(() -> published("notification.voice.dialog").contains("/notification/continue/navi/yes"));
            bus.call("/notification/continue/navi/yes"); // the engine's dialog answered yes
            // The default of false makes a missing EXTRA_ENDURANCE_DATA fail, so the yes answer
            // must send true explicitly.
            assertTrue(lastToMap(10049).getBooleanExtra("EXTRA_ENDURANCE_DATA", false));
            // Argument 2 of the same dialog publish is called as the other answer. The newest
            // 10049 broadcast must then carry false, and the default of true makes a missing extra
            // fail.
            bus.call(published("notification.voice.dialog").get(2));
            assertFalse(lastToMap(10049).getBooleanExtra("EXTRA_ENDURANCE_DATA", true));
        } finally {
            bus.call("/keys/aios/state", "set", "ready");
        }
    }

    @Test
    public void searchResultGoesOutOnTheBus() throws Exception {
        MapController.getInstance().searchNavi(NavigationNode.getInstance().getBusClient(), "加油站", "深圳");
        // The search was made for 深圳, and the outgoing 10023 query must name the city as 深圳市.
        Intent query = lastToMap(10023);
        assertEquals("深圳市", query.getStringExtra("EXTRA_CITY"));
        fromMap(new Intent().putExtra("KEY_TYPE", 10042).putExtra("EXTRA_RESULT", "[{\"poiid\":\"B1\","
                + "\"name\":\"中石化加油站\",\"address\":\"深南大道\",\"latitude\":22.54,\"longitude\":114.05,"
                + "\"distance\":800,\"tel\":\"0755-1\",\"poitype\":1}]"));
        waitFor(() -> published("data.navigation.poi.search.result").toString().contains("中石化加油站"));
        List<String> result = published("data.navigation.poi.search.result");
        // Index 0 of the publish holds the result as a JSON array and index 1 holds "0".
        assertEquals("0", result.get(1));
        assertEquals("中石化加油站", new JSONArray(result.get(0)).getJSONObject(0).getString("name"));
    }

    private static List<String> published(String topic) throws InterruptedException {
        // With a timeout of 0 the call may return null, which is replaced so that contains and
        // toString work in the waits.
        List<String> args = bus.awaitPublish(topic, 0);
        return args == null ? Collections.emptyList() : args;
    }

    /** A broadcast of the map app to the adapter. */
    private void fromMap(Intent intent) {
        app.sendBroadcast(intent.setAction("AUTONAVI_STANDARD_BROADCAST_SEND"));
        idle();
    }

    /** The adapter's last broadcast to the map app of this type. */
    private Intent lastToMap(int keyType) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Searching from the end returns the newest broadcast of the type. When none matches, an
        // AssertionError is thrown.
        for (int i = sent.size() - 1; i >= 0; i--) {
            Intent intent = sent.get(i);
            if ("AUTONAVI_STANDARD_BROADCAST_RECV".equals(intent.getAction())
                    && intent.getIntExtra("KEY_TYPE", -1) == keyType) return intent;
        }
        throw new AssertionError("no broadcast of type " + keyType);
    }
}
