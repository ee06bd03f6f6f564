/*
 * Holds the inputs for an international flight search: departure and return dates as Calendar and
 * origin and destination Place; Lombok @Data generates the accessors.
 */
package com.jalvetix.smeclient.flight;

import com.jalvetix.smeclient.database.Place;

import java.util.Calendar;

import lombok.Data;

@Data
public class I18nFlightTripInfo {
    /**
     * 出发日期
     */
    public Calendar departDate;
    /**
     * 返回日期
     */
    public Calendar returnDate;
    /**
     * 出发地址
     */
    public Place fromPlace;
    /**
     * 目的地址
     */
    public Place toPlace;
}
