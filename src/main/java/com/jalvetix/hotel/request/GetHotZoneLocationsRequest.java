/*
 * Builds a GET request for the district list of one city.
 */
package com.jalvetix.hotel.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class GetHotZoneLocationsRequest {

    public static Request sme(String cityId) {
        PairSet paramMap = new PairSet();

        // The argument is sent under the key cityCode, not cityId, so callers must pass the city
        // code here.
        paramMap.put("cityCode", cityId);
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("/hotel/v2/city/district.json");

        return new Request("GET", urlBuilder.toString(), paramMap);
    }

}
