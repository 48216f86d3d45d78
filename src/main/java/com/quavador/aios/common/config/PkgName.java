/*
 * Groups package-name strings by app category in three nested classes, map, music and other, so a
 * package string can be checked with equals against each category's entries.
 */
package com.quavador.aios.common.config;

/**
 *
 * A util class , contain some app package name
 * this package name is used to compare and determine the appName
 * AMAP:高德地图
 * BAIDU_NAVI:百度地图
 * MUSIC_KUWO:酷我音乐
 *
 */
public class PkgName {
	public static class MapPkgName {
		public static final String AMAP = "com.autonavi.minimap";
		public static final String AUTO_AMAP_LITE = "com.autonavi.amapautolite";
		public static final String AUTO_AMAP = "com.autonavi.amapauto";
		public static final String BAIDU_NAVI = "com.baidu.navi";
		public static final String BAIDU_MAP = "com.baidu.BaiduMap";
		public static final String MAP_BAR = "com.mapbar.android.carnavi";
		public static final String CARE_LAND = "cld.navi.k3618.mainframe";
		public static final String WECAR_NAVI = "com.tencent.wecarnavi";
	}
	
	public static class MusicPkgName {
		public static final String MUSIC_KUWO = "cn.kuwo.kwmusiccar";
		public static final String MUSIC_TING = "com.ximalaya.ting.android.car";
		public static final String MUSIC_AIOS = "com.quavador.aios.music";
		/**
		 * FM_LOCAL and MUSIC_LOCAL are static but not final, so unlike the other fields they are
		 * not compile-time constants: each read sees the latest assignment, and they cannot serve
		 * as switch case labels.
		 */
		public static String FM_LOCAL = "";
		public static String MUSIC_LOCAL = "";
	}

	public static class OtherPkgName {
		public static final String CAR_RECORDER = "com.softwinner.fireeye";
		public static final String TIRE_PRESSURE = "com.lva.tpms";

	}

}
