/*
 * Builds a GET request for the service fee items of a company and order type. The tripType
 * argument is sent under the key nationOrI18n, and forBusiness is the caller's string.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class GetI18nFlightServiceFeeRequest extends Request{

    public static Request sme(String companyId, String orderType, String tripType,String forBusiness) {
        PairSet map = new PairSet();
        map.put("companyId", companyId);
        map.put("orderType", orderType);
        map.put("nationOrI18n", tripType);
        map.put("forBusiness", forBusiness);
        return new Request("GET", "/detail/getServiceFeeItems.json", map);
    }

}
