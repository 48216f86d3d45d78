/*
 * Keeps the device's current position for the voice service in two ways: it reads and writes the
 * position as JSON through an RPC key on the TTS node, and it runs Android location updates that
 * feed registered callbacks. A singleton holds one LocationManager, one shared listener and a
 * callback list guarded by a lock. Registering a callback starts updates through locate(), and
 * removing the last callback stops them and clears the active provider. Each fix goes through
 * getAddress and then, when that gives nothing, an HTTP reverse-geocode request; notify() then
 * hands the location and addresses to a copy of the callback list.
 */
package com.quamedex.aios.voice.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.quavador.ailog.AILog;
import com.quavador.aios.BusClient;
import com.quavador.aios.common.bean.PoiBean;
import com.quamedex.aios.voice.AdapterApplication;
import com.quamedex.aios.voice.control.UiEventDispatcher;
import com.quamedex.aios.voice.node.TTSNode;
import com.quamedex.bases.net.request.HttpUtils;
import com.quamedex.bases.net.request.Request;
import com.quamedex.bases.net.request.RequestCallback;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationUtil {

    private static final String TAG = "LocationUtil";
    private static final int MAX_RESULTS = 5;

    /**
     * Milliseconds (1000 * 60 = 60000), passed as the minimum update interval to both the GPS and
     * the network requests.
     */
    private static final long MIN_TIME = 1000 * 60;// 60S更换一次地址

    /**
     * Metres, used only for network requests; GPS requests pass 0, so for GPS only MIN_TIME spaces
     * the updates.
     */
    private static final float MIN_DISTANCE = 100;// 100m更换一次地址
    /**
     * Guarded by synchronizing on the list itself; notify iterates over a copy taken under that
     * lock.
     */
    private List<LocationCallBack> mLocationCallBacks = new LinkedList<>();
    private LocationManager mLocationManager;
    /**
     * Holds "gps", "network" or null; locate() does nothing while it is "gps", and it is reset to
     * null when the last callback is removed.
     */
    private String mCurLocationProvider = null;// 当前使用的定位提供者

    private LocationUtil() {
        initLM();
    }

    /**
     * The holder class is initialised on the first getInstance call, so the constructor and its
     * LocationManager lookup run lazily, and the JVM's class-initialisation lock makes this single
     * creation thread-safe.
     */
    private static class InstanceHolder {
        private static LocationUtil INSTANCE = new LocationUtil();
    }

    /**
     * Fetches the system service only once; later calls from autoAssistLocation and
     * registerLocationCallback leave the existing manager in place.
     */
    private void initLM() {
        if (mLocationManager == null) {
            mLocationManager = (LocationManager) AdapterApplication.getContext().getSystemService(Context.LOCATION_SERVICE);
        }
    }

    public static LocationUtil getInstance() {
        return InstanceHolder.INSTANCE;
    }


    /**
     * Reads the saved position written by setLocation, and returns null when the RPC returns no
     * bytes, an empty array or the text "nil".
     */
    public static PoiBean getLocation() {
        BusClient.RPCResult rpcResult = TTSNode.getInstance().call("/keys/mylocation", "get");
        // This "nil" check decodes with the platform default charset, while the parse below
        // decodes as UTF-8.
        if (rpcResult.retval == null || (rpcResult.retval.length == 0) || new String(rpcResult.retval).equals("nil")) {
            return null;
        }

        PoiBean poi = new PoiBean();
        try {
            // On a parse failure the exception is only printed and a PoiBean is still returned,
            // holding whatever fields were set before the failure; a missing coordinate comes back
            // from optDouble as NaN.
            JSONObject result = new JSONObject(new String(rpcResult.retval, "utf-8"));
            AILog.d(TAG, "获取定位信息：rpc.retval " + new String(rpcResult.retval, "utf-8"));
            poi.setName(result.optString("name"));
            poi.setCityName(result.optString("city"));
            poi.setLatitude(result.optDouble("latitude"));
            poi.setLongitude(result.optDouble("longitude"));
            poi.setAddress(result.optString("address"));
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For map types 6 and 1 the coordinates are replaced by the gcj02_To_Bd09 result, while
        // name, city and address stay as read, so setLocation stores raw values and the conversion
        // happens only on read.
        if (PreferenceHelper.getInstance().getCurrentMapType() == 6 ||
                PreferenceHelper.getInstance().getCurrentMapType() == 1) {
            PoiBean gcjPoi = PoiBean.gcj02_To_Bd09(poi.getLatitude(), poi.getLongitude());
            poi.setLongitude(gcjPoi.getLongitude());
            poi.setLatitude(gcjPoi.getLatitude());
        }
        return poi;

    }


    /**
     * 保存车机当前定位
     */
    public static void setLocation(PoiBean p) {

        // A null position is ignored without any RPC call.
        if (p != null) {
            AILog.i(TAG, "更新定位数据  p.getLongitude():" + p.getLongitude());
            AILog.i(TAG, "更新定位数据  p.getLatitude():" + p.getLatitude());
            AILog.i(TAG, "更新定位数据  p.getAddress():" + p.getAddress());
            AILog.i(TAG, "更新定位数据  p.getCityName():" + p.getCityName());
            AILog.i(TAG, "更新定位数据  p.getName():" + p.getName());
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name", p.getName());
                jsonObject.put("city", p.getCityName());
                jsonObject.put("latitude", p.getLatitude());
                jsonObject.put("longitude", p.getLongitude());
                jsonObject.put("address", p.getAddress());
                // Writes the same five keys that getLocation reads back, so the two methods
                // round-trip through "/keys/mylocation".
                TTSNode.getInstance().call("/keys/mylocation", "set", jsonObject.toString());
                AILog.d(TAG, "/keys/mylocation :" + jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 自动辅助定位, 执行locateCount次后或定位了duration毫秒后会自动停止定位
     */
    public void autoAssistLocation(long duration, final int locateCount) {

        // Without fine-location permission on API 23+, the method returns before anything is
        // registered or scheduled; below API 23 the check is skipped.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(AdapterApplication.getContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Log.e(TAG, "have not android.permission.ACCESS_FINE_LOCATION permission...");
                return;
            }
        }

        final LocationCallBack locationCallBack = new LocationCallBack() {

            // Belongs to this one callback instance and counts only fixes that led to a saved
            // address.
            private AtomicInteger curLocateCount = new AtomicInteger(0);

            @Override
            public void onLocationReturn(Location location, List<Address> addresses) {
                if (null != location) {
                    PoiBean poi = null;
                    // Takes the first address with a non-empty locality and a non-empty first
                    // address line; if no address qualifies, poi stays null and nothing is saved
                    // or broadcast for this fix.
                    if (addresses != null && addresses.size() > 0) {// 有地址信息
                        for (Address address : addresses) {
                            if (address == null || TextUtils.isEmpty(address.getLocality())) {
                                continue;
                            }
                            String fullAddress = address.getAddressLine(0);
                            if (TextUtils.isEmpty(fullAddress)) continue;
                            poi = new PoiBean();
                            poi.setCityName(address.getLocality());
                            poi.setLatitude(location.getLatitude());
                            poi.setLongitude(location.getLongitude());
                            poi.setAddress(fullAddress);
                            poi.setName(fullAddress);

                            LocationUtil.setLocation(poi);

                            // A locateCount of 0 or less means no count limit. With locateCount 3,
                            // the third saved address unregisters the callback, and this fix's
                            // broadcast still goes out after that.
                            if (locateCount > 0 && curLocateCount.incrementAndGet() >= locateCount) {
                                unregisterLocationCallback(this);
                            }

                            LocalBroadcastManager.getInstance(AdapterApplication.getContext()).sendBroadcast(
                                    new Intent("gps_location")
                                            .putExtra("location", location)
                                            .putExtra("address", address));
                            // Stops after one address, so each fix is saved and broadcast at most
                            // once.
                            break;
                        }

                        Log.e(TAG, "onLocationReturn --> location result : location = " + location + " | poi = " + poi);
                    } else
                        Log.e(TAG, "onLocationReturn --> addresses is null or size = 0.  addresses = " + addresses);
                } else {
                    Log.e(TAG, "onLocationReturn --> location is null");
                }
            }
        };
        // registerLocationCallback already calls initLM and locate, so the two calls that follow
        // repeat that work; locate returns at once if GPS is already active.
        registerLocationCallback(locationCallBack);
        initLM();
        locate();// 定位

        // A duration of 0 or less means no timeout. The timer removes the callback even if the
        // count limit already removed it, which leaves the list unchanged, and it still sends the
        // cancel status broadcast.
        if (duration > 0) {
            UiEventDispatcher.getMainThreadHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    unregisterLocationCallback(locationCallBack);

                    LocalBroadcastManager.getInstance(AdapterApplication.getContext()).sendBroadcast(
                            new Intent("gps_location_status").putExtra("status", "cancel locate..."));

                    Log.e(TAG, "locate duration timeout, remove location callback.");
                }
            }, duration);
        }
    }

    /**
     * Removing the listener first keeps it from being registered twice. GPS is chosen whenever the
     * device has a GPS provider and network is the fallback; getProvider returns null only when
     * the provider does not exist, not when it is disabled.
     */
    private void locate() {
        if (mCurLocationProvider != null && "gps".equals(mCurLocationProvider)) {
            return;
        }
        mLocationManager.removeUpdates(mLocationListener);
        String gpsProvider = LocationManager.GPS_PROVIDER;
        String netProvider = LocationManager.NETWORK_PROVIDER;

        LocationProvider objGPSProvider = mLocationManager.getProvider(gpsProvider);
        LocationProvider netProviderObj = mLocationManager.getProvider(netProvider);

        Log.e(TAG, "GPSProvider = " + objGPSProvider + " | netProvider = " + netProviderObj);

        if (objGPSProvider != null) {
            gpsLocation(mLocationManager);
        } else if (netProviderObj != null) {
            netWorkLocation(mLocationManager, netProviderObj);
        } else {
            Log.e(TAG, "have not available LocationProvider...");
        }
    }

    /**
     * Shared by every callback. It is the only listener passed to requestLocationUpdates and
     * removeUpdates, so removing it stops all updates at once.
     */
    private LocationListener mLocationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                // getAddress returns null, so every non-null fix takes the HTTP lookup branch
                // below.
                List<Address> addresses = getAddress(location.getLatitude(),
                        location.getLongitude());
                if (addresses != null && addresses.size() > 0) {
                    LocationUtil.this.notify(addresses, location);
                } else {// 没有地址信息时使用谷歌api查询
                    // The query uses the converted coordinates, with gps[0] going into the
                    // latitude slot and gps[1] into the longitude slot; the base address must end
                    // with a slash because the path is appended directly.
                    double[] gps = CoordinateConverter.wgs2GCJ(location.getLatitude(),
                            location.getLongitude());

                    Log.e(TAG, "use google api request query address.");

                    // setting: -Dgeocode.server points the lookup elsewhere (tests and the start: this machine)
                    String url = String.format("%3$smaps/api/geocode/json?latlng=%1$s,%2$s&sensor=true", gps[0], gps[1],
                            System.getProperty("geocode.server", "http://maps.google.cn/"));
                    Log.e(TAG, "url = " + url);
                    Request request = new Request.Builder().method("GET").url(url).callback(new RequestCallback<String>() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                Log.e(TAG, "onFinish = " + response);
                                JSONObject jsonObj = new JSONObject(response);
                                JSONArray resultArr = jsonObj.optJSONArray("results");

                                // The Address keeps the raw fix coordinates, not the converted
                                // ones. If "results" is empty, it has no address line or locality,
                                // so the autoAssistLocation callback skips it.
                                Address address = new Address(Locale.getDefault());
                                address.setLatitude(location.getLatitude());
                                address.setLongitude(location.getLongitude());

                                if (resultArr != null && resultArr.length() > 0) {
                                    JSONObject resultObj = resultArr.optJSONObject(0);
                                    if (resultObj != null) {
                                        JSONArray addressComponentsArr = resultObj.optJSONArray("address_components");
                                        // getString throws when "formatted_address" is missing;
                                        // the catch below then swallows it and no callback is
                                        // notified for this fix.
                                        address.setAddressLine(0, resultObj.getString("formatted_address"));

                                        if (addressComponentsArr != null && addressComponentsArr.length() > 0) {
                                            for (int i = 0, length = addressComponentsArr.length(); i < length; i++) {
                                                JSONObject addressComponentsObj = addressComponentsArr.optJSONObject(i);
                                                if (addressComponentsObj != null) {
                                                    JSONArray typesArr = addressComponentsObj.optJSONArray("types");
                                                    if (typesArr != null && typesArr.length() > 0) {
                                                        for (int j = 0, count = typesArr.length(); j < count; j++) {
                                                            String type = typesArr.getString(j);

                                                            // A component may list several types, and each
                                                            // matching type sets its field; a later component
                                                            // with the same type overwrites an earlier one.
                                                            if ("country".equals(type)) {// 国家
                                                                address.setCountryName(addressComponentsObj.getString("long_name"));
                                                                address.setCountryCode(addressComponentsObj.getString("short_name"));
                                                            } else if ("administrative_area_level_1".equals(type)) {// 省份
                                                                address.setAdminArea(addressComponentsObj.getString("long_name"));
                                                            } else if ("locality".equals(type)) {// 地区
                                                                address.setLocality(addressComponentsObj.getString("long_name"));
                                                            } else if ("sublocality".equals(type)) {// 子区域
                                                                address.setSubLocality(addressComponentsObj.getString("long_name"));
                                                            } else if ("route".equals(type)) {// 道路
                                                                address.setThoroughfare(addressComponentsObj.getString("long_name"));
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                List<Address> addresses = new ArrayList<Address>();
                                addresses.add(address);
                                LocationUtil.this.notify(addresses, location);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            // A failed request is only logged, so callbacks never hear about this
                            // fix.
                            Log.e(TAG, "query address request failed", e);
                        }
                    }).build();
                    HttpUtils.get().request(request);
                }
            }
            // Logged for every call, including a null location and fixes still waiting on the HTTP
            // lookup.
            Log.e(TAG, "onLocationChanged --> location : " + location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.e(TAG, "onStatusChanged --> provider : " + provider + " status : " + status);
        }

        @Override
        public void onProviderEnabled(String provider) {
            // Re-running locate() here can switch an active network session to GPS once GPS
            // becomes available.
            locate();
            Log.e(TAG, provider + " enabled");
        }

        @Override
        public void onProviderDisabled(String provider) {
            // Only a disabled GPS falls back to network; a disabled network provider is just
            // logged.
            if (provider.equals(LocationManager.GPS_PROVIDER)) {
                netWorkLocation(null, null);
            }
            Log.e(TAG, provider + " disabled");
        }

    };

    // GPS定位
    private void gpsLocation(LocationManager locationMgr) {
        // Marks the session as "gps", which makes later locate() calls return early until the last
        // callback is removed.
        locationMgr.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                MIN_TIME, 0, mLocationListener);
        mCurLocationProvider = "gps";
        Log.e(TAG, "use gpsLocation...");
        LocalBroadcastManager.getInstance(AdapterApplication.getContext()).sendBroadcast(
                new Intent("gps_location_status").putExtra("status", "开始定位 -- GPS"));
    }

    /**
     * Accepts a null manager, as onProviderDisabled passes, and fetches the system service itself
     * in that case.
     */
    private void netWorkLocation(LocationManager locationMgr, LocationProvider netProviderObj) {
        if (locationMgr == null) {
            locationMgr = (LocationManager) AdapterApplication.getContext().getSystemService(Context.LOCATION_SERVICE);
        }

        // Returns without requesting updates when no provider object was given and the device has
        // no network provider.
        if (netProviderObj == null && mLocationManager.getProvider(LocationManager.NETWORK_PROVIDER) == null) {
            return;
        }

        locationMgr.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                MIN_TIME, MIN_DISTANCE, mLocationListener);
        mCurLocationProvider = "network";
        Log.e(TAG, "use networkLocation...");
        LocalBroadcastManager.getInstance(AdapterApplication.getContext()).sendBroadcast(
                new Intent("gps_location_status").putExtra("status", "开始定位 -- NETWORK"));
    }


    /**
     * Copying under the lock lets a callback unregister itself during delivery, as the
     * autoAssistLocation callback does, without disturbing the loop.
     */
    private void notify(List<Address> addresses, Location location) {
        List<LocationCallBack> callBacks;
        synchronized (mLocationCallBacks) {
            callBacks = new ArrayList<LocationCallBack>(mLocationCallBacks);
        }
        for (LocationCallBack callBack : callBacks) {
            callBack.onLocationReturn(location, addresses);
        }
    }


    /**
     * 空接口, 始终返回null
     */
    public List<Address> getAddress(double lat, double lng) {
        new Geocoder(AdapterApplication.getContext(),
                Locale.getDefault());
        return null;
    }

    /**
     * 注册位置信息改变事件
     *
     * @see #unregisterLocationCallback(LocationCallBack)
     */
    public void registerLocationCallback(LocationCallBack callback) {
        // A null callback is ignored. locate() runs before the duplicate check, so registering a
        // callback that is already in the list still restarts location.
        if (callback == null) return;
        initLM();
        locate();
        synchronized (mLocationCallBacks) {
            if (mLocationCallBacks.contains(callback)) return;
            mLocationCallBacks.add(callback);
        }
    }

    /**
     * 取消注册位置信息改变事件
     *
     * @see #registerLocationCallback(LocationCallBack)
     */
    public void unregisterLocationCallback(LocationCallBack callback) {
        if (callback == null) return;
        synchronized (mLocationCallBacks) {
            try {
                mLocationCallBacks.remove(callback);
            } catch (Exception e) {
            }
            // The size check runs even when the callback was absent, so unregistering from an
            // empty list still calls removeUpdates. Clearing the provider lets the next
            // registration start location again.
            if (mLocationCallBacks.size() == 0) {
                mLocationManager.removeUpdates(mLocationListener);
                mCurLocationProvider = null;
            }
        }
    }

    /**
     * Implementations may get a null location or null or empty addresses; the autoAssistLocation
     * callback checks for each case.
     */
    public interface LocationCallBack {
        void onLocationReturn(Location location, List<Address> addresses);
    }


}
