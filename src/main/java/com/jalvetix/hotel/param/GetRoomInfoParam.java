/*
 * Lombok data holder naming a source hotel and stay dates for room lookup.
 */
package com.jalvetix.hotel.param;

import java.util.Calendar;

import lombok.Data;

@Data
public class GetRoomInfoParam {
    private String hotelSource;
    private String hotelSourceId;
    private Calendar checkInDate;
    private Calendar checkOutDate;

}
