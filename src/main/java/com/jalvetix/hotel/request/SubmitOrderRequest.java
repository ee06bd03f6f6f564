/*
 * Builds a POST request to the hotel order-creation endpoint, with a caller-supplied JSON string
 * sent as the single "data" parameter.
 */
package com.jalvetix.hotel.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;

public class SubmitOrderRequest {
    public static Request sme(String paramJson) {
        PairSet set = new PairSet();
        set.put("data", paramJson);
        Request req = new Request("POST", "/hotel/v2/create/order.json", set);
        // The content-type header is set explicitly on the request, and its value includes the
        // UTF-8 charset.
        req.addHeader(new BasicHeader(HTTP.CONTENT_TYPE, "application/json; text/html; charset=UTF-8"));
        return req;
    }
}
