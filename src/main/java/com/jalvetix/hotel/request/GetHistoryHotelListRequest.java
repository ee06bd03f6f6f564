/*
 * Builds a GET request for hotels the user has booked before, with the result size capped by
 * limitCount.
 */
package com.jalvetix.hotel.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class GetHistoryHotelListRequest {

    public static Request sme(int limitCount) {
        PairSet params = new PairSet();
        params.put("limitCount", String.valueOf(limitCount));

        return new Request("GET", "/sme/hotel/beforeHotels.json", params);
    }

}
