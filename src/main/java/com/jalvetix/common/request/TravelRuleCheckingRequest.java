/*
 * Builds a POST request that checks a booking against travel rules. NationFlightParamConverter
 * fills the PairSet from the booking parameter, with "param" as its last argument, before the
 * request is created from it.
 */
package com.jalvetix.common.request;

import com.jalvetix.common.param.TravelRuleBookingParam;
import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.flight.request.NationFlightParamConverter;

public class TravelRuleCheckingRequest {

    public static Request sme(TravelRuleBookingParam param) throws IllegalAccessException {
        PairSet rawParams = new PairSet();
        NationFlightParamConverter.convertToNationParams(param, rawParams, "param");

        return new Request("POST", "/detail/travelRuleChecking.json", rawParams);
    }
}
