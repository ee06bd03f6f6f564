/*
 * Builds a POST that cancels a flight order, sending the orderer id and the order id.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class CancelFlightOrder {

    public static class SmeRequestParameter {
        public String ordererId;
        public String orderId;
    }

    public static Request sme(SmeRequestParameter param){
        PairSet map=new PairSet();
        map.put("ordererId", param.ordererId);
        map.put("orderId", param.orderId);
        // orderId appears both in the path and as a parameter; a null orderId becomes the path
        // text "null" through string concatenation.
        Request request = new Request("POST", "/chumener/flight/order/" + param.orderId + "/cancel.json", map);

        return request;
    }
}
