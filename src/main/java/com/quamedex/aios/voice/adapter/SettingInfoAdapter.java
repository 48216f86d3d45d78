/*
 * Feeds an ExpandableListView in which each SettingInfo in the list is one group and the strings
 * from its getItems() are that group's children. A group row shows the setting's icon and name,
 * plus the item at its default selection, or a fallback string when there are no real items. Child
 * rows list the items and highlight the selected one. Tapping a child passes its position to the
 * group's OnItemSelectedListener and then rebinds the whole list. Rows are bound straight from the
 * shared settingInfoList, so any change to that list shows after the next refresh.
 */
package com.quamedex.aios.voice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamedex.aios.voice.R;
import com.quamedex.aios.voice.bean.SettingInfo;
import com.quamedex.aios.voice.util.LogUtils;

import java.util.List;

public class SettingInfoAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    /**
     * Stored by reference, not copied, and group positions index straight into it, so the caller's
     * edits appear after notifyDataSetChanged.
     */
    private List<SettingInfo> settingInfoList;

    public SettingInfoAdapter(Context mContext, List<SettingInfo> settingInfoList) {
        this.mContext = mContext;
        this.settingInfoList = settingInfoList;
    }

    @Override
    public int getGroupCount() {
        return settingInfoList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null items array counts as a group with no children.
        String[] items = settingInfoList.get(groupPosition).getItems();
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return settingInfoList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The list only asks for children below the count from getChildrenCount, so childPosition
        // is kept under items.length here.
        return settingInfoList.get(groupPosition).getItems()[childPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is the index within its group, so the first child of every group gets id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Holder for the group row being bound, reassigned on every getGroupView call instead of being
     * a local.
     */
    ViewHandlerParent viewHandlerParent;

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A freshly inflated row stores its holder as a tag, so a recycled row skips the
        // findViewById lookups.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.layout_help_parent, null);
            viewHandlerParent = new ViewHandlerParent();
            viewHandlerParent.typeImage = (ImageView) convertView.findViewById(R.id.image_type);
            viewHandlerParent.typeText = (TextView) convertView.findViewById(R.id.text_type);
            viewHandlerParent.typeContent = (TextView) convertView.findViewById(R.id.text_content);
            viewHandlerParent.imageIndicator = (ImageView) convertView.findViewById(R.id.image_indicator);
            viewHandlerParent.separateView = convertView.findViewById(R.id.view_separate);
            convertView.setTag(viewHandlerParent);
        } else {
            viewHandlerParent = (ViewHandlerParent) convertView.getTag();
        }
        if (groupPosition == 0) {
            viewHandlerParent.separateView.setVisibility(View.VISIBLE);
        } else {
            viewHandlerParent.separateView.setVisibility(View.VISIBLE);
        }
        SettingInfo settingInfo = settingInfoList.get(groupPosition);
        if (settingInfo != null) {
            viewHandlerParent.typeImage.setImageDrawable(settingInfo.getIconDrawable());
            viewHandlerParent.typeText.setText(settingInfo.getItemName());
            // Null items, an empty array, or exactly one empty string all mean there is nothing to
            // choose, so the content line shows the fallback string. For example, items {""} has
            // length 1 and an empty first entry, so it takes this branch.
            if (settingInfo.getItems() == null || settingInfo.getItems().length == 0 || (settingInfo.getItems().length == 1 && settingInfo.getItems()[0].equals(""))) {
                viewHandlerParent.separateView.setVisibility(View.VISIBLE);
                viewHandlerParent.typeContent.setText(mContext.getString(R.string.failure_setting_no_app));
            } else {
                for (int i = 0; i < settingInfo.getItems().length; i++) {
                }
            }
            // When defaultSelection is a valid index, the selected item replaces the content text.
            // For items {"A","B"} with selection 1 it shows "B". A selection of -1 leaves the text
            // as the branch above set it.
            if (settingInfo.getItems() != null && settingInfo.getDefaultSelection() >= 0 && settingInfo.getDefaultSelection() < settingInfo.getItems().length) {
                viewHandlerParent.typeContent.setText(settingInfo.getItems()[settingInfo.getDefaultSelection()]);
            }
            viewHandlerParent.typeContent.setTextSize(24f);
            // The arrow follows the group's current expanded state.
            if (isExpanded) {
                viewHandlerParent.imageIndicator.setImageResource(R.drawable.icon_indicator_up);
            } else {
                viewHandlerParent.imageIndicator.setImageResource(R.drawable.icon_indicator_down);
            }
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            // Child rows keep no holder, so their views are looked up on every bind.
            convertView = View.inflate(mContext, R.layout.layout_help_children, null);
        }
        final TextView textChild = (TextView) convertView.findViewById(R.id.text_child);
        final View viewSeparate = convertView.findViewById(R.id.view_child_separate);
        // The divider shows only under the last child of a group.
        viewSeparate.setVisibility(isLastChild ? View.VISIBLE : View.GONE);
        textChild.setText(settingInfoList.get(groupPosition).getItems()[childPosition]);
        String[] items = settingInfoList.get(groupPosition).getItems();
        int defaultSelection = settingInfoList.get(groupPosition).getDefaultSelection();
        // Highlighting compares the text, not the position. With items {"A","B","A"} and selection
        // 0, children 0 and 2 are both highlighted.
        if (defaultSelection >= 0 && defaultSelection < items.length && items[defaultSelection].equals(items[childPosition])) {
            textChild.setBackground(mContext.getResources().getDrawable(R.color.setting_help_item_bg_select));
        } else {
            textChild.setBackground(mContext.getResources().getDrawable(R.color.setting_help_item_normal));
        }
        textChild.setTextSize(24f);
        // A final copy, so the anonymous listener can capture the tapped position.
        final int finalChildPosition = childPosition;
        textChild.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtils.e("AndroidProcesses", "----------tv---点击事件----");
                if (settingInfoList != null && settingInfoList.get(groupPosition) != null && settingInfoList.get(groupPosition).getOnItemSelectedListener() != null) {
                    // Passes the list's parent as the AdapterView, no view, the child position,
                    // and id 0. The refresh that follows rebinds group and child rows so they
                    // reflect whatever the listener changed.
                    settingInfoList.get(groupPosition).getOnItemSelectedListener().onItemSelected((AdapterView<?>) parent, null, finalChildPosition, 0L);
                    notifyDataSetChanged();
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the five views of a group row layout, attached to the row as its tag.
     */
    private class ViewHandlerParent {

        ImageView typeImage;
        TextView typeText;
        TextView typeContent;
        ImageView imageIndicator;
        View separateView;
    }
}
