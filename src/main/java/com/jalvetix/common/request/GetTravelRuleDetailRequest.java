/*
 * Builds a GET request for the travel rule details of one category, sent as a single categoryId
 * query pair.
 */
package com.jalvetix.common.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class GetTravelRuleDetailRequest {

    public static Request sme(String categoryId) {
        PairSet map = new PairSet();

        map.put("categoryId", categoryId);

        Request request = new Request("GET", "/detail/getTravelRuleDetail.json", map);
        return request;
    }
}
