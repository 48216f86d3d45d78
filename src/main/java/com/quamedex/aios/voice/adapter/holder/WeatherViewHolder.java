/*
 * Fills a weather chat card for the day the user asked about, showing type, temperature, wind, an
 * icon and a forecast grid. showUI picks the entry whose date matches the search day, falling back
 * to today. It derives the weekday label from the gap between today and the search day. For a
 * mixed weather string, getTypes splits it on 转, and setWeatherImage shows the icon of the first
 * part.
 */
package com.quamedex.aios.voice.adapter.holder;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavador.ailog.AILog;
import com.quamedex.aios.voice.R;
import com.quamedex.aios.voice.adapter.WeatherForecastAdapter;
import com.quamedex.aios.voice.bean.ChatRecord;
import com.quamedex.aios.voice.bean.WeatherBean;
import com.quamedex.aios.voice.model.WeatherResource;
import com.quamedex.aios.voice.util.DateUtils;
import com.quamedex.aios.voice.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class WeatherViewHolder extends BaseViewHolder {

    private static final String TAG = WeatherViewHolder.class.getSimpleName();
    private Context mContext;
    private TextView mWeatherType;
    private TextView mTempRange;
    private TextView mWind;
    private ImageView mWeatherImg;
    private AlphaAnimation mWeatherImgFromAnim;
    private AlphaAnimation mWeatherImgToAnim;
    private TextView mWeatherTitle;

    private GridView mWeatherForecastGrid;
    private WeatherForecastAdapter mWeatherForecastAdapter;

    /**
     * Format strings loaded once from resources; the type format takes the weather text as its
     * argument.
     */
    private String mCityFormat;
    private String mTypeFormat;


    private TextView weatherDay;

    /**
     * itemCount is passed on to the base holder.
     */
    public WeatherViewHolder(Context mContext, ViewGroup parent, int itemCount) {
        super(LayoutInflater.from(mContext).inflate(R.layout.layout_weather_subspend, parent, false), itemCount);
        this.mContext = mContext;
        initView();
        initFormat();
        initAnim();
    }

    /**
     * A fade-out and a fade-in, each lasting one second.
     */
    private void initAnim() {
        mWeatherImgFromAnim = new AlphaAnimation(1f, 0f);
        mWeatherImgFromAnim.setDuration(1000);

        mWeatherImgToAnim = new AlphaAnimation(0f, 1f);
        mWeatherImgToAnim.setDuration(1000);
    }

    private void initView() {

        mWeatherType = itemView.findViewById(R.id.txt_weather_type);
        mTempRange = itemView.findViewById(R.id.txt_weather_temperature);
        mWind = itemView.findViewById(R.id.txt_weather_wind);
        mWeatherImg = (ImageView) itemView.findViewById(R.id.weather_image);
        mWeatherTitle = itemView.findViewById(R.id.txt_weather_location);

        weatherDay = itemView.findViewById(R.id.tv_weather_day);

        mWeatherForecastGrid = itemView.findViewById(R.id.grid_weather_forecast);
        mWeatherForecastAdapter = new WeatherForecastAdapter(mContext);
        mWeatherForecastGrid.setAdapter(mWeatherForecastAdapter);
    }

    private void initFormat() {
        Resources resource = mContext.getResources();
        mCityFormat = resource.getString(R.string.weather_city);
        mTypeFormat = resource.getString(R.string.weather_type);
    }

    public void showUI(WeatherBean mWeatherBean) {
        String searchDay = mWeatherBean.getSearchDay();
        WeatherBean.WeatherData today = mWeatherBean.getToday();
        // Days between today and the search day, both parsed as yyyy-MM-dd. getWeekDate turns this
        // gap into the day label.
        int dateGap = DateUtils.dateDiff(today.getDate(), searchDay, "yyyy-MM-dd");

        String weatherDayShow = DateUtils.getWeekDate(mContext, searchDay, dateGap);
        // Today's data is the fallback when no entry has the search day's date; otherwise the
        // first matching entry wins.
        WeatherBean.WeatherData weatherData = today;
        for (WeatherBean.WeatherData data : mWeatherBean.getWeatherDatas()) {
            if (searchDay.equals(data.getDate())) {
                weatherData = data;
                break;
            }
        }
        LogUtils.e("天气 " + weatherData.getWeather());
        mWeatherType.setText(String.format(mTypeFormat,
                weatherData.getWeather()));
                weatherDay.setText(weatherDayShow);
        mTempRange.setText(weatherData.getTemperature());

        // Wind is two comma-separated parts that fill the weather_wind string. A value without a
        // comma has no wind[1] and throws.
        String[] wind = weatherData.getWind().split(",");
        mWind.setText(mContext.getResources().getString(
                R.string.weather_wind,
                wind[0],
                wind[1]));

        // The adapter gets today's date and the search day before its data, so the grid can be
        // drawn against both.
        mWeatherForecastAdapter.setToday(today.getDate());
        mWeatherForecastAdapter.setSearchDay(searchDay);

        List<WeatherBean.WeatherData> newWeatherDatas = new ArrayList<>();
        // Only the first five entries are copied, and only when the list holds more than five.
        if (mWeatherBean.getWeatherDatas().size() > 5) {
            for (int i = 0;i < 5; i++){
                newWeatherDatas.add(mWeatherBean.getWeatherDatas().get(i));
                //如果返回的size没有超过5,则不添加
            }
        }

        mWeatherForecastAdapter.setWeatherDatas(newWeatherDatas);
        setWeatherImage(weatherData.getWeather());
    }

    /**
     * A single type uses the whole string for the icon; a two-part type uses the first part.
     */
    private void setWeatherImage(String srcType) {
        String[] type = getTypes(srcType);
        AILog.d("天气---" + srcType);
        if (type.length == 1) {
            AILog.i(TAG, "type1--" + srcType);
            mWeatherImg.setVisibility(View.VISIBLE);
            mWeatherImg.setImageResource(WeatherResource
                    .getImgByWeather(srcType));
        } else if (type.length == 2) {
            mWeatherImg.setImageResource(WeatherResource
                    .getImgByWeather(type[0]));
            mWeatherImg.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Returns one element when the string has no 转. Otherwise it returns two: the text before the
     * first 转 and the text after the last. A bare 雨 or 雪 gets 小 in front, so 雨转晴 gives 小雨 and 晴.
     */
    private String[] getTypes(String srcType) {
        String option = "转";
        if (!srcType.contains(option)) {
            option = null;
        }
        String[] types = new String[2];
        String tag = TAG;
        AILog.i(tag, "option--" + option);
        AILog.i(tag, "srcType--" + srcType);
        if (option == null) {
            types = new String[1];
            types[0] = srcType;
            return types;
        }
        String type2 = srcType.substring(srcType.lastIndexOf(option) + 1,
                srcType.length());
        String type1 = srcType.substring(0, srcType.indexOf(option));
        AILog.i(tag, "处理前:" + type1 + "-->" + type2);
        if (type1.equals("雨") || type1.equals("雪")) {
            type1 = "小" + type1;
        }
        if (type2.equals("雨") || type2.equals("雪")) {
            type2 = "小" + type2;
        }
        AILog.i(tag, "处理后:" + type1 + "-->" + type2 + "\n");
        types[0] = type1;
        types[1] = type2;
        return types;
    }

    @Override
    public void onBind(ChatRecord record, boolean showLoading, int position, int itemCount) {
        Log.e(TAG, "chatRecord -- " + record.getRecord());
        WeatherBean mWeathBean = (WeatherBean) record.baseBean;
        // The record text becomes the location title before the bean fills in the rest.
        mWeatherTitle.setText(record.getRecord());
        showUI(mWeathBean);
    }
}
