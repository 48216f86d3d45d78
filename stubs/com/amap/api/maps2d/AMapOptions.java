/*
 * Stand-in for the Amap 2D map SDK's AMapOptions: the options a MapView is created with (none are
 * read by the callers).
 */
package com.amap.api.maps2d;

public class AMapOptions {
}
