/*
 * Builds a GET request for the reimbursement list by flattening the list parameter object into a
 * PairSet under the param prefix, using the same converter as the booking request.
 */
package com.jalvetix.reimburse.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.flight.request.NationFlightParamConverter;
import com.jalvetix.reimburse.param.ReimburseListParam;

public class ReimburseListRequest {
    public static Request sme(ReimburseListParam reimburseListParam) throws Exception
    {
        PairSet pairSet = new PairSet();

        NationFlightParamConverter.convertToNationParams(reimburseListParam, pairSet, "param");

        return new Request("GET", "/detail/queryReimburse.json", pairSet);
    }
}
