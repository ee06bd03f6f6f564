/*
 * Groups the approve and reject review requests in one class. Each factory builds the same POST
 * request, with the same path and pairs, as ReviewHotelOrderPassRequest and
 * ReviewHotelOrderNotPassRequest respectively.
 */
package com.jalvetix.hotel.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class ReviewHotelOrderRequest extends Request {

    public static Request smeApprove(String orderId) {
        PairSet map = new PairSet();
        map.put("orderId", orderId);
        Request request = new Request("POST", "/hotel/v2/audit/pass.json", map);

        return request;
    }

    public static Request smeReject(String orderId, String reason) {
        PairSet map = new PairSet();
        map.put("orderId", orderId);
        map.put("reason", reason);
        Request request = new Request("POST", "/hotel/v2/audit/reject.json", map);

        return request;
    }

}
