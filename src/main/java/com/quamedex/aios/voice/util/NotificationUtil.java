package com.quamedex.aios.voice.util;

import com.quavador.ailog.AILog;
import com.quavador.aios.common.bean.PoiBean;
import com.quamedex.aios.voice.R;
import com.quamedex.aios.voice.node.NotificationNode;

/**
 * The engine's pickup message (notification.pickup.message [name, "latitude,longitude", tip?]):
 * holds the place and asks the driver, as a voice dialog, whether to navigate there.
 */
public class NotificationUtil {
    private static final String TAG = "NotificationUtil";

    /**
     * Paths the engine calls with the driver's answer to the pickup dialog.
     */
    public static final String PATH_PICKUP_YES = "/notification/pickup/navi/yes";
    public static final String PATH_PICKUP_NO = "/notification/pickup/navi/no";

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
                    bean.setLatitude(Double.parseDouble(parts[0].trim()));
                    bean.setLongitude(Double.parseDouble(parts[1].trim()));
                } catch (NumberFormatException e) {
                    AILog.e(TAG, "Pickup location unreadable : " + location);
                }
            }
        }
        poi = bean;
    }

    /**
     * Publishes the voice dialog (sticky notification.voice.dialog, as the continue-journey one)
     * asking with the tip whether to navigate to the held place; the answer comes back on
     * PATH_PICKUP_YES or PATH_PICKUP_NO.
     */
    public synchronized void publishPickUp(String tip) {
        if (poi == null) {
            AILog.w(TAG, "No pickup place");
            return;
        }
        String text = tip;
        if (poi.getName() != null && poi.getName().length() > 0) {
            text = poi.getName() + "，" + tip;
        }
        NotificationNode.getInstance().publishSticky("notification.voice.dialog",
                text,
                PATH_PICKUP_YES,
                PATH_PICKUP_NO,
                "",
                "",
                StringUtil.getString(R.string.confirm),
                StringUtil.getString(R.string.cancel),
                "1");
    }
}
