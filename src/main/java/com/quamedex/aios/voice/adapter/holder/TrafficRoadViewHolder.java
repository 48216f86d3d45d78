/*
 * Renders a traffic chat card on an embedded AMap 2D map. Binding first clears the map, then does
 * one of two things. If a destination is given, it centres a marker there. Otherwise it draws each
 * road as a polyline coloured by its status. The map is created once per holder, so every bind
 * must start from clear(). firstLat is shared by onBind and addPolyLine and holds the last camera
 * target.
 */
package com.quamedex.aios.voice.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;
import com.quamedex.aios.voice.R;
import com.quamedex.aios.voice.bean.ChatRecord;
import com.quamedex.aios.voice.bean.TrafficRoadBean;
import com.quamedex.aios.voice.ui.view.CustomMapView;
import com.quamedex.aios.voice.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class TrafficRoadViewHolder extends BaseViewHolder {

    private static final String TAG = TrafficRoadViewHolder.class.getSimpleName();
    private Context mContext;
    private CustomMapView mMapView;
    MarkerOptions defaultMarker;
    private AMap aMap;
    private RelativeLayout mTrafficLayout;
    /**
     * Camera target. It is set from the destination, or from the first point of each drawn road,
     * so the last road drawn wins.
     */
    private LatLng firstLat;


    public TrafficRoadViewHolder(Context mContext, ViewGroup parent) {
        super(LayoutInflater.from(mContext).inflate(R.layout.item_chat_traffic_road, parent, false));
        this.mContext = mContext;
        mMapView = itemView.findViewById(R.id.mapview_traffic_road);
        aMap = mMapView.getMap();
        mMapView.setNestedpParent(parent);
        // The MapView needs onCreate before it draws; passing null means no saved state is
        // restored.
        mMapView.onCreate(null);
    }


    @Override
    public void onBind(ChatRecord record, boolean showLoading, int position, int itemCount) {
        TrafficRoadBean mTrafficBean = (TrafficRoadBean) record.baseBean;

        // The holder is recycled, so markers and polylines from an earlier record are removed
        // first.
        aMap.clear();
        if (!TextUtils.isEmpty(mTrafficBean.getDestLocation())) {
            // Coordinates arrive as "longitude,latitude", so "116.4,39.9" becomes LatLng(39.9,
            // 116.4).
            String[] latitude_longitude = mTrafficBean.getDestLocation().split(",");
            firstLat = new LatLng(Double.valueOf(latitude_longitude[1]), Double.valueOf(latitude_longitude[0]));
            LogUtils.e(TAG, "周边路况的位置 " + firstLat.toString());
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(firstLat, 15));
            //设置地标
            if (defaultMarker == null) {
                // One MarkerOptions is kept for the holder's life, and only its position changes
                // on each bind.
                defaultMarker = new MarkerOptions().snippet("DefaultMarker");
            }
            defaultMarker.position(firstLat);
            aMap.addMarker(defaultMarker);
            aMap.setTrafficEnabled(true);
            if (LogUtils.DEBUG) {
                List<Marker> m = aMap.getMapScreenMarkers();
                for (Marker item : m) {
                    LogUtils.e("latitude " + item.getPosition().latitude + " longitude " + item.getPosition().longitude);
                }
            }
        } else {
            // Status "0" to "3" picks one of four colours; a road with any other status draws
            // nothing.
            for (int i = 0; i < mTrafficBean.getRoads().size(); i++) {
                TrafficRoadBean.RoadsBean road = mTrafficBean.getRoads().get(i);
                if (road.getStatus().equals("3")) {
                    addPolyLine(mContext.getResources().getColor(R.color.traffic_3), road);
                } else if (road.getStatus().equals("2")) {
                    addPolyLine(mContext.getResources().getColor(R.color.traffic_2), road);
                } else if (road.getStatus().equals("1")) {
                    addPolyLine(mContext.getResources().getColor(R.color.traffic_1), road);
                } else if (road.getStatus().equals("0")) {
                    addPolyLine(mContext.getResources().getColor(R.color.traffic_0), road);
                }
            }

        }
    }

    private void addPolyLine(int color, TrafficRoadBean.RoadsBean road) {
        // The polyline is a ";"-separated list of "longitude,latitude" pairs, parsed the same way
        // as the destination.
        String[] ploylines = road.getPolyline().split(";");
        List<LatLng> latLngs = new ArrayList<>();
        // Thins long roads by keeping every num-th point. For example, 100 points gives num 2,
        // keeping indices 0, 2, …, 98 (50 points). Under 40 points gives num 0, which is raised to
        // 1 so every point is kept.
        int num = ploylines.length / 40;
        if (num == 0) num = 1;
        for (int j = 0; j < ploylines.length; j++) {
            if (j % num == 0) {
                String[] lat_log = ploylines[j].split(",");
                latLngs.add(new LatLng(Double.valueOf(lat_log[1]), Double.valueOf(lat_log[0])));

                if (j == 0)
                    firstLat = new LatLng(Double.valueOf(lat_log[1]), Double.valueOf(lat_log[0]));
            }
        }
        // Moves the camera to this road's first point at zoom 15, before the line is added.
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(firstLat, 15));
        aMap.addPolyline(new PolylineOptions().addAll(latLngs).width(4).color(color));
    }




}
