/*
 * Stand-in for the Baidu location SDK's BDLocation: one position report of the stand-in device.
 */
package com.baidu.location;

public class BDLocation {

    /**
     * The fix codes here are 1, 2 and 3, unlike the Baidu SDK, where GPS, network and offline
     * fixes are 61, 161 and 66.
     */
    public static final int TypeGpsLocation = 1;
    public static final int TypeNetWorkLocation = 2;
    public static final int TypeOffLineLocation = 3;

    private final String locationID;
    private final int locType;
    private final double latitude;
    private final double longitude;
    private final String time;
    private final String city;

    BDLocation(String locationID, int locType, double latitude, double longitude, String time, String city) {
        this.locationID = locationID;
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
        this.city = city;
    }

    public String getLocationID() {
        return locationID;
    }

    public int getLocType() {
        return locType;
    }

    public String getLocTypeDescription() {
        switch (locType) {
            case TypeGpsLocation:
                return "GPS fix";
            case TypeNetWorkLocation:
                return "network fix";
            case TypeOffLineLocation:
                return "offline fix";
            default:
                return "no fix";
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getTime() {
        return time;
    }

    public String getCity() {
        return city;
    }

    @Override
    public String toString() {
        return "BDLocation{" + locationID + ", type " + locType + ", " + latitude + "," + longitude
                + ", " + time + ", " + city + "}";
    }
}
