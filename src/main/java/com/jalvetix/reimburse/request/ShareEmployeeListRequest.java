/*
 * Builds a GET request for the employees sharing an order, sending the id and the order type with
 * no prefix.
 */
package com.jalvetix.reimburse.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class ShareEmployeeListRequest {
    public static Request sme(String orderId, String orderType)
    {
        PairSet pairSet = new PairSet();
        // orderId is already a String, so String.valueOf only turns a null into the text "null".
        pairSet.put("id", String.valueOf(orderId));
        pairSet.put("orderType", orderType);
        return new Request("GET", "/detail/shareEmployeeList.json", pairSet);
    }
}
