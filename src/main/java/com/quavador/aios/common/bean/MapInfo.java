/*
 * Describes a navigation map app and the features it supports, and converts it to and from JSON.
 * The string constructor requires version, name, packageName and type, and treats the feature
 * flags as optional. It filters the comma-separated route strategies through validStrategy. toJson
 * writes the same keys back and refuses an empty name or package name. Failures surface as
 * android.nfc's checked FormatException rather than JSONException.
 */
package com.quavador.aios.common.bean;

import android.nfc.FormatException;

import com.quavador.ailog.AILog;

import org.json.JSONException;
import org.json.JSONObject;

public class MapInfo {
    private static final String TAG = "MapInfo";
    public static final String DIVIDER = ",";
    /**
     * Value of the JSON "version" key; unlike the other text fields it has no initializer.
     */
    private String versionName;
    //地图名
    private String name = "";
    //地图包名
    private String packageName = "";
    //地图类型
    private int type = -1;
    //是否支持取消导航
    private boolean isCancelNaviSupported = false;
    //是否支持全览
    private boolean isOverviewSupported = false;
    //是否支持缩放
    private boolean isZoomSupported = false;
    //支持的路线规划策略
    private String supportedRoutePlanningStrategy = "";

    /**
     * Leaves every text field empty and sets type to 0, replacing the -1 field default.
     */
    protected MapInfo() {
        name = "";
        packageName = "";
        isCancelNaviSupported = false;
        isOverviewSupported = false;
        isZoomSupported = false;
        supportedRoutePlanningStrategy = "";
        type = 0;
        versionName = "";
    }

    /**
     * Example:
     * {"version":"1","name":"m","packageName":"p","type":1,"supportedRoutePlanningStrategy":"DrivingHighWay,Foo"}
     * yields all flags false and the strategy "DrivingHighWay".
     */
    public MapInfo(String mapInfoJson) throws FormatException {
        AILog.d(TAG, "Copy from String : " + mapInfoJson);
        try {
            JSONObject mapObject = new JSONObject(mapInfoJson);
            // getString and getInt throw on a missing key, so these four keys are mandatory and a
            // missing one becomes the FormatException below; the optBoolean flags default to
            // false.
            versionName = mapObject.getString("version");
            name = mapObject.getString("name");
            packageName = mapObject.getString("packageName");
            type = mapObject.getInt("type");
            isCancelNaviSupported = mapObject.optBoolean("isCancelNaviSupported");
            isOverviewSupported = mapObject.optBoolean("isOverviewSupported");
            isZoomSupported = mapObject.optBoolean("isZoomSupported");
            String rawStrategy = mapObject.optString("supportedRoutePlanningStrategy").trim();
            // A blank value splits into a single empty string, which validStrategy drops, leaving
            // "".
            String[] strategyArgs = rawStrategy.split(DIVIDER);
            supportedRoutePlanningStrategy = validStrategy(strategyArgs);
        } catch (JSONException e) {
            e.printStackTrace();
            AILog.e(TAG, "Invalid json : " + mapInfoJson);
            throw new FormatException("Create MapInfo failed ,map name and map package name are needed...");
        }
        AILog.d(TAG, this.toString());
    }

    /**
     * versionName is not set here and stays null, so toJson leaves out the "version" key for
     * instances built this way.
     */
    public MapInfo(String name, String packageName) {
        this.name = name;
        this.packageName = packageName;
        this.isCancelNaviSupported = false;
        this.isOverviewSupported = false;
        this.isZoomSupported = false;
        this.supportedRoutePlanningStrategy = "";
        type = 0;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name.trim();
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName.trim();
    }

