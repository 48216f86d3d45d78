/*
 * Tests the NaviAdapter that the application starts, against a local VoiceApiServer whose base URL
 * replaces the app's voice HTTP address for each test. One test checks that location reports reach
 * only apps holding the fine-location permission; the others drive a POI search broadcast either
 * into the package list and payment QR window when unpaid, or straight to a result broadcast when
 * quota remains. waitFor advances the main looper's clock as well as real time, because the
 * location scan and the order polling are timed on the looper while server replies arrive on other
 * threads. waitForWindow and lastBroadcast read what the app has added to the window manager and
 * sent as broadcasts.
 */
package com.quamedex.aios.voice.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.quamedex.aios.voice.R;
import com.quamedex.aios.voice.config.QuameDexConstants;
import com.quamedex.aios.voice.ui.view.PopWindow;
import com.quamedex.bases.security.AESEncryption;
import com.quamedex.voiceapi.VoiceApiServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** The NaviAdapter the application starts: location reports, and the online POI search behind the payment check. */
@RunWith(RobolectricTestRunner.class)
public class NaviAdapterTest {

    /**
     * Robolectric's Application for the current test; each test gets its own.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A fresh server per test instance, so added packages, places and recorded requests never
     * carry over.
     */
    private final VoiceApiServer server = new VoiceApiServer();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server pick a free port; its URL is written into the static constant
        // before any request is made.
        server.start(0);
        QuameDexConstants.Api.SERVER_VOICE_HTTP = server.baseUrl();
    }

    /**
     * Dismisses the windows the payment flow opened and clears the device position, since both
     * live in static state the next test would otherwise see.
     */
    @After
    public void stop() {
        PopWindow.Companion.getInstance().dismissAllView();
        LocationClient.clearDevicePosition();
        server.stop();
    }

    @Test
    public void broadcastsThePositionOfTheDeviceToAppsWithTheLocationPermission() throws Exception {
        // Two other apps listen for location reports, and only the map app is granted fine
        // location.
        List<Intent> map = listen(appWith("com.example.map", Manifest.permission.ACCESS_FINE_LOCATION));
        List<Intent> game = listen(appWith("com.example.game"));
        LocationClient.setDevicePosition(22.5431, 114.0579, "深圳市");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the next report of the 5 s scan
        // The last intent is the most recent report, the one carrying the position just set.
        Intent location = map.get(map.size() - 1);
        assertEquals("22.5431", location.getStringExtra("latitude"));
        assertEquals("114.0579", location.getStringExtra("longitude"));
        assertEquals("深圳市", location.getStringExtra("city"));
        // The app without the permission never receives a report.
        assertTrue(game.isEmpty());
    }

    @Test
    public void unpaidSearchIsDroppedAndThePackagesAreOffered() throws Exception {
        // A single package priced at 30, which the payment window later shows as ￥30.
        server.addPackage("m1", "包月", "30");
        app.sendBroadcast(new Intent("com.quavador.action.search").putExtra("protocolId", "1001")
                .putExtra("keyword", "加油站"));
        // The search is unpaid, so instead of a result the app adds a window whose package list
        // fills once the server answers.
        RecyclerView packages = (RecyclerView) waitForWindow(R.id.rv);
        waitFor(() -> packages.getAdapter().getItemCount() == 1);
        assertNotNull(lastBroadcast("action.dismiss.window"));

        // The window is never laid out by a real screen, so it is measured and laid out here;
        // without it the RecyclerView has no child views to click.
        layOut(packages.getRootView());
        packages.getChildAt(0).performClick();
        ImageView qrCode = (ImageView) waitForWindow(R.id.pay_qrcode);
        // The QR image arrives asynchronously after the click, so it is polled rather than read at
        // once.
        waitFor(() -> qrCode.getDrawable() != null);
        assertEquals("￥30", ((TextView) qrCode.getRootView().findViewById(R.id.pay_num)).getText().toString());

        // the order is polled every 3 s, and stays unpaid
        waitFor(() -> server.requests().stream().filter(r -> r.equals("/voice/api/pay/getOrderPayStt?orderId=1")).count() == 2);
        // The server never reports the order as paid, so the success layout stays hidden, no place
        // search is made and no result is broadcast.
        assertEquals(View.GONE, qrCode.getRootView().findViewById(R.id.pay_success_layout).getVisibility());
        assertFalse(server.requests().contains("/voice/api/map/device/place"));
        assertEquals(null, lastBroadcast("com.quavador.action.search.result"));
    }

    @Test
    public void searchWithQuotaReturnsThePlaces() throws Exception {
        // A quota of 1 lets this search through without payment.
        server.setQuota(1);
        // The server encrypts its replies with this AESEncryption, so the place can only appear in
        // the result if the adapter decrypts them.
        server.setEncryption(new AESEncryption("YOUR_APP_ID", "YOUR_AES_KEY", "YOUR_AES_IV"));
        server.addPlace("中石化加油站", "深南大道1号", 22.54, 114.05);
        app.sendBroadcast(new Intent("com.quavador.action.search").putExtra("protocolId", "1001")
                .putExtra("keyword", "加油站").putExtra("city", "深圳"));
        waitFor(() -> lastBroadcast("com.quavador.action.search.result") != null);
        Intent result = lastBroadcast("com.quavador.action.search.result");
        // The result echoes the request's protocolId and carries the places as a JSON array
        // string, with coordinates as strings.
        assertEquals("1001", result.getStringExtra("protocolId"));
        JSONArray pois = new JSONArray(result.getStringExtra("pois"));
        assertEquals("中石化加油站", pois.getJSONObject(0).getString("poiName"));
        assertEquals("22.54", pois.getJSONObject(0).getString("latitude"));
    }

    /**
     * Scans from the newest broadcast back, so the most recent one with the action wins; returns
     * null if none was sent.
     */
    private Intent lastBroadcast(String action) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) return sent.get(i);
        }
        return null;
    }

    /**
     * Registering through the other package's Context ties the receiver to that package, whose
     * granted permissions decide delivery; the returned list fills as intents arrive.
     */
    private static List<Intent> listen(Context other) {
        List<Intent> heard = new ArrayList<>();
        other.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        }, new IntentFilter("com.quavador.action.location"));
        return heard;
    }

    /** Another installed app, holding the given permissions. */
    private Context appWith(String pkg, String... permissions) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.requestedPermissions = permissions;
        // One flag per requested permission, every one marked granted; with no permissions the
        // arrays are empty and nothing is granted.
        info.requestedPermissionsFlags = new int[permissions.length];
        Arrays.fill(info.requestedPermissionsFlags, PackageInfo.REQUESTED_PERMISSION_GRANTED);
        shadowOf(app.getPackageManager()).installPackage(info);
        // Installing first is needed, since createPackageContext only resolves a package the
        // package manager knows.
        return app.createPackageContext(pkg, 0);
    }

    /** The view with this id in a window the app added, once there is one. */
    private View waitForWindow(int id) throws Exception {
        // The shadow lists every view added through the window manager, including the app's popup
        // windows.
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        // A one-element array lets the lambda hand back the view it found.
        View[] found = new View[1];
        waitFor(() -> {
            for (View window : wm.getViews()) {
                found[0] = window.findViewById(id);
                if (found[0] != null) return true;
            }
            return false;
        });
        return found[0];
    }

    private static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(716, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(452, View.MeasureSpec.EXACTLY));
        // A fixed 716 by 452 layout gives the list's children real bounds before they are clicked.
        root.layout(0, 0, 716, 452);
    }

    /** Runs the main looper, its clock 100 ms on each turn, until the condition holds. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // 200 turns of 100 ms looper time and 50 ms real sleep give at least 10 s of wall time and
        // 20 s on the looper clock before failing.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("condition not met in 10 s");
    }
}
