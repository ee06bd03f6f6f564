/*
 * Builds a POST request that rejects a hotel order under review with a reason; the factory returns
 * a plain Request, not an instance of this subclass.
 */
package com.jalvetix.hotel.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class ReviewHotelOrderNotPassRequest extends Request {

    public static Request sme(String orderId, String reason) {
        PairSet map = new PairSet();
        map.put("orderId", orderId);
        map.put("reason", reason);
        Request request = new Request("POST", "/hotel/v2/audit/reject.json", map);

        return request;
    }

}
