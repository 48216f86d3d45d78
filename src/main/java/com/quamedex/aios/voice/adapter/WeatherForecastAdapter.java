/*
 * Builds the rows of a daily weather forecast list from a list of WeatherData entries. Each row
 * shows a weekday label derived from the today date and the entry's date, a small icon chosen from
 * the weather text, and the temperature range. The row whose date matches the search day gets a
 * highlight colour. setToday and setSearchDay must be called before data arrives, because getView
 * reads both for every row, and setWeatherDatas triggers the redraw.
 */
package com.quamedex.aios.voice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamedex.aios.voice.R;
import com.quamedex.aios.voice.bean.WeatherBean;
import com.quamedex.aios.voice.model.WeatherResource;
import com.quamedex.aios.voice.util.DateUtils;

import java.util.List;

public class WeatherForecastAdapter extends BaseAdapter {

    private List<WeatherBean.WeatherData> mWeatherDatas;
    private Context mContext;
    /**
     * Reference date handed to DateUtils.getWeekDate to turn each entry's date into a weekday
     * label.
     */
    private String mToday;
    /**
     * Compared with each entry's date to choose the highlighted row, and read for every row that
     * is bound.
     */
    private  String mSearchDay;
    public WeatherForecastAdapter(Context context) {
        this.mContext = context;
    }

    public void setToday(String today) {
        this.mToday = today;
    }

    public void setSearchDay(String searchDay) {
        this.mSearchDay = searchDay;
    }

    public void setWeatherDatas(List<WeatherBean.WeatherData> weatherDatas) {
        // Swaps in the new list and redraws. Passing null gives zero rows, because getCount checks
        // for it.
        mWeatherDatas = weatherDatas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mWeatherDatas != null ? mWeatherDatas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mWeatherDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        // A new row caches its three views in a tag, and recycled rows reuse them.
        if(convertView == null){
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.weather_forecast_item,null);
            viewHolder.dateText = (TextView) view.findViewById(R.id.weather_forecast_date);
            viewHolder.typeImage = (ImageView) view.findViewById(R.id.weather_forecast_image);
            viewHolder.tempText = (TextView) view.findViewById(R.id.weather_forecast_temp);
            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        String date = DateUtils.getWeekDate(mContext,mToday,mWeatherDatas.get(position).getDate());
        viewHolder.dateText.setText(date);
        String type = mWeatherDatas.get(position).getWeather();
        // For compound weather text, only the part after the last marker character picks the icon,
        // so "X转Y" becomes "Y". Text without the marker is used whole.
        if(type.contains("转")){
            type = type.substring(type.lastIndexOf("转")+1,type.length());
        }
        viewHolder.typeImage.setImageResource(WeatherResource.getImgSmallByWeather(type));

        // Every "~" becomes "-", so "3~10" is shown as "3-10".
        viewHolder.tempText.setText(mWeatherDatas.get(position).getTemperature().replace("~","-"));
        // Highlights the date label only for the entry whose date string exactly equals the search
        // day. All other rows are reset to white, which matters for recycled views.
        if(mSearchDay.equals(mWeatherDatas.get(position).getDate())){
            viewHolder.dateText.setTextColor(mContext.getResources().getColor(R.color.text_highlight_common));
        }else {
            viewHolder.dateText.setTextColor(mContext.getResources().getColor(R.color.text_white));
        }
        return view;
    }
    class ViewHolder{
        TextView dateText,tempText;
        ImageView typeImage;
    }
}
