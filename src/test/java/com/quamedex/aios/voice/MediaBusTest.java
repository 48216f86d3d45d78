/*
 * Voice-engine media commands are driven over the bus, and each test checks what reaches the
 * player apps, the head unit and the UI listener. A test either binds a local player app through
 * sdk.* publishes or picks an installed default app through MediaController, then calls music,
 * netfm, radio or system paths. Bus calls and publishes are handled asynchronously, so outcomes
 * are polled with waitFor. UI events land in the window list, which is cleared before each test
 * and detached after it.
 */
package com.quamedex.aios.voice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.tw.john.TWUtil;

import com.quamedex.aios.voice.bean.UpdateUIParam;
import com.quamedex.aios.voice.control.MediaController;
import com.quamedex.aios.voice.control.UIType;
import com.quamedex.aios.voice.control.UiEventDispatcher;
import com.quamedex.aios.voice.manage.SDKManager;
import com.tellalix.carmedia.MediaAPI;
import com.ximalaya.speechcontrol.SpeechControler;
import com.ximalaya.ting.android.car.XimalayaCarApp;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import cn.kuwo.autosdk.api.KWAPI;
import cn.kuwo.autosdk.api.PlayerStatus;
import cn.kuwo.autosdk.bean.Music;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The media jobs as the engine asks for them: the "music", "netfm,radio" and "musicrecognition"
 * nodes, and SystemNode's /system/media and /system/app calls carried out by MediaController. A
 * bound local player is an app that sent sdk.*.local.app.info and sdk.system.app.binding; a chosen
 * app is the default picked in the settings, driven through its SDK stand-in.
 */
public class MediaBusTest extends AppBusTestBase {

    /**
     * Package names that tests install and then choose as the default music or FM app; the
     * car-media one is driven through MediaAPI and the Kuwo one through KWAPI.
     */
    private static final String CAR_MEDIA = "com.tellalix.rearview";
    private static final String KUWO = "cn.kuwo.kwmusiccar";
    /**
     * Holds UIType values from one listener callback and chatType values from the other, so tests
     * look for both enum constants and plain ints here; it is synchronized because listener
     * callbacks append to it while waitFor checks read it.
     */
    private final List<Object> window = Collections.synchronizedList(new ArrayList<>());

    /**
     * The listener is installed before each test, and the list is then cleared so events from an
     * earlier test cannot satisfy a check.
     */
    @Before
    public void watchWindow() {
        UiEventDispatcher.setUIEventListener(new UiEventDispatcher.UIEventListener() {
            public void onUpdateUI(UIType type, Object[] params) {
                window.add(type);
            }

            public void onUpdateUI(UpdateUIParam param) {
                window.add(param.chatType);
            }

            // Head-picture updates are not recorded.
            public void onUpdateHeadPic(UIType type, int headPicId) {
            }
        });
        window.clear();
    }

    @After
    public void leaveWindow() {
        // Detaching stops later tests' events from being written into this test's list.
        UiEventDispatcher.setUIEventListener(null);
    }


    /**
     * Matches only when the topic's whole argument list equals the given arguments in order;
     * waitFor repeats the check until it holds.
     */
    private static void awaitPublish(String topic, String... args) throws Exception {
        waitFor(() -> Arrays.asList(args).equals(bus.awaitPublish(topic, 0)));
    }

    /** A local player app binds as type ("music" or "fm"); run, then it goes. */
    private void withBoundLocalApp(String type, String pkg, Steps run) throws Exception {
        // The app must be installed before it announces itself, and the info publish comes before
        // the binding publish.
        installApps(app, pkg);
        bus.publish("sdk." + type + ".local.app.info", "local", pkg);
        bus.publish("sdk.system.app.binding", pkg, type);
        // The steps start only after the binding is visible, because the bus handles both
        // publishes asynchronously.
        waitFor(() -> SDKManager.getInstance().hasAppBinding(type));
        try {
            run.call();
        } finally {
            // Clean-up runs in finally so a failing step does not leave the type bound for later
            // tests; the wait makes the next test start unbound.
            bus.publish("sdk." + type + ".local.app.clean");
            bus.publish("sdk.system.app.unbinding", pkg, type);
            waitFor(() -> !SDKManager.getInstance().hasAppBinding(type));
        }
    }

