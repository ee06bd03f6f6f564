/*
 * Builds a POST request for trip applications by setting page 1 and page size 999 on the parameter
 * object, then flattening its fields into a PairSet under the param prefix.
 */
package com.jalvetix.reimburse.request;

import com.jalvetix.apply.ChooseApplyParam;
import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.flight.request.NationFlightParamConverter;

public class QueryTripApplyRpReimburseRequest {
    public static Request sme(ChooseApplyParam chooseApplyParam) throws Exception
    {
        // These setters change the caller's object, so its page settings stay overwritten after
        // this call returns.
        chooseApplyParam.setPageIndex(String.valueOf(1));
        chooseApplyParam.setPageSize(String.valueOf(999));
        PairSet pairSet = new PairSet();
        NationFlightParamConverter.convertToNationParams(chooseApplyParam,pairSet,"param");
        return new Request("POST", "/detail/queryTripApplyRpReimburse.json", pairSet);
    }
}
