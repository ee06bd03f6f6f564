/*
 * Builds a GET international flight search: employeeId is put directly, and the search parameter
 * object is flattened into the same PairSet under the prefix param.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.flight.param.I18nFlightSearchParam;

public class I18nFlightSearchRequest {

    public static Request sme(String employeeId, I18nFlightSearchParam param) throws IllegalAccessException{
        PairSet params = new PairSet();
        params.put("employeeId", employeeId);
        // Any IllegalAccessException from the converter propagates to the caller.
        NationFlightParamConverter.convertToNationParams(param, params, "param");
        return new Request("GET", "/detail/i18nFlightSearch.json", params);
    }

}
