/*
 * Stand-in for the Amap 2D map SDK's MapView: a FrameLayout (so it can be inflated from a layout)
 * holding one AMap. It renders no tiles: where the map would be it shows a plain placeholder, a
 * solid block with the word 地图 (map), so the card that holds it is seen.
 */
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MapView extends FrameLayout {

    private final AMap mMap = new AMap();

    public MapView(Context context) {
        super(context);
        showPlaceholder();
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        showPlaceholder();
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        showPlaceholder();
    }

    public MapView(Context context, AMapOptions options) {
        super(context);
        showPlaceholder();
    }

    private void showPlaceholder() {
        setBackgroundColor(Color.parseColor("#3E5C76"));
        TextView word = new TextView(getContext());
        word.setText("地图");
        word.setTextColor(Color.WHITE);
        word.setTextSize(24);
        addView(word, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public AMap getMap() {
        return mMap;
    }

    /** The map's lifecycle start; savedInstanceState may be null. Nothing is rendered, so nothing is set up. */
    public void onCreate(Bundle savedInstanceState) {
    }
}
