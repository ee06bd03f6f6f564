/*
 * Holds the criteria for a hotel list search: city, stay dates, paging, location, star and price
 * ranges, filters, sort and guest counts. Lombok @Data generates accessors and equality, while
 * toString is written by hand.
 */
package com.jalvetix.hotel.param;

import java.util.Calendar;
import java.util.List;

import lombok.Data;

@Data
public class GetHotelListParam {

    private String cityId;

    private Calendar checkInDate;

    private Calendar checkOutDate;

    /**
     * These defaults hold when a caller sets nothing: page 1 of up to 10000 results, stars 0 to 5,
     * prices 0 to 10000.
     */
    private int pageIndex = 1;

    private int pageSize = 10000;

    private double targetLatitude;

    private double targetLongitude;

    private int fromStar = 0;

    private int toStar = 5;

    private int fromPrice = 0;

    private int toPrice = 10000;

    private String keyword;

    private List<String> starRatings;

    private List<String> brandIds;

    private List<String> regionPoints;

    private String sort;

    private boolean isSimpleSearch;

    /**
     * 目标区域id
     */
    private String targetZoneId;

    /**
     * 目标区域类型
     */
    private int tagetZoneType;

    private boolean isInternational;

    private int adultNum;

    private int childNum;

    private String childAges;

    private String source;

    private int roomNum;

    private int roomStatus;

    private boolean forBusiness;

    @Override
    public String toString() {
        // Lombok keeps this toString in place of its own, so only some fields print; lists, zone,
        // guest, room, source and flag values are left out.
        return "GetHotelListParam [cityId=" + cityId + ", checkInDate=" + checkInDate + ", checkOutDate=" + checkOutDate
                + ", pageIndex=" + pageIndex + ", pageSize=" + pageSize + ", targetLatitude=" + targetLatitude
                + ", targetLongitude=" + targetLongitude + ", fromStar=" + fromStar + ", toStar=" + toStar
                + ", fromPrice=" + fromPrice + ", toPrice=" + toPrice + ", keyword=" + keyword + ", sort=" + sort + "]";
    }
}
