/*
 * Forwards voice data queries for weather, stock, vehicle restriction and traffic to a data
 * service over the bus, then turns the results into spoken text and UI cards. onCall passes each
 * query on under a "/data" prefix and shows a loading UI. For traffic queries it also builds the
 * card title in mTitle, which queryTrafficResult reads later, so a traffic query must pass through
 * onCall before its result arrives. onMessage sends each result topic to a parser that publishes a
 * TTS string on a result topic for that domain, posts a card through UiEventDispatcher and
 * subscribes to player.state. When playback reports wait, a short timer restarts the UI timer;
 * waking, pausing or tapping the mic cancels it and drops that subscription.
 */
package com.quamedex.aios.voice.node;

import android.text.TextUtils;

import com.quavador.ailog.AILog;
import com.quavador.aios.BaseNode;
import com.quavador.aios.BusClient;
import com.quavador.aios.common.utils.AnrTestUtil;
import com.quamedex.aios.voice.adapter.ChatRecordAdapter;
import com.quamedex.aios.voice.bean.StockBean;
import com.quamedex.aios.voice.bean.TrafficBean;
import com.quamedex.aios.voice.bean.TrafficRoadBean;
import com.quamedex.aios.voice.bean.VehicleRestrictionBean;
import com.quamedex.aios.voice.bean.WeatherBean;
import com.quamedex.aios.voice.control.UITimer;
import com.quamedex.aios.voice.control.UITimerTask;
import com.quamedex.aios.voice.control.UIType;
import com.quamedex.aios.voice.control.UiEventDispatcher;
import com.quamedex.aios.voice.util.DateUtils;
import com.quamedex.aios.voice.util.LogUtils;
import com.quamedex.aios.voice.util.NumberUtil;
import com.quamedex.aios.voice.util.PreferenceHelper;
import com.quamedex.aios.voice.util.StringUtil;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bus node whose two fields, isPlayedStop and mTitle, carry state between separate bus callbacks.
 */
public class DataServiceNode extends BaseNode {
    private final static String TAG = "DataServiceNode";
    private static DataServiceNode mInstance = null;
    /**
     * True once playback has reported wait since the last traffic result or mic click; it decides
     * whether a touch on the traffic card restarts the UI timer.
     */
    private boolean isPlayedStop = false;
    /**
     * Title built by onCall from the last traffic query and read by queryTrafficResult;
     * non-traffic queries leave it at its previous value.
     */
    private String mTitle;

    public DataServiceNode() {
    }

    /**
     * Synchronized so two threads racing on the first call cannot each create and store an
     * instance.
     */
    public synchronized static DataServiceNode getInstance() {
        if (mInstance == null) {
            mInstance = new DataServiceNode();
        }
        return mInstance;
    }

    @Override
    public String getName() {
        // One comma-separated label for all four domains; onCall also passes it to AnrTestUtil.
        return "weather, stock, vehiclerestriction, trafficstate";
    }

    @Override
    public void onJoin() {
        super.onJoin();
        // Subscribes to the result topics and the control topics only; player.state is added
        // later, each time a result is shown.
        bc.subscribe("data.weather.query.result",
                "data.stock.query.result",
                "data.vehiclerestriction.query.result",
                "data.trafficstate.query.result",
                "data.ontouch.trafficUI",
                "wakeup.result",
                "aios.state",
                "ui.pause",
                "ui.mic.click");
    }

