/*
 * Stand-in for the Amap 2D map SDK's AMap, the map a MapView renders: it draws nothing and keeps
 * what it is told (camera, markers, lines, traffic layer) so a caller's effect can be seen.
 */
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<PolylineOptions> mPolylines = new ArrayList<>();
    private LatLng mCameraTarget;
    private float mCameraZoom;
    private boolean mTrafficEnabled;

    AMap() {
    }

    /** Removes the markers and lines. */
    public void clear() {
        mMarkers.clear();
        mPolylines.clear();
    }

    public void animateCamera(CameraUpdate update) {
        mCameraTarget = update.target;
        mCameraZoom = update.zoom;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition(), options.getSnippet());
        mMarkers.add(marker);
        return marker;
    }

    public void addPolyline(PolylineOptions options) {
        mPolylines.add(options);
    }

    public void setTrafficEnabled(boolean enabled) {
        mTrafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return mTrafficEnabled;
    }

    /** The markers on the map; with nothing rendered, every marker added counts as on screen. */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(mMarkers);
    }

    public List<PolylineOptions> getPolylines() {
        return new ArrayList<>(mPolylines);
    }

    /** Where the last camera move went, null before any. */
    public LatLng getCameraTarget() {
        return mCameraTarget;
    }

    public float getCameraZoom() {
        return mCameraZoom;
    }
}
