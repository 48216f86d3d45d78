/*
 * Rewrites Chinese numerals in recognized text as Arabic digits, using regular expressions
 * assembled from single-character constants. parserAiosChineseNumToInt runs three passes in a
 * fixed order: percentages, then dates, then general numbers. Each pass scans with a regex and
 * substitutes the converted text back into the string. Values are derived in two ways:
 * parserChineseNumToInt sums 万/千/百/十 groups for positional numbers, and chineseStrNumToInt reads
 * characters one by one for digit strings such as years. chineseNumToInt is the per-character step
 * both rely on.
 */
package com.quamedex.aios.voice.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 正则表达式工具类
 * 
 */
public class ChineseRegexUtil {

    /**
     * Order matters here. If the general pass ran first, "百分之五十" would become "百分之50" and the
     * percent regex would no longer match. It would also turn "二零一九年十二月五日" into "2019年12月五日",
     * which the date regex no longer matches, so the day 五 would stay. In this order the results
     * are "50%" and "2019年12月5日". A lone numeral or a lone 十 outside dates and percents matches no
     * general alternative and stays as it is.
     */
    public static String parserAiosChineseNumToInt(String text) {
        String inputStr = parserPercentChineseToInt(text);
        inputStr = parserChineseDateNum(inputStr);
        inputStr = parserChineseNumToInt(inputStr, getChineseNumRegex());
        return inputStr;
    }

    /**
     * Each date first has its multi-character numbers converted, then goes through
     * chineseStrNumToInt. That second step turns leftover single numerals into digits and copies
     * digits and 年月日 unchanged. Trace: "二零一九年十二月五日" becomes "2019年12月五日", then "2019年12月5日".
     */
    private static String parserChineseDateNum(String text) {
        Matcher matchs = Pattern.compile(getYMDOrMDYRegex()).matcher(text);
        while (matchs.find()) {
            String var = matchs.group();
            var = chineseStrNumToInt(parserChineseNumToInt(var, getChineseNumRegex()));
            // The matcher keeps scanning the original text, while replace swaps every occurrence
            // of the match.
            text = text.replace(matchs.group(), var);
        }
        return text;
    }

    /**
     * Reads each match digit by digit; used when no unit group gives a value and for the digits
     * after 点.
     */
    private static String parserChineseNum(String text, String parserNumRegex) {
        Matcher matchs = Pattern.compile(parserNumRegex).matcher(text);
        while (matchs.find()) {
            String var = matchs.group();
            text = text.replace(matchs.group(), chineseStrNumToInt(var));
        }
        return text;
    }

    /**
     * 将中文百分数转换为数字，如 百分之五十 转为 50%
     */
    public static String parserPercentChineseToInt(String text) {
        // The general regex is joined with the Ge regex so a single numeral also converts. For
        // "百分之五", Ge matches "五", giving "百分之5"; stripping 百分之 and appending % gives "5%".
        // "百分之三点五" becomes "3.5%".
        Matcher matchs = Pattern.compile(getPercentRegex()).matcher(text);
        while (matchs.find()) {
            String var = matchs.group();
            var = parserChineseNumToInt(var, getChineseNumRegex() + "|" + getChineseGeRegex()).replaceAll("百分之", "")
                    .replaceAll("点", ".");
            text = text.replace(matchs.group(), var + "%");
        }
        return text;
    }

    /**
     * num is fed back into chineseNumToInt, so a unit multiplies the numeral just before it.
     * Characters that map to -1 are copied unchanged.
     */
    private static String chineseStrNumToInt(String text) {
        int num = -1;
        int nextNum = -1;
        int prevNum = -1;
        String outputStr = "";
        for (int i = 0; i < text.length(); i++) {
            num = chineseNumToInt(num, text.charAt(i));
            // A unit character (value 10 or more) is emitted as one digit chosen from its
            // neighbours. "十五" gives "15": a leading unit before a numeral emits 1. "二十" gives
            // "20": a trailing unit after a numeral emits 0. "二十五" gives "25": the unit between
            // numerals is skipped. "十" alone gives "10".
            if (num >= 10) {
                // On the last character idx stays on it, so the lookahead never reads past the
                // end.
                int idx = i < (text.length() - 1) ? i + 1 : i;
                nextNum = chineseNumToInt(num, text.charAt(idx));
                //如果字符串是最后一个
                if (i == text.length() - 1) {
                    if (prevNum >= 0) {
                        num = 0;
                    } else {
                        num = 10;
                    }
                } else {
                    if (nextNum >= 0) {
                        //前面已有数字时跳过单位，不输出
                        if (prevNum >= 0) {
                            // Skipping also leaves prevNum unchanged, so the following numeral is
                            // written right after the earlier one.
                            continue;
                        }
                        num = 1;
                    } else {
                        // A unit followed by a non-numeral emits 10 when nothing precedes it and 0
                        // after a numeral.
                        num = (prevNum < 0 ? 10 : 0);
                    }
                }

            }
            outputStr = num >= 0 ? outputStr + num : outputStr + text.charAt(i);
            // prevNum of 0 or more records that a numeral was just emitted, which the unit cases
            // above check.
            prevNum = num;
        }
        return outputStr;
    }


