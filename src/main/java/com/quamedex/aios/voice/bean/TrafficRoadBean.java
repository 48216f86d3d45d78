package com.quamedex.aios.voice.bean;

import java.util.List;

/**
 * Traffic map card (chat type 1008). Gson maps the engine's data.trafficstate.query.result
 * "result" object onto it: "destLocation" ("longitude,latitude" of the place asked about, empty
 * for a road) and "roads" [{"status": "0".."3", "polyline": "lng,lat;lng,lat;..."}]. Other keys
 * of the result (type, description, evaluation) are read by DataServiceNode itself.
 */
public class TrafficRoadBean extends BaseBean {
    private String destLocation;
    private List<RoadsBean> roads;

    public String getDestLocation() {
        return destLocation;
    }

    public void setDestLocation(String destLocation) {
        this.destLocation = destLocation;
    }

    public List<RoadsBean> getRoads() {
        return roads;
    }

    public void setRoads(List<RoadsBean> roads) {
        this.roads = roads;
    }

    @Override
    public String toString() {
        return "TrafficRoadBean{destLocation='" + destLocation + "', roads=" + roads + '}';
    }

    /**
     * One road stretch: its traffic status and its points.
     */
    public static class RoadsBean {
        private String status;
        private String polyline;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getPolyline() {
            return polyline;
        }

        public void setPolyline(String polyline) {
            this.polyline = polyline;
        }

        @Override
        public String toString() {
            return "RoadsBean{status='" + status + "', polyline='" + polyline + "'}";
        }
    }
}
