package com.quamedex.aios.voice.adapter.holder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.quamedex.aios.voice.R;
import com.quamedex.aios.voice.bean.ListShowBean;
import com.quamedex.aios.voice.control.MapController;
import com.quamedex.aios.voice.control.UiEventDispatcher;
import com.quamedex.aios.voice.node.PhoneNode;
import com.quamedex.aios.voice.ui.WindowTestBase;
import com.quavador.aios.common.bean.PoiBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The navigation (1004) and nearby (1005) cards: nothing sends them yet, so the test drives the dispatcher. */
public class PoiCardTest extends WindowTestBase {

    @Before
    public void installDefaultMap() {
        ReflectionHelpers.setStaticField(MapController.class, "instance", null); // this application's
        PackageInfo map = new PackageInfo();
        map.packageName = "com.autonavi.amapauto";
        shadowOf(app.getPackageManager()).installPackage(map);
    }

    @Test
    public void navigationRowStartsTheMapAndPagesArePublished() throws Exception {
        ViewPager pages = showCard(1004, 5);
        pages.setCurrentItem(1);
        waitFor(() -> Arrays.asList("2", "4", "1").equals(bus.awaitPublish("navigation.poi.page.index", 0)));

        ListView second = page(pages, "地点5");
        second.performItemClick(second, 0, 0);
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().contains("poiname=地址5"));
    }

    @Test
    public void nearbyRowCallsAndNavigates() throws Exception {
        bus.publish("phone.bluetooth.state", "true");
        waitFor(() -> PhoneNode.getInstance().getPhoneState());
        ViewPager pages = showCard(1005, 5);
        pages.setCurrentItem(1);
        waitFor(() -> Arrays.asList("2", "4", "1").equals(bus.awaitPublish("nearby.poi.page.index", 0)));

        View row = page(pages, "地点1").getChildAt(0);
        row.findViewById(R.id.nearby_phone).performClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0755-1", call.getDataString());
        row.findViewById(R.id.nearby_nav).performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().contains("poiname=地址1"));
    }

    /** The voice window shows a card of n places, as a node would send it; returns its pages. */
    private ViewPager showCard(int chatType, int n) {
        View window = wake();
        List<PoiBean> pois = new ArrayList<>();
        for (int i = 1; i <= n; i++) {
            PoiBean poi = new PoiBean();
            poi.setName("地点" + i);
            poi.setAddress("地址" + i);
            poi.setLatitude(22.5 + i / 100.0);
            poi.setLongitude(114.0);
            poi.setTelephone("0755-" + i);
            pois.add(poi);
        }
        UiEventDispatcher.notifyUpdateUI("", true, true, chatType, new ListShowBean<>(pois));
        frames();
        return window.findViewById(R.id.vpg_list);
    }

    /** The laid-out page of the card whose first row is this place. */
    private static ListView page(ViewPager pages, String first) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            ListView page = (ListView) pages.getChildAt(i);
            if (first.equals(((PoiBean) page.getItemAtPosition(0)).getName())) return page;
        }
        throw new AssertionError("no page starting with " + first);
    }
}