    /**
     * Each match's integer part is valued as the sum of its 万, 千, 百 and 十 groups plus a trailing
     * units digit, and that sum replaces the match. "一百二十三" gives 100 + 20 + 3 = 123. When no
     * group is found, the match is read digit by digit, so "一九九八" becomes "1998".
     */
    public static String parserChineseNumToInt(String str, String parserNumRegex) {
        Matcher matchs = Pattern.compile(parserNumRegex).matcher(str);
        while (matchs.find()) {
            // w marks that a missing lower unit was supplied; the last numeral is then already
            // counted and is not added again as units.
            boolean w = false;
            String var = matchs.group();
            int d1 = var.indexOf("点");
            // d2 is true when there is no 点; a 点 at an index above 0 splits off the fraction.
            boolean d2 = d1 <= 0;
            int d = 0;
            if (!d2) {
                var = var.substring(0, d1);
            }
            d = parserChineseToInt(var, getChineseWanRegex());
            //倒数第二位是万、千、百时补上下一级单位再计算，如三万五
            if (var.length() >= 3 && var.charAt(var.length() - 2) == '万') {
                d = d + parserChineseToInt(var + 千, getChineseQianRegex());
                w = true;
            } else {
                d = d + parserChineseToInt(var, getChineseQianRegex());
            }
            if (var.length() >= 3 && var.charAt(var.length() - 2) == '千') {
                d = d + parserChineseToInt(var + 百, getChineseBaiRegex());
                w = true;
            } else {
                d = d + parserChineseToInt(var, getChineseBaiRegex());
            }
            if (var.length() >= 3 && var.charAt(var.length() - 2) == '百') {
                d = d + parserChineseToInt(var + 十, getChineseShiRegex());
                w = true;
            } else {
                d = d + parserChineseToInt(var, getChineseShiRegex());
            }
            String numStr = var;
            if (d > 0) {
                //没有补过单位时，加上个位数
                if (!w) {
                    // The last character alone goes through the Ge regex. A trailing 十 reads as 10
                    // and fails the range check, so "二十" stays 20; 百, 千 and 万 are outside Ge and
                    // add 0.
                    int ge = parserChineseToInt(String.valueOf(var.charAt(var.length() - 1)), getChineseGeRegex());
                    if (ge < 10 && ge >= 0) {
                        d = d + ge;
                    }
                }
                var = d + "";
            } else {
                var = parserChineseNum(var, getChineseGeRegex());
            }
            // Example "一二十": the groups give 20, but the match has 3 or more Ge characters, is
            // under 100, has no 点 and ends in 十. It is reread by chineseStrNumToInt, giving "120".
            if (d < 100 && null != numStr && Pattern.compile(getChineseNumThreeUp()).matcher(numStr).find() && d1 <= 0) {
                if (numStr.endsWith(十)) {
                    var = parserChineseNum(numStr, getChineseGeRegex());
                }
            }
            // Example "三点五": the integer part "三" gives "3", and the text after 点 is read digit by
            // digit, giving "3.5".
            if (!d2) {
                var = var + "." + parserChineseNum(matchs.group().substring(d1 + 1), getChineseGeRegex());
            }
            // replaceFirst edits str while the matcher scans the original, so each match replaces
            // its first remaining occurrence.
            str = str.replaceFirst(matchs.group(), var);
        }
        return str;
    }

    /**
     * Each match overwrites var, so the result is the value of the last match, or 0 when none
     * matches. "三千" gives 3, then 3 × 1000 = 3000; a bare "十" gives 10.
     */
    private static int parserChineseToInt(String strNum, String parserNumRegex) {
        Matcher matchs = Pattern.compile(parserNumRegex).matcher(strNum);
        int var = 0;
        while (matchs.find()) {
            String intervel = matchs.group();
            if (intervel.length() == 2) {
                var = chineseNumToInt(0, intervel.charAt(0));
                var = chineseNumToInt(var, intervel.charAt(1));
            } else if (intervel.length() == 1) {
                var = chineseNumToInt(0, intervel.charAt(0));
            }
        }
        return var;
    }

