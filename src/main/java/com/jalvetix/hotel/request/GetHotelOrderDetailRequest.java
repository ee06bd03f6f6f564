/*
 * Builds GET requests for one hotel order's detail, either as a query parameter on the current
 * endpoint or with the id embedded in a legacy path.
 */
package com.jalvetix.hotel.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class GetHotelOrderDetailRequest {

    public static Request smeNew(String orderId) {
        PairSet paramMap = new PairSet();
        paramMap.put("orderId", orderId);
        paramMap.put("mergeRelatedOrders", "Y");
        Request request = new Request("GET", "/hotel/v2/order/detail.json", paramMap);
        return request;
    }

    @Deprecated
    public static Request sme(String orderId) {
        PairSet paramMap = new PairSet();
        paramMap.put("orderId", orderId);
        StringBuilder pathBuilder = new StringBuilder();
        pathBuilder.append("/sme/hotel/order/");
        // The id appears both in the path and as a query pair; a null id yields the path
        // /sme/hotel/order/null.json.
        pathBuilder.append(orderId).append(".json");
        Request request = new Request("GET", pathBuilder.toString(), paramMap);
        return request;
    }

}
