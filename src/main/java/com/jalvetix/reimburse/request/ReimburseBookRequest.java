/*
 * Builds a POST request that creates a reimbursement order by flattening the parameter object's
 * fields into a PairSet under the param prefix; any exception from that conversion propagates to
 * the caller.
 */
package com.jalvetix.reimburse.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.flight.request.NationFlightParamConverter;
import com.jalvetix.reimburse.param.ReimburseInfoParam;

public class ReimburseBookRequest {
    public static Request sme(ReimburseInfoParam reimburseInfoParam) throws Exception
    {
        PairSet pairSet = new PairSet();
        NationFlightParamConverter.convertToNationParams(reimburseInfoParam, pairSet, "param");
        return new Request("POST", "/detail/createReimburseOrder.json", pairSet);
    }

}
