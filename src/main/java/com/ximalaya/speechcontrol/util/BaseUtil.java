/*
 * Date helpers. getYDTDayNum sets the process-wide default time zone to GMT+8 and returns
 * yesterday, today and tomorrow as yy:MM:dd strings. isInTime reports where the current time falls
 * within a "start-end" range given in one of three colon-separated formats.
 */
package com.ximalaya.speechcontrol.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class BaseUtil {
	public static String[] getYDTDayNum() {
		String[] strs = new String[3];
		TimeZone tz = TimeZone.getTimeZone("GMT+8");
		// This changes the default zone for the whole process, so every later Calendar or
		// SimpleDateFormat built without an explicit zone uses GMT+8.
		TimeZone.setDefault(tz);
		SimpleDateFormat formatter = new SimpleDateFormat("yy:MM:dd");
		Date curDate = null;
		Calendar cal = null;
		// next starts at -1 and goes up once per pass, so the day offsets are -1, 0 and +1. Index
		// 0 is yesterday, 1 is today and 2 is tomorrow.
		int next = -1;
		for (int i = 0; i < 3; i++) {
			cal = Calendar.getInstance();
			cal.add(Calendar.DATE, next);
			next++;
			curDate = cal.getTime();
			strs[i] = formatter.format(curDate);
		}
		return strs;
	}

	// 根据时间段得到当前所处的时间段位置 -1 越界 0 时间点段内 1 未到时间点段 -2 格式不支持
	public static int isInTime(String stageDate) throws IllegalArgumentException {
		// Input with no '-' or no ':' is rejected before any parsing.
		if (TextUtils.isEmpty(stageDate) || !stageDate.contains("-") || !stageDate.contains(":")) {
			throw new IllegalArgumentException("Illegal Argument arg:" + stageDate);
		} else {
			String[] split = stageDate.split("-");
			// The number of colon fields in the start picks the pattern: 2 gives HH:mm, 3 gives
			// dd:HH:mm and 5 gives yy:MM:dd:HH:mm. Any other count returns -2.
			boolean isHHMMss = split[0].split(":").length == 2;
			boolean isDDHHMM = (split[0].split(":").length == 3);
			boolean isYYMMDDHHMM = (split[0].split(":").length == 5);
			SimpleDateFormat simpleDateFormat = null;
			if (isDDHHMM) {
				simpleDateFormat = new SimpleDateFormat("dd:HH:mm", Locale.getDefault());
			} else if (isYYMMDDHHMM) {
				simpleDateFormat = new SimpleDateFormat("yy:MM:dd:HH:mm", Locale.getDefault());
			} else if (isHHMMss) {
				simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
			}
			if (simpleDateFormat != null) {

				// Now is formatted and parsed back with the same pattern, which drops the fields
				// the pattern lacks. With HH:mm, now, start and end all land on the same epoch
				// day, so their millisecond values compare directly.
				String format = simpleDateFormat.format(new Date(System.currentTimeMillis()));
				try {
					long curTime = simpleDateFormat.parse(format).getTime();
					long startTime = simpleDateFormat.parse(split[0]).getTime();
					//特殊处理 例如 1：00-0:00 应该变成1:00-23:59
					if (split[1].contains("00:00") && isDDHHMM)
						split[1] = split[1].split(":")[0] + ":" + "23:59";
					else if (split[1].contains("00:00") && isYYMMDDHHMM) {
						// Keeps the yy:MM:dd prefix of the end and swaps its time for 23:59. For
						// example, 24:05:10:00:00 becomes 24:05:10:23:59.
						split[1] = split[1].split(":")[0] + ":" + split[1].split(":")[1] + ":" + split[1].split(":")[2] + ":" + "23:59";
					} else if (split[1].contains("00:00") && isHHMMss)
						split[1] = "23:59";

					long endTime = simpleDateFormat.parse(split[1]).getTime();
					// Once the end is reached, including the exact end minute, the result is -1.
					// Below this point the current time is before the end, so only the start
					// decides between 1 (not yet started) and 0 (inside the range).
					if (curTime >= endTime)
						return -1;
					else {
						if (curTime < startTime || curTime >= endTime) {
							return 1;
						} else {
							return 0;
						}
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// Reached only when a ParseException was caught, so unparsable start or end text
				// ends as IllegalArgumentException.
				throw new IllegalArgumentException("Illegal Argument arg:" + stageDate);
			} else {
				return -2;
			}
		}
	}
}