    @Override
    public BusClient.RPCResult onCall(String publishType, byte[]... data) throws Exception {

        AnrTestUtil.getInstance().testAnr(this.getName(), publishType);

        AILog.i(TAG, publishType, data);
        LogUtils.e(TAG, publishType + " DataServiceNode " + data);
        // The raw payload is forwarded unchanged, so "/trafficstate/query" goes out as
        // "/data/trafficstate/query"; the call's return value is ignored and the loading UI
        // follows at once.
        bc.call("/data" + publishType, data);
        UiEventDispatcher.notifyUpdateUI(UIType.LoadingUI);
        if (publishType.equals("/trafficstate/query")) {
            // Only traffic queries need a title. data[0] is UTF-8 JSON, and optString yields ""
            // for a missing key, so the contains and isEmpty checks below never see null.
            JSONObject jsonObject = new JSONObject(new String(data[0], "utf-8"));
            String roadName = jsonObject.optString("road_name");
            String reqType = jsonObject.optString("req_type");
            String poiName = jsonObject.optString("poi_name");

            // When either name mentions a national or provincial road ("国道" or "省道"), both names
            // are passed through NumberUtil.translateToNum.
            if (roadName.contains("国道")
                    || poiName.contains("国道")
                    || roadName.contains("省道")
                    || poiName.contains("省道")) {

                roadName = NumberUtil.getInstance().translateToNum(roadName);
                poiName = NumberUtil.getInstance().translateToNum(poiName);
            }


            // Examples: with req_type "路况" and both names empty the title is "周边的路况"; with
            // road_name "X" it is "X的路况", and the road name wins over poi_name. Any other req_type
            // "T" with poi "P" gives "PT", with no joiner.
            if(reqType.equals("路况")) {
                if(TextUtils.isEmpty(roadName) && TextUtils.isEmpty(poiName)) {
                    mTitle = "周边的路况";
                }else {
                    mTitle = (TextUtils.isEmpty(roadName) ? poiName : roadName) + "的" + reqType ;
                }

            }else {
                mTitle = poiName + reqType ;
            }
        }


        // No RPC result is produced, so the caller always receives null.
        return null;
    }

    @Override
    public void onMessage(String type, byte[]... data) throws Exception {
        super.onMessage(type, data);
        AILog.i(TAG, type, data);
        // Because && binds tighter than ||, this reads (aios.state with payload "awake") or
        // ui.pause or ui.mic.click. Each case cancels the pending UI task and stops listening to
        // player.state. Only the mic click also resets isPlayedStop and shows the Awake UI, and
        // the return skips the routing below.
        if (type.equals("aios.state") && "awake".equals(StringUtil.getEncodedString(data[0]))
                || type.equals("ui.pause")
                || type.equals("ui.mic.click")) {
            AILog.d(TAG, "cancelTask when awake or ui.pause or ui.mic.click");
            UITimer.getInstance().cancelTask();
            bc.unsubscribe("player.state");
            if(type.equals("ui.mic.click")) {
                isPlayedStop = false;
                UiEventDispatcher.notifyUpdateUI(UIType.Awake);
            }
            return;
        }

        if (type.equals("wakeup.result")) {
            // Clears the traffic show flag that queryTrafficResult sets.
            PreferenceHelper.getInstance().setTrafficShowState(false);
        } else if (type.equals("data.weather.query.result")) {
            // Every result branch first cancels the loading UI posted by onCall.
            UiEventDispatcher.notifyUpdateUI(UIType.CancelLoadingUI);
            queryWeatherResult(data);
        } else if (type.equals("data.stock.query.result")) {
            UiEventDispatcher.notifyUpdateUI(UIType.CancelLoadingUI);
            queryStockResult(data);
        } else if (type.equals("data.vehiclerestriction.query.result")) {
            UiEventDispatcher.notifyUpdateUI(UIType.CancelLoadingUI);
            queryVehicleRestrictionResult(data);
        } else if (type.equals("data.trafficstate.query.result")) {
            UiEventDispatcher.notifyUpdateUI(UIType.CancelLoadingUI);
            queryTrafficResult(data);
            // A new traffic result clears isPlayedStop, so touches on its card do not restart the
            // timer until its playback reports wait.
            isPlayedStop = false;
        } else if (type.equals("player.state") && "wait".equals(new String(data[0]))) {
            isPlayedStop = true;
            // Each wait schedules a one-shot Timer for 200 ms. The task unsubscribes, replaces any
            // UI task with a fresh UITimerTask at DELAY_MIDDLE, then cancels its own Timer so the
            // thread behind it ends.
            final Timer timerDelay = new Timer();
            timerDelay.schedule(new TimerTask() {
                @Override
                public void run() {
                    LogUtils.e(TAG, "6秒定时器退出界面");
                    bc.unsubscribe("player.state");
                    AILog.d(TAG, "cancelTask when player.state is wait");
                    UITimer.getInstance().cancelTask();
                    UITimer.getInstance().executeUITask(new UITimerTask(), UITimer.DELAY_MIDDLE, false);
                    timerDelay.cancel();
                }
            }, 200);
        } else if (type.equals("data.ontouch.trafficUI")) {
            // Before playback has reached wait, touches are ignored, because the wait handler
            // above will start the timer itself.
            if (isPlayedStop) {
                AILog.d(TAG, "cancelTask when data.ontouch.trafficUI");
                UITimer.getInstance().cancelTask();
                UITimer.getInstance().executeUITask(new UITimerTask(), UITimer.DELAY_MIDDLE, false);
            }
        }

    }

