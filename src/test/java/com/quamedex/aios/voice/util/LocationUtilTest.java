/*
 * Checks that the car's location fix is stored with its street address. A local geocode server
 * holding one place is started, and the geocode.server system property is pointed at its port. The
 * test then grants fine location and sends the engine's ready. A GPS fix is fed through the shadow
 * of LocationUtil's own LocationManager, and the test waits until /keys/mylocation holds the
 * place's street. Finally it checks the city and that latitude and longitude are the fix's own.
 * The finally block stops the server and clears the property so later tests see neither.
 */
package com.quamedex.aios.voice.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;

import com.google.maps.geocode.GeocodeServer;
import com.quamedex.aios.voice.AppBusTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** The car's position: located from the engine's ready on, its address looked up, kept in /keys/mylocation. */
public class LocationUtilTest extends AppBusTestBase {

    @Test
    public void theCarsFixIsKeptWithItsAddress() throws Exception {
        GeocodeServer geocoder = new GeocodeServer();
        // The place lies a little off the fix set below: 39.9087 against 39.9073. The key must
        // still take this address while keeping the fix's coordinates.
        geocoder.addPlace(39.9087, 116.3975, "北京市东城区东长安街", "北京市");
        // Binding port 0 lets the system pick a free port; start returns it for the URL.
        System.setProperty("geocode.server", "http://127.0.0.1:" + geocoder.start("http://127.0.0.1:0/") + "/");
        try {
            // Permission is granted before the ready that sets location up.
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            sendEngineState("ready");
            // the process's location manager (LocationUtil is made once, at the sandbox's first ready)
            LocationManager gps = ReflectionHelpers.getField(LocationUtil.getInstance(), "mLocationManager");
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(39.9073);
            fix.setLongitude(116.3912);
            shadowOf(gps).simulateLocation(fix);
            // The address comes after an asynchronous lookup, so this polls. String.valueOf keeps
            // a null retval from failing before the key is written.
            waitFor(() -> String.valueOf(bus.call("/keys/mylocation", "get").retval).contains("东长安街"));
            JSONObject key = new JSONObject(bus.call("/keys/mylocation", "get").retval);
            assertEquals("北京市", key.getString("city"));
            // Compared within 1e-9, so these are the fix's coordinates, not the geocoded place's.
            assertEquals(39.9073, key.getDouble("latitude"), 1e-9);
            assertEquals(116.3912, key.getDouble("longitude"), 1e-9);
        } finally {
            geocoder.stop();
            System.clearProperty("geocode.server");
        }
    }
}
