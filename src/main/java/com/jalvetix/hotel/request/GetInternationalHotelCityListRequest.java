/*
 * Builds a GET request for the international hotel city list under the INT path, sending the
 * caller's current version as a decimal string.
 */
package com.jalvetix.hotel.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class GetInternationalHotelCityListRequest {

    public static Request sme(int currentVersion) {
        PairSet paramMap = new PairSet();
        paramMap.put("version", String.valueOf(currentVersion));
        Request request = new Request("GET", "/hotel/v2/INT/city.json", paramMap);
        return request;
    }

}