    /**
     * Needed because Runnable cannot throw the checked exceptions the steps use.
     */
    private interface Steps {
        void call() throws Exception;
    }

    @Test
    public void musicSearchListAndPlayThroughTheBoundLocalPlayer() throws Exception {
        withBoundLocalApp("music", "com.quamedex.dofunmusic.main", () -> {
            String criteria = "[{\"title\":\"Sunny\",\"artist\":\"Jay\"}]";
            assertNull(bus.call("/music/songs/search", criteria).error);
            // With a local app bound, the search criteria are forwarded to it unchanged rather
            // than searched here.
            awaitPublish("sdk.music.search", criteria);

            String songs = "[{\"title\":\"Sunny\",\"artist\":\"Jay\"},{\"title\":\"Sunny Day\",\"artist\":\"Jay\"}]";
            // The app's result carries the songs, the query it answered and the source; the
            // republished result keeps only the songs and the source.
            bus.publish("sdk.music.songs.search.result", songs, "{\"title\":\"Sunny\",\"artist\":\"Jay\"}", "local");
            awaitPublish("music.songs.search.result", songs, "local");

            bus.call("/music/songs/list", "{\"data\":{\"dbdata\":" + songs + "}}");
            bus.call("/music/play", "[{\"title\":\"Sunny Day\",\"artist\":\"Jay\"}]");
            waitFor(() -> {
                List<String> play = bus.awaitPublish("sdk.music.play", 0);
                // Only the first song's title in the forwarded play request is checked, and it
                // must be the second listed song, "Sunny Day".
                return play != null && new JSONArray(play.get(0)).getJSONObject(0).getString("title").equals("Sunny Day");
            });
        });
    }

    @Test
    public void musicSearchAndPlayThroughTheChosenKuwoApp() throws Exception {
        installApps(app, KUWO);
        MediaController.getInstance().setDefaultMusicName(KUWO);
        KWAPI kw = KWAPI.createKWAPI(app, "test");
        Music song = new Music();
        song.name = "Rain";
        song.artist = "Mia";
        // Kuwo's library holds one song, so the search and play below can only find "Rain" by
        // "Mia".
        kw.library.add(song);

        bus.call("/music/songs/search", "[{\"title\":\"Rain\"}]");
        waitFor(() -> {
            List<String> result = bus.awaitPublish("music.songs.search.result", 0);
            // The first argument may be null, so it is checked before the artist is looked for.
            return result != null && result.get(0) != null && result.get(0).contains("\"Mia\"");
        });
        bus.call("/music/play", "[{\"title\":\"Rain\"}]");
        waitFor(() -> kw.music == song && kw.status == PlayerStatus.PLAYING);
        // Kuwo was queried with the title alone; the other two query slots stay empty.
        assertEquals(Arrays.asList("Rain", "", ""), Arrays.asList(kw.clientQuery));
    }

    @Test
    public void songsListedAfterWakingMusicShowTheCardFourRowsAPage() throws Exception {
        installApps(app, KUWO);
        MediaController.getInstance().setDefaultMusicName(KUWO);
        // Waking the music node first means the list call below shows the card without a search
        // hint.
        bus.call("/music"); // no search hint from here on
        String five = "[{\"title\":\"a\"},{\"title\":\"b\"},{\"title\":\"c\"},{\"title\":\"d\"},{\"title\":\"e\"}]";
        assertNull(bus.call("/music/songs/list", "{\"data\":{\"dbdata\":" + five + "}}").error);
        // Five songs at four a page give this page announcement.
        awaitPublish("music.result.page.index", "1", "4", "4");
        waitFor(() -> window.contains(1021));
    }

    @Test
    public void withoutAMusicAppTheTipIsSpoken() throws Exception {
        MediaController.getInstance().setDefaultMusicName(KUWO); // chosen, not installed
        // With the chosen app not installed, the call returns no value and the tip is spoken with
        // the default id "3" instead.
        assertNull(bus.call("/music/play").retval);
        awaitPublish("speak", "没有找到相关的音乐", "3");
    }

