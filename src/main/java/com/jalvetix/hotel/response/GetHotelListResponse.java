package com.jalvetix.hotel.response;

import com.jalvetix.core.Response;
import com.jalvetix.hotel.domain.HotelInfo;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Answer of /hotel/v2/query.json, at the top level: one page of hotels and the point searched
 * around.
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
