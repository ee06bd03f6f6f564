/*
 * Stateless text helpers: number-to-text formatting, calendar-day checks and counting, durations
 * in Chinese units, and regex checks for document numbers and name spellings. It also covers
 * Chinese numerals for 0 to 99, flight-time text, a byte-count comparison of two strings and an
 * image URL suffix test. The two Chinese arrays are read-only lookup tables.
 */
package com.jalvetix.smeclient.util;

import com.jalvetix.util.Logger;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.time.DateUtils;

public class StringUtils {

    private static final String[] chineseDigits = { "零", "一", "二", "三", "四", "五", "六", "七", "八", "九" };
    private static final String[] chineseUnits = { "", "十", "百", "千", "万", "亿", "兆" };

    /**
     * Whole values print through an int cast without a decimal part, so 3.0 gives "3" while 3.5
     * gives "3.5".
     */
    public static String convertDoubleToString(double n) {
        double n1 = Math.floor(n);
        String string = "";
        if (n1 == n) {
            int intValue = (int) n;
            string = Integer.toString(intValue);
        } else {
            string = Double.toString(n);
        }
        return string;
    }

    /**
     * 获取两个日期之间的间隔天数!
     * 
     * @param earlyDate
     * @param lateDate
     * @return 返回相隔天数
     */
    public static int calculateDayDifference(Calendar earlyDate, Calendar lateDate) {
        int diffDay = 0;
        if (earlyDate == null || lateDate == null) {
            // 日期为空，直接返回0
            diffDay = 0;
        } else if (earlyDate.after(lateDate)) {
            // 前面的时间晚于后面的时间，返回-1
            diffDay = -1;
        } else {
            // Works on clones so the callers' calendars are not moved by the day stepping below.
            Calendar startCalendar = (Calendar) earlyDate.clone();
            Calendar lastCalendar = (Calendar) lateDate.clone();
            Logger.e("fromDate is " + startCalendar);
            Logger.e("toDate is " + lastCalendar);
            // Steps the start forward one calendar day at a time until both fall on the same date,
            // so it counts date boundaries, not 24-hour spans: 23:00 one day to 01:00 the next
            // gives 1.
            while (DateUtils.isSameDay(startCalendar, lastCalendar) == false) {
                startCalendar.add(Calendar.DATE, 1);
                ++diffDay;
            }
        }
        return diffDay;
    }

