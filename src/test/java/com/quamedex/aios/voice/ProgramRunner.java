package com.quamedex.aios.voice;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;

import com.google.maps.geocode.GeocodeServer;
import com.quamedex.aios.voice.config.Configs;
import com.quamedex.aios.voice.config.QuameDexConstants;
import com.quamedex.vehicle.server.VehicleServer;
import com.quamedex.voiceapi.VoiceApiServer;
import com.quavador.aios.BusClient;
import com.quavador.aios.engine.BusServer;
import com.ximalaya.ting.android.car.XimalayaCarApp;

import okhttp3.HttpUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Starts the program for a person (DevMain runs it; its name keeps it out of the test run): the bus
 * stand-in plays the engine on -Daios.bus.server (default the address the code names), Robolectric
 * hosts the application, and the engine's STATE ready broadcast makes the nodes join. Lines on
 * standard input are engine commands for the bus stand-in, or
 * "broadcast <action> [-d <uri>] [key=value | key:int=N | key:double=N | key:boolean=B ...]"
 * for a head-unit broadcast to the app; a "quoted word" may hold spaces. It runs until "quit", the
 * input's end or -Dapp.seconds. Robolectric's clock moves with real time. Services the app starts
 * are run and destroyed as Android would; the head unit's TPMS, travel-service and Ximalaya apps and
 * the maker's voice API and vehicle servers and the map service's geocoder are their stand-ins; the
 * GPS gives the car a position once the engine watches the adapter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ProgramRunner.HeadUnit.class)
public class ProgramRunner {

    /** The app as the head unit starts it, with the settings and the Ximalaya car app it finds there. */
    public static class HeadUnit extends AdapterApplication {
        @Override
        public void onCreate() {
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 102);
            // the Ximalaya car app and the map app of the default map setting (its proxy's intents are recorded)
            AppBusTestBase.installApps(this, XimalayaCarApp.PLAYER.getPackageName(), Configs.getMapPackage(0));
            // the app binds the Ximalaya services as it starts, and Robolectric takes a bind's binder as it is made
            XimalayaCarApp ximalaya = new XimalayaCarApp();
            bind(XimalayaCarApp.PLAYER, ximalaya.player);
            bind(XimalayaCarApp.CONTROLER, ximalaya.controler);
            super.onCreate();
        }

        /** As the speech-control SDK binds: the service's class name is the action too. */
        private void bind(ComponentName service, IBinder binder) {
            Intent intent = new Intent(service.getClassName()).setPackage(service.getPackageName()).setComponent(service);
            shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(intent, service, binder);
        }
    }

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
        AppBusTestBase.installTpmsAndTravelApps(app);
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
                    String[] w = BusServer.words(line);
                    try {
                        if (w.length > 1 && w[0].equals("broadcast")) {
                            broadcasts.add(intent(w));
                        } else if (!bus.command(line)) {
                            break;
                        }
                    } catch (RuntimeException e) {
                        System.out.println(e);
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
        Map<String, ServiceController<? extends Service>> services = new HashMap<>();
        // Robolectric's clock stands still unless moved: each round moves it by the real time that passed
        for (long last = System.currentTimeMillis(), now; !quit[0] && (now = System.currentTimeMillis()) < end; last = now) {
            for (Intent intent; (intent = broadcasts.poll()) != null; ) {
                app.sendBroadcast(intent);
                if (intent.getData() != null) { // Robolectric registers the manifest's receivers without their <data>
                    for (ResolveInfo r : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
                        ((BroadcastReceiver) Class.forName(r.activityInfo.name).newInstance()).onReceive(app, intent);
                    }
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            for (Iterator<ServiceController<? extends Service>> i = services.values().iterator(); i.hasNext(); ) {
                ServiceController<? extends Service> service = i.next();
                if (shadowOf(service.get()).isStoppedBySelf()) { // destroyed, as Android does
                    service.destroy();
                    i.remove();
                }
            }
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
                ServiceController<? extends Service> service = services.get(name);
                if (service == null) {
                    service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), start).create();
                    services.put(name, service);
                }
                service.withIntent(start).startCommand(0, 1);
            }
            Thread.sleep(50);
        }
        bus.stop();
        voiceApi.stop();
        vehicle.stop();
        geocoder.stop();
    }

    /** broadcast <action> [-d <uri>] [key=value | key:int=N | key:double=N | key:boolean=B ...] */
    private static Intent intent(String[] w) {
        Intent intent = new Intent(w[1]);
        for (int i = 2; i < w.length; i++) {
            if (w[i].equals("-d") && i + 1 < w.length) {
                intent.setData(Uri.parse(w[++i]));
                continue;
            }
            String[] kv = w[i].split("=", 2);
            String[] key = kv[0].split(":", 2);
            String value = kv.length > 1 ? kv[1] : "";
            switch (key.length > 1 ? key[1] : "string") {
                case "int":
                    intent.putExtra(key[0], Integer.parseInt(value));
                    break;
                case "double":
                    intent.putExtra(key[0], Double.parseDouble(value));
                    break;
                case "boolean":
                    intent.putExtra(key[0], Boolean.parseBoolean(value));
                    break;
                default:
                    intent.putExtra(kv[0], value);
            }
        }
        return intent;
    }
}
