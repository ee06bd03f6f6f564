/*
 * Holds the data for submitting a hotel booking order: guests, the chosen hotel, rate and room,
 * stay dates, prices, contact details, card guarantee fields, tags and remarks, with Lombok's
 * @Data generating the getters, setters, equals, hashCode and toString.
 */
package com.jalvetix.hotel.param;

import com.jalvetix.common.domain.OrderTag;
import com.jalvetix.common.domain.Passenger;

import java.util.Calendar;
import java.util.List;

import lombok.Data;

@Data
public class SubmitOrderParam {
    private List<Passenger> guests;
    private String hotelId;
    private String rateCode;
    private String roomCode;
    private Calendar checkInDate;
    private Calendar checkOutDate;
    private int numOfRooms;
    private double unitPrice;
    private double totalPrice;
    private String arrivalEarlyTime;
    private String arrivalLateTime;
    private String contactName;
    /**
     * Lombok names the accessors after the field as spelled, so they are getContacPhone and
     * setContacPhone.
     */
    private String contacPhone;
    private String source;
    // creditCard
    private String creditCardNumber;
    private String creditCardCvv;
    private String expirationYear;
    private String expirationMonth;
    private String holderName;
    private String holderIdType;
    private String holderIdNo;
    
    private double guaranteePrice;
    
    private boolean forBusiness;
    private List<OrderTag> selectTags;
    private String remark;
    private String requestReason;
}
