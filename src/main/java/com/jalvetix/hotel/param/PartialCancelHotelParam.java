/*
 * Request to cancel part of a hotel order, with the refund range kept as yyyy-MM-dd strings; the
 * Date accessors convert through one formatter.
 */
package com.jalvetix.hotel.param;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import lombok.Data;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@Data
public class PartialCancelHotelParam {


    /**
     * Transient, so Java serialization skips it.
     */
    private transient final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    private Integer orderId;
    private String refundBeginDate; //yyyy-MM-dd
    private String refundEndDate;//yyyy-MM-dd
    private Integer roomNum;
    private String operatorId;
    private boolean checkIn;
    private List<Integer> guestIds = new ArrayList<>();

    /**
     * Keeps only the day, so a Date at 18:30 reads back at midnight.
     */
    public void setBeginDate(Date beginDate) {
        this.refundBeginDate = df.format(beginDate);
    }

    public Date getBeginDate() {
        try {
            // A string not matching yyyy-MM-dd gives null, not an exception.
            return df.parse(refundBeginDate);
        } catch (ParseException ignore) {
        }
        return null;
    }

    /**
     * Uses the same day-only format as the begin date.
     */
    public void setEndDate(Date beginDate) {
        this.refundEndDate = df.format(beginDate);
    }

    /**
     * Same parsing and null result as getBeginDate.
     */
    public Date getEndDate() {
        try {
            return df.parse(refundEndDate);
        } catch (ParseException ignore) {
        }
        return null;
    }

}
