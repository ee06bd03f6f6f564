/*
 * Builds a GET request for the airline price markup of one company, airline and cabin, passing all
 * four arguments unchanged as parameters; forBusiness arrives as the caller's string rather than a
 * boolean.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class GetFlightServiceFeeRequest extends Request {
    public static Request sme(String companyId, String airlineCompanyId, String cabinCode, String forBusiness) {
        PairSet map = new PairSet();
        map.put("companyId", companyId);
        map.put("airlineCompanyId", airlineCompanyId);
        map.put("cabinCode", cabinCode);
        map.put("forBusiness", forBusiness);
        return new Request("GET", "/detail/getAirlinePriceMakeup.json", map);
    }
}
