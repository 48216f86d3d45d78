package com.quamedex.aios.voice.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stock card (chat type 1003). DataServiceNode hands parseJson the object of the engine's
 * data.stock.query.result (code 0):
 * <pre>
 * {"res": "success" | "fail",
 *  "baseData": {"name", "symbol", "exchange", "state" ("suspend" when suspended),
 *               "adate" ("yyyy-MM-dd HH:mm:ss" of the quote), "current", "change", "percentage",
 *               "lastClose", "open", "high", "low", "avolume", "amount"},
 *  "timeList": ["09:30-11:30", "13:00-15:00"],
 *  "stockList": [{"time": "09:31", "price", "avgPrice", "volume"}, ...]}
 * </pre>
 * Missing texts read as "", missing numbers as 0, missing lists as empty lists.
 */
public class StockBean extends BaseBean {
    public String res;
    public BaseData mBaseData = new BaseData();
    /**
     * Trading sessions of the exchange, each "HH:mm-HH:mm".
     */
    public List<String> mTimeList = new ArrayList<>();
    /**
     * Intraday points, oldest first.
     */
    public List<StockPoint> mStockList = new ArrayList<>();
    /**
     * Largest volume of one point in mStockList; set by notifyMaxDataRetrive.
     */
    public double curMaxTransNum;

    public void parseJson(JSONObject json) {
        res = json.optString("res");
        JSONObject base = json.optJSONObject("baseData");
        if (base != null) {
            mBaseData.name = base.optString("name");
            mBaseData.symbol = base.optString("symbol");
            mBaseData.exchange = base.optString("exchange");
            mBaseData.state = base.optString("state");
            mBaseData.adate = base.optString("adate");
            mBaseData.current = (float) base.optDouble("current", 0);
            mBaseData.change = (float) base.optDouble("change", 0);
            mBaseData.percentage = (float) base.optDouble("percentage", 0);
            mBaseData.lastClose = (float) base.optDouble("lastClose", 0);
            mBaseData.open = (float) base.optDouble("open", 0);
            mBaseData.high = (float) base.optDouble("high", 0);
            mBaseData.low = (float) base.optDouble("low", 0);
            mBaseData.avolume = base.optString("avolume");
            mBaseData.amount = base.optString("amount");
        }
        mTimeList.clear();
        JSONArray times = json.optJSONArray("timeList");
        if (times != null) {
            for (int i = 0; i < times.length(); i++) {
                mTimeList.add(times.optString(i));
            }
        }
        mStockList.clear();
        JSONArray points = json.optJSONArray("stockList");
        if (points != null) {
            for (int i = 0; i < points.length(); i++) {
                JSONObject item = points.optJSONObject(i);
                if (item == null) continue;
                StockPoint point = new StockPoint();
                point.time = item.optString("time");
                point.price = (float) item.optDouble("price", 0);
                point.avgPrice = (float) item.optDouble("avgPrice", 0);
                point.volume = item.optDouble("volume", 0);
                mStockList.add(point);
            }
        }
    }

    /**
     * Called once the data is in: works out curMaxTransNum, the top of the chart's volume axis.
     */
    public void notifyMaxDataRetrive() {
        double max = 0;
        for (StockPoint point : mStockList) {
            if (point.volume > max) {
                max = point.volume;
            }
        }
        curMaxTransNum = max;
    }

    @Override
    public String toString() {
        return "StockBean{" +
                "res='" + res + '\'' +
                ", baseData=" + mBaseData +
                ", timeList=" + mTimeList +
                ", points=" + mStockList.size() +
                ", curMaxTransNum=" + curMaxTransNum +
                '}';
    }

    /**
     * The quote itself. percentage is in percent (1.5 means 1.5%).
     */
    public static class BaseData {
        public String name = "";
        public String symbol = "";
        public String exchange = "";
        public String state = "";
        public String adate = "";
        public float current;
        public float change;
        public float percentage;
        public float lastClose;
        public float open;
        public float high;
        public float low;
        public String avolume = "";
        public String amount = "";

        @Override
        public String toString() {
            return "BaseData{" +
                    "name='" + name + '\'' +
                    ", symbol='" + symbol + '\'' +
                    ", exchange='" + exchange + '\'' +
                    ", state='" + state + '\'' +
                    ", adate='" + adate + '\'' +
                    ", current=" + current +
                    ", change=" + change +
                    ", percentage=" + percentage +
                    ", lastClose=" + lastClose +
                    '}';
        }
    }

    /**
     * One minute of the intraday chart.
     */
    public static class StockPoint {
        public String time;
        public float price;
        public float avgPrice;
        public double volume;
    }
}
