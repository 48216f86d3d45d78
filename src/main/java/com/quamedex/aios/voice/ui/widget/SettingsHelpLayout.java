package com.quamedex.aios.voice.ui.widget;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MoreFuntionsLinearLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.quavador.ailog.AILog;
import com.quamedex.aios.voice.R;
import com.quamedex.aios.voice.adapter.HelpInfoAdapter;
import com.quamedex.aios.voice.adapter.OnItemSelectedListenerAdapter;
import com.quamedex.aios.voice.adapter.SettingInfoAdapter;
import com.quamedex.aios.voice.bean.SettingInfo;
import com.quamedex.aios.voice.config.CarSettingConfig;
import com.quamedex.aios.voice.config.Configs;
import com.quamedex.aios.voice.control.MapController;
import com.quamedex.aios.voice.control.MediaController;
import com.quamedex.aios.voice.node.HomeNode;
import com.quamedex.aios.voice.node.TTSNode;
import com.quamedex.aios.voice.util.AwakeWordUtil;
import com.quamedex.aios.voice.util.LogUtils;
import com.quamedex.aios.voice.util.PreferenceHelper;
import com.quamedex.aios.voice.util.SystemOperateUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SettingsHelpLayout extends MoreFuntionsLinearLayout {

    private final String TAG = "SettingsHelpLayout";

    private Context mContext;
    private ExpandableListView mHelpListView;
    private ExpandableListView mSettingListView;
    private HelpInfoAdapter mHelpInfoAdapter;
    private SettingInfoAdapter mSettingInfoAdapter;

    private Paint mPaint = new Paint(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);

    private int mInnerBackground = Color.parseColor("#EDAF19");

    private TextView tvSystemSettings;
    private TextView tvVoiceHelp;

    /**
     * Receives tab taps; the tab handlers call it without a null check, so it has to be registered
     * through setSettingHelpListener before either label can be tapped.
     */
    private SetSettingHelpListener setSettingHelpListener;



    public SettingsHelpLayout(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;

        // ViewGroups skip onDraw by default; clearing this flag makes the framework call this
        // layout's draw pass.
        setWillNotDraw(false);
        LogUtils.e(" attrs : " + attrs);

        initViews();
    }

    public SettingsHelpLayout(Context context) {
        // Both shorter constructors chain into the three-argument one, so initViews runs exactly
        // once whichever one is used.
        this(context, null);
    }

    public SettingsHelpLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Holds the list most recently built by updateDatas; the group-click handler reads this field
     * at click time, so group positions map onto this list's order.
     */
    List<SettingInfo> settingInfos;
    private void initViews() {
        // Inflates straight into this layout (attach to root), so the findViewById calls below
        // search the inflated children.
        LayoutInflater.from(mContext).inflate(R.layout.setting_help_layout, this);
        tvSystemSettings = findViewById(R.id.tv_system_settings);
        tvVoiceHelp = findViewById(R.id.tv_voice_help);
        mHelpListView = (ExpandableListView) findViewById(R.id.setting_help_list);
        mSettingListView = (ExpandableListView) findViewById(R.id.setting_default_list);

        // Passing the list as parent with attachToRoot false gives the footer correct layout
        // params without adding it; addFooterView adds it below, before updateDatas sets an
        // adapter on this list.
        View footerView = ((LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.layout_help_footer, mHelpListView, false);
        TextView copyrightText = footerView.findViewById(R.id.text_copyright);
        copyrightText.setText(mContext.getString(R.string.settings_copyright_cn,
                PreferenceHelper.getInstance().getTime()));
        copyrightText.setOnClickListener(onCopyrightClickListener);

        mHelpListView.addFooterView(footerView);

        tvSystemSettings.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The active tab is shown at size 35 and the inactive one at 20;
                // onHelpSettingsClicked applies the same pair.
                tvSystemSettings.setTextSize(35);
                tvVoiceHelp.setTextSize(20);
                // false means the settings tab was chosen; the voice-help handler below passes
                // true.
                setSettingHelpListener.showSettingsHelpClick(false);

            }
        });
        tvVoiceHelp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSystemSettings.setTextSize(20);
                tvVoiceHelp.setTextSize(35);
                setSettingHelpListener.showSettingsHelpClick(true);
            }
        });
    }



    public void updateDatas() {
        LogUtils.e(TAG, "-------------------语音帮助------");
        // New adapters are created on every call, so calling this again rebuilds both lists from
        // current preferences and installed apps.
        mHelpInfoAdapter = new HelpInfoAdapter(mContext);
        mHelpListView.setAdapter(mHelpInfoAdapter);
        settingInfos = initSettingInfo();
        mSettingInfoAdapter = new SettingInfoAdapter(mContext,settingInfos);
        mSettingListView.setAdapter(mSettingInfoAdapter);
        mSettingListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click so the group does not expand; that happens
                // when the entry has no choices, e.g. items null, {} or {""}, while {"A","B"}
                // returns false and expands.
                SettingInfo settingInfo = settingInfos.get(groupPosition);
                return  settingInfo.getItems() == null || settingInfo.getItems().length ==0
                        || settingInfo.getItems().length == 1 && settingInfo.getItems()[0].equals("");

            }
        });


    }

    /**
     * Uses both adapters, so updateDatas must have run first. false shows the settings list and
     * hides help; true does the reverse, and the visible list's adapter is refreshed before it is
     * shown.
     */
    public void onHelpSettingsClicked(boolean isClicked) {
        LogUtils.e(TAG, "----------isClicked=false:显示系统设置----=" + isClicked);
        if (!isClicked) {
            mSettingInfoAdapter.notifyDataSetChanged();
            mSettingListView.setVisibility(VISIBLE);
            mHelpListView.setVisibility(GONE);
            tvVoiceHelp.setTextSize(20);
            tvSystemSettings.setTextSize(35);
        } else {
            mHelpInfoAdapter.notifyDataSetChanged();
            mSettingListView.setVisibility(GONE);
            mHelpListView.setVisibility(VISIBLE);
            tvSystemSettings.setTextSize(20);
            tvVoiceHelp.setTextSize(35);

        }
    }

    private List<SettingInfo> initSettingInfo() {
        // Reads indices 1 to 6 of the name array, so it must hold at least seven entries; index 0
        // is not read here.
        String[] settingArr = mContext.getResources().getStringArray(R.array.setting_names);

        List<SettingInfo> settingInfoList = new LinkedList<>();
        // The add order fixes the group positions: voice, map, phone, music, FM, wake word, even
        // though phone uses name index 4 and music index 3.
        settingInfoList.add(getVoiceSetting(settingArr[1]));
        settingInfoList.add(getMapSetting(settingArr[2]));
        settingInfoList.add(createSettingInfo(R.drawable.icon_type_phone, settingArr[4],
                R.array.phones));
        settingInfoList.add(getMusicSetting(settingArr[3]));
        settingInfoList.add(getFMSetting(settingArr[5]));
        settingInfoList.add(getAwakeWordSwitch(settingArr[6]));
        return settingInfoList;
    }

    /**
     * Lists installed music apps by display name; getMediaMap turns a display name into the app
     * value that is stored as the default.
     */
    public SettingInfo getMusicSetting(String name) {
        final MediaController instance = MediaController.getInstance();
        final String[] musicResNames = instance.getInstallMusicName();
        final SettingInfo itemMusic = createSettingInfo(R.drawable.icon_type_music, name, musicResNames);
        itemMusic.setOnItemSelectedListener(new OnItemSelectedListenerAdapter() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.e(TAG, "----------------修改MusicSetting----i" + position);
                // Saves the app mapped from the chosen display name, updates the entry's selection
                // and broadcasts to car settings.
                instance.setDefaultMusicName(instance.getMediaMap().get(musicResNames[position]));
                itemMusic.setDefaultSelection(position);
                CarSettingConfig.sendBroadcastToCarsetting();
            }
        });
        String defMusic = instance.getDefaultMusicName();
        if (LogUtils.DEBUG) {
            LogUtils.e(TAG, "默认的音乐 " + defMusic);
        }
        // Preselects the first name whose mapped app equals the stored default; names mapping to
        // null or empty are skipped, and if none match, no selection is set here.
        for (int i = 0; i < musicResNames.length; i++) {
            String app = instance.getMediaMap().get(musicResNames[i]);
            if (LogUtils.DEBUG) {
                LogUtils.e(TAG, "APPName " + app);
            }
            if (!TextUtils.isEmpty(app)) {
                if (app.equals(defMusic)) {
                    if (LogUtils.DEBUG) {
                        LogUtils.e(TAG, "setDefaultSelection " + i);
                    }
                    itemMusic.setDefaultSelection(i);
                    return itemMusic;
                }
            }
        }
        return itemMusic;
    }

    /**
     * Same pattern as getMusicSetting, applied to installed FM apps and the stored default FM app.
     */
    public SettingInfo getFMSetting(String name) {
        final MediaController instance = MediaController.getInstance();
        final String[] fmResNames = instance.getInstallFMName();
        final SettingInfo itemFM = createSettingInfo(R.drawable.icon_type_fm, name, fmResNames);
        itemFM.setOnItemSelectedListener(new OnItemSelectedListenerAdapter() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.e(TAG, "----------------修改MusicSetting----i" + position);
                instance.setDefaultFMName(instance.getMediaMap().get(fmResNames[position]));
                itemFM.setDefaultSelection(position);
                CarSettingConfig.sendBroadcastToCarsetting();

            }
        });
        String defFM = instance.getDefaultFMName();
        if (LogUtils.DEBUG) {
            LogUtils.e(TAG, "默认的电台 " + defFM);
        }
        // Preselects the first FM name whose mapped app equals the stored default, skipping empty
        // mappings.
        for (int i = 0; i < fmResNames.length; i++) {
            String app = instance.getMediaMap().get(fmResNames[i]);
            if (!TextUtils.isEmpty(app)) {
                if (app.equals(defFM)) {
                    itemFM.setDefaultSelection(i);
                    return itemFM;
                }
            }
        }
        return itemFM;
    }


    public SettingInfo getAwakeWordSwitch(final String name) {
        // Position 0 is the first option and turns the wake word on; position 1 turns it off.
        final SettingInfo item = createSettingInfo(R.drawable.icon_type_word, name, new String[]{"开启", "关闭"});
        item.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                item.setDefaultSelection(position);
                boolean open = false;
                if (position == 0) {
                    open = true;
                }
                if (LogUtils.DEBUG) {
                    LogUtils.e("getAwakeWordSwitch " + open);
                }
                // Only a real change is saved; then the custom wake words are reinitialised and
                // car settings is notified. Reselecting the current value does nothing beyond
                // updating the selection.
                if (PreferenceHelper.getInstance().getAwakeWordSwitch() != open) {
                    PreferenceHelper.getInstance().setAwakeWordSwitch(open);
                    AwakeWordUtil.getInstance().initCustomAwakeWord(1);
                    CarSettingConfig.sendBroadcastToCarsetting();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Maps the stored boolean back to a spinner position: on gives 0, off gives 1.
        int awake = PreferenceHelper.getInstance().getAwakeWordSwitch() ? 0 : 1;
        item.setDefaultSelection(awake);
        return item;
    }



    /**
     * The chat style is stored 1-based while spinner positions are 0-based, so position 0 saves
     * style 1 and a stored style 3 preselects position 2.
     */
    public SettingInfo getChatSetting(String name) {
        final SettingInfo itemChat = createSettingInfo(R.drawable.icon_type_chat, name, R.array.setting_chats);
        itemChat.setOnItemSelectedListener(new OnItemSelectedListenerAdapter() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                AILog.d(TAG, "mChatSpinner onClick  :" + i);
                LogUtils.e(TAG, "----------------修改ChatSetting----i" + i);
                int oldStyle = PreferenceHelper.getInstance().getDefaultChatStyle();
                int newStyle = i + 1;
                // The change event carries old and new style as strings and is published only when
                // they differ; the preference is written either way.
                if (oldStyle != newStyle) {
                    TTSNode.getInstance().getBusClient().publish("sdk.setting.dialogue.change",
                            String.valueOf(oldStyle), String.valueOf(newStyle));
                }
                PreferenceHelper.getInstance().setDefaultChatStyle(newStyle);
                itemChat.setDefaultSelection(i);

            }
        });
        final int defaultChatStyle = PreferenceHelper.getInstance().getDefaultChatStyle();
        // Writes back the value just read before it is turned into a 0-based selection.
        PreferenceHelper.getInstance().setDefaultChatStyle(defaultChatStyle);
        itemChat.setDefaultSelection(defaultChatStyle - 1);
        return itemChat;
    }

    public SettingInfo getVoiceSetting(String name) {
        final String[] ttsResName = Configs.getTTSResNames();
        final SettingInfo itemVoice = createSettingInfo(R.drawable.icon_type_voice, name, ttsResName);
        itemVoice.setOnItemSelectedListener(new OnItemSelectedListenerAdapter() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                LogUtils.e(TAG, "----------------修改VoiceSetting----i" + i);
                // The previous resource is taken from SystemOperateUtil, not from
                // PreferenceHelper. The change event fires only when that value is non-null and
                // differs from the chosen name; the preference is saved regardless.
                final String before = SystemOperateUtil.getInstance().getTTSRes();
                if (before != null) {
                    if (!before.equals(ttsResName[i])) {
                        TTSNode.getInstance().getBusClient().publish("sdk.setting.ttsres.change",
                                before, ttsResName[i]);
                    }
                }
                PreferenceHelper.getInstance().setTTSRes(ttsResName[i]);
                itemVoice.setDefaultSelection(i);

            }
        });
        // Preselects the entry equal to the saved TTS resource; with no match, no selection is set
        // here.
        String tts = PreferenceHelper.getInstance().getTTSRes();
        for (int i = 0; i < ttsResName.length; i++) {
            if (ttsResName[i].equals(tts)) {
                itemVoice.setDefaultSelection(i);
                break;
            }
        }
        return itemVoice;
    }

    public SettingInfo getMapSetting(String name) {
        List<String> installMaps = new ArrayList<>();
        // Turns each installed map index into its display name; a null result leaves the list
        // empty and falls through to the no-app entry.
        Integer[] mapIndexs = MapController.getInstallMapIndexs();
        if (mapIndexs != null) {
            for (Integer index : mapIndexs) {
                installMaps.add(Configs.getMapName(index));
            }
        }
        if (installMaps.size() > 0) {
            // With at least one name, toArray returns an array of exactly the list's size, so maps
            // lines up with the spinner positions.
            final String[] maps = installMaps.toArray(new String[1]);

            final SettingInfo itemMap = createSettingInfo(R.drawable.icon_type_navi, name, maps);
            itemMap.setOnItemSelectedListener(new OnItemSelectedListenerAdapter() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                    LogUtils.e(TAG, "----------------修改MapSetting----i" + i);
                    int oldMap = PreferenceHelper.getInstance().getCurrentMapType();
                    // The display name is turned back into a map type. The bus event carries the
                    // old and new package names and is skipped when the bus client is null. The
                    // type is then saved, applied to MapController and broadcast to car settings.
                    int curMap = Configs.getMapType(maps[i]);
                    if (oldMap != curMap) {
                        if (TTSNode.getInstance().getBusClient() != null) {
                            TTSNode.getInstance().getBusClient().publish("sdk.setting.map.change",
                                    Configs.getMapPackage(oldMap), Configs.getMapPackage(curMap));
                        }
                    }
                    PreferenceHelper.getInstance().setCurrentMapType(curMap);
                    MapController.getInstance().setMapType(curMap);
                    itemMap.setDefaultSelection(i);
                    CarSettingConfig.sendBroadcastToCarsetting();
                }
            });
            // Converts the saved map type to its name and preselects the matching entry, if any.
            String mapType = Configs.getMapName(PreferenceHelper.getInstance().getCurrentMapType());
            if (LogUtils.DEBUG) {
                LogUtils.e(TAG, "mapType " + mapType);
            }
            for (int i = 0; i < maps.length; i++) {
                String map = maps[i];
                if (map.equals(mapType)) {
                    itemMap.setDefaultSelection(i);
                    break;
                }
            }
            return itemMap;
        } else {
            // With no map installed, the controller is given type -1 and the entry has one message
            // item and no selection listener.
            MapController.getInstance().setMapType(-1);
            return createSettingInfo(R.drawable.icon_type_navi, name,
                    new String[]{mContext.getString(R.string.failure_setting_no_app)});

        }
    }
    /**
     * Builds an entry whose choices come from a string-array resource. If the builder throws
     * ParametersMissingException, a plain SettingInfo is returned, so callers never get null.
     */
    private SettingInfo createSettingInfo(int iconRes, String name, int spinnerItemsRes) {
        try {
            return new SettingInfo.Build(mContext)
                    .setIconRes(iconRes).setName(name)
                    .setSpinnerItemsRes(spinnerItemsRes).build();
        } catch (SettingInfo.ParametersMissingException e) {
            e.printStackTrace();
            return new SettingInfo();
        }
    }

    /**
     * Same as the resource overload, but takes the choices as a ready-made array.
     */
    private SettingInfo createSettingInfo(int iconRes, String name, String[] spinnerItems) {
        try {
            return new SettingInfo.Build(mContext)
                    .setIconRes(iconRes).setName(name)
                    .setSpinnerItems(spinnerItems).build();
        } catch (SettingInfo.ParametersMissingException e) {
            e.printStackTrace();
            return new SettingInfo();
        }
    }


    /**
     * Tap times, newest at index 0; a zero means that slot has not been filled since the last
     * reset.
     */
    private long[] mHits = new long[5];

    // Five taps, each within a second of the previous one, open the AIOS settings screen
    private OnClickListener onCopyrightClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            AILog.d(TAG, "onCopyrightClickListener onClick");
            // A tap is recorded when no sequence is running or it comes within a second of the
            // newest tap. The array shifts right, dropping the oldest time, and the current time
            // goes into slot 0.
            if (mHits[0] == 0 || SystemClock.uptimeMillis() - mHits[0] < 1000) {
                System.arraycopy(mHits, 0, mHits, 1, mHits.length - 1);
                mHits[0] = SystemClock.uptimeMillis();
                // Any zero slot means fewer than five taps so far, so nothing opens yet. The array
                // is not cleared after launching, so later taps, each within a second of the
                // previous one, open the screen again.
                for (int i = 0; i < mHits.length; i++) {
                    AILog.d(TAG, "index = " + i + ", mHits[index] = " + mHits[i]);
                    if (mHits[i] == 0) {
                        return;
                    }
                }

                // Publishes a pause to the UI over the home node's bus before starting the
                // activity. NEW_TASK is set because mContext may not be an Activity.
                HomeNode.getInstance().getBusClient().publish("ui.pause");
                ComponentName componentName = new ComponentName(
                        "com.quavador.aios",
                        "com.quavador.aios.SettingActivity");
                Intent mIntent = new Intent();
                mIntent.setComponent(componentName);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(mIntent);
            } else {
                // A tap that comes too late is not recorded; the cleared array makes the next tap
                // start a new sequence, since slot 0 is zero.
                mHits = new long[5];
            }
        }
    };

    /**
     * Implemented by the host to react to the tabs: true for voice help, false for system
     * settings.
     */
    public interface SetSettingHelpListener {
        void showSettingsHelpClick(Boolean showSettingHelp);

    }
    public void setSettingHelpListener(SetSettingHelpListener setSettingHelpListener) {
        this.setSettingHelpListener = setSettingHelpListener;
    }

}
