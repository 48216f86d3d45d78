/*
 * Opens the help panel from a woken voice window and taps entries of its expandable settings list
 * as a user would. It then checks, for each entry, the bus publish, the saved preference and the
 * applied change. tap expands and selects a group, lays it out, clicks the child whose text
 * matches, and collapses the group again so only one group is open at a time. carSettingsTold
 * reports whether any VOICE_SETTING broadcast has been recorded.
 */
package com.quamedex.aios.voice.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.quamedex.aios.voice.R;
import com.quamedex.aios.voice.config.Configs;
import com.quamedex.aios.voice.control.MediaController;
import com.quamedex.aios.voice.util.PreferenceHelper;
import com.quavador.aios.aimedia.AIMedia;

import org.junit.Test;

import java.util.Arrays;

/** The settings and help panel opened from the voice window. */
public class SettingsPanelTest extends WindowTestBase {


    /** Opens the group and taps its entry with this text, as a person does. */
    private void tap(ExpandableListView list, int group, String entry) {
        list.expandGroup(group);
        list.setSelectedGroup(group);
        frames();
        // getChildAt only covers laid-out rows, which is why frames runs first. An entry outside
        // them is not found, and the method throws.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView child = list.getChildAt(i).findViewById(R.id.text_child);
            if (child != null && child.getText().toString().equals(entry)) {
                child.performClick();
                list.collapseGroup(group);
                frames();
                return;
            }
        }
        throw new AssertionError("no entry " + entry);
    }

    private boolean carSettingsTold() {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("com.quamedex.intent.action.VOICE_SETTING".equals(intent.getAction())) return true;
        }
        return false;
    }

    @Test
    public void entriesPublishTheirChangeSaveAndApplyIt() throws Exception {
        // Both map packages and the music package are installed, map type 1 is set and a voice is
        // chosen before waking, so every tapped entry has something to change.
        installApps(app, "com.autonavi.amapauto", "com.baidu.BaiduMap", "cn.kuwo.kwmusiccar");
        PreferenceHelper.getInstance().setCurrentMapType(1);
        bus.call("/keys/tts/res", "set", "linzhiling");
        FloatWindowSmallView window = wake();

        window.findViewById(R.id.iv_help).performClick();
        frames();
        assertEquals(View.VISIBLE, window.findViewById(R.id.layout_settings_help).getVisibility());
        ExpandableListView list = window.findViewById(R.id.setting_default_list);
        assertEquals(View.VISIBLE, list.getVisibility());

        String[] voices = Configs.getTTSResNames();
        tap(list, 0, voices[1]);
        // The publish carries the old voice and then the new one, so the voice set at the start is
        // expected to be voices[0].
        assertEquals(Arrays.asList(voices[0], voices[1]), bus.awaitPublish("sdk.setting.ttsres.change", 3000));
        assertEquals(voices[1], PreferenceHelper.getInstance().getTTSRes());

        tap(list, 1, Configs.getMapName(0));
        // The switch from map type 1 to 0 publishes the old package and then the new one, saves
        // type 0 and sends VOICE_SETTING.
        assertEquals(Arrays.asList("com.baidu.BaiduMap", "com.autonavi.amapauto"),
                bus.awaitPublish("sdk.setting.map.change", 3000));
        assertEquals(0, PreferenceHelper.getInstance().getCurrentMapType());
        assertTrue(carSettingsTold());

        tap(list, 3, "酷我音乐");
        assertEquals("cn.kuwo.kwmusiccar", MediaController.getInstance().getDefaultMusicName());
        assertEquals("cn.kuwo.kwmusiccar", AIMedia.getIntance().getCurrentConf().getMusicPackage());

        // The 关闭 entry of group 5 must turn the wake-word switch off.
        tap(list, 5, "关闭");
        assertFalse(PreferenceHelper.getInstance().getAwakeWordSwitch());
    }
}
