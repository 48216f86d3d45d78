/*
 * Stand-in for the Amap 2D map SDK's MapView: a FrameLayout (so it can be inflated from a layout)
 * holding one AMap; it renders no tiles.
 */
package com.amap.api.maps2d;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final AMap mMap = new AMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MapView(Context context, AMapOptions options) {
        super(context);
    }

    public AMap getMap() {
        return mMap;
    }

    /** The map's lifecycle start; savedInstanceState may be null. Nothing is rendered, so nothing is set up. */
    public void onCreate(Bundle savedInstanceState) {
    }
}