    /**
     * Compares year, month and day-of-month as each calendar reads them in its own time zone; both
     * arguments must be non-null.
     */
    public static boolean isSameDay(Calendar firstDay, Calendar lastDay) {
        Logger.e("isSameDay() -- start");
        boolean result = false;
        int yearFirst = firstDay.get(Calendar.YEAR);
        int yearSecond = lastDay.get(Calendar.YEAR);
        Logger.e("isSameDay() -- year-first is " + yearFirst);
        Logger.e("isSameDay() -- year-second is " + yearSecond);
        if (yearFirst == yearSecond) {
            int monthFirst = firstDay.get(Calendar.MONTH);
            int monthSecond = lastDay.get(Calendar.MONTH);
            Logger.e("isSameDay() -- month-first is " + monthFirst);
            Logger.e("isSameDay() -- month-second is " + monthSecond);
            if (monthFirst == monthSecond) {
                int dayFirst = firstDay.get(Calendar.DATE);
                int dayLast = lastDay.get(Calendar.DATE);
                Logger.e("isSameDay() -- month-first is " + dayFirst);
                Logger.e("isSameDay() -- month-second is " + dayLast);
                if (dayFirst == dayLast) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * duration is in milliseconds and seconds are truncated: 5,400,000 gives 90 minutes and
     * "1时30分", and anything under a minute gives an empty string.
     */
    public static String convertDurationDesc(long duration) {
        int durationInMinutes = (int) (duration / 1000 / 60);
        int durationInHour = durationInMinutes / 60;
        int minues = durationInMinutes % 60;
        StringBuilder descBuilder = new StringBuilder();
        if (durationInHour != 0) {
            descBuilder.append(durationInHour).append("时");
        }
        if (minues > 0) {
            descBuilder.append(minues).append("分");
        }
        return descBuilder.toString();
    }

    /**
     * 运行时间格式转中文描述
     * 
     * @param duration
     *            运行时间
     * @return 转后的中文描述
     */
    public static String convertDurationDesc(String duration) {
        String result = null;
        if (org.apache.commons.lang3.StringUtils.isEmpty(duration) == false) {
            // Expects "H:M", and a missing or non-numeric part counts as 0: "2:05" gives "2时5分",
            // "3" gives "3时", and "0:00" gives an empty string.
            String[] durationArray = duration.split(":");

            int hour = 0;
            try {
                hour = Integer.parseInt(durationArray[0]);
            } catch (Exception e) {
                ;
            }
            int minute = 0;
            try {
                minute = Integer.parseInt(durationArray[1]);
            } catch (Exception e) {
                ;
            }

            StringBuilder descBuilder = new StringBuilder();
            if (hour > 0) {
                descBuilder.append(hour);
                descBuilder.append("时");
            }
            if (minute > 0) {
                descBuilder.append(minute);
                descBuilder.append("分");
            }
            result = descBuilder.toString();
        }
        return result;
    }

    /**
     * matches() tests the whole string, which must be 5 to 30 uppercase letters or digits, so
     * lowercase input fails.
     */
    public static boolean isPassport(String passport) {
        Pattern pattern = Pattern.compile("[A-Z\\d]{5,30}");
        Matcher matcher = pattern.matcher(passport);
        return matcher.matches();
    }

    /**
     * Exactly one uppercase letter followed by eight digits, nine characters in all.
     */
    public static boolean isHkmPassport(String passport) {
        Pattern pattern = Pattern.compile("[A-Z][\\d]{8}");
        Matcher matcher = pattern.matcher(passport);
        return matcher.matches();
    }

    public static boolean isTwPassport(String passport) {
        Pattern pattern = Pattern.compile("[A-Z\\d]{1,20}");
        Matcher matcher = pattern.matcher(passport);
        return matcher.matches();
    }

    /**
     * Requires uppercase letters, one slash, then uppercase letters, as in "ABC/DEF"; spaces or a
     * second slash fail.
     */
    public static boolean isNameSpell(String spell) {
        Pattern pattern = Pattern.compile("[A-Z]+/[A-Z]+");
        Matcher matcher = pattern.matcher(spell);
        return matcher.matches();
    }

    /**
     * Spells 0 to 99: a single digit is looked up directly, 10 is the tens unit alone, 11 to 19
     * drop the leading one, and other values are tens digit, unit, then ones digit unless it is 0.
     * So 35 gives 三十五 and 40 gives 四十.
     */
    public static String formatDigitNumberByChinese(int number) {
        String digitString = String.valueOf(number);

        // numbers with more than two digits are returned unchanged
        String chineseNumber = digitString;
        if (digitString.length() == 1) {
            chineseNumber = chineseDigits[number];
        } else if (digitString.length() == 2) {
            if (number == 10) {
                chineseNumber = chineseUnits[1];
            } else if (number < 20) {
                chineseNumber = chineseUnits[1] + chineseDigits[number % 10];
            } else if ((number % 10) == 0) {
                chineseNumber = chineseDigits[number / 10] + chineseUnits[1];
            } else {
                chineseNumber = chineseDigits[number / 10] + chineseUnits[1] + chineseDigits[number % 10];
            }
        }
        return chineseNumber;
    }

    /**
     * Only ASCII A-Z and a-z count; letters from other scripts return false.
     */
    public static boolean isLetter(char c) {
        int code = c;
        return code >= 'A' && code <= 'Z' || code >= 'a' && code <= 'z';
    }

    /**
     * time is in minutes. hours is reduced modulo 24, so 1500 gives "1天1小时0分钟".
     */
    public static String parseFlightTime(int time) {
        StringBuilder sb = new StringBuilder();
        int days = time / 60 / 24;
        int hours = time / 60 % 24;
        int minutes = time % 60;
        if (days > 0) {
            sb.append(days).append("天");
        }
        if (hours > 0) {
            sb.append(hours).append("小时");
        }
        // Minutes are always appended, so 60 gives "1小时0分钟", while zero days or hours are left
        // out.
        sb.append(minutes).append("分钟");
        return sb.toString();
    }

    // 判断两个字符串所含的字符及其个数是否相等
    public static boolean compare(String str1, String str2) {
        // Compares byte multisets of the default-charset encoding. Indexes by the unsigned byte
        // value, so every byte, including non-ASCII bytes, maps into the 256 counters.
        boolean result = false;
        byte[] b1 = str1.getBytes();
        byte[] b2 = str2.getBytes();
        int[] bCount = new int[256];
        for (int i = 0; i < 256; i++)
            bCount[i] = 0;
        for (int i = 0; i < b1.length; i++)
            bCount[b1[i] & 0xFF]++;
        for (int i = 0; i < b2.length; i++)
            bCount[b2[i] & 0xFF]--;
        // Any nonzero counter means one string has more of that byte, so "ab" and "ba" match while
        // "ab" and "abb" do not.
        for (int i = 0; i < 256; i++)
            if (bCount[i] != 0) {
                return result;
            }
        result = true;
        return result;
    }

    /**
     * 图片URL只支持jpg，jpeg，png
     */

    public static boolean isImageUrl(String url) {
        // The suffix test is case-sensitive and must match the very end, so ".JPG", or a query
        // string after the extension, fails.
        return url != null && (url.endsWith(".jpg") || url.endsWith(".jpeg") || url.endsWith(".png"));
    }
}
