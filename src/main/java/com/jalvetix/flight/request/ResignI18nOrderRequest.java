/*
 * Builds the POST that changes international tickets. The change parameter is flattened under the
 * prefix changeParam, and IllegalAccessException propagates to the caller.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.flight.param.I18nFlightResignOrderParam;

public class ResignI18nOrderRequest {

    public static Request sme(I18nFlightResignOrderParam param) throws IllegalAccessException{
        PairSet params = new PairSet();
        NationFlightParamConverter.convertToNationParams(param, params, "changeParam");
        return new Request("POST", "/detail/OBTChangeI18nTickets.json", params);
    }

}
