/*
 * Builds the POST that checks a nation flight cabin price. NationFlightParamConverter flattens the
 * check parameter under the prefix nationFlightCheckPriceParam, and its IllegalAccessException
 * propagates to the caller.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.flight.param.NationFlightCheckCabinPriceParam;

public class NationFlightCheckPriceRequest {

    public static Request sme(NationFlightCheckCabinPriceParam param) throws IllegalAccessException {
        PairSet paramMap = new PairSet();
        NationFlightParamConverter.convertToNationParams(param, paramMap,"nationFlightCheckPriceParam");
        return new Request("POST", "/detail/checkNationFlightCabinPrice.json", paramMap);
    }

}
