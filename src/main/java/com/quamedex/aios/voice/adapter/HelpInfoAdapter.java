/*
 * Builds an expandable help list in which each group is a HelpItem (icon, title, summary, tip
 * strings) and each child row is one tip string. The constructor decides which feature groups
 * appear by reading flags from a fixed JSON string, and it adds the page group unconditionally.
 * After construction the list is only read. The constructor also starts a background thread that
 * reads the Date header of an HTTP response and saves the current year through PreferenceHelper;
 * this is separate from the list. Group and child views are inflated from layouts, and group rows
 * cache their sub-views in a ViewHandlerParent tag.
 */
package com.quamedex.aios.voice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamedex.aios.voice.R;
import com.quamedex.aios.voice.util.PreferenceHelper;
import com.quamedex.aios.voice.util.SystemOperateUtil;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpInfoAdapter extends BaseExpandableListAdapter {

    private Context mContext;

    private static final String TAG = "HelpInfoAdapter";
    /**
     * Titles and summaries come from resource arrays indexed in step with typeIcons, so each array
     * needs entries up to the highest index used, which is 12.
     */
    private String[] mTypeStrings;
    private String[] mTypeContents;

    /**
     * Filled only in the constructor and never changed afterward, which is what lets positions
     * serve as stable ids.
     */
    private LinkedList<HelpItem> helpItemLinkedList;

    /**
     * The array includes a page entry at index 3, so from navigation onward each array index is
     * one above the matching HELP_TYPE_ constant: HELP_TYPE_NAVIGATION is 3, but its icon sits at
     * 4.
     */
    int[] typeIcons = new int[]{
            R.drawable.icon_type_wakeup,
            R.drawable.icon_type_music,
            R.drawable.icon_type_phone,
            R.drawable.icon_type_page,
            R.drawable.icon_type_navi,
            R.drawable.icon_type_fm,
            R.drawable.icon_type_weather,
            R.drawable.icon_type_veh,
            R.drawable.icon_type_stock,
            R.drawable.icon_type_nearby,
            R.drawable.icon_type_traffic,
            R.drawable.icon_type_chat,
            R.drawable.icon_type_wechat,
    };

    /**
     * These constants skip the page slot. For the later groups, the constructor uses the literal
     * indices 4 to 12 rather than these values.
     */
    public static final int HELP_TYPE_WAKEUP = 0;
    public static final int HELP_TYPE_MUSIC = 1;
    public static final int HELP_TYPE_PHONE = 2;
    public static final int HELP_TYPE_NAVIGATION = 3;
    public static final int HELP_TYPE_FM = 4;
    public static final int HELP_TYPE_WEATHER = 5;
    public static final int HELP_TYPE_VEH = 6;
    public static final int HELP_TYPE_STOCK = 7;
    public static final int HELP_TYPE_NEARBY = 8;
    public static final int HELP_TYPE_TRAFFIC = 9;
    public static final int HELP_TYPE_CHAT = 10;
    public static final int HELP_TYPE_WECHAT = 11;

    public HelpInfoAdapter(Context context) {
        mContext = context;
        helpItemLinkedList = new LinkedList<>();

        // Starts the background year lookup before the list is built. It runs on its own and does
        // not affect the groups.
        initTime();

        String[] help_tips_chat = mContext.getResources().getStringArray(R.array.help_tips_chat);
        String[] help_tips_music = mContext.getResources().getStringArray(R.array.help_tips_music);
        String[] help_tips_navigation = mContext.getResources().getStringArray(R.array.help_tips_navigation);
        String[] help_tips_nearby = mContext.getResources().getStringArray(R.array.help_tips_nearby);
        String[] help_tips_phone = mContext.getResources().getStringArray(R.array.help_tips_phone);
        String[] help_tips_page = mContext.getResources().getStringArray(R.array.help_tips_page);
        String[] help_tips_fm = mContext.getResources().getStringArray(R.array.help_tips_fm);
        String[] help_tips_stock = mContext.getResources().getStringArray(R.array.help_tips_stock);
        String[] help_tips_traffic = mContext.getResources().getStringArray(R.array.help_tips_traffic);
        String[] help_tips_veh = mContext.getResources().getStringArray(R.array.help_tips_veh);
        String[] help_tips_weather = mContext.getResources().getStringArray(R.array.help_tips_weather);
        String[] help_tips_wechat = mContext.getResources().getStringArray(R.array.help_tips_wechat);

        mTypeStrings = mContext.getResources().getStringArray(R.array.type_array);
        mTypeContents = mContext.getResources().getStringArray(R.array.type_content_array);

        // optBoolean gives false for an absent key, so a feature missing from the string is hidden
        // just like one set to false. With this string, netfm and wechat are off, which leaves 11
        // groups: wake-up, music, phone, page, navigation, weather, restriction, stock, nearby,
        // traffic and chat.
        try {
            JSONObject control = new JSONObject(
                    "{\"radio\":true,\"stock\":true,\"weather\":true,\"vehiclerestriction\":true,\"vehiclemaintenance\":false,\"trafficstate\":true,\"notification\":true,\"chat\":true,\"command\":true,\"navi\":true,\"music\":true,\"nearby\":true,\"phonecall\":true,\"callin\":false,\"wechat\":false,\"netfm\":false,\"calendar\":true,\"recall\":false,\"wakeupwords\":true}");

            if (control.optBoolean("wakeupwords")) {
                // The wake-up group has an empty tips array, so getChildrenCount returns 0 for it
                // and it expands to no rows.
                helpItemLinkedList.add(new HelpItem(typeIcons[HELP_TYPE_WAKEUP], mTypeStrings[HELP_TYPE_WAKEUP], mTypeContents[HELP_TYPE_WAKEUP], new String[]{}));
            }
            if (control.optBoolean("music")) {
                helpItemLinkedList.add(new HelpItem(typeIcons[HELP_TYPE_MUSIC], mTypeStrings[HELP_TYPE_MUSIC], mTypeContents[HELP_TYPE_MUSIC], help_tips_music));
            }
            if (control.optBoolean("phonecall")) {
                helpItemLinkedList.add(new HelpItem(typeIcons[HELP_TYPE_PHONE], mTypeStrings[HELP_TYPE_PHONE], mTypeContents[HELP_TYPE_PHONE], help_tips_phone));
            }

            // page is always on.

            helpItemLinkedList.add(new HelpItem(typeIcons[HELP_TYPE_PHONE + 1], mTypeStrings[HELP_TYPE_PHONE + 1], mTypeContents[HELP_TYPE_PHONE + 1], help_tips_page));

            // Index 3 (HELP_TYPE_PHONE + 1) is the page slot added unconditionally just above.
            // From here on, literal indices keep each group aligned with its icon, title and
            // summary.
            if (control.optBoolean("navi")) {
                helpItemLinkedList.add(new HelpItem(typeIcons[4], mTypeStrings[4], mTypeContents[4], help_tips_navigation));
            }
            if (control.optBoolean("netfm")) {
                helpItemLinkedList.add(new HelpItem(typeIcons[5], mTypeStrings[5], mTypeContents[5], help_tips_fm));
            }
            if (control.optBoolean("weather")) {
                helpItemLinkedList.add(new HelpItem(typeIcons[6], mTypeStrings[6], mTypeContents[6], help_tips_weather));
            }
            if (control.optBoolean("vehiclerestriction")) {
                helpItemLinkedList.add(new HelpItem(typeIcons[7], mTypeStrings[7], mTypeContents[7], help_tips_veh));
            }
            if (control.optBoolean("stock")) {
                helpItemLinkedList.add(new HelpItem(typeIcons[8], mTypeStrings[8], mTypeContents[8], help_tips_stock));
            }
            if (control.optBoolean("nearby")) {
                helpItemLinkedList.add(new HelpItem(typeIcons[9], mTypeStrings[9], mTypeContents[9], help_tips_nearby));
            }
            if (control.optBoolean("trafficstate")) {
                helpItemLinkedList.add(new HelpItem(typeIcons[10], mTypeStrings[10], mTypeContents[10], help_tips_traffic));
            }
            if (control.optBoolean("chat")) {
                helpItemLinkedList.add(new HelpItem(typeIcons[11], mTypeStrings[11], mTypeContents[11], help_tips_chat));
            }
            if (control.optBoolean("wechat")) {
                helpItemLinkedList.add(new HelpItem(typeIcons[12], mTypeStrings[12], mTypeContents[12], help_tips_wechat));
            }

        } catch (JSONException ex) {
            // Parsing happens before any add, so a parse failure leaves the adapter with no
            // groups.
            ex.printStackTrace();
        }

    }

    @Override
    public int getGroupCount() {
        return helpItemLinkedList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns the length of the group's tips array; the wake-up group's empty array gives 0.
        return helpItemLinkedList.get(groupPosition).subcontent.length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return helpItemLinkedList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return helpItemLinkedList.get(groupPosition).subcontent[childPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Ids are plain positions, which hold still because the list is never modified after the
     * constructor.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHandlerParent handlerParent;
        // On first use, the sub-views are looked up once and cached in the view's tag; a recycled
        // view reads them back from that tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.layout_help_parent, null);
            handlerParent = new ViewHandlerParent();
            handlerParent.typeImage = (ImageView) convertView.findViewById(R.id.image_type);
            handlerParent.typeText = (TextView) convertView.findViewById(R.id.text_type);
            handlerParent.typeContent = (TextView) convertView.findViewById(R.id.text_content);
            handlerParent.imageIndicator = (ImageView) convertView.findViewById(R.id.image_indicator);
            handlerParent.separateView = convertView.findViewById(R.id.view_separate);

            convertView.setTag(handlerParent);
        } else {
            handlerParent = (ViewHandlerParent) convertView.getTag();
        }
        // Position 0 holds the wake-up group whenever wakeupwords is on. Its summary is built at
        // draw time from the current major wake-up word through the wake_up format string, not
        // from the stored content. Both branches show the separator.
        if (groupPosition == 0) {
            handlerParent.typeContent.setText(mContext.getString(R.string.wake_up, SystemOperateUtil.getInstance().getMajorWakeup()));
            handlerParent.separateView.setVisibility(View.VISIBLE);
        } else {
            handlerParent.typeContent.setText(helpItemLinkedList.get(groupPosition).content);
            handlerParent.separateView.setVisibility(View.VISIBLE);
        }
        // setTextSize with a bare float uses scaled pixels, so this sets 22sp. It is applied on
        // every bind so a recycled view cannot keep a different size.
        handlerParent.typeContent.setTextSize(22f);
        handlerParent.typeImage.setImageResource(helpItemLinkedList.get(groupPosition).iconID);
        handlerParent.typeText.setText(helpItemLinkedList.get(groupPosition).type);
        // The indicator points up while the group is expanded and down while it is collapsed. It
        // is reset on every bind because the view may be recycled from a group in the other state.
        if (isExpanded) {
            handlerParent.imageIndicator.setImageResource(R.drawable.icon_indicator_up);
        } else {
            handlerParent.imageIndicator.setImageResource(R.drawable.icon_indicator_down);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Child rows keep no holder, so both lookups below run on every bind.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.layout_help_children, null);
        }
        // Only the last tip in a group shows the bottom separator. Other rows set it to GONE
        // because a recycled row may have had it visible.
        convertView.findViewById(R.id.view_child_separate).setVisibility(isLastChild ? View.VISIBLE : View.GONE);
        ((TextView) convertView.findViewById(R.id.text_child)).setText(helpItemLinkedList.get(groupPosition).subcontent[childPosition]);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private class ViewHandlerParent {
        ImageView imageIndicator;
        TextView typeText;
        ImageView typeImage;
        TextView typeContent;
        View separateView;
    }

    private void initTime() {
        // The lookup runs on its own thread because Android does not allow network access on the
        // main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Fallback year, kept when the request fails. It is still saved below, since it
                // passes the >= check.
                int year = 2016;
                URLConnection uc = null;
                try {
                    // setting: -Dtime.server points the Date header's source elsewhere (tests: this machine)
                    URL url = new URL(System.getProperty("time.server", "http://www.baidu.com"));
                    uc = url.openConnection();
                    uc.connect();
                    // getDate returns the Date header in milliseconds, or 0 when the header is
                    // absent. A value of 0 maps to a year near 1970, which fails the check below,
                    // so nothing is saved.
                    long millis = uc.getDate();
                    year = new Date(millis).getYear() + 1900;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Only HTTP connections are disconnected. A null connection, left when URL
                    // creation or opening fails, fails the instanceof test and is skipped.
                    if (uc instanceof HttpURLConnection) {
                        ((HttpURLConnection) uc).disconnect();
                    }
                }
                // Only years at or above the fallback are written, so a missing or very old server
                // date never saves a year below the fallback.
                if (year >= 2016) {
                    PreferenceHelper.getInstance().setTime(year);
                }

            }
        }).start();
    }

    /**
     * One help group: an icon resource, a title, a summary and the tip strings shown as its
     * children.
     */
    private class HelpItem {
        protected int iconID;
        protected String type;
        protected String content;
        protected String[] subcontent;

        protected HelpItem(int iconID, String type, String content, String[] subcontent) {
            this.iconID = iconID;
            this.type = type;
            this.content = content;
            this.subcontent = subcontent;
        }
    }

}
