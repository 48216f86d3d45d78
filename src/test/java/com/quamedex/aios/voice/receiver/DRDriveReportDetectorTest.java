/*
 * Runs the drive-report path end to end against a local VehicleServer seeded with one report for a
 * fixed device id. The boot receiver first gets a flow intent and then a boot-completed intent,
 * and the main looper is drained. A connectivity change then triggers the fetch, and the test
 * polls the kept message list until something arrives. The assertions tie the single server
 * request's deviceId to the stored driver_report notification and to the week key found in
 * DRUBI_Messages.data.
 */
package com.quamedex.aios.voice.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import com.quamedex.aios.voice.config.QuameDexConstants;
import com.quamedex.aios.voice.manage.Notification;
import com.quamedex.aios.voice.util.CommonUtils;
import com.quamedex.aios.voice.util.MessagePushUtils;
import com.quamedex.vehicle.server.VehicleServer;

import java.net.ServerSocket;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Boot, the 10 km flag and the first connection: the report is fetched and kept as a driver_report message. */
@RunWith(RobolectricTestRunner.class)
public class DRDriveReportDetectorTest {

    private VehicleServer server;

    @After
    public void stopServer() {
        // The server is still null when the test fails before constructing it; stopping it
        // otherwise frees its port for later tests.
        if (server != null) server.stop();
    }

    @Test
    public void firstConnectionAfterBootFetchesAndPushesTheReport() throws Exception {
        // An address given from outside is kept as is. Otherwise the port comes from a socket that
        // is closed at once, so it was free a moment before the server starts.
        if (System.getProperty("server.vehicle.http") == null) {
            try (ServerSocket s = new ServerSocket(0)) {
                System.setProperty("server.vehicle.http", "http://127.0.0.1:" + s.getLocalPort() + "/");
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        // The same id keys the report in putReport and is expected as deviceId in the request, so
        // the report is only found when the two agree.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "head-unit-7");
        server = new VehicleServer(QuameDexConstants.Api.APP_ID, QuameDexConstants.Api.APP_SECRET);
        server.start(QuameDexConstants.Api.SERVER_VEHICLE_HTTP);
        server.putReport("head-unit-7", "2024-W18", "本周驾驶得分92分", "{\"notificationType\":\"tips\",\"keyword\":\"驾驶报告\"}");

        new BootReceiver().onReceive(app, new Intent("quamedex.intent.SHOW_FLOW"));
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        List<Notification> kept = MessagePushUtils.getExistMessageList();
        // Polls at most 100 times with 50 ms sleeps, about 5 seconds, draining the main looper
        // each round because the report arrives asynchronously. The loop ends as soon as a message
        // is kept.
        for (int i = 0; i < 100 && kept.isEmpty(); i++, kept = MessagePushUtils.getExistMessageList()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Exactly one request must reach the server; a second fetch for the same boot would make
        // this fail.
        assertEquals(1, server.received().size());
        assertEquals("head-unit-7", server.received().get(0).getString("deviceId"));
        assertEquals(1, kept.size());
        assertEquals("driver_report", kept.get(0).getParams(Notification.KEY__MESSAGE_TYPE));
        assertEquals("本周驾驶得分92分", kept.get(0).getParams(Notification.KEY__TTS_TEXT_CONTENT));
        assertEquals("驾驶报告", kept.get(0).getParams(Notification.KEY_KEYWORD));
        // The week key given to putReport must appear in the list read back from this file.
        List<String> pushedWeeks = CommonUtils.readOutPutObj("DRUBI_Messages.data");
        assertTrue(pushedWeeks.contains("2024-W18"));
    }
}