    /**
     * Every constructor sets type, so the -1 field default is reached only through setType(-1).
     */
    public int getType() {
        if(type == -1){
            AILog.e(TAG, "Map type not initialize");
        }
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isCancelNaviSupported() {
        return isCancelNaviSupported;
    }

    public void setCancelNaviSupported(boolean cancelNaviSupported) {
        isCancelNaviSupported = cancelNaviSupported;
    }

    public boolean isOverviewSupported() {
        return isOverviewSupported;
    }

    public void setOverviewSupported(boolean overviewSupported) {
        isOverviewSupported = overviewSupported;
    }

    public boolean isZoomSupported() {
        return isZoomSupported;
    }

    public void setZoomSupported(boolean zoomSupported) {
        isZoomSupported = zoomSupported;
    }

    public String getSupportedRoutePlanningStrategy() {
        return supportedRoutePlanningStrategy;
    }

    /**
     * Accepts one or many names and drops invalid or blank ones, so
     * setSupportedRoutePlanningStrategy("DrivingHighWay", "x") stores "DrivingHighWay".
     */
    public void setSupportedRoutePlanningStrategy(String... supportedRoutePlanningStrategy) {
        this.supportedRoutePlanningStrategy = validStrategy(supportedRoutePlanningStrategy);
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * @return the map info as a JSONObject, or null on a JSON error
     */
    public JSONObject toJson() throws FormatException {
        JSONObject object = new JSONObject();
        try {
            // Validation runs before any put, so an empty name or package name throws
            // FormatException instead of producing a partial object.
            if (name.equals("") || packageName.equals("")) {
                throw new FormatException("Create MapInfo failed ,map name and map package name can't be empty string...");
            }
            object.put("version", versionName);
            object.put("name", name);
            object.put("packageName", packageName);
            object.put("type", type);
            object.put("isCancelNaviSupported", isCancelNaviSupported);
            object.put("isOverviewSupported", isOverviewSupported);
            object.put("isZoomSupported", isZoomSupported);
            // A null strategy is written as "" so the key is always present.
            object.put("supportedRoutePlanningStrategy", supportedRoutePlanningStrategy != null ? supportedRoutePlanningStrategy : "");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return object;
    }

    @Override
    public String toString() {
        return "MapInfo{ " +
                " version='" + versionName + '\'' +
                "  name='" + name + '\'' +
                ", packageName='" + packageName + '\'' +
                ", type=" + type +
                ", isOverviewSupported=" + isOverviewSupported +
                ", isCancelNaviSupported=" + isCancelNaviSupported +
                ", isZoomSupported=" + isZoomSupported +
                ", supportedRoutePlanningStrategy='" + supportedRoutePlanningStrategy + '\'' +
                '}';
    }

    /**
     * Trims each entry, skips null and blank ones, keeps only recognized names and joins them with
     * DIVIDER. Example: [" DrivingHighWay", "Foo", "", "DrivingSaveMoney"] builds
     * "DrivingHighWay,DrivingSaveMoney," and the trailing comma is then cut; a null array gives
     * "".
     */
    private String validStrategy(String[] supportedRoutePlanningStrategy) {
        StringBuilder builder = new StringBuilder("");
        if (supportedRoutePlanningStrategy != null) {
            for (String iterStrategy : supportedRoutePlanningStrategy) {
                if (iterStrategy != null && !iterStrategy.trim().equals("")) {
                    if (isValidStrategy(iterStrategy.trim())) {
                        builder.append(iterStrategy.trim());
                        builder.append(DIVIDER);
                    } else {
                        AILog.w(TAG, "Nonsupport route strategy :" + iterStrategy);
                    }
                }
            }
        }
        String result = builder.toString();
        if (result.endsWith(DIVIDER)) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * Matching is exact and case-sensitive against these four names; validStrategy logs anything
     * else as unsupported.
     */
    private boolean isValidStrategy(String strategy) {
        return "DrivingAvoidCongestion".equals(strategy)
                || "DrivingHighWay".equals(strategy)
                || "DrivingNoHighWay".equals(strategy)
                || "DrivingSaveMoney".equals(strategy);
    }
}
