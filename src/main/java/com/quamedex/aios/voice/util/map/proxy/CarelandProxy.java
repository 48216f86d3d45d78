/*
 * Controls a navigation app entirely through broadcasts. Fixed actions start the app, exit it and
 * request a route, and a voice-order broadcast carries a numeric order code plus a string array.
 * Searches go to the bus tagged "careland". Route optimisation is not offered and is answered with
 * the base class's spoken unsupported tip.
 */
package com.quamedex.aios.voice.util.map.proxy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quavador.aios.BusClient;
import com.quavador.aios.common.bean.PoiBean;
import com.quamedex.aios.voice.node.CustomizeNode;

public class CarelandProxy extends MapProxy{
	private static final String TAG = "CarelandProxy";

	/**
	 * Bundle keys and the broadcast action used by sendVoiceOrderMessage.
	 */
	private final String VOICEORDER_ARRAY_PARAM = "VOICEORDER_ARRAY_PARAM";
	private final String ACTION_TYPE = "VOICEORDER_ACTION_TYPE";
	private final String ACTION = "CLD.NAVI.MSG.VOICEORDER";

	/**
	 * Order codes sent as the action type; the callers pair each one with the argument array
	 * {"1.0", ""}.
	 */
	private static final int CLD_VOICE_ORDER_CANCEL = 20;
	private static final int CLD_VOICE_ORDER_MAPBIG = 26;
	private static final int CLD_VOICE_ORDER_MAPSMALL = 27;


	public CarelandProxy(Context context, int mapType) {
		super(context, mapType);
	}

	@Override
	public void startNavigation(PoiBean poiBean) {
		Intent mIntent = new Intent("android.NaviOne.CldStdTncReceiver");
		// The extra is one parenthesised string with latitude, then longitude, then name, e.g.
		// "(TNC11,D31.2,121.5,Station)". A name containing a comma is inserted unchanged.
		mIntent.putExtra("CLDTNC", "(TNC11,D" + poiBean.getLatitude() + "," + poiBean.getLongitude()
				+ "," + poiBean.getName() + ")");
		context.sendBroadcast(mIntent);
	}

	@Override
	public boolean closeMap() {
		Intent mIntent = new Intent("android.NaviOne.AutoExitReceiver");
		context.sendBroadcast(mIntent);
		// Returns true as soon as the broadcast is sent; nothing confirms that the app exited.
		return true;

	}

	@Override
	public void locate() {
		Intent mIntent = new Intent("android.NaviOne.AutoStartReceiver");
		mIntent.putExtra("CMD", "Start");
		context.sendBroadcast(mIntent);

	}

	@Override
	public void searchNavi(BusClient busClient, String url, String sessionId) {
		busClient.call("/data/navigation/poi/search", url.getBytes(), "careland".getBytes(),
				sessionId.getBytes());
	}

	@Override
	public void searchNearby(BusClient busClient, String url, String sessionId) {
		busClient.call("/data/nearby/poi/search", url.getBytes(), "careland".getBytes(),
				sessionId.getBytes());
	}

	@Override
	public void openMap() {
		// Same broadcast and extra as locate, so opening the map and locating behave identically
		// here.
		Intent mIntent = new Intent("android.NaviOne.AutoStartReceiver");
		mIntent.putExtra("CMD", "Start");
		context.sendBroadcast(mIntent);

	}

	@Override
	public void cancelNavigation() {
		sendVoiceOrderMessage(CLD_VOICE_ORDER_CANCEL, new String[]{"1.0", ""});
	}

	@Override
	public void optimizeRoute(String strategy) {
		nonSupport();

	}

	@Override
	public String zoom(boolean silent, int type) {
		// Type 1 zooms in and any other value, including 0, zooms out. The returned tip follows
		// the same choice.
		sendVoiceOrderMessage(type == 1 ? CLD_VOICE_ORDER_MAPBIG : CLD_VOICE_ORDER_MAPSMALL, new String[]{"1.0", ""});
		return CustomizeNode.getTtsTipById(type == 1 ? "tips_zoom_in" : "tips_zoom_out");
	}

    private void sendVoiceOrderMessage(int actionType, String[] args) {
        Bundle bundle = new Bundle();
        bundle.putInt(ACTION_TYPE, actionType);
        // A null array is allowed, and the broadcast then carries only the action type.
        if (args != null) {
            bundle.putStringArray(VOICEORDER_ARRAY_PARAM, args);
        }
        Intent mIntent = new Intent(ACTION);
        mIntent.putExtras(bundle);
        context.sendBroadcast(mIntent);
    }
}
