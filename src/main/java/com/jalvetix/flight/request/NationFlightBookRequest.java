/*
 * Builds the POST that creates a nation flight order. NationFlightParamConverter flattens the
 * order parameter into a PairSet under the prefix createNationFlightOrderParam, and its
 * IllegalAccessException propagates to the caller.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.flight.param.NationFlightCreateOrderParam;

public class NationFlightBookRequest {

    public static Request sme(NationFlightCreateOrderParam param)throws IllegalAccessException{
        PairSet paramMap = new PairSet();
        NationFlightParamConverter.convertToNationParams(param, paramMap, "createNationFlightOrderParam");
        return new Request("POST", "/detail/createNationFlightOrder.json", paramMap);
    }

}
