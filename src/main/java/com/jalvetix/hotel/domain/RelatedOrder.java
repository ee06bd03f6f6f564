/*
 * Holds one order's ids, prices, dates, status and guests, and classifies it by exact string
 * matches on statusCode. Its date checks compare beginTime or endTime with today by calendar day
 * only, ignoring time of day. getStatus gives a fixed label for four codes and statusName for
 * every other code. Lombok generates the fields' accessors, so setting statusCode changes every
 * predicate.
 */
package com.jalvetix.hotel.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import lombok.Data;

@Data
public class RelatedOrder implements Serializable {

    private int id;
    private int roomNum;

    private Double totalPayPrice;
    private Double unitPrice;

    private Date createDateTime;
    private Date beginTime;
    private Date endTime;
    private Date refundEndTime;
    private Date refundBeginTime;

    private String type;
    private String code;
    private String orderType;

    private String statusCode;
    private String statusName;

    /**
     * Starts empty, so iterating guests works before any setter call.
     */
    private List<HotelOrderGuestItem> guests = new ArrayList<>();

    public boolean isSuccess() {
        // The constant is on the left, so a null statusCode makes this and every other status
        // predicate false.
        return "5".equals(statusCode);
    }

    /* B1：退订成功 */
    public boolean isRefunded() {
        return "B1".equals(statusCode);
    }

    /* 9：已取消 */
    public boolean isCancelled() {
        return "9".equals(statusCode);
    }

    /* B2、20：退改成功 */
    public boolean isChangeSuccess() {
        return "B2".equals(statusCode) || "20".equals(statusCode);
    }

    /* A1：退订中 */
    public boolean isRefunding() {
        return "A1".equals(statusCode);
    }

    /* A2：退改中 */
    public boolean isChanging() {
        return "A2".equals(statusCode);
    }

    /* 92、93：改退失败 */
    public boolean isChangeOrRefundFailed() {
        return "92".equals(statusCode) || "93".equals(statusCode);
    }

    /* 入住日是否已过，无入住日时视为已过 */
    public boolean outOfCheckIn() {
        if (beginTime != null) {
            // Calendar.getInstance uses the default time zone, so "today" and the day of beginTime
            // depend on the running machine.
            Calendar checkIn = Calendar.getInstance();
            checkIn.setTime(beginTime);
            Calendar current = Calendar.getInstance();

            // 入住日早于今天
            return compareDay(checkIn, current) < 0;
        }

        return true;
    }

    /* 离店日是否已到，无离店日时视为已到 */
    public boolean outOfCheckOut() {
        if (endTime != null) {
            Calendar checkOut = Calendar.getInstance();
            checkOut.setTime(endTime);
            Calendar current = Calendar.getInstance();

            // Unlike the strict < in outOfCheckIn, <= makes the check-out day itself count as
            // reached: an endTime of today gives 0 and so true.
            return compareDay(checkOut, current) <= 0;
        }

        return true;
    }

    /* 按年、月、日依次比较两个日期 */
    private static int compareDay(Calendar first, Calendar second) {
        // Only the sign of the result matters. For example, day 3 and day 10 of the same month and
        // year give -7, so the first is earlier; months are zero-based, but subtracting them keeps
        // the order.
        if (first.get(Calendar.YEAR) != second.get(Calendar.YEAR)) {
            return first.get(Calendar.YEAR) - second.get(Calendar.YEAR);
        }
        if (first.get(Calendar.MONTH) != second.get(Calendar.MONTH)) {
            return first.get(Calendar.MONTH) - second.get(Calendar.MONTH);
        }
        return first.get(Calendar.DAY_OF_MONTH) - second.get(Calendar.DAY_OF_MONTH);
    }

    /* 状态描述 */
    public String getStatus() {
        // Codes 5 and 9 and the failure codes 92 and 93 also fall to default and return
        // statusName, which may itself be null.
        String status;
        // A null statusCode, and codes such as 20, fall to
        // statusName.
        switch (statusCode == null ? "" : statusCode) {
            case "A1":
                status = "退订中";
                break;
            case "A2":
                status = "退改中";
                break;
            case "B1":
                status = "已退订";
                break;
            case "B2":
                status = "已退改";
                break;
            default:
                status = statusName;
        }

        return status;
    }
}
