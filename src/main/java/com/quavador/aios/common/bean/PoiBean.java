package com.quavador.aios.common.bean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * A place: a search result, a navigation destination, home or company, or the car's own
 * position. Distance is in metres.
 */
public class PoiBean {

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    //名称
    private String name;
    //目的地名称
    private String dstName;
    //地址
    private String address;
    //城市
    private String cityName;
    private double latitude;
    private double longitude;
    //距离（米）
    private int distance;
    //电话
    private String telephone;

    public PoiBean() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDstName() {
        return dstName;
    }

    public void setDstName(String dstName) {
        this.dstName = dstName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    /**
     * The distance for a list row: metres below 1 km ("850m"), else km to one decimal ("1.2km").
     */
    public String getDisplayDistance() {
        if (distance < 1000) {
            return distance + "m";
        }
        return String.format(Locale.US, "%.1fkm", distance / 1000.0);
    }

    /**
     * name, dst_name, address, city, latitude, longitude, distance and tel; unset texts are left
     * out.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("name", name);
        jsonObject.put("dst_name", dstName);
        jsonObject.put("address", address);
        jsonObject.put("city", cityName);
        jsonObject.put("latitude", latitude);
        jsonObject.put("longitude", longitude);
        jsonObject.put("distance", distance);
        jsonObject.put("tel", telephone);
        return jsonObject;
    }

    /**
     * toJson as text, as a bus message carries it.
     */
    public String toJsonString() throws JSONException {
        return toJson().toString();
    }

    /**
     * Converts a GCJ-02 coordinate to Baidu's BD-09.
     */
    public static PoiBean gcj02_To_Bd09(double lat, double lon) {
        double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * X_PI);
        PoiBean poiBean = new PoiBean();
        poiBean.setLongitude(z * Math.cos(theta) + 0.0065);
        poiBean.setLatitude(z * Math.sin(theta) + 0.006);
        return poiBean;
    }

    @Override
    public String toString() {
        return "PoiBean{" +
                "name='" + name + '\'' +
                ", address='" + address + '\'' +
                ", cityName='" + cityName + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", distance=" + distance +
                '}';
    }
}
