package com.quamedex.aios.voice.util;

/**
 * Chinese numerals in text to Arabic digits, e.g. road numbers: "一零七国道" and "一百零七国道"
 * both become "107国道".
 */
public class NumberUtil {

    private static final String DIGITS = "零一二三四五六七八九";

    private static NumberUtil instance;

    private NumberUtil() {
    }

    public static synchronized NumberUtil getInstance() {
        if (instance == null) {
            instance = new NumberUtil();
        }
        return instance;
    }

    /**
     * Replaces each run of Chinese numerals (零〇一二两三四五六七八九十百千) by its number; a run
     * without 十/百/千 is read digit by digit ("三一八" is 318), one with them by value
     * ("三百一十八" is 318). Other characters stay as they are.
     */
    public String translateToNum(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            if (isNumeral(text.charAt(i))) {
                int start = i;
                while (i < text.length() && isNumeral(text.charAt(i))) {
                    i++;
                }
                result.append(convert(text.substring(start, i)));
            } else {
                result.append(text.charAt(i));
                i++;
            }
        }
        return result.toString();
    }

    private static boolean isNumeral(char c) {
        return digit(c) >= 0 || unit(c) > 0;
    }

    private static int digit(char c) {
        if (c == '〇') {
            return 0;
        }
        if (c == '两') {
            return 2;
        }
        return DIGITS.indexOf(c);
    }

    private static int unit(char c) {
        switch (c) {
            case '十':
                return 10;
            case '百':
                return 100;
            case '千':
                return 1000;
            default:
                return 0;
        }
    }

    private static String convert(String numerals) {
        boolean positional = false;
        for (int i = 0; i < numerals.length(); i++) {
            if (unit(numerals.charAt(i)) > 0) {
                positional = true;
                break;
            }
        }
        if (!positional) {
            StringBuilder digits = new StringBuilder();
            for (int i = 0; i < numerals.length(); i++) {
                digits.append(digit(numerals.charAt(i)));
            }
            return digits.toString();
        }
        int total = 0;
        int current = -1;
        for (int i = 0; i < numerals.length(); i++) {
            char c = numerals.charAt(i);
            int unit = unit(c);
            if (unit > 0) {
                // "十" alone stands for one ten
                total += (current < 0 ? 1 : current) * unit;
                current = -1;
            } else {
                current = digit(c);
            }
        }
        if (current > 0) {
            total += current;
        }
        return String.valueOf(total);
    }
}
