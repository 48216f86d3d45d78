package com.quamedex.aios.voice.util;

import android.content.Context;

import com.quamedex.aios.voice.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Dates of the data services: quote times of stocks ("yyyy-MM-dd HH:mm:ss") and forecast days
 * of the weather ("yyyy-MM-dd").
 */
public class DateUtils {

    private static final String DAY_PATTERN = "yyyy-MM-dd";

    private static Date parseDay(String date) {
        if (date == null || date.length() < DAY_PATTERN.length()) {
            return null;
        }
        try {
            return new SimpleDateFormat(DAY_PATTERN, Locale.ENGLISH)
                    .parse(date.substring(0, DAY_PATTERN.length()));
        } catch (ParseException e) {
            return null;
        }
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Whether the date falls on the current day.
     */
    public static boolean isToday(Date date) {
        if (date == null) {
            return false;
        }
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        return sameDay(day, Calendar.getInstance());
    }

    /**
     * Minutes of the day of a time "H:mm[:ss]", or of the time part of "yyyy-MM-dd H:mm[:ss]";
     * -1 when there is none.
     */
    private static int minuteOfDay(String time) {
        if (time == null) {
            return -1;
        }
        String t = time.trim();
        int space = t.lastIndexOf(' ');
        if (space >= 0) {
            t = t.substring(space + 1);
        }
        String[] parts = t.split(":");
        if (parts.length < 2) {
            return -1;
        }
        try {
            return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Whether the time of day of dateTime ("yyyy-MM-dd HH:mm:ss") lies from start to end, both
     * "HH:mm" and both included; false when any of them cannot be read.
     */
    public static boolean isBetweenTime(String dateTime, String start, String end) {
        int time = minuteOfDay(dateTime);
        int from = minuteOfDay(start);
        int to = minuteOfDay(end);
        if (time < 0 || from < 0 || to < 0) {
            return false;
        }
        return time >= from && time <= to;
    }

    /**
     * Whether the day of date ("yyyy-MM-dd[ ...]") is a Saturday or Sunday.
     */
    public static boolean isWeenkend(String date) {
        Date day = parseDay(date);
        if (day == null) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(day);
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        return weekDay == Calendar.SATURDAY || weekDay == Calendar.SUNDAY;
    }

    /**
     * "year", "month" and "day" of date ("yyyy-MM-dd[ ...]") without leading zeros, e.g. "3" and
     * "5" for "2024-03-05"; null when the date cannot be split.
     */
    public static Map<String, String> getDateArray(String date) {
        Date day = parseDay(date);
        if (day == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(day);
        Map<String, String> map = new HashMap<>();
        map.put("year", String.valueOf(calendar.get(Calendar.YEAR)));
        map.put("month", String.valueOf(calendar.get(Calendar.MONTH) + 1));
        map.put("day", String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        return map;
    }

    /**
     * Days from start to end, both in the pattern, e.g. 1 from "2024-03-05" to "2024-03-06";
     * 0 when either cannot be read.
     */
    public static int dateDiff(String start, String end, String pattern) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
            Date from = format.parse(start);
            Date to = format.parse(end);
            return (int) Math.round((to.getTime() - from.getTime()) / (double) TimeUnit.DAYS.toMillis(1));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Label of a forecast day dateGap days after today: 今天, 明天 and 后天 for 0 to 2, otherwise
     * the weekday of date ("yyyy-MM-dd") from the string array week (Sunday first).
     */
    public static String getWeekDate(Context context, String date, int dateGap) {
        switch (dateGap) {
            case 0:
                return "今天";
            case 1:
                return "明天";
            case 2:
                return "后天";
            default:
                break;
        }
        Date day = parseDay(date);
        if (day == null) {
            return date;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(day);
        String[] week = context.getResources().getStringArray(R.array.week);
        return week[calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY];
    }

    /**
     * Label of the forecast day date as seen from today, both "yyyy-MM-dd".
     */
    public static String getWeekDate(Context context, String today, String date) {
        return getWeekDate(context, date, dateDiff(today, date, DAY_PATTERN));
    }
}
