package com.quamedex.aios.voice;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.maps.geocode.GeocodeServer;
import com.quamedex.aios.voice.config.QuameDexConstants;
import com.quamedex.vehicle.server.VehicleServer;
import com.quamedex.voiceapi.VoiceApiServer;
import com.quavador.aios.BusClient;
import com.quavador.aios.engine.BusServer;

import okhttp3.HttpUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Starts the program for a person (DevMain runs it; its name keeps it out of the test run): the bus
 * stand-in plays the engine on -Daios.bus.server (default the address the code names), Robolectric
 * hosts the application, and the engine's STATE ready broadcast makes the nodes join. Lines on
 * standard input are engine commands for the bus stand-in, or "broadcast <action> [key=value ...]"
 * for a head-unit broadcast to the app; it runs until "quit", the input's end or -Dapp.seconds.
 * Services the app starts are run as Android would run them; the head unit's TPMS service and the
 * maker's voice API and vehicle servers and the map service's geocoder are their stand-ins; the GPS gives the
 * car a position once the engine watches the adapter.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramRunner {

    @Test
    public void run() throws Exception {
        BusServer bus = new BusServer();
        bus.verbose = true;
        String address = BusServer.defaultAddress();
        BusClient.DEFAULT_BUS_SERVER = "127.0.0.1:"
                + bus.start(Integer.parseInt(address.substring(address.lastIndexOf(':') + 1)));
        System.out.println("bus stand-in on " + BusClient.DEFAULT_BUS_SERVER);
        // the maker's servers, as stand-ins at the addresses of their settings
        VoiceApiServer voiceApi = new VoiceApiServer();
        voiceApi.start(HttpUrl.get(QuameDexConstants.Api.SERVER_VOICE_HTTP).port());
        VehicleServer vehicle = new VehicleServer(QuameDexConstants.Api.APP_ID, QuameDexConstants.Api.APP_SECRET);
        vehicle.start(QuameDexConstants.Api.SERVER_VEHICLE_HTTP);
        Application app = RuntimeEnvironment.getApplication();
        AppBusTestBase.bindTpmsService(app);
        // the car's position: the head unit lets the app locate, the map service's geocoder knows the place,
        // and the GPS gives its fix (below) once the engine watches the adapter
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        GeocodeServer geocoder = new GeocodeServer();
        geocoder.addPlace(39.9087, 116.3975, "北京市东城区东长安街", "北京市");
        geocoder.start(System.getProperty("geocode.server"));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9073);
        fix.setLongitude(116.3912);
        Queue<Intent> broadcasts = new ConcurrentLinkedQueue<>();
        broadcasts.add(new Intent("aios.intent.action.STATE").putExtra("aios.intent.extra.STATE", "ready"));
        final boolean[] quit = {false};
        Thread console = new Thread(() -> {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
                for (String line; (line = in.readLine()) != null; ) {
                    String[] w = line.trim().split("\\s+");
                    if (w[0].equals("broadcast") && w.length > 1) {
                        Intent intent = new Intent(w[1]);
                        for (int i = 2; i < w.length; i++) {
                            String[] kv = w[i].split("=", 2);
                            intent.putExtra(kv[0], kv.length > 1 ? kv[1] : "");
                        }
                        broadcasts.add(intent);
                    } else if (!bus.command(line)) {
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            quit[0] = true;
        }, "console");
        console.setDaemon(true);
        console.start();
        long seconds = Long.getLong("app.seconds", 0);
        long end = seconds > 0 ? System.currentTimeMillis() + seconds * 1000 : Long.MAX_VALUE;
        Map<String, Service> services = new HashMap<>();
        while (!quit[0] && System.currentTimeMillis() < end) {
            for (Intent intent; (intent = broadcasts.poll()) != null; ) {
                app.sendBroadcast(intent);
            }
            shadowOf(Looper.getMainLooper()).idle();
            if (fix != null && AdapterApplication.aiosIsReady()) {
                shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
                fix = null;
            }
            // Robolectric records started services without running them: the host runs this app's here
            for (Intent start; (start = shadowOf(app).getNextStartedService()) != null; ) {
                if (start.getComponent() == null || !app.getPackageName().equals(start.getComponent().getPackageName())) {
                    continue; // another app's service
                }
                String name = start.getComponent().getClassName();
                Service service = services.get(name);
                if (service == null || shadowOf(service).isStoppedBySelf()) {
                    service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), start)
                            .create().get();
                    services.put(name, service);
                }
                service.onStartCommand(start, 0, 1);
            }
            Thread.sleep(50);
        }
        bus.stop();
        voiceApi.stop();
        vehicle.stop();
        geocoder.stop();
    }
}