    /**
     * Numerals set the value and 零 gives 0. Units multiply the incoming value, treating 0 or less
     * as 1, so a bare 十 is 10. Any other character returns -1, which callers read as "not a
     * numeral".
     */
    private static int chineseNumToInt(int var, char chineseNum) {
        switch (chineseNum) {
            case '十':
                var = var <= 0 ? 1 : var;
                var = var * 10;
                break;
            case '百':
                var = var <= 0 ? 1 : var;
                var = var * 100;
                break;
            case '千':
                var = var <= 0 ? 1 : var;
                var = var * 1000;
                break;
            case '万':
                var = var <= 0 ? 1 : var;
                var = var * 10000;
                break;
            case '幺':
            case '一':
                var = 1;
                break;
            case '二':
            case '两':
                var = 2;
                break;
            case '三':
                var = 3;
                break;
            case '四':
                var = 4;
                break;
            case '五':
                var = 5;
                break;
            case '六':
                var = 6;
                break;
            case '七':
                var = 7;
                break;
            case '八':
                var = 8;
                break;
            case '九':
                var = 9;
                break;
            case '零':
                var = 0;
                break;
            default:
                var = -1;
                break;
        }
        return var;
    }

    /**
     * The 百, 千 and 万 group regexes take exactly one numeral from 一 to 九, or 两, before the unit; 零
     * and 幺 are not accepted.
     */
    private static String getChineseBaiRegex() {
        return "[" + yi + er + san + si + wu + liu + qi + ba + jiu + liang + "]{1}" + 百;
    }

    /**
     * One or more numeral characters, including 零, 十, 幺 and 两; used for digit-by-digit reading.
     */
    public static String getChineseGeRegex() {
        return "[" + ling + yi + er + san + si + wu + liu + qi + ba + jiu + shi + yao + liang + "]{1,}";
    }

    /**
     * Five alternatives, tried in this order at each position. First, a numeral and a unit, then
     * optional 零/numeral/千/百/十 slots and an optional 点 with fraction, as in 一百二十三. Second, 十, an
     * optional numeral, 点 and fraction, as in 十二点五. Third, 十 and one numeral, as in 十五. Fourth,
     * numerals, 点 and fraction, as in 三点五. Fifth, two or more Ge characters, as in 一九九八.
     */
    private static String getChineseNumRegex() {
        return "[" + yi + er + san + si + wu + liu + qi + ba + jiu + yao + liang + "]{1}" + "[" + shi + 百 + 千 + 万
                + "]{1}" + "[" + ling + "]{0,1}" + "[" + yi + er + san + si + wu + liu + qi + ba + jiu + yao + liang
                + "]{0,1}" + "[" + 千 + "]{0,1}" + "[" + ling + "]{0,1}" + "[" + yi + er + san + si + wu + liu + qi
                + ba + jiu + yao + liang + "]{0,1}" + "[" + 百 + "]{0,1}" + "[" + ling + "]{0,1}" + "[" + yi + er + san
                + si + wu + liu + qi + ba + jiu + yao + liang + "]{0,1}" + "[" + shi + "]{0,1}" + "[" + yi + er + san
                + si + wu + liu + qi + ba + jiu + yao + liang + "]{0,1}" + "[" + diǎn + "]{0,1}" + "[" + yi
                + er + san + si + wu + liu + qi + ba + jiu + shi + ling + yao + liang + "]{0,}" + "|" + shi + "[" + yi + er + san
                + si + wu + liu + qi + ba + jiu + yao + liang + "]{0,1}" + "[" + diǎn + "]{1}" + "[" + yi + er + san
                + si + wu + liu + qi + ba + jiu + shi + ling + yao + liang + "]{1,}" + "|" + shi + "[" + yi + er + san + si + wu
                + liu + qi + ba + jiu + yao + liang + "]{1}" + "|" + "[" + ling + yi + er + san + si + wu + liu + qi + ba
                + jiu + yao + liang + "]{1,}" + "[" + diǎn + "]{1}" + "[" + ling + yi + er + san + si + wu + liu + qi
                + ba + jiu + shi + yao + liang + "]{1,}" + "|" + "[" + ling + yi + er + san + si + wu + liu + qi + ba
                + jiu + shi + yao + liang + "]{2,}";
    }

    /**
     * Three or more Ge characters in a row; the 十-ending check in parserChineseNumToInt uses it.
     */
    public static String getChineseNumThreeUp() {
        return "[" + ling + yi + er + san + si + wu + liu + qi + ba + jiu + shi + yao + liang + "]{3,}";
    }



    private static String getChineseQianRegex() {
        return "[" + yi + er + san + si + wu + liu + qi + ba + jiu + liang + "]{1}" + 千;
    }

