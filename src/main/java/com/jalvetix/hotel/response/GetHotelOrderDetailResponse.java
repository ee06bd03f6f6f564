/*
 * getData stays null unless data is set; the inherited top-level fields and those under data are
 * separate objects, so changing one leaves the other unchanged.
 */
package com.jalvetix.hotel.response;

import com.jalvetix.hotel.domain.HotelOrderDetail;

/**
 * Hotel order detail. One screen reads it under data, the other reads the same answer as a
 * HotelOrderDetail itself, so both shapes are kept: the order's fields at the top level and
 * under data.
 */
public class GetHotelOrderDetailResponse extends HotelOrderDetail {

    private HotelOrderDetail data;

    public HotelOrderDetail getData() {
        return data;
    }

    public void setData(HotelOrderDetail data) {
        this.data = data;
    }
}
