/*
 * Holds one serializable train record: its id, number, bookable flag, departure and arrival
 * station info, and two duration strings. getDurationOfDay places the departure time on today's
 * date and adds the "H:mm" durationTime as minutes. It then counts the calendar-day boundaries
 * crossed by moving a copy of the start forward one day at a time, comparing each step with
 * isSameDay.
 */
package com.jalvetix.train.domain;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;

public class Train implements Serializable {
   
    private static final long serialVersionUID = 1L;
    
    private String id;
   
    private String number;
  
    /**
     * Kept as a String, and returned as a String by isBookable.
     */
    private String bookable;
   
    private TicketStationInfo from;
  
    private TicketStationInfo to;
   
    private String duration;
   
    /**
     * Expected as hours and minutes separated by a colon, and read only by getDurationOfDay.
     */
    private String durationTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String isBookable() {
        return bookable;
    }

    public void setBookable(String bookable) {
        this.bookable = bookable;
    }

    public TicketStationInfo getFrom() {
        return from;
    }

    public void setFrom(TicketStationInfo from) {
        this.from = from;
    }

    public TicketStationInfo getTo() {
        return to;
    }

    public void setTo(TicketStationInfo to) {
        this.to = to;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDurationTime() {
        return durationTime;
    }

    public void setDurationTime(String durationTime) {
        this.durationTime = durationTime;
    }

    /**
     * 根据出发时间（HH:mm）和历时（H:mm）计算到达日与出发日相差的天数
     * @return 跨越的天数，无法计算时为 0
     */
    public int getDurationOfDay() {
        int calculateDurationDay = 0;
        if (from != null && !StringUtils.isEmpty(durationTime)) {
            try {
                Calendar today = Calendar.getInstance();
                // Parsing only "HH:mm" leaves the date part unset, so the next lines put today's
                // year, month and day on it before any day arithmetic.
                Date fromTime = DateUtils.parseDate(from.getTime(), "HH:mm");
                Calendar fromCalendar = Calendar.getInstance();
                fromCalendar.setTime(fromTime);
                fromCalendar.set(Calendar.YEAR, today.get(Calendar.YEAR));
                fromCalendar.set(Calendar.MONTH, today.get(Calendar.MONTH));
                fromCalendar.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH));
                
                // Example: "26:30" gives 26*60+30 = 1590 minutes, so a 22:00 departure arrives at
                // 00:30 two days later and the method returns 2.
                String[] durationArray = durationTime.split(":");
                int timeForHour = Integer.parseInt(durationArray[0]);
                timeForHour = timeForHour * 60;
                int timeForMinute = Integer.parseInt(durationArray[1]);
                int totalTime = timeForHour + timeForMinute;
                
                Calendar toCalendar = (Calendar) fromCalendar.clone();
                toCalendar.add(Calendar.MINUTE, totalTime);
                
                // Only ParseException is caught, so a value with no colon or with non-numeric
                // parts throws out of this method.
                calculateDurationDay = calculateDurationDay(fromCalendar, toCalendar);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return calculateDurationDay;
    }
    
    /**
     * Moves fromDay forward in place and counts steps until it shares a date with toDay; toDay
     * must not be earlier than fromDay.
     */
    private int calculateDurationDay(Calendar fromDay, Calendar toDay) {
        int day = 0;
        if (fromDay != null && toDay != null) {
            while (!isSameDay(fromDay, toDay)) {
                fromDay.add(Calendar.DAY_OF_YEAR, 1);
                day++;
            }
        }
        return day;
    }
    
    /**
     * Compares year, month and day of month only, so two times on the same date count as the same
     * day.
     */
    private boolean isSameDay(Calendar fromDay, Calendar toDay) {
        return fromDay.get(Calendar.YEAR) == toDay.get(Calendar.YEAR)
                && fromDay.get(Calendar.MONTH) == toDay.get(Calendar.MONTH)
                && fromDay.get(Calendar.DAY_OF_MONTH) == toDay.get(Calendar.DAY_OF_MONTH);
    }
}
