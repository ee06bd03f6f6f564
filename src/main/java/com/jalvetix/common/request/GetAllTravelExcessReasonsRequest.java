/*
 * Builds a GET request for travel excess reasons. The reason type and owning company are sent as
 * two plain query pairs, excessReasonType and belongCompanyId.
 */
package com.jalvetix.common.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class GetAllTravelExcessReasonsRequest {
    public static Request sme(String excessReasonType, String belongCompanyId) throws IllegalAccessException {
        PairSet map = new PairSet();

        map.put("excessReasonType", excessReasonType);
        map.put("belongCompanyId", belongCompanyId);

        return new Request("GET", "/detail/getAllTravelExcessReasons.json", map);
    }
}