    /**
     * A numeral from 一 to 九 followed by 十, or a bare 十 worth 10.
     */
    private static String getChineseShiRegex() {
        return "[" + yi + er + san + si + wu + liu + qi + ba + jiu + "]{1}" + 十 + "|" + 十;
    }

    private static String getChineseWanRegex() {
        return "[" + yi + er + san + si + wu + liu + qi + ba + jiu + liang + "]{1}" + 万;
    }

    /**
     * The five shapes of the number regex, each prefixed by 百分之, except that the last takes one or
     * more characters, so 百分之五 also matches.
     */
    public static String getPercentRegex() {
        return "" + 百 + fen + 之 + "[" + yi + er + san + si + wu + liu + qi + ba + jiu + yao + liang + "]{1}" + "["
                + shi + 百 + 千 + 万 + "]{1}" + "[" + ling + "]{0,1}" + "[" + yi + er + san + si + wu + liu + qi + ba
                + jiu + yao + liang + "]{0,1}" + "[" + 千 + "]{0,1}" + "[" + ling + "]{0,1}" + "[" + yi + er + san + si
                + wu + liu + qi + ba + jiu + yao + liang + "]{0,1}" + "[" + 百 + "]{0,1}" + "[" + ling + "]{0,1}" + "["
                + yi + er + san + si + wu + liu + qi + ba + jiu + yao + liang + "]{0,1}" + "[" + shi + "]{0,1}" + "["
                + yi + er + san + si + wu + liu + qi + ba + jiu + yao + liang + "]{0,1}" + "[" + diǎn + "]{0,1}" + "["
                + yi + er + san + si + wu + liu + qi + ba + jiu + shi + ling + yao + liang + "]{0,}" + "|" + 百 + fen
                + 之 + shi + "[" + yi + er + san + si + wu + liu + qi + ba + jiu + yao + liang + "]{0,1}" + "[" + diǎn
                + "]{1}" + "[" + yi + er + san + si + wu + liu + qi + ba + jiu + shi + ling + yao + liang + "]{1,}" + "|"
                + 百 + fen + 之 + shi + "[" + yi + er + san + si + wu + liu + qi + ba + jiu + yao + liang + "]{1}" + "|"
                + 百 + fen + 之 + "[" + ling + yi + er + san + si + wu + liu + qi + ba + jiu + yao + liang + "]{1,}" + "["
                + diǎn + "]{1}" + "[" + ling + yi + er + san + si + wu + liu + qi + ba + jiu + shi + yao + liang
                + "]{1,}" + "|" + 百 + fen + 之 + "[" + ling + yi + er + san + si + wu + liu + qi + ba + jiu + shi + yao
                + liang + "]{1,}";
    }

    /**
     * The year part takes two or more characters and allows 两, 千 and 百; the month and day parts
     * take one or more and do not.
     */
    public static String getYMDOrMDYRegex() {
        //包含年月日和月日年
        return "[" + yi + er + san + si + wu + liu + qi + ba + jiu + shi + ling + liang + 千 + 百 + "]{2,}" + "[" + years + "]" +
                "[" + yi + er + san + si + wu + liu + qi + ba + jiu + shi + ling + "]{1,}" + "[" + mon + "]" + "[" + yi + er + san + si + wu +
                liu + qi + ba + jiu + shi + ling + "]{1,}" + "[日]" + "|" +
                "[" + yi + er + san + si + wu + liu + qi + ba + jiu + shi + ling + "]{1,}" + "[" + mon + "]" + "[" + yi + er + san + si + wu +
                liu + qi + ba + jiu + shi + ling + "]{1,}" + "[日]" + "[" + yi + er + san + si + wu + liu + qi + ba +
                jiu + shi + ling + liang + 千 + 百 + "]{2,}" + "[" + years + "]";
    }

    /**
     * Single-character strings concatenated into the regex builders above; shi and 十 hold the same
     * character.
     */
    public static final String years = "年";
    public static final String fen = "分";
    public static final String 之 = "之";
    public static final String mon = "月";
    public static final String diǎn = "点";
    public static final String yao = "幺";
    public static final String ling = "零";
    public static final String yi = "一";
    public static final String er = "二";
    public static final String san = "三";
    public static final String si = "四";
    public static final String wu = "五";
    public static final String liu = "六";
    public static final String qi = "七";
    public static final String ba = "八";
    public static final String jiu = "九";
    public static final String liang = "两";
    public static final String shi = "十";
    public static final String 百 = "百";
    public static final String 千 = "千";
    public static final String 万 = "万";
    public static final String 十 = "十";
}
