/*
 * Builds a GET request for the hotel city list version, passing null where the other builders pass
 * a PairSet.
 */
package com.jalvetix.hotel.request;

import com.jalvetix.core.Request;

public class GetHotelCityVersionRequest {
    public static Request sme() {
        Request request = new Request("GET", "/sme/hotel/city/version.json", null);
        return request;

    }

}
