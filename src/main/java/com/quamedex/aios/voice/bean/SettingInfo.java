/*
 * Describes one settings row: an icon, a name, spinner entries, a default selection and a
 * selection listener. It can be made through the full constructor, which does no checks, or
 * through Build. build() fills in a default icon and throws ParametersMissingException when the
 * name or the entries are missing.
 */
package com.quamedex.aios.voice.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.AdapterView;

import com.quamedex.aios.voice.R;

public class SettingInfo {
    /**
     * The fields are package-private so that the nested Build can assign them directly.
     */
    int defaultSelection = 0;
    Drawable iconDrawable = null;
    String itemName = null;
    String[] items = null;
    AdapterView.OnItemSelectedListener onItemSelectedListener = null;

    /**
     * Leaves every field at its default; Build starts from this state.
     */
    public SettingInfo(){}
    /**
     * Accepts nulls without checks, unlike Build.build().
     */
    public SettingInfo(int defaultSelection, Drawable iconDrawable, String itemName, String[] items, AdapterView.OnItemSelectedListener onItemSelectedListener){
        this.defaultSelection = defaultSelection;
        this.iconDrawable = iconDrawable;
        this.itemName = itemName;
        this.items = items;
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public int getDefaultSelection() {
        return defaultSelection;
    }

    public void setDefaultSelection(int defaultSelection) {
        this.defaultSelection = defaultSelection;
    }

    public Drawable getIconDrawable() {
        return iconDrawable;
    }

    public void setIconDrawable(Drawable iconDrawable) {
        this.iconDrawable = iconDrawable;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String[] getItems() {
        return items;
    }

    public void setItems(String[] items) {
        this.items = items;
    }

    public AdapterView.OnItemSelectedListener getOnItemSelectedListener() {
        return onItemSelectedListener;
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /**
     * Creates one SettingInfo up front. Each setter mutates it and returns the builder for
     * chaining. build returns that same instance, so calling a setter after build changes an
     * object that was already returned.
     */
    public static class Build{
        private final SettingInfo settingInfo;
        private Context context;

        public Build(Context context){
            this.context = context;
            settingInfo = new SettingInfo();
        }

        /**
         * The drawable is resolved at call time. A later setIconDrawalbe or setIconRes replaces
         * it, because the last call wins; the same holds for the name and item setters.
         */
        public Build setIconRes(int res){
            settingInfo.iconDrawable = context.getResources().getDrawable(res);
            return this;
        }

        public Build setIconDrawalbe(Drawable drawable){
            settingInfo.iconDrawable = drawable;
            return this;
        }

        /**
         * Resolved to a String immediately, so a later setName overrides it.
         */
        public Build setNameRes(int res){
            settingInfo.itemName = context.getString(res);
            return this;
        }

        public Build setName(String name){
            settingInfo.itemName = name;
            return this;
        }

        /**
         * Loads a string-array resource at call time.
         */
        public Build setSpinnerItemsRes(int res){
            settingInfo.items = context.getResources().getStringArray(res);
            return this;
        }

        public Build setSpinnerItems(String[] items){
            settingInfo.items = items;
            return this;
        }

        public Build setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener){
            settingInfo.onItemSelectedListener = listener;
            return this;
        }

        /**
         * Not checked against the number of items.
         */
        public Build setDefaultSelection(int positon){
            settingInfo.defaultSelection = positon;
            return this;
        }

        /**
         * Checks run in order: the default icon is assigned first, then the name is checked, then
         * the items. When both are missing, the name error is thrown, and the default icon has
         * already been stored.
         */
        public SettingInfo build() throws ParametersMissingException{
            if(settingInfo.iconDrawable == null){
                settingInfo.iconDrawable = context.getResources().getDrawable(R.drawable.icon_type_chat);
            }
            if(settingInfo.itemName == null){
                throw new ParametersMissingException("Miss setting item name");
            }
            if(settingInfo.items == null){
                throw new ParametersMissingException("Spinner content list is required");
            }
            return settingInfo;
        }
    }

    /**
     * A checked exception, so callers of build must catch or declare it.
     */
    public static class ParametersMissingException extends Exception{
        public ParametersMissingException(){
            super();
        }
        public ParametersMissingException(String message){
            super(message);
        }
    }
}
