/*
 * Mutable Lombok data holder for booking details: flight, cabin, train seat and hotel fields, the
 * employee and order ids, price, date range, room count, passengers and seats.
 */
package com.jalvetix.common.param;

import com.jalvetix.common.domain.SimplePassenger;
import com.jalvetix.train.response.GetLeftTicketResponse;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class TravelRuleBookingParam {

    private String type;
    private String currentDiscount;
    private String cabinType;
    private String trainType;
    private String seatType;
    private String cityCode;
    /**
     * The price is held as text.
     */
    private String price;
    private int employeeId;
    private String flightId;
    private String flightsId;
    private String cabinId;
    private long orderDate;
    private int orderId;
    /**
     * Both lists start empty rather than null, so callers can add passengers or seats without
     * creating the list first.
     */
    private List<SimplePassenger> passengers = new ArrayList<>();
    private String beginDate;
    private String endDate;
    private int roomNum;
    private List<GetLeftTicketResponse.Seat> seats = new ArrayList<>();
}
