/*
 * Stand-in for the Amap 2D map SDK's Marker: a marker on the map, fixed when added.
 */
package com.amap.api.maps2d.model;

public final class Marker {
    private final LatLng mPosition;
    private final String mSnippet;

    public Marker(LatLng position, String snippet) {
        mPosition = position;
        mSnippet = snippet;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getSnippet() {
        return mSnippet;
    }
}