    @Test
    public void recognitionStopsRecorderAndPlayerThenEnds() throws Exception {
        List<String> stopped = Collections.synchronizedList(new ArrayList<>());
        bus.serve("recorder", (path, args) -> {
            stopped.add(path);
            return null;
        });
        bus.serve("player", (path, args) -> {
            stopped.add(path);
            return null;
        });
        bus.call("/musicrecognition");
        // Recognition stops the recorder before the player, and both calls finish before
        // /musicrecognition returns.
        assertEquals(Arrays.asList("/recorder/stop", "/player/stop"), stopped);
        awaitPublish("music.listen.songs.start", "false", "8");

        bus.publish("data.music.listen2songs.over");
        // The engine's over publish must be answered with a stop-music publish.
        waitFor(() -> bus.awaitPublish("music.listen.songs.stopmusic", 0) != null);
    }

    /** The tuning broadcasts the head unit's radio got. */
    private List<Intent> tunings() {
        List<Intent> tunings = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            // Only broadcasts with this action are tunings; every other broadcast the app sent is
            // skipped.
            if ("com.unisound.unicar.broadcast.action".equals(intent.getAction())) tunings.add(intent);
        }
        return tunings;
    }

    @Test
    public void tuningInRangeBroadcastsAndSpeaksTheBand() throws Exception {
        // Valid frequencies return the spoken confirmation, and AM values come back with one
        // decimal.
        assertEquals("已为您调到调频98.5", bus.call("/radio/fm/play", "98.5").retval);
        assertEquals("已为您调到调幅531.0", bus.call("/radio/am/play", "531").retval);
        assertEquals("请说出正确的调频频率", bus.call("/radio/fm/play", "120").retval);
        // 531 is 59 × 9 but 530 is not, so only the first AM value tunes.
        assertEquals("请说出正确的调幅频率", bus.call("/radio/am/play", "530").retval); // off the 9 kHz steps
        List<Intent> tunings = tunings();
        // The two rejected frequencies sent nothing, so exactly two tunings exist, in call order,
        // with the frequency text as called.
        assertEquals(2, tunings.size());
        assertEquals("fm", tunings.get(0).getStringExtra("type"));
        assertEquals("98.5", tunings.get(0).getStringExtra("freq"));
        assertEquals("am", tunings.get(1).getStringExtra("type"));
        assertEquals("531", tunings.get(1).getStringExtra("freq"));

        bus.publish("sdk.radio.fm.customize", "87.5", "108", "90.0"); // the head unit's band, one gap
        // The customize publish is handled asynchronously, so the call is retried until 90 falls
        // in the gap and is refused.
        waitFor(() -> "暂不支持该频率".equals(bus.call("/radio/fm/play", "90").retval));
    }

    @Test
    public void onlineFmSearchListPageAndPlayThroughTheChosenApp() throws Exception {
        installApps(app, CAR_MEDIA);
        MediaController.getInstance().setDefaultFMName(CAR_MEDIA);

        bus.call("/netfm/search", "{\"keyWord\":\"crosstalk\"}");
        waitFor(() -> {
            List<String> result = bus.awaitPublish("netfm.search.result", 0);
            return result != null && result.get(0).contains("\"track\":\"crosstalk\"");
        });
        // The search result must also end the loading UI.
        waitFor(() -> window.contains(UIType.CancelLoadingUI));

        String five = "[{\"track\":\"a\"},{\"track\":\"b\"},{\"track\":\"c\"},{\"track\":\"d\"},{\"track\":\"e\"}]";
        bus.call("/netfm/list", five);
        awaitPublish("netfm.result.page.index", "1", "4", "4");
        waitFor(() -> window.contains(1022));
        UiEventDispatcher.setListViewFirstPage(true); // as the card reports its page
        UiEventDispatcher.setListViewLastPage(false);
        // The card reports the first page, so the previous page is refused with "error" and
        // nothing is sent.
        assertEquals("error", bus.call("/netfm/select/prevpage").retval);
        bus.call("/netfm/select/nextpage");
        waitFor(() -> window.contains(UIType.ListViewNextPage));

        bus.call("/netfm/play", "{\"track\":\"e\"}");
        MediaAPI api = MediaAPI.createMediaAPI(app, "test");
        assertEquals("e", api.name);
        // Playing "e" reaches the chosen app, whose API shows it as the current, playing item.
        assertTrue(api.playing);
    }

    @Test
    public void onlineFmThroughTheBoundLocalFmApp() throws Exception {
        withBoundLocalApp("fm", "com.quamedex.dofunfm.main", () -> {
            bus.call("/netfm/search", "{\"keyWord\":\"news\"}");
            awaitPublish("sdk.fm.search", "{\"keyWord\":\"news\"}");
            // The app's result carries the keyword first; only the track list is republished.
            bus.publish("sdk.fm.search.result", "news", "[{\"track\":\"n1\"}]");
            awaitPublish("netfm.search.result", "[{\"track\":\"n1\"}]");
            bus.call("/netfm/play", "{\"track\":\"n1\"}");
            awaitPublish("sdk.fm.play", "{\"track\":\"n1\"}");
        });
    }

    @Test
    public void theXimalayaPlayerIsReachedAgainAfterItsControllerWasDestroyed() throws Exception {
        XimalayaCarApp ximalaya = new XimalayaCarApp();
        Track track = new Track();
        track.setTrackTitle("news");
        ximalaya.playList.add(track);
        Intent bind = new Intent(XimalayaCarApp.PLAYER.getClassName()).setPackage(XimalayaCarApp.PLAYER.getPackageName())
                .setComponent(XimalayaCarApp.PLAYER);
        // Binding this intent hands back the Ximalaya player binder, so the SDK's bind can
        // succeed.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, XimalayaCarApp.PLAYER, ximalaya.player);
        SpeechControler player = SpeechControler.getInstance();
        player.init(app, null);
        // Idling lets the bind complete before the controller is destroyed.
        idle();
        player.destroy(); // as the FM node's end releases the Ximalaya proxy

        // The first play after destroy fails and starts a new bind; after idling, the second play
        // reaches the player.
        assertFalse(player.play()); // not bound: binds again
        idle();
        assertTrue(player.play());
        assertTrue(ximalaya.playing);
    }

    @Test
    public void mediaControlsReachThePlayingApp() {
        installApps(app, CAR_MEDIA);
        MediaController.getInstance().setDefaultMusicName(CAR_MEDIA);
        MediaAPI api = MediaAPI.createMediaAPI(app, "test");
        bus.call("/system/media/play");
        assertEquals("PlayResume", api.lastCall);
        bus.call("/system/media/pause");
        assertEquals("PlayPause", api.lastCall);
        assertFalse(api.playing);
        bus.call("/system/media/random");
        assertEquals("playMusic", api.lastCall);
        assertTrue(api.playing);

        // Prev and next are not MediaAPI calls: they go out as two TWUtil writes, checked in call
        // order.
        TWUtil.setHeldState(10, 30, false, 0);
        bus.call("/system/media/prev");
        bus.call("/system/media/next");
        List<int[]> writes = TWUtil.getWrites();
        assertArrayEquals(new int[]{0x8201, 1, 21}, writes.get(0));
        assertArrayEquals(new int[]{0x8201, 1, 19}, writes.get(1));
    }

    @Test
    public void openAndCloseAMediaAppByName() {
        installApps(app, CAR_MEDIA);
        MediaController.getInstance().setDefaultMusicName(CAR_MEDIA);
        MediaAPI api = MediaAPI.createMediaAPI(app, "test");
        // Opening by the generic music word starts the chosen app, and closing by its name exits
        // it; both return an empty reply.
        assertEquals("", bus.call("/system/app/open", "音乐").retval);
        assertEquals("startAPP", api.lastCall);
        assertEquals("", bus.call("/system/app/close", "车悦宝").retval);
        assertEquals("exitAPP", api.lastCall);
        MediaController.getInstance().setDefaultFMName("com.edog.car"); // chosen, not installed
        // When the chosen FM app is not installed, the open call returns the not-found text.
        assertEquals("没有找到电台应用", bus.call("/system/app/open", "电台").retval);
    }
}
