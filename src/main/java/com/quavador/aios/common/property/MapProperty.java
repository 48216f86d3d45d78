/*
 * Groups map and navigation constants into nested holder classes. It holds int codes for search
 * kind and zoom direction, and case-sensitive strings for route strategies and map display modes.
 */
package com.quavador.aios.common.property;

/**
 * 导航控制参数
 * 
 * 
 */
public class MapProperty {
    /**
     * 导航和搜索地点属性，0：表示导航地点，1：表示搜索附近
     */
    public static final class SearchProperty {
        /**
         * NONE is set apart from the values 0 and 1, so it cannot be mistaken for navigation or
         * nearby search.
         */
        public static final int NAVIGATION = 0;
        public static final int NEARBY = 1;
        public static final int NONE = 153;
    }

    /**
     * 路线规划策略 type
     */
    public static final class SupportedRoutePlanningStrategy {
        /**
         * Route strategy names are plain strings, so any comparison must match the exact spelling
         * and case.
         */
        public static final String DRIVING_HIGHWAY = "DrivingHighWay";
        public static final String DRIVING_NO_HIGHWAY = "DrivingNoHighWay";
        public static final String DRIVING_AVOID_CONGESTION = "DrivingAvoidCongestion";
        public static final String DRIVING_SAVE_MONEY = "DrivingSaveMoney";
    }

    /**
     * 地图模式操作 type
     * 具体取值：2D、3D、Day、Night、NorthUp、HeadUp(大小写对应)
     */
    public static final class MapOperateModel {
        public static final String MAP_OPERATE_2D = "2D";
        public static final String MAP_OPERATE_3D = "3D";
        public static final String MAP_OPERATE_DAY = "Day";
        public static final String MAP_OPERATE_NIGHT = "Night";
        public static final String MAP_OPERATE_NORTH_UP = "NorthUp";
        public static final String MAP_OPERATE_HEAD_UP = "HeadUp";
    }

    /**
     * 地图缩放 type 0为缩小 1为放大
     */
    public static final class ZoomProperty {
        public static final int ZOOM_OUT = 0;
        public static final int ZOOM_IN = 1;
    }

}
