/*
 * Builds the POST that pays an sme flight order; the parameters are orderId and paymentTypeCode.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class OrderPayRequest {

    public static Request sme(String orderId, String paymentTypeCode, boolean isBusiness) {
        PairSet paramMap = new PairSet();
        paramMap.put("orderId", orderId);
        paramMap.put("paymentTypeCode", paymentTypeCode);

        return new Request("POST", "/sme/flight/order/pay.json", paramMap);
    }
}
