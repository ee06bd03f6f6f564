/*
 * Provides static date helpers built on SimpleDateFormat and Calendar: parsing with a null result
 * on empty or unreadable text, formatting that turns null into an empty string, whole-day
 * differences rounded up, today-based day numbers packed as yyyyMMdd ints, and shifting a
 * yyyy-MM-dd string back by a number of days. Each call creates its own formatter, so no formatter
 * state is shared between calls.
 */
package com.jalvetix.smeclient.util;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateUtil {

    public static final String YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";

    public static final String YYYY_MM_DD = "yyyy-MM-dd";

    public static final String YYYYMMDD = "yyyyMMdd";

    public static final String YYYYMMDDHHMMSS = "yyyyMMddHHmmss";

    public static final String HHMM = "HH:mm";

    /**
     * This is the number of milliseconds in one day: 24 × 60 × 60 × 1000.
     */
    public static final int ONEDAY = 86400000;

    /**
     * Returns null both for empty input and for text the pattern cannot parse, because the
     * ParseException is swallowed. Callers must null-check the result.
     */
    public static Date parse(String time, String format) {
        Date date = null;
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        DateFormat df = new SimpleDateFormat(format);
        try {
            date = df.parse(time);
        } catch (ParseException e) {

        }
        return date;
    }

    public static String format(Object time) {
        return format(time, YYYY_MM_DD);
    }

    /**
     * DateFormat.format(Object) accepts a Date or a Number of epoch milliseconds; other types
     * throw IllegalArgumentException.
     */
    public static String format(Object time, String format) {
        if (time == null) {
            return "";
        }
        DateFormat df = new SimpleDateFormat(format);
        return df.format(time);
    }

    /**
     * 计算时间差,if same return 0,if not same round up big than return days quantity
     */
    public static int diffDate(Date beginTime, Date endTime) {
        // A null beginTime throws here. Any partial day counts as a whole day. For example, 25
        // hours is 90,000,000 ms; dividing gives 1 with a remainder, so the result is 2. Integer
        // division truncates toward zero, so a negative span of 1.5 days gives −1 + 1 = 0.
        if (beginTime.equals(endTime)) {
            return 0;
        } else {
            int days = (int) ((endTime.getTime() - beginTime.getTime()) / ONEDAY);
            if ((endTime.getTime() - beginTime.getTime()) % ONEDAY == 0) {
                return days;
            } else {
                return days + 1;
            }
        }
    }

    /**
     * Parses both strings as yyyy-MM-dd and applies the same round-up rule. Bad or empty input
     * makes parse return null, and equals then throws. With date-only values the remainder is
     * nonzero only on days whose length is not exactly 24 hours.
     */
    public static int diffDate(String bt, String et) {
        Date beginTime = parse(bt, YYYY_MM_DD);
        Date endTime = parse(et, YYYY_MM_DD);
        if (beginTime.equals(endTime)) {
            return 0;
        } else {
            long d = (endTime.getTime() - beginTime.getTime()) / ONEDAY;
            if ((endTime.getTime() - beginTime.getTime()) % ONEDAY == 0) {
                return (int) d;
            } else {
                return (int) d + 1;
            }
        }
    }

    public static List<Integer> get30DayTime() {
        final int maxDay = 30;
        List<Integer> days = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        for (int i = 0; i < maxDay; i++) {
            // Packs the date as year × 10000 + month × 100 + day, with +1 because Calendar.MONTH
            // counts from 0. Calendar.add rolls across month and year ends, so the 30 values stay
            // consecutive calendar days starting today.
            int day = calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DATE);
            days.add(day);
            calendar.add(Calendar.DATE, 1);
        }
        return days;
    }

    /**
     * Uses the same yyyyMMdd int packing for today shifted by day. A negative day moves backward.
     */
    public static Integer getDayTime(int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, day);
        int d = calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DATE);
        return d;
    }

    //计算给定日期往前若干天的日期
    public static String getDateByDateAndDiffDay(String date, int count) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date sourceDate = null;
        try {
            sourceDate = sdf.parse(date);
        } catch (Exception e) {
            throw new RuntimeException("时间格式转换错误");
        }
        // 1000l forces long arithmetic so large counts do not overflow int. Subtracting count days
        // moves backward; a negative count moves forward. Unparseable input has already been
        // turned into a RuntimeException.
        return sdf.format(new Date(sourceDate.getTime() - 1000l * count * 24 * 60 * 60));
    }

    public static void main(String[] args) {
        System.out.println(parse("2017-01-01", DateUtil.YYYY_MM_DD));

    }

}
