/*
 * Builds a GET request for an orderer's ticket list. Every key is wrapped in param[...], and the
 * request is fixed to page 1 with 20 entries per page.
 */
package com.jalvetix.common.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class GetTripRequest {

    public static Request sme(String ordererId) {
        PairSet map = new PairSet();

        map.put("param[ordererId]", ordererId);
        map.put("param[pageSize]", "20");
        map.put("param[pageIndex]", "1");

        Request request = new Request("GET", "/detail/ticketListSearchForObtSegent.json", map);
        return request;
    }
}
