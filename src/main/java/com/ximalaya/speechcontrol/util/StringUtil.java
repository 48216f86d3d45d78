/*
 * Stateless string helpers. They cover full-width and half-width conversion, tag handling, date
 * and file-size formatting, Chinese-unit number abbreviation, hex decoding, HH:mm:ss to seconds,
 * duration formatting and display-width truncation. The int and String overloads of
 * getFriendlyNumStr all end in the long version, which formats through getShortenNum. truncate
 * counts width with isChineseOrJapanese, taking those characters as two units.
 */
package com.ximalaya.speechcontrol.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtil {
    /**
     * 12288 is the ideographic space. The range 65281 to 65374 is moved down by 65248 onto ASCII
     * 33 to 126, so 'Ａ' (65313) becomes 'A' (65). All other characters stay as they are.
     */
    public static String fullWidthToHalfWidth(String str) {
        if (TextUtils.isEmpty(str))
            return str;
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == 12288) {
                chars[i] = ' ';
            } else if (chars[i] >= 65281 && chars[i] <= 65374) {
                chars[i] = (char) (chars[i] - 65248);
            } else {
                chars[i] = chars[i];
            }
        }
        return new String(chars);
    }

    /**
     * Returns the text before the first comma, so "a,b" gives "a". A string of only commas splits
     * to an empty array and gives "".
     */
    public static String getFirstTag(String tags) {
        if (TextUtils.isEmpty(tags)) {
            return "";
        }
        String[] splits = tags.split(",");
        int len = splits.length;
        if (len > 0) {
            return splits[0];
        } else {
            return "";
        }
    }

    /**
     * Locale.CHINA makes EE print a Chinese weekday name. The default time zone applies.
     */
    public static String getFormatedTimeStr(long ms) {
        Date date = new Date(ms);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM.dd EE HH:mm", Locale.CHINA);
        return simpleDateFormat.format(date);
    }

    public static String getFriendlyDataStr(long ms) {
        Date date = new Date(ms);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }

    /**
     * Each step divides by 1024 and prints two decimals, so 1536 gives "1.50KB". String.format
     * uses the default locale, which can change the decimal separator.
     */
    public static String getFriendlyFileSize(double size) {
        if (size < 1024) {
            return String.format("%.2f", size) + "B";
        }
        double fileSizeKB = size / 1024D;
        if (fileSizeKB < 1024) {
            return String.format("%.2f", fileSizeKB) + "KB";
        } else {
            double fileSizeMB = fileSizeKB / 1024D;
            if (fileSizeMB < 1024) {
                return String.format("%.2f", fileSizeMB) + "MB";
            } else {
                double fileSizeGB = fileSizeMB / 1024D;
                return String.format("%.2f", fileSizeGB) + "G";
            }
        }
    }

    public static String getFriendlyNumStr(int num) {
        return getFriendlyNumStr((long) num);
    }

    // 10000       1万
    // 100000      10万
    // 1000000     100万
    // 10000000    1000万
    // 100000000   1亿
    // 1000000000  10亿
    public static String getFriendlyNumStr(long num) {
        if (num < 10000) {
            return String.valueOf(num);
        }

        String res = "";
        long wan = 10000L;
        long shortNum;
        long wanCount = num / wan;
        String unit;
        if (wanCount < wan) {
            shortNum = num / 1000;
            unit = "万";
        } else {
            shortNum = (num / wan) / (wan / 10);
            unit = "亿";
        }
        res = getShortenNum(shortNum, unit);
        return res;
    }

    public static String getFriendlyNumStr(String num) {
        // Surrounding whitespace is trimmed. Non-numeric text throws NumberFormatException.
        return getFriendlyNumStr(Long.valueOf(num.trim()));
    }

    /**
     * Both the ASCII comma and the full-width comma become " | ".
     */
    public static String getFriendlyTag(String tag) {
        if (TextUtils.isEmpty(tag))
            return "";
        if (tag.contains(",")) {
            tag = tag.replace(",", " | ");
        }
        if (tag.contains("，")) {
            tag = tag.replace("，", " | ");
        }
        return tag;
    }

    /**
     * Puts a '.' before the last digit of the tenths count, or drops it when it is 0. So 123 gives
     * "12.3" and 100 gives "10". The count is at least 10 for the callers here.
     */
    private static String getShortenNum(long shortNum, String unit) {
        String separator = ".";
        if (shortNum % 10 == 0) {
            return String.valueOf(shortNum / 10) + unit;
        } else {
            String shortStr = String.valueOf(shortNum);
            int length = shortStr.length();
            return shortStr.substring(0, length - 1) + separator + shortStr
                    .substring(length - 1, length) + unit;
        }
    }

    /**
     * This is the inverse of fullWidthToHalfWidth: a space becomes 12288 and ASCII 33 to 126 moves
     * up by 65248.
     */
    public static String halfWidthToFullWidth(String str) {
        if (TextUtils.isEmpty(str))
            return str;
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == ' ') {
                chars[i] = (char) 12288;
            } else if (chars[i] >= 33 && chars[i] <= 126) {
                chars[i] = (char) (chars[i] + 65248);
            } else {
                chars[i] = chars[i];
            }
        }
        return new String(chars);
    }

    /**
     * 16进制转byte数组
     */
    public static byte[] hexStr2ByteArray(String s) {
        // Two hex digits make one byte, high nibble first, so "1A" gives 0x1A. A trailing odd
        // character is ignored.
        int len = s.length() / 2;
        byte[] ret = new byte[len];
        int pos = 0;

        for (int i = 0; i < len; i++) {
            ret[i] = (byte) ((byte) (Character.digit(s.charAt(pos), 16) & 0xff) << 4
                    | (byte) (Character.digit(s.charAt(pos + 1), 16) & 0xff));
            pos += 2;
        }
        return ret;
    }

    /**
     * Any character in these blocks counts as two width units in truncate. That includes CJK
     * punctuation, general punctuation and full-width forms, not only ideographs.
     */
    private static boolean isChineseOrJapanese(char c) {
        Character.UnicodeBlock current_UnicodeBlock = Character.UnicodeBlock.of(c);
        if (current_UnicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || current_UnicodeBlock == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || current_UnicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || current_UnicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                || current_UnicodeBlock == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || current_UnicodeBlock == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || current_UnicodeBlock == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || current_UnicodeBlock == Character.UnicodeBlock.HIRAGANA
                || current_UnicodeBlock == Character.UnicodeBlock.KATAKANA) {
            return true;
        }
        return false;
    }

    /**
     * string 转 date
     *
     * @param dateStr
     * @return
     */
    public static Date string2Date(String dateStr) {
        // The text is parsed as HH:mm:ss in the default time zone. On a parse failure this returns
        // null.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        Date date = null;
        try {
            date = format.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Returns seconds since midnight, so "01:02:03" gives 3600 + 120 + 3 = 3723. Input string2Date
     * cannot parse gives null and throws NullPointerException here.
     */
    public static int stringDate2Int(String dateStr) {
        Date date = string2Date(dateStr);
        int d = 0;
        int h = date.getHours() * 60 * 60;
        int m = date.getMinutes() * 60;
        int s = date.getSeconds();
        return d + h + m + s;
    }

    /**
     * Turns seconds into mm:ss below an hour and HH:mm:ss otherwise. 3725 gives h=1, then 125
     * seconds left, which is 2 minutes 5 seconds: "01:02:05". 3605 takes the branch under 60
     * leftover seconds and gives "01:00:05". 125 gives "02:05" and 45 gives "00:45".
     */
    public static String toTime(int time) {
        if (time >= 3600) {
            int h = time / 3600;
            int m = time % 3600;
            if (m >= 60) {
                int s = m % 60;
                m = m / 60;
                return new StringBuilder().append(h < 10 ? "0" + h : "" + h).append(":").append
                        (m < 10 ? "0" + m : "" + m).append(":").append(s < 10 ? "0" + s : "" +
                        s).toString();
            } else {
                return new StringBuilder().append(h < 10 ? "0" + h : "" + h).append(":").append
                        (m < 10 ? "00:0" + m : "00:" + m).toString();
            }

        } else if (time >= 60) {
            int m = time / 60;
            int s = time % 60;
            return new StringBuilder().append(m < 10 ? "0" + m : "" + m).append(":").append(s <
                    10 ? "0" + s : "" + s).toString();

        } else {
            return time < 10 ? "00:0" + time : "00:" + time;
        }
    }

    // 裁剪字符串：按GBK字节数超过n时截断并追加out

    public static String truncate(String str, int n) {
        // Uses "..." as the suffix.
        return truncate(str, n, "...");
    }

    /**
     * Blank input gives "". Text of at most n GBK bytes comes back unchanged. Otherwise characters
     * are kept while the running width allows: a two-unit character needs at least 2 left and
     * others need 1. Then out is appended without counting toward n. For "你好ab" with n=3, 你 is
     * kept (width 2) and 好 no longer fits, so the result is "你...".
     */
    public static String truncate(String str, int n, String out) {
        if (str == null || str.trim().equals("")) {
            return "";
        }
        int size = 0;
        try {
            size = str.getBytes("GBK").length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // If the platform lacks GBK, the string is returned untruncated.
            return str;
        }
        if (size <= n) {
            return str;
        }
        StringBuffer sb = new StringBuffer();
        int accumulateSize = 0;
        char[] c = str.toCharArray();
        for (int i = 0; i < c.length; i++) {
            char cn = c[i];
            if (isChineseOrJapanese(cn)) {
                if (accumulateSize <= ((n - 2))) {
                    sb.append(cn);
                }
                accumulateSize += 2;
            } else {
                if (accumulateSize < n) {
                    sb.append(cn);
                }
                accumulateSize++;
            }
        }
        sb.append(out);
        return sb.toString();
    }


}
