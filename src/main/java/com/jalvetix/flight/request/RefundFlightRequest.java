/*
 * Builds the POST that refunds sme flight orders. Each order id and ticket code goes under a
 * repeated array key, followed by the reason and a Y/N business flag.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

import java.util.List;

/**
 * 退票请求
 *
 */
public class RefundFlightRequest extends Request {
    public static Request sme(List<String> flightOrderIds, List<String> ticketCodes, boolean isBusiness, String refundReason) {
        PairSet map = new PairSet();

        // Empty lists add no keys, while a null list throws NullPointerException before any
        // request is built.
        for(String flightOrderId : flightOrderIds){
            map.put("flightOrderIds[]", flightOrderId);
        }

        for(String ticketCode : ticketCodes){
            map.put("ticketCodes[]", ticketCode);
        }

        map.put("refundReason", refundReason);

        if (isBusiness)
            map.put("forBusiness", "Y");
        else
            map.put("forBusiness", "N");

        return new Request("POST", "/sme/flight/order/refund.json", map);
    }
}
