/*
 * Builds GET requests for paged hotel-order lists: the caller's own orders, a legacy list built
 * from a parameter object, and orders awaiting review by an assessor. The first and third builders
 * share the /sme/order.json endpoint, restrict it to SME_HOTEL_ORDER entries through discrs[], and
 * fix the page size at 20. The legacy builder takes its page size from the parameter.
 */
package com.jalvetix.hotel.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.hotel.param.GetHotelOrderListParam;

public class GetHotelOrderListRequest {

    /**
     * The page index arrives as a string and is passed through unchanged.
     */
    public static Request sme(String pageIndex, String ordererId, String forBusiness) {
        PairSet map = new PairSet();
        map.put("ordererId", ordererId);
        map.put("pageSize", "20");
        map.put("pageIndex", pageIndex);
        map.put("discrs[]", "SME_HOTEL_ORDER");
        map.put("forBusiness", "A");

        Request request = new Request("GET", "/sme/order.json", map);

        return request;
    }

    @Deprecated
    public static Request sme(GetHotelOrderListParam param) {
        PairSet map = new PairSet();
        map.put("pageSize", String.valueOf(param.getPageSize()));
        map.put("pageIndex", String.valueOf(param.getPageIndex()));
        map.put("ordererId", param.getOrdererId());
        map.put("forBusiness", param.isForBusiness()?"Y":"N");
        return new Request("GET", "/sme/hotel/order.json", map);
    }

    public static Request smePending(String pageIndex, String assessorId, boolean isForBusiness, String status, String dataType) {
        PairSet map = new PairSet();
        map.put("pageIndex", pageIndex);
        map.put("pageSize", String.valueOf(20));
        map.put("assessorId", assessorId);
        map.put("discrs[]", "SME_HOTEL_ORDER");
        // Only one status value is sent, under the array-style key status[].
        map.put("status[]", status);
        map.put("dataType", dataType);
        if (isForBusiness) {
            map.put("forBusiness", "Y");
        } else {
            map.put("forBusiness", "N");
        }

        Request request = new Request("GET", "/sme/order.json", map);
        return request;
    }

}
