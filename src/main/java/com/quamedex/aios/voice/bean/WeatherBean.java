package com.quamedex.aios.voice.bean;

import java.util.List;

/**
 * Weather card (chat type 1002). DataServiceNode fills it from the engine's
 * data.weather.query.result: result.today, result.searchDay, result.area (the title) and
 * result.future[]. Each day is a WeatherData with the texts as the engine gives them.
 */
public class WeatherBean extends BaseBean {
    private WeatherData mToday;
    /**
     * Date of the day asked for, in the same "yyyy-MM-dd" form as WeatherData.getDate().
     */
    private String mSearchDay;
    private List<WeatherData> mWeatherDatas;

    public WeatherData getToday() {
        return mToday;
    }

    public void setToday(WeatherData today) {
        mToday = today;
    }

    public String getSearchDay() {
        return mSearchDay;
    }

    public void setSearchDay(String searchDay) {
        mSearchDay = searchDay;
    }

    public List<WeatherData> getWeatherDatas() {
        return mWeatherDatas;
    }

    public void setWeatherDatas(List<WeatherData> weatherDatas) {
        mWeatherDatas = weatherDatas;
    }

    @Override
    public String toString() {
        return "WeatherBean{" +
                "title='" + getTitle() + '\'' +
                ", today=" + mToday +
                ", searchDay='" + mSearchDay + '\'' +
                ", weatherDatas=" + mWeatherDatas +
                '}';
    }

    /**
     * One day: date "yyyy-MM-dd", weather such as "小雨转晴", temperature such as "12~20",
     * wind as "direction,strength" (the card splits it on the comma).
     */
    public static class WeatherData {
        private String date;
        private String weather;
        private String temperature;
        private String wind;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getWeather() {
            return weather;
        }

        public void setWeather(String weather) {
            this.weather = weather;
        }

        public String getTemperature() {
            return temperature;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        public String getWind() {
            return wind;
        }

        public void setWind(String wind) {
            this.wind = wind;
        }

        @Override
        public String toString() {
            return "WeatherData{" +
                    "date='" + date + '\'' +
                    ", weather='" + weather + '\'' +
                    ", temperature='" + temperature + '\'' +
                    ", wind='" + wind + '\'' +
                    '}';
        }
    }
}
