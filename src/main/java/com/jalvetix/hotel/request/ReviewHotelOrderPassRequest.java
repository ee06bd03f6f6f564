/*
 * Builds a POST request that approves a hotel order under review; the factory returns a plain
 * Request rather than an instance of this class.
 */
package com.jalvetix.hotel.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class ReviewHotelOrderPassRequest extends Request {

    public static Request sme(String orderId) {
        PairSet map = new PairSet();
        map.put("orderId", orderId);

        Request request = new Request("POST", "/hotel/v2/audit/pass.json", map);

        return request;
    }

}
