package com.jalvetix.hotel.param;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * The hotel order as the v2 create call takes it: the screens write it to JSON with Jackson and
 * send it as the body of /hotel/v2/create/order.json. Ids, counts, dates and prices are strings.
 */
@Data
public class SubmitOrderParamNew implements Serializable {
    private static final long serialVersionUID = 1L;

    private String cityCode;
    private String hotelId;
    private String sourceHotelId;
    private String source;
    private String rateCode;
    private String roomCode;
    private String dateCheckIn; // yyyy-MM-dd
    private String dateCheckOut; // yyyy-MM-dd
    private String numOfRooms;
    private String arrivalLatestTime;
    private List<String> guestIds;
    private List<String> guestTypes;
    private List<String> tagIds;
    private String unitPrice;
    private String totalPrice;
    private String contactName;
    private String contactMobile;
    private String forBusiness; // Y/N
    private String remark;
    private String requestReason;
    private String businessTripNumber;
    private String planId;
    private String useCache;
    private String intHotel; // Y for an international hotel
    private String adultNum;
    // credit card guarantee
    private double guaranteePrice;
    private String creditCardNumber;
    private String creditCardCvv;
    private String expirationYear;
    private String expirationMonth;
    private String holderName;
    private String holderIdType;
    private String holderIdNo;
}
