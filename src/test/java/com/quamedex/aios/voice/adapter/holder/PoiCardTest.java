/*
 * Sends map commands as bus calls while a served data handler records each search path and
 * arguments in searches and returns nothing. Results are then published on the bus as the engine
 * sends them, showResults waits for the window's pager, and the tests turn pages, click rows and
 * read the intents the app starts. Before each test the MapController singleton is cleared and a
 * map package installed, so the controller is built for this test's application.
 */
package com.quamedex.aios.voice.adapter.holder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.quamedex.aios.voice.R;
import com.quamedex.aios.voice.control.MapController;
import com.quamedex.aios.voice.node.PhoneNode;
import com.quamedex.aios.voice.ui.WindowTestBase;
import com.quavador.aios.common.bean.PoiBean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The engine's map commands through the navigation and nearby nodes, and the navigation (1004) and nearby
 * (1005) cards its POI search results show.
 */
public class PoiCardTest extends WindowTestBase {

    /**
     * Each entry is the served path and its argument list joined by a space, for example
     * '/data/navigation/poi/search [加油站, autonav, 深圳]'.
     */
    private final List<String> searches = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void installDefaultMap() {
        ReflectionHelpers.setStaticField(MapController.class, "instance", null); // this application's
        installApps(app, "com.autonavi.amapauto");
        // The handler returns null, so the cards come only from the results showResults publishes.
        bus.serve("data", (path, args) -> {
            searches.add(path + " " + args);
            return null;
        });
    }

    @Test
    public void navigationResultsShowTheCardWhoseRowsNavigateByNumberAndByTap() throws Exception {
        bus.call("/navigation/search", "加油站", "深圳");
        assertEquals(Arrays.asList("/data/navigation/poi/search [加油站, autonav, 深圳]"), searches);
        ViewPager pages = showResults("navigation", 5);
        pages.setCurrentItem(1);
        // Inside waitFor, awaitPublish is polled with 0 until the page turn's '2', '4', '1' shows
        // up.
        waitFor(() -> Arrays.asList("2", "4", "1").equals(bus.awaitPublish("navigation.poi.page.index", 0)));

        bus.call("/navigation/start", "1"); // the first row of the page shown
        // The second page's first row is the fifth place, and poiname carries its address '地址5',
        // not its name.
        assertEquals("地址5", shadowOf(app).getNextStartedActivity().getData().getQueryParameter("poiname"));
        // That page has a single row, so number 2 returns 'error'.
        assertEquals("error", bus.call("/navigation/start", "2").retval);
        ListView second = page(pages, "地点5");
        // Tapping row 0 of that page starts the same navigation as the number did.
        second.performItemClick(second, 0, 0);
        assertEquals("地址5", shadowOf(app).getNextStartedActivity().getData().getQueryParameter("poiname"));
    }

    @Test
    public void nearbyRowCallsAndNavigates() throws Exception {
        bus.publish("phone.bluetooth.state", "true");
        // Waits until the published Bluetooth state reaches the phone node before any search.
        waitFor(() -> PhoneNode.getInstance().getPhoneState());
        bus.call("/nearby/search", "停车场", "");
        // The empty city argument is passed through as an empty value.
        assertEquals(Arrays.asList("/data/nearby/poi/search [停车场, autonav, ]"), searches);
        ViewPager pages = showResults("nearby", 5);
        pages.setCurrentItem(1);
        waitFor(() -> Arrays.asList("2", "4", "1").equals(bus.awaitPublish("nearby.poi.page.index", 0)));

        // Row 0 of the first page is place 1, whose tel '0755-1' becomes the tel: URI of an
        // ACTION_CALL intent.
        View row = page(pages, "地点1").getChildAt(0);
        row.findViewById(R.id.nearby_phone).performClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0755-1", call.getDataString());
        row.findViewById(R.id.nearby_nav).performClick();
        assertEquals("地址1", shadowOf(app).getNextStartedActivity().getData().getQueryParameter("poiname"));
    }

    @Test
    public void aCancelledNavigationIsNotRoutedAgain() throws Exception {
        installApps(app, "com.autonavi.minimap");
        MapController.getInstance().setMapType(3);
        bus.call("/navigation/start", "[{\"name\":\"地点1\",\"address\":\"地址1\",\"latitude\":22.5,\"longitude\":114.0}]");
        // With map type 3 and this package installed, the start opens a URI with the androidamap
        // scheme.
        assertEquals("androidamap", shadowOf(app).getNextStartedActivity().getData().getScheme());
        bus.call("/navigation/cancel");
        bus.call("/navigation/route", "DrivingAvoidCongestion");
        // After the cancel, the route command starts no activity and the app speaks its tip.
        assertNull(shadowOf(app).getNextStartedActivity());
        waitFor(() -> Arrays.asList("当前没有在导航", "3").equals(bus.awaitPublish("speak", 0)));
    }

    @Test
    public void aResultWithNoPlaceSpeaksTheNotFoundTip() throws Exception {
        // The second argument '1' with this text leads to the not-found tip; showResults publishes
        // '0' with a JSON array.
        bus.publish("data.navigation.poi.search.result", "poi not found", "1");
        waitFor(() -> Arrays.asList("没有找到对应的结果", "3").equals(bus.awaitPublish("speak", 0)));
    }

    @Test
    public void mapCommandsReachTheMapAppsProxy() throws Exception {
        assertEquals("已为您放大地图", bus.call("/navigation/zoom", "false", "1").retval);
        // The zoom call is checked through the broadcast it sends, KEY_TYPE 10027 with EXTRA_OPERA
        // 0.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "AUTONAVI_STANDARD_BROADCAST_RECV"
                .equals(i.getAction()) && i.getIntExtra("KEY_TYPE", 0) == 10027 && i.getIntExtra("EXTRA_OPERA", -1) == 0));
    }

    /** The engine's search result of n places on the topic of the service; returns the card's pages. */
    private ViewPager showResults(String service, int n) throws Exception {
        View window = wake();
        JSONArray pois = new JSONArray();
        for (int i = 1; i <= n; i++) {
            // Place i gets name 地点i, address 地址i, latitude 22.5 + i/100, distance 100·i and tel
            // 0755-i; place 5 sits at latitude 22.55, distance 500.
            pois.put(new JSONObject().put("name", "地点" + i).put("address", "地址" + i).put("latitude", 22.5 + i / 100.0)
                    .put("longitude", 114.0).put("distance", 100 * i).put("tel", "0755-" + i));
        }
        bus.publish("data." + service + ".poi.search.result", pois.toString(), "0");
        waitFor(() -> {
            frames();
            // The pager only exists once the card is laid out, so frames run inside the wait.
            return window.findViewById(R.id.vpg_list) != null;
        });
        return window.findViewById(R.id.vpg_list);
    }

    /** The laid-out page of the card whose first row is this place. */
    private static ListView page(ViewPager pages, String first) {
        // Matched by first item instead of child index, so the result does not depend on the order
        // the pager added its pages; only pages the pager has created can be found.
        for (int i = 0; i < pages.getChildCount(); i++) {
            ListView page = (ListView) pages.getChildAt(i);
            if (first.equals(((PoiBean) page.getItemAtPosition(0)).getName())) return page;
        }
        throw new AssertionError("no page starting with " + first);
    }
}
