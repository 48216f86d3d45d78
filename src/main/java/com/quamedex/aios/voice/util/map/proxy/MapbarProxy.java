/*
 * Controls a navigation app through broadcasts and an explicit launch of its main activity. A
 * destination is sent as a JSON string in a broadcast extra. Locating first launches the app if it
 * is not running. Cancelling sends the same exit broadcast as closeMap, and searches go to the bus
 * tagged "mapbar".
 */
package com.quamedex.aios.voice.util.map.proxy;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.quavador.aios.BusClient;
import com.quavador.aios.common.bean.PoiBean;
import com.quamedex.aios.voice.util.APPUtil;
import com.quamedex.aios.voice.util.SendBroadCastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MapbarProxy extends MapProxy{

	private static final String TAG = "MapbarProxy";

	public MapbarProxy(Context context, int mapType) {
		super(context, mapType);
	}

	@Override
	public boolean closeMap() {
		Intent intent = new Intent();
		intent.setAction("android.intent.aciton.mapbar.exit.navi");
		intent.putExtra("mabar_exit_navi", true);
		context.sendBroadcast(intent);
		// Always returns true; whether the app actually exited is not checked.
		return true;
	}

	@Override
	public void startNavigation(PoiBean poiBean) {
		try {
			JSONObject json = new JSONObject();
			json.put("toPoi", poiBean.getName());
			// Coordinates are stored as strings, not numbers, e.g.
			// {"toPoi":"Station","toLongtitude":"121.5","toLatitude":"31.2"}.
			json.put("toLongtitude", String.valueOf(poiBean.getLongitude()));
			json.put("toLatitude", String.valueOf(poiBean.getLatitude()));
			String poiInfo = json.toString();
			SendBroadCastUtil.getInstance().sendBroadCast("android.intent.action.SEND_POIINFO", "poi_info", poiInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void openMap() {
		Intent mapbarIntent = new Intent("android.intent.action.MAIN");
		// Launches a fixed component, independent of the mapPackage read from Configs.
		ComponentName componetName = new ComponentName(
				"com.mapbar.android.carnavi", "com.mapbar.android.carnavi.activity.MainActivity");
		mapbarIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mapbarIntent.setComponent(componetName);
		context.startActivity(mapbarIntent);
	}

	@Override
	public void locate() {
		// The broadcast below follows startActivity at once, without waiting for the app to come
		// up.
		if(!APPUtil.getInstance().isRunning("com.mapbar.android.carnavi")) {
			openMap();
		}
		SendBroadCastUtil.getInstance().sendBroadCast("com.intent.action.req.mypoi", "", "");
	}

	@Override
	public void searchNavi(BusClient bus, String url, String sessionId) {
		bus.call("/data/navigation/poi/search", url.getBytes(), "mapbar".getBytes(), sessionId.getBytes());
	}

	@Override
	public void searchNearby(BusClient bus, String url, String sessionId) {
		bus.call("/data/nearby/poi/search", url.getBytes(), "mapbar".getBytes(), sessionId.getBytes());
	}

	@Override
	public void cancelNavigation() {
		closeMap();
	}


}
