/*
 * Lombok data class that keeps every order field as text except guaranteePrice, so numbers and
 * flags such as numOfRooms, adultNum, totalPrice and forBusiness must be formatted by the caller.
 * guaranteePrice is a primitive double, so it can never be null and reads 0 unless set.
 */
package com.jalvetix.hotel.param;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * A hotel order as sent to /hotel/v2/create/order.json (as JSON); a credit-card guarantee adds
 * the card fields.
 */
@Data
public class SubmitOrderParamNew implements Serializable {
    private String hotelId;
    private String source;
    private String sourceHotelId;
    private String cityCode;
    private String intHotel;
    private String rateCode;
    private String roomCode;
    private String dateCheckIn;
    private String dateCheckOut;
    private String numOfRooms;
    private String adultNum;
    private String arrivalLatestTime;
    private String unitPrice;
    private String totalPrice;
    /**
     * guestIds and guestTypes are separate lists; nothing here keeps their lengths equal.
     */
    private List<String> guestIds;
    private List<String> guestTypes;
    private List<String> tagIds;
    private String contactName;
    private String contactMobile;
    private String forBusiness;
    private String remark;
    private String requestReason;
    private String businessTripNumber;
    private String planId;
    private String useCache;
    private double guaranteePrice;
    private String creditCardNumber;
    private String creditCardCvv;
    private String expirationYear;
    private String expirationMonth;
    private String holderName;
    private String holderIdType;
    private String holderIdNo;
}