    private void queryWeatherResult(byte[]... data) throws Exception {
        // data[1] holds a decimal status code and data[0] the JSON body. Integer.valueOf throws
        // NumberFormatException on non-numeric text, which leaves onMessage. Codes outside 0 to 5
        // produce nothing.
        int code = Integer.valueOf(new String(data[1]));
        WeatherBean.WeatherData searchWeatherData = null;
        if (code == 0) {
            JSONObject json = new JSONObject(new String(data[0]));
            if(LogUtils.DEBUG) LogUtils.e("weather json = " + json);
            JSONObject result = json.optJSONObject("result");
            WeatherBean weatherBean = new WeatherBean();
            JSONObject todayJson = result.optJSONObject("today");
            WeatherBean.WeatherData weatherData = new WeatherBean.WeatherData();
            weatherData.setDate(todayJson.optString("date"));
            weatherData.setWeather(todayJson.optString("weather"));
            weatherData.setTemperature(todayJson.optString("temperature"));
            weatherData.setWind(todayJson.optString("wind"));
            weatherBean.setToday(weatherData);
            String searchDay = result.optString("searchDay");
            // An empty searchDay falls back to today's date, so the lookup in the future list
            // below matches against today.
            weatherBean.setSearchDay(TextUtils.isEmpty(searchDay) ? weatherData.getDate() : searchDay);
            String area = result.optString("area");
            try {
                // Examples: area "A>B>城区" gives title "B", and "A>B>C" gives "C". A single segment
                // containing "城区" would index -1; the exception is caught and the title stays
                // unset.
                String[] areas = area.split(">");
                if (area.contains("城区")) {
                    weatherBean.setTitle(areas[areas.length - 2]);
                } else {
                    weatherBean.setTitle(areas[areas.length - 1]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            JSONArray jsonArray = result.optJSONArray("future");
            List<WeatherBean.WeatherData> weatherList = new ArrayList<WeatherBean.WeatherData>();
            // Every future entry goes into the card list. The entry whose date equals searchDay
            // becomes the spoken one, and if several match, the last one wins.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject weatherJson = (JSONObject) jsonArray.get(i);
                WeatherBean.WeatherData weatherDatats = new WeatherBean.WeatherData();
                weatherDatats.setDate(weatherJson.optString("date"));
                weatherDatats.setWeather(weatherJson.optString("weather"));
                weatherDatats.setTemperature(weatherJson.optString("temperature"));
                weatherDatats.setWind(weatherJson.optString("wind"));
                if (weatherDatats.getDate().equals(weatherBean.getSearchDay())) {
                    searchWeatherData = weatherDatats;
                }
                weatherList.add(weatherDatats);
            }
            if(searchWeatherData != null){
                // The spoken line is title, date, "天气", then weather, temperature and wind, each
                // joined with commas.
                String weatherTts = weatherBean.getTitle()
                        + searchWeatherData.getDate()
                        + "天气"
                        + "," + searchWeatherData.getWeather()
                        + "," + searchWeatherData.getTemperature()
                        + "," + searchWeatherData.getWind();
                bc.publish("weather.query.result", weatherTts);
            }else{
                // No future day matched, so the too-far tip is spoken and searchDay is reset to
                // today's date for the card.
                bc.publish("weather.query.result", CustomizeNode.getTtsTipById("too_far_away_seven_days"));
                weatherBean.setSearchDay(weatherData.getDate());
            }
            weatherBean.setWeatherDatas(weatherList);
            // Subscribes before posting the card, so the coming playback wait starts the close
            // timer.
            bc.subscribe("player.state");
            UiEventDispatcher.notifyUpdateUI(weatherBean.getTitle(), true, true, ChatRecordAdapter.TYPE_WEATHER, weatherBean);
        } else if (code == 1) {
            // error=1表示当前有语意没有具体位置
            bc.publish("weather.query.result", null, CustomizeNode.getTtsTipById("no_orientation_current_city"));
        } else if (code == 2) {
            // error=2表示查询时间超日期范围
            bc.publish("weather.query.result", null, CustomizeNode.getTtsTipById("query_date_is_out_of_range"));
        } else if (code == 3) {
            // 未来七天
            bc.publish("weather.query.result", null, CustomizeNode.getTtsTipById("date_too_far"));
        } else if (code == 4) {
            bc.publish("weather.query.result", null, CustomizeNode.getTtsTipById("net_exception_please_check"));
        } else if (code == 5) {
            bc.publish("weather.query.result", null, CustomizeNode.getTtsTipById("no_weather_resualt"));
        }


    }

    private void queryStockResult(byte[]... data) throws Exception {
        // The stock path decodes both parts as UTF-8. Codes 0, -1, -2 and -4 are handled; any
        // other code stays silent.
        int code = Integer.valueOf(new String(data[1], "utf-8"));
        if (code == 0) {
            JSONObject result = new JSONObject(new String(data[0], "utf-8"));
            getSuccessStockInfo(result);
        } else if (code == -1) {
            //异常情况解析不到数据
            bc.publish("stock.query.stock.result", null, CustomizeNode.getTtsTipById("net_exception"));
        } else if (code == -2) {
            //在线访问的时候网络连接异常
            bc.publish("stock.query.stock.result", null, CustomizeNode.getTtsTipById("net_exception"));
        } else if (code == -4) {
            //没有找到对应的结果
            bc.publish("stock.query.stock.result", null, CustomizeNode.getTtsTipById("not_find_the_corresponding_results"));
        }
    }

    /**
     * Parses with StockBean.parseJson and branches on res. "success" builds the spoken price line;
     * "fail" and any other value speak the not-found tip.
     */
    private void getSuccessStockInfo(JSONObject json) {
        StockBean stockBean = new StockBean();
        stockBean.parseJson(json);
        if ("success".equals(stockBean.res)) {
            //最新股票数据查询成功
            stockBean.notifyMaxDataRetrive();
            stockBean.setTitle(stockBean.mBaseData.name);
            // In Java -0.0f == 0.0f is true, so these assignments replace negative zero with
            // positive zero, and concatenation then prints "0.0" rather than "-0.0".
            if (stockBean.mBaseData.percentage == 0.00f) {
                stockBean.mBaseData.percentage = 0.00f;
            }
            if (stockBean.mBaseData.change == 0.00f) {
                stockBean.mBaseData.change = 0.00f;
            }
            String rate;
            // Example: change 1.5 and percentage 2.3 give "上涨 1.5， 涨幅 2.3%". Change -1.5 and
            // percentage -2.3 give "下跌 1.5， 跌幅 2.3%", because the signs are flipped so the falling
            // wording carries positive numbers.
            if (stockBean.mBaseData.percentage >= 0.00f) {
                rate = "上涨 " + stockBean.mBaseData.change +
                        "， 涨幅 " + stockBean.mBaseData.percentage + "%";
            } else {
                rate = "下跌 " + (-stockBean.mBaseData.change) +
                        "， 跌幅 " + (-stockBean.mBaseData.percentage) + "%";
            }
            float stockNow = stockBean.mBaseData.current;
            //平台返回的时间格式
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH);
            // Subscribed before any branch publishes, so the suspended path also arms the close
            // timer.
            bc.subscribe("player.state");
            // A suspended stock speaks its last close price and skips all date handling.
            if ("suspend".equals(stockBean.mBaseData.state)) {
                //股票停牌了
                String result = stockBean.mBaseData.name + "目前已停牌, "
                        + "停牌前价格 "
                        + stockBean.mBaseData.lastClose;
                bc.publish("stock.query.stock.result", result);
                UiEventDispatcher.notifyUpdateUI(stockBean.getTitle(), true, true, ChatRecordAdapter.TYPE_STOCK, stockBean);
                AILog.i(TAG, "current stock is suspend");
            } else {
                //股票未停牌
                try {
                    // adate is parsed with the pattern above. A parse failure, or any other
                    // exception in this block, falls to the catch, which speaks
                    // can_not_get_the_stock_info and posts no card.
                    Date date = format.parse(stockBean.mBaseData.adate);
                    // On a today date, the wording depends on how many trading sessions mTimeList
                    // holds.
                    if (DateUtils.isToday(date)) {
                        //是否为今天
                        if (stockBean.mTimeList.size() == 1) {
                            //只有一个交易时间
                            String[] times = stockBean.mTimeList.get(0).split("-");
                            if (times.length == 2) {
                                if (DateUtils.isBetweenTime(stockBean.mBaseData.adate, times[0], times[1]) ||
                                        DateUtils.isBetweenTime(stockBean.mBaseData.adate, "00:00", times[0])) {
                                    //正处于股市交易中 & 还未开盘
                                    String result = stockBean.mBaseData.name + "现在" + rate + "，报 " + stockNow;
                                    bc.publish("stock.query.stock.result", result);
                                } else {
                                    //非交易时间
                                    String result = stockBean.mBaseData.name + "今天" + rate + "，报 " + stockNow;
                                    bc.publish("stock.query.stock.result", result);
                                }
                            } else {
                                //出错
                                String result = stockBean.mBaseData.name + rate + "，报 " + stockNow;
                                bc.publish("stock.query.stock.result", result);
                            }
                        } else if (stockBean.mTimeList.size() == 2) {
                            //不包括午休时间的今天的股票信息
                            String[] times1 = stockBean.mTimeList.get(0).split("-");
                            String[] times2 = stockBean.mTimeList.get(1).split("-");
                            if (times1.length == 2 && times2.length == 2) {
                                if (DateUtils.isBetweenTime(stockBean.mBaseData.adate, times1[0], times2[1]) ||
                                        DateUtils.isBetweenTime(stockBean.mBaseData.adate, "00:00", times1[0])) {
                                    //正处于股市交易中
                                    String result = stockBean.mBaseData.name + "现在" + rate + "，报 " + stockNow;
                                    bc.publish("stock.query.stock.result", result);
                                } else {
                                    //非交易时间
                                    String result = stockBean.mBaseData.name + "今天" + rate + "，报 " + stockNow;
                                    bc.publish("stock.query.stock.result", result);
                                }
                            } else {
                                //出错
                                String result = stockBean.mBaseData.name + rate + "，报 " + stockNow;
                                bc.publish("stock.query.stock.result", result);
                            }
                        } else {
                            //异常情况
                            String result = stockBean.mBaseData.name + rate + "，报 " + stockNow;
                            bc.publish("stock.query.stock.result", result);
                        }
                    } else {
                        //周末非交易时间
                        if (DateUtils.isWeenkend(stockBean.mBaseData.adate)) {
                            Map<String, String> dateMap = DateUtils.getDateArray(stockBean.mBaseData.adate);
                            if (dateMap != null) {
                                String result = dateMap.get("month") + "月" + dateMap.get("day") + "日" + stockBean.mBaseData.name + rate + "，报 " + stockNow;
                                bc.publish("stock.query.stock.result", result);
                            } else {
                                String result = stockBean.mBaseData.name + rate + "，报 " + stockNow;
                                bc.publish("stock.query.stock.result", result);
                            }
                        } else {
                            //非交易时间
                            Map<String, String> dateMap = DateUtils.getDateArray(stockBean.mBaseData.adate);
                            if (dateMap != null) {
                                String result = dateMap.get("month") + "月" + dateMap.get("day") + "日" + stockBean.mBaseData.name + rate + "，报 " + stockNow;
                                bc.publish("stock.query.stock.result", result);
                            } else {
                                String result = stockBean.mBaseData.name + rate + "，报 " + stockNow;
                                bc.publish("stock.query.stock.result", result);
                            }
                        }
                    }
                    // The card is posted only when no exception occurred, after the speech.
                    UiEventDispatcher.notifyUpdateUI(stockBean.getTitle(), true, true, ChatRecordAdapter.TYPE_STOCK, stockBean);
                } catch (Exception e) {
                    //时间转换异常情况
                    e.printStackTrace();
                    bc.publish("stock.query.stock.result", null, CustomizeNode.getTtsTipById("can_not_get_the_stock_info"));
                }
            }
        } else if ("fail".equals(stockBean.res)) {
            //没有查找到相关股票信息
            bc.publish("stock.query.stock.result", null, CustomizeNode.getTtsTipById("not_find_the_relevant_stock"));
        } else {
            bc.publish("stock.query.stock.result", null, CustomizeNode.getTtsTipById("not_find_the_relevant_stock"));
        }
    }

    /**
     * Codes 0, 1 and 4 are handled. These publishes pass the tip as the first payload, unlike the
     * weather and traffic error paths, which pass null first.
     */
    private void queryVehicleRestrictionResult(byte[]... data) throws Exception {
        int code = Integer.valueOf(new String(data[1]));
        if (code == 0) {
            try {
                JSONObject json = new JSONObject(new String(data[0], "utf-8"));
                // isNull is true both for a missing key and for JSON null.
                if (!json.isNull("result")) {
                    JSONObject result = json.optJSONObject("result");
                    // Only a present abstract is spoken, so only spoken results arm the close
                    // timer.
                    if (!result.isNull("abstract")) {
                        bc.subscribe("player.state");
                        bc.publish("vehiclerestriction.query.result", result.optString("abstract"));
                    }

                    // The card does not depend on the abstract. getString throws JSONException for
                    // an image entry lacking title or url; the catch below then speaks
                    // net_exception, possibly after the abstract was already spoken, and posts no
                    // card.
                    if (!result.isNull("image")) {
                        VehicleRestrictionBean vehicleRestrictionBean = new VehicleRestrictionBean();
                        vehicleRestrictionBean.setTitle(result.optString("city"));
                        vehicleRestrictionBean.setDate(result.optString("date"));
                        // Two ideographic spaces (U+3000) indent the first line of the card text;
                        // traffic output uses the same prefix.
                        vehicleRestrictionBean.setOutPut("\u3000\u3000" + result.optString("abstract"));
                        JSONArray imageInfoArray = result.optJSONArray("image");
                        List<VehicleRestrictionBean.ImageInfo> imageInfos = new ArrayList<>();
                        for (int i = 0; i < imageInfoArray.length(); i++) {
                            VehicleRestrictionBean.ImageInfo imageInfo = new VehicleRestrictionBean.ImageInfo();
                            String title = imageInfoArray.getJSONObject(i).getString("title");
                            String url = imageInfoArray.getJSONObject(i).getString("url");
                            imageInfo.setName(title);
                            imageInfo.setUrl(url);
                            imageInfos.add(imageInfo);
                        }
                        vehicleRestrictionBean.setRules(imageInfos);
                        UiEventDispatcher.notifyUpdateUI(vehicleRestrictionBean.getTitle(), true, true, ChatRecordAdapter.TYPE_VEHICLE_RESTRICTION, vehicleRestrictionBean);
                    }
                } else {
                    String errId = json.optString("errId");
                    if (errId != null) {
                        bc.publish("vehiclerestriction.query.result", CustomizeNode.getTtsTipById("net_exception"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                bc.publish("vehiclerestriction.query.result", CustomizeNode.getTtsTipById("net_exception"));
            }
        } else if (code == 1) {
            //定位异常
            bc.publish("vehiclerestriction.query.result", CustomizeNode.getTtsTipById("error_loc"));
        } else if (code == 4) {
            //网络异常
            bc.publish("vehiclerestriction.query.result", CustomizeNode.getTtsTipById("net_exception"));
        }
    }

    private void queryTrafficResult(byte[]... data) throws Exception {
        // Error codes 0 to 4 are handled; any other value stays silent.
        int error = Integer.valueOf(new String(data[1]));
        if (error == 0) {
            try {
                JSONObject json = new JSONObject(new String(data[0], "utf-8"));
                // If result or evaluation is missing, nothing is spoken or shown, though the
                // loading UI was already cancelled.
                if (json.optJSONObject("result") != null) {
                    TrafficBean bean = new TrafficBean();
                    JSONObject results = json.optJSONObject("result");

                    bean.setType(results.optString("type"));
                    if (results.optJSONObject("evaluation") != null) {
                        JSONObject evaluation = results.optJSONObject("evaluation");
                        // The title comes from mTitle, set by the latest traffic onCall.
                        bean.setTitle(mTitle);
                        if (bean.getType() != null) {
                            // For a type containing "road", the top-level description is spoken
                            // only when a roads array exists; otherwise the output stays unset.
                            // Other types speak the title plus the evaluation description.
                            if (bean.getType().contains("road")) {
                                if (results.optJSONArray("roads") != null) {
                                    bean.setOutPut("\u3000\u3000" + results.optString("description"));
                                }
                            } else {
                                bean.setOutPut("\u3000\u3000" + bean.getTitle() + "," + evaluation.optString("description"));
                            }
                        }
                        //UI数据
                        PreferenceHelper.getInstance().setTrafficShowState(true);
                        bc.subscribe("player.state");
                        // Gson maps the whole result object into TrafficRoadBean for the card. The
                        // card is posted before the speech is published.
                        TrafficRoadBean trafficRoadBean = new Gson().fromJson(results.toString(),TrafficRoadBean.class);
                        UiEventDispatcher.notifyUpdateUI(bean.getTitle(), true, true, ChatRecordAdapter.TYPE_TRAFFIC_ROAD, trafficRoadBean);
                        bc.publish("trafficstate.query.result", bean.getOutPut());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The catch covers JSON parsing and Gson mapping alike, and speaks the network tip
                // in both cases.
                bc.publish("trafficstate.query.result", null, CustomizeNode.getTtsTipById("net_exception"));
            }
        } else if (error == 1) {
            // error=1表示当前有语意没有具体位置
            AILog.e(TAG, "error=" + error);
            bc.publish("trafficstate.query.result", null, CustomizeNode.getTtsTipById("error_loc"));
        } else if (error == 2) {
            //网络异常
            bc.publish("trafficstate.query.result", null, CustomizeNode.getTtsTipById("net_exception"));
        } else if (error == 3) {
            //城市名称不支持
            bc.publish("trafficstate.query.result", null, CustomizeNode.getTtsTipById("city_name_not_supported"));
        } else if (error == 4) {
            //无搜索结果
            bc.publish("trafficstate.query.result", null, CustomizeNode.getTtsTipById("no_seach_road_info"));
        }


    }
}
