/*
 * Checks paging the FM list by voice. The Ximalaya FM package is installed and set as the current
 * media config, the engine wakes, and a six-station list arrives over the bus at /netfm/list.
 * Next-page and previous-page calls then move through that list. After each turn the test waits
 * for the page-index publication and reads the dispatcher's first-page and last-page flags. A turn
 * past either end answers "error".
 */
package com.quamedex.aios.voice.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quamedex.aios.voice.control.UiEventDispatcher;
import com.quavador.aios.aimedia.AIMedia;
import com.quavador.aios.aimedia.bean.ConfBean;
import com.quavador.aios.aimedia.config.MediaConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;

/** The engine turns a list card's pages by voice. */
public class VoicePagingTest extends WindowTestBase {

    @Test
    public void prevAndNextPageTurnTheFmListAndAnswerAtItsEnds() throws Exception {
        installApps(app, MediaConfig.FMPackge.PACKAGE_XIMALAYA);
        ConfBean conf = new ConfBean();
        conf.setFmPackage(MediaConfig.FMPackge.PACKAGE_XIMALAYA);
        // The earlier config was saved in freshWindowManager and is put back by closeWindows, so
        // setting it here does not leak into later tests.
        AIMedia.getIntance().setCurrentConf(conf);
        wake();

        JSONArray stations = new JSONArray();
        // Six stations fill more than one page: once loaded, the list is on its first page but not
        // its last, and one next-page turn reaches the last.
        for (int i = 1; i <= 6; i++) {
            stations.put(new JSONObject().put("id", "" + i).put("track", "电台" + i));
        }
        bus.call("/netfm/list", stations.toString());
        // Runs the main looper's frames so the list is laid out before its page flags are read.
        frames();
        assertTrue(UiEventDispatcher.isListViewFirstPage());
        assertFalse(UiEventDispatcher.isListViewLastPage());

        bus.call("/netfm/select/nextpage");
        // Polls until the page-index values published after the turn equal exactly this list.
        waitFor(() -> Arrays.asList("2", "4", "2").equals(bus.awaitPublish("netfm.result.page.index", 0)));
        assertFalse(UiEventDispatcher.isListViewFirstPage());
        assertTrue(UiEventDispatcher.isListViewLastPage());
        // A next-page call on the last page moves nothing and answers "error" in retval.
        assertEquals("error", bus.call("/netfm/select/nextpage").retval);

        bus.call("/netfm/select/prevpage");
        // The previous-page turn publishes its own value list, different from the next-page one.
        waitFor(() -> Arrays.asList("1", "4", "4").equals(bus.awaitPublish("netfm.result.page.index", 0)));
        assertTrue(UiEventDispatcher.isListViewFirstPage());
        assertEquals("error", bus.call("/netfm/select/prevpage").retval);
    }
}
