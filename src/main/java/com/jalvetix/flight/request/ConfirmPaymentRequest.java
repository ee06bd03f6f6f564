/*
 * Builds a POST marking a flight order's payment as confirming, with the order id both in the path
 * and as flightOrderId.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class ConfirmPaymentRequest {

    public static Request sme(String orderId){
        PairSet paramMap = new PairSet();
        paramMap.put("flightOrderId", orderId);
        return new Request("POST", "/sme/flight/order/"+orderId+"/payment/confirming.json", paramMap);
    }
}
