/*
 * Writes 64-byte files into a folder under the app's files dir, sends the scan broadcast with that
 * folder in a JSON extra, and runs the LocalMusicScanService the broadcast starts. The songs
 * helper turns the latest asset.songs publish into a set of 'title/artist' strings, which waitFor
 * polls until it matches. Shadow metadata tags some files; the test expects titles and artists
 * missing from the tags to come from the file name.
 */
package com.quamedex.aios.voice.localScanService;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;

import com.quamedex.aios.voice.AppBusTestBase;
import com.quamedex.aios.voice.localScanService.service.LocalMusicScanService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The engine's LOCAL_MUSIC_SCAN broadcast scans a folder and sends its songs as asset.songs. */
public class LocalMusicScanTest extends AppBusTestBase {

    @Test
    public void scanSendsSongsNamedFromFileNamesAndStopsOnSync() throws Exception {
        File dir = new File(app.getFilesDir(), "music");
        dir.mkdirs();
        // track01 has both tags, so its title comes from them; 红豆 has only an artist, so its title
        // comes from the file name; 晴天-周杰伦 has no tags and splits at '-' into title and artist;
        // cover.jpg is absent from the expected set.
        String tagged = audio(dir, "track01.mp3");
        ShadowMediaMetadataRetriever.addMetadata(tagged, MediaMetadataRetriever.METADATA_KEY_TITLE, "Yesterday");
        ShadowMediaMetadataRetriever.addMetadata(tagged, MediaMetadataRetriever.METADATA_KEY_ARTIST, "The Beatles");
        String noTitle = audio(dir, "红豆.mp3");
        ShadowMediaMetadataRetriever.addMetadata(noTitle, MediaMetadataRetriever.METADATA_KEY_ARTIST, "王菲");
        audio(dir, "晴天-周杰伦.mp3");
        audio(dir, "cover.jpg");

        LocalMusicScanService service = scan(dir.getPath());
        Set<String> expected = new HashSet<>(Arrays.asList("Yesterday/The Beatles", "红豆/王菲", "晴天/周杰伦"));
        waitFor(() -> expected.equals(songs()));

        // A finished songs sync makes the service stop itself and broadcast DATA_SYNC_STATE with
        // the same type and state.
        bus.publish("data.sync.state", "songs", "true");
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        Intent state = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "aios.intent.action.DATA_SYNC_STATE".equals(i.getAction())).findFirst().get();
        assertEquals("songs", state.getStringExtra("type"));
        assertEquals("true", state.getStringExtra("state"));
    }

    @Test
    public void missingFolderSendsEmptySongList() throws Exception {
        scan(new File(app.getFilesDir(), "absent").getPath());
        // A folder that does not exist still publishes asset.songs, with an empty list.
        waitFor(() -> new HashSet<String>().equals(songs()));
    }

    @After
    public void engineReadyAgain() {
        bus.call("/keys/aios/state", "set", "ready"); // the bus is shared by the sandbox's tests
    }

    /** Sends the broadcast as the engine does and runs the service that AdapterReceiver starts. */
    private LocalMusicScanService scan(String folder) {
        // Marked awake before the broadcast; engineReadyAgain sets ready again after each test.
        bus.call("/keys/aios/state", "set", "awake");
        app.sendBroadcast(new Intent("aios.intent.action.LOCAL_MUSIC_SCAN")
                .putExtra("aios.intent.extra.TEXT", "[{\"folder\":\"" + folder + "\"}]"));
        // Idling lets the broadcast reach its receiver, so the service start is recorded.
        idle();
        Intent started;
        // Other started services are skipped; if the queue runs out, getNextStartedService gives
        // null and the loop throws a NullPointerException.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(LocalMusicScanService.class.getName()));
        ServiceController<LocalMusicScanService> controller =
                Robolectric.buildService(LocalMusicScanService.class, started);
        // Only create and onStartCommand run; the service is not destroyed here.
        return controller.create().startCommand(0, 1).get();
    }

    private static String audio(File dir, String name) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[64]);
        }
        return file.getPath();
    }

    /** "title/artist" of each song in the latest asset.songs, or null before any. */
    private static Set<String> songs() throws Exception {
        List<String> published = bus.awaitPublish("asset.songs", 0);
        // expected.equals(null) is false, so waitFor keeps polling until a publish arrives.
        if (published == null) return null;
        JSONArray songs = new JSONObject(published.get(0)).getJSONArray("songs");
        Set<String> result = new HashSet<>();
        for (int i = 0; i < songs.length(); i++) {
            result.add(songs.getJSONObject(i).getString("title") + "/" + songs.getJSONObject(i).getString("artist"));
        }
        return result;
    }
}
