/*
 * Lombok data holder for a room price lookup: stay dates, source hotel, room, rate and occupancy
 * counts.
 */
package com.jalvetix.hotel.param;

import java.util.Calendar;

import lombok.Data;

@Data
public class GetPriceParam {
    private Calendar checkInDate;
    private Calendar checkOutDate;
    private String hotelSourceId;
    private String intHotel;
    private String sourceRoomId;
    private String sourceRateId;
    private int roomNum;
    private String hotelSource;
    private int adultNum;
}
