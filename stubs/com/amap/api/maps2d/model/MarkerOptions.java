/*
 * Stand-in for the Amap 2D map SDK's MarkerOptions: position and snippet of a marker to add.
 */
package com.amap.api.maps2d.model;

public final class MarkerOptions {
    private LatLng mPosition;
    private String mSnippet;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        mSnippet = snippet;
        return this;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getSnippet() {
        return mSnippet;
    }
}
