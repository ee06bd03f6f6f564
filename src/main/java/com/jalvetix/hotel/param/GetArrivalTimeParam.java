/*
 * Groups hotel, rate, room, stay dates, source and payment type; Lombok @Data generates accessors
 * and equality.
 */
package com.jalvetix.hotel.param;

import java.util.Calendar;

import lombok.Data;

@Data
public class GetArrivalTimeParam {

    private String hotelId;

    private String rateCode;

    private String roomCode;

    private Calendar checkInDate;

    private Calendar checkOutDate;

    private String source;

    private String paymentType;

}
