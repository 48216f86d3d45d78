package com.quamedex.aios.voice.model;

import com.quamedex.aios.voice.R;

/**
 * Weather text (one state such as "小雨", "多云", "雷阵雨伴有冰雹") to the icon of the weather card
 * (getImgByWeather) and of its forecast rows (getImgSmallByWeather). The first rule whose key the
 * text contains wins, so stronger and mixed states are tried before the plain ones: "小到中雨"
 * shows as medium rain, "阵雪" as light snow. Unknown or empty text gets the no-result icon.
 */
public class WeatherResource {

    /** key, big icon, small icon; order matters */
    private static final Object[][] RULES = {
            {"冰雹", R.drawable.weather_hail, R.drawable.weather_hail_small},
            {"雨夹雪", R.drawable.weather_rain_snow, R.drawable.weather_rain_snow_small},
            {"冻雨", R.drawable.weather_rain_snow, R.drawable.weather_rain_snow_small},
            {"雷", R.drawable.weather_thundershower, R.drawable.weather_thundershower_small},
            {"阵雨", R.drawable.weather_shower, R.drawable.weather_shower_small},
            {"暴雪", R.drawable.weather_snow_storm, R.drawable.weather_snow_storm_small},
            {"大雪", R.drawable.weather_snow_heavy, R.drawable.weather_snow_heavy_small},
            {"中雪", R.drawable.weather_snow_middle, R.drawable.weather_snow_middle_small},
            {"雪", R.drawable.weather_snow_light, R.drawable.weather_snow_light_small},
            {"暴雨", R.drawable.weather_rain_storm, R.drawable.weather_rain_storm_small},
            {"大雨", R.drawable.weather_rain_heavy, R.drawable.weather_rain_heavy_small},
            {"中雨", R.drawable.weather_rain_middle, R.drawable.weather_rain_middle_small},
            {"雨", R.drawable.weather_rain_light, R.drawable.weather_rain_light_small},
            {"霾", R.drawable.weather_haze, R.drawable.weather_haze_small},
            {"雾", R.drawable.weather_fog, R.drawable.weather_fog_small},
            {"沙", R.drawable.weather_sand, R.drawable.weather_sand_small},
            {"尘", R.drawable.weather_sand, R.drawable.weather_sand_small},
            {"阴", R.drawable.weather_overcast, R.drawable.weather_overcast_small},
            {"云", R.drawable.weather_cloudy, R.drawable.weather_cloudy_small},
            {"晴", R.drawable.weather_sunny, R.drawable.weather_sunny_small},
    };

    public static int getImgByWeather(String weather) {
        return find(weather, 1, R.drawable.weather_no_result);
    }

    public static int getImgSmallByWeather(String weather) {
        return find(weather, 2, R.drawable.weather_no_result_small);
    }

    private static int find(String weather, int column, int none) {
        if (weather == null) {
            return none;
        }
        for (Object[] rule : RULES) {
            if (weather.contains((String) rule[0])) {
                return (Integer) rule[column];
            }
        }
        return none;
    }
}
