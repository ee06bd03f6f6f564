/*
 * Hotels and paging fields sit at the top level beside code, not under data; callSuper = false
 * keeps code and message out of equals.
 */
package com.jalvetix.hotel.response;

import com.jalvetix.core.Response;
import com.jalvetix.hotel.domain.HotelInfo;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * One page of hotels, at the top level next to code, with the point the distances are measured
 * from.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class GetHotelListResponse extends Response {
    private List<HotelInfo> hotelList;
    private int pageIndex;
    private int totalPageNum;
    private double targetLatitude;
    private double targetLongitude;
}
