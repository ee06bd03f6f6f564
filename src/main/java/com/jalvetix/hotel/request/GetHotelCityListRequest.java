/*
 * Builds a GET request for the domestic hotel city list, passing the caller's current list version
 * as a decimal string; for example, 12 becomes version=12.
 */
package com.jalvetix.hotel.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class GetHotelCityListRequest {

    public static Request sme(int currentVersion) {
        PairSet paramMap = new PairSet();
        paramMap.put("version", String.valueOf(currentVersion));
        Request request = new Request("GET", "/hotel/v2/city.json", paramMap);
        return request;
    }

}
