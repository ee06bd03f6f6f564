/*
 * Serializable record of one HeyCars ride with Lombok accessors, plus a static lookup that turns
 * the HeyCars state string into the Chinese text shown for it.
 */
package com.jalvetix.taxi.domain;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * A ride hailed through HeyCars, as listed by the taxi order API (read with Gson).
 */
@Data
public class HeyCarsOrder implements Serializable {

    private String id;
    private String heycarsOrderId;
    /** HeyCars order state; "dispatched" orders can still be cancelled. */
    private String heycarsStatus;
    private String bookingType;
    private String businessTripOrderCode;
    private String cityName;
    private Date departureTime;
    private String startAddress;
    private String endAddress;
    private String passengerName;
    private String passengerMobile;
    private String paymentType;
    private String supplierName;
    private String totalPrice;
    private String vehicleGroupName;

    /**
     * Chinese text of a HeyCars order state; an unknown state is shown as it is.
     */
    public static String getHeyCarsOrderStatusDec(String status) {
        // A null state gives an empty string, since a switch on a null String would throw
        // NullPointerException.
        if (status == null) {
            return "";
        }
        // A String switch compares with equals, so matching is case-sensitive: Created falls to
        // default and is returned unchanged.
        switch (status) {
            case "created":
                return "已下单";
            case "dispatching":
                return "派单中";
            case "dispatched":
                return "已派单";
            case "arrived":
                return "司机已到达";
            case "in_service":
                return "行程中";
            case "completed":
                return "已完成";
            // Both spellings of the cancelled state map to the same text.
            case "canceled":
            case "cancelled":
                return "已取消";
            default:
                return status;
        }
    }
}
