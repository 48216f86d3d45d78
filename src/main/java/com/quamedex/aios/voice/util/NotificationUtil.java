package com.quamedex.aios.voice.util;

import com.quavador.ailog.AILog;
import com.quavador.aios.common.bean.PoiBean;
import com.quamedex.aios.voice.node.TTSNode;

/**
 * The engine's pickup message (notification.pickup.message [name, "latitude,longitude", tip?]):
 * holds the place and speaks the tip.
 */
public class NotificationUtil {
    private static final String TAG = "NotificationUtil";

    private static NotificationUtil instance;

    private PoiBean poi;

    private NotificationUtil() {
    }

    public static synchronized NotificationUtil getInstance() {
        if (instance == null) {
            instance = new NotificationUtil();
        }
        return instance;
    }

    /**
     * Holds the pickup place: its name and its "latitude,longitude" (GCJ-02); a location that is
     * not two numbers leaves the coordinates 0.
     */
    public synchronized void setPoi(String name, String location) {
        PoiBean bean = new PoiBean();
        bean.setName(name);
        bean.setDstName(name);
        bean.setAddress(name);
        if (location != null) {
            String[] parts = location.split(",");
            if (parts.length == 2) {
                try {
                    double latitude = Double.parseDouble(parts[0].trim());
                    double longitude = Double.parseDouble(parts[1].trim());
                    bean.setLatitude(latitude);
                    bean.setLongitude(longitude);
                } catch (NumberFormatException e) {
                    AILog.e(TAG, "Pickup location unreadable : " + location);
                }
            }
        }
        poi = bean;
    }

    /**
     * Speaks the tip (speak on the bus, through TTSNode).
     */
    public void publishPickUp(String tip) {
        TTSNode.getInstance().play(tip);
    }
}
